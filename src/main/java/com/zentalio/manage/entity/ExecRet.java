/*
 * Holds the outcome of an operation as a numeric code and an explanation text. It converts to and
 * from JSON with json-lib under the keys execCode and execExplain.
 */
package com.zentalio.manage.entity;

import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

/****
 * 执行结果
 */
public class ExecRet
{
	/**
	 * An int, so the null filter never removes it, and an unset code serializes as 0.
	 */
	private int  execCode;	
	private String execExplain;	
	
	
	
	/*************以下属性是否有get方法，
	 * 决定了转为json串时，是否包含该字段信息
	 *************************************************/
	
	public  void   setExecCode(int  value)
	{
		this.execCode = value;	
	}	
	public  int   getExecCode()
	{
		return execCode;
	}	
	
	
	public  void  setExecExplain(String value)
	{
		this.execExplain = value;
	}
	public  String  getExecExplain()
	{
		return this.execExplain;
	} 

	
	/**
	 * Only keys matching a setter, execCode or execExplain, are applied. Any other key is not
	 * stored in either field.
	 */
	public static ExecRet  ParseFromJson(String jsondata)
	{
		 net.sf.json.JSONObject jsonObject =net.sf.json.JSONObject.fromObject(jsondata);	
		
		return (ExecRet)net.sf.json.JSONObject.toBean(jsonObject, ExecRet.class);		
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
           // A null execExplain is left out of the output because this filter returns true for it.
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
