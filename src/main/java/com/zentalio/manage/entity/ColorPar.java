/*
 * Pairs a color index name with a color value and converts the pair to and from JSON with
 * json-lib, leaving out whichever value is null.
 */
package com.zentalio.manage.entity;

import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class ColorPar
{
	private String ColorIdx;
	private String Color;	
	
	public void  setColorIdx(String value)
	{
		this.ColorIdx = value;
	}
	public String getColorIdx()
	{
		return this.ColorIdx;
	}	
	public void  setColor(String value)
	{
		this.Color = value;
	}
	public String getColor()
	{
		return this.Color;
	}
	
	/**
	 * Keys are matched to the setters, so the JSON uses colorIdx and color, not the capitalized
	 * field names.
	 */
	public static ColorPar  ParseFromJson(String jsondata)
	{
		 net.sf.json.JSONObject jsonObject =net.sf.json.JSONObject.fromObject(jsondata);	
		
		return (ColorPar)net.sf.json.JSONObject.toBean(jsonObject, ColorPar.class);		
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
           // Returning true tells json-lib to skip the property, so a null ColorIdx or Color is
           // left out of the output.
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
