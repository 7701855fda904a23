/*
 * Holds one user's request for consume rights at a scenic spot: the user's id and nickname, the
 * spot id, the reason, a time string and a numeric state. It converts to and from JSON with
 * json-lib, leaving out null properties.
 */
package com.zentalio.manage.entity;

import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class ConsumePowerInfo
{
	private String OpenID;   
	private String NiceName;
	private String scenicSpotId;
	private String AskReasion;
	private String stime;
	/**
	 * An int, so the filter never drops it, and it is written as 0 when unset.
	 */
	private int state;  
	
	public void  setOpenID(String value)
	{
		this.OpenID = value;
	}
	public  String getOpenID()
	{
		return this.OpenID;
	}	 

	public void   setNiceName( String value)
	{
		this.NiceName = value;
	}	
	public String  getNiceName()
	{
		return this.NiceName;
	} 
	public  void  setScenicSpotId (String value)
	{
		this.scenicSpotId = value;
	}	
	
	public  String  getScenicSpotId()
	{
		return this.scenicSpotId;
	} 
	
	public  void   setAskReasion( String value)
	{
		this.AskReasion = value;
	}	
	
	public  String  getAskReasion()
	{
		return this.AskReasion;
	} 
	public  void   setStime( String value)
	{
		this.stime  = value;
	}	
	
	public  String getStime()
	{
		return this.stime ;
	} 
	 
	public  void   setState(int  value)
	{
		this.state  = value;
	}	
	
	public  int  getState()
	{
		return this.state ;
	} 
	
	/**
	 * Keys come from the accessor names: openID, niceName, scenicSpotId, askReasion, stime and
	 * state. A key matching none of these does not reach any field.
	 */
	public static ConsumePowerInfo  ParseFromJson(String jsondata)
	{
		 net.sf.json.JSONObject jsonObject =net.sf.json.JSONObject.fromObject(jsondata);	
		
		return (ConsumePowerInfo)net.sf.json.JSONObject.toBean(jsonObject, ConsumePowerInfo.class);		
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
           // Returning true excludes the property, so only null strings are dropped and state is
           // always present.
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
