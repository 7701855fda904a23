/*
 * Holds one sight record: id, name, spelling string, type, style, state and creation time. It
 * converts to and from JSON with json-lib, leaving out null properties.
 */
package com.zentalio.manage.entity;

import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class  SightInfo
{
	private String id;
	private String name;
	/**
	 * Exposed as the property spell through setSpell and getSpell, so the key is "spell", not
	 * SpellStr.
	 */
	private String SpellStr;
	private String type;
	private String style;
	private String state;
	/**
	 * Exposed as createTime, so that camel-case key is used in both directions.
	 */
	private String createtime;
	
	public String  getId()
	{
		return id;
	}
	public void  setId(String value)
	{
		id = value;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void  setName( String value)
	{
		name = value;
	}
	
	public void setSpell(String value)
	{
		SpellStr = value;
	}
	public String getSpell()
	{
		return SpellStr;
	}
	
	public void setType(String value)
	{
		type = value;
	}
	public String getType()
	{
		return type;
	}
	
	public void setStyle(String value)
	{
		style = value;
	}
	public String getStyle()
	{
		return style;
	}
	
	
	public void setState(String value)
	{
		state = value;
	}
	public String getState()
	{
		return state;
	}
	
	public void setCreateTime(String value)
	{
		createtime = value;
	}
	public String getCreateTime()
	{
		return createtime;
	}
	
	/**
	 * Only keys that match a setter are applied: id, name, spell, type, style, state and
	 * createTime.
	 */
	public static SightInfo  ParseFromJson(String jsondata)
	{
		 net.sf.json.JSONObject jsonObject =net.sf.json.JSONObject.fromObject(jsondata);	
		
		return (SightInfo)net.sf.json.JSONObject.toBean(jsonObject, SightInfo.class);		
	}
	
	public  String   toJson()
	{
		net.sf.json.JSONObject jsonObject = net.sf.json.JSONObject.fromObject(this,getJsonConfig());		 
		
		return   jsonObject.toString();
	}
	
	//值为 null 的属性不输出
	private JsonConfig getJsonConfig() {
       JsonConfig jc = new JsonConfig();  
       PropertyFilter pf = new PropertyFilter() {  
           // Returning true skips the property. Every field here is a String, so any field left
           // unset is left out.
           public boolean apply(Object source, String name, Object value) {  
               if(value == null)  
                   return true;
			else
                   return false;  
           };  
       };  
       jc.setJsonPropertyFilter(pf);
       return jc;  
	
	}
}
