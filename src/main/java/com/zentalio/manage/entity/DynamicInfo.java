/*
 * Holds one content item: name, images, introduction, body, state, the owning sight, a serial
 * number, the creator and the create and update times. It converts to and from JSON with json-lib
 * through its accessors, leaving out null properties.
 */
package com.zentalio.manage.entity;

import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class DynamicInfo  
{


	/**
	 * The fields are package-private and every field is a String, so a time or serial number is
	 * stored as text with no format enforced here.
	 */
	String id;
	String name;
	String Images;
	String Introduction;
	String Content;
	String State; 
	
	String sight_id;
	String serialNo;
	String create_user_id;
	String create_time;
	String update_time;
	
	
	
	public void  setId(String value)
	{
		this.id = value;
	}
	public  String getId()
	{
		return this.id;
	}	
	
	public void   setName( String value)
	{
		this.name = value;
	}	
	public String  getName()
	{
		return this.name;
	} 
	
	public  void  setImages(String value)
	{
		this.Images = value;
	}	
	
	public  String  getImages()
	{
		return this.Images;
	} 
	public  void   setIntroduction( String value)
	{
		this.Introduction = value;
	}	
	
	public  String  getIntroduction()
	{
		return this.Introduction;
	} 
	public  void   setContent( String value)
	{
		this.Content  = value;
	}	
	
	public  String getContent()
	{
		return this.Content ;
	} 
	 
	public  void   setState( String value)
	{
		this.State  = value;
	}	
	public  String  getState()
	{
		return this.State ;
	} 
	
	/**
	 * Exposes sight_id as the property sight, so JSON uses "sight", not "sight_id".
	 */
	public  void   setSight( String value)
	{
		this.sight_id  = value;
	}	
	public  String  getSight()
	{
		return this.sight_id ;
	} 
	public  void   setSerialNo( String value)
	{
		this.serialNo  = value;
	}	
	public  String  getSerialNo()
	{
		return this.serialNo ;
	} 
	/**
	 * Likewise, create_user_id maps to "creator", create_time to "createTime" and update_time to
	 * "updateTime".
	 */
	public  void   setCreator( String value)
	{
		this.create_user_id  = value;
	}	
	public  String  getCreator()
	{
		return this.create_user_id ;
	} 
	public  void   setCreateTime( String value)
	{
		this.create_time  = value;
	}	
	public  String  getCreateTime()
	{
		return this.create_time ;
	} 
	public  void   setUpdateTime( String value)
	{
		this.update_time  = value;
	}	
	public  String  getUpdateTime()
	{
		return this.update_time;
	} 
	
	/**
	 * toBean fills the fields only through these setters, so an incoming key must use the property
	 * names above.
	 */
	public static DynamicInfo  ParseFromJson(String jsondata)
	{
		 net.sf.json.JSONObject jsonObject =net.sf.json.JSONObject.fromObject(jsondata);	
		
		return (DynamicInfo)net.sf.json.JSONObject.toBean(jsonObject, DynamicInfo.class);		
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
           // Returning true skips the property, so any field never set is omitted from the output
           // instead of written as null.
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
