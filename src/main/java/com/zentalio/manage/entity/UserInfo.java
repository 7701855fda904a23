/*
 * Holds one user account: id, name, login id and password, the linked sight, state, and the create
 * and update times. It converts to and from JSON with json-lib under the accessor names, leaving
 * out null properties.
 */
package com.zentalio.manage.entity;

import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class UserInfo
{
	private String id;
	private String name;
	private String login_id;
	/**
	 * Exposed as loginPass. toJson writes it whenever it is non-null, because the filter drops
	 * null values only.
	 */
	private String login_pass;
	private String sight_id;
	private String state;
	private String createtime;
	private String updatetime;
	
	
	public String getId()
	{
		return id;
	}
	public void setId(String value)
	{
		id = value;
	}	
	
	public String getName()
	{
		return name;
	}	
	public void setName(String value)
	{
		name = value;
	}
	
	public String getLoginId()
	{
		return login_id;
	}	
	
	public void setLoginId(String value)
	{
		login_id = value;
	}

	public String getLoginPass()
	{
		return login_pass;
	}	
	public void setLoginPass(String value)
	{
		login_pass = value;
	}
	
	/**
	 * The sight_id field maps to the property sight, and login_id maps to loginId.
	 */
	public String getSight()
	{
		return sight_id;
	}	
	
	public void setSight(String value)
	{
		sight_id = value;
	}
	
	
	public String  getState()
	{
		return state;
	}	
	public void setState(String value)
	{
		state = value;
	} 
	
	public String  getCreateTime()
	{
		return createtime;
	}	
	
	public void setCreateTime(String value)
	{
		createtime = value;
	}
	
	
	public String  getUpdateTime()
	{
		return updatetime;
	}	
	
	public void setUpdateTime(String value)
	{
		updatetime = value;
	}
	
	/**
	 * toBean fills the fields through the setters, so the keys must be id, name, loginId,
	 * loginPass, sight, state, createTime and updateTime.
	 */
	public static UserInfo  ParseFromJson(String jsondata)
	{
		 net.sf.json.JSONObject jsonObject =net.sf.json.JSONObject.fromObject(jsondata);	
		
		return (UserInfo)net.sf.json.JSONObject.toBean(jsonObject, UserInfo.class);		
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
           // Returning true excludes a property, so only properties whose value is null are
           // omitted.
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
