/*
 * Holds the result of a login attempt: a success flag, a message, and the sight and user involved.
 * It converts to and from JSON with json-lib, leaving out null properties.
 */
package com.zentalio.manage.entity;

import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class LoginRet
{	
	boolean  isLoginSucess;
	String retString;	
	SightInfo sight;	
	UserInfo user;
	
	/*************以下属性是否有get方法，
	 * 决定了转为json串时，是否包含该字段信息
	 *************************************************/
	
	public  void   setLoginSucess(boolean  value)
	{
		this.isLoginSucess = value;	
	}	
	/**
	 * A getX getter works for a boolean bean property, so the flag appears under the key
	 * loginSucess.
	 */
	public  boolean   getLoginSucess()
	{
		return isLoginSucess;
	}
	
	public  void   setRetString(String  value)
	{
		this.retString = value;	
	}	
	public  String   getRetString()
	{
		return retString;
	}
	
	public  void  setSight(SightInfo value)
	{
		this.sight = value;
	}
	public  SightInfo  getSight()
	{
		return this.sight;
	} 
	
	public  void   setUser(UserInfo   value)
	{
		user = value;		
	}
	
	public UserInfo getUser()
	{
		return user;
	}
	
	/**
	 * Keys must match the property names loginSucess, retString, sight and user for the values to
	 * be set.
	 */
	public static LoginRet  ParseFromJson(String jsondata)
	{
		 net.sf.json.JSONObject jsonObject =net.sf.json.JSONObject.fromObject(jsondata);	
		
		return (LoginRet)net.sf.json.JSONObject.toBean(jsonObject, LoginRet.class);		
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
           // A null sight or user is dropped, while the boolean flag is always written, as false
           // if it was never set.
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
