/*
 * Holds the result of a card creation: a numeric code, an explanation and the card info. json-lib
 * serializes it through the bean getters, leaving out null properties, and rebuilds it from JSON
 * with toBean.
 */
package com.zentalio.manage.entity;

import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class CardCreateRet
{
	private int  retCode;	
	private String retExplain;	
	/**
	 * Exposed as the bean property weiXinCard through its getter and setter, so JSON uses that key
	 * rather than card.
	 */
	private WeiXinCardInfo card;
	 
	
	/*************以下属性是否有get方法，
	 * 决定了转为json串时，是否包含该字段信息
	 *************************************************/
	
	public  void   setRetCode(int  value)
	{
		this.retCode = value;	
	}	
	public  int   getRetCode()
	{
		return retCode;
	}	
	
	
	public  void  setRetExplain(String value)
	{
		this.retExplain = value;
	}
	public  String  getRetExplain()
	{
		return this.retExplain;
	}
	
	public  void   setWeiXinCard(WeiXinCardInfo   value)
	{
		card = value;		
	}
	
	public WeiXinCardInfo getWeiXinCard()
	{
		return card;
	}
	

	/**
	 * toBean matches keys to the setter names retCode, retExplain and weiXinCard.
	 */
	public static CardCreateRet  ParseFromJson(String jsondata)
	{
		 net.sf.json.JSONObject jsonObject =net.sf.json.JSONObject.fromObject(jsondata);	
		
		return (CardCreateRet)net.sf.json.JSONObject.toBean(jsonObject, CardCreateRet.class);		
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
           // Returning true excludes a property, so only null values are dropped. retCode is an
           // int and is always written, as 0 if it was never set.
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
