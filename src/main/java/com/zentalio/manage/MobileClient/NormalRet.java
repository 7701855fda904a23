/*
 * Holds a result code, an explanation and at most one extra named payload. It renders them as a
 * JSON object keyed iRet, sExplain and the payload name.
 */
package com.zentalio.manage.MobileClient;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class NormalRet {
	private int execCode;
	private String execExplain;
	private String realJsonRetObject=null;
	private String realJsonRetName=null;
	
	
	public NormalRet(){
	
	}
	
	public void setExecCode(int code){
		this.execCode=code;
	}
	
	public int getExecCode(){
		return this.execCode;
	}
	
	public void setExecExplain(String explain){
		this.execExplain=explain;
	}
	
	public String getExecExplain(){
		return this.execExplain;
	}
	
	/**
	 * Calling this again replaces any earlier payload and name.
	 */
	public void setJsonRet(String Name,String jsonValue){
		this.realJsonRetObject=jsonValue;
		this.realJsonRetName=Name;
	}
	
	public void setJsonArrayRet(String Name,String[] values){
		
		// The name is set even for a null or empty array, but the stored value is not touched. Any
		// earlier payload would therefore be output under this name.
		this.realJsonRetName=Name;
		if(values==null||values.length<1)
			return;
		
		JSONArray arrayObj=new JSONArray();
		for(int i=0;i<values.length;i++)
			arrayObj.add(values[i]);
		this.realJsonRetObject=arrayObj.toString();
		return;
	}
	
	public String toJsonRet(){
		JSONObject retObj=new JSONObject();
		
		retObj.put("iRet", this.execCode);
		retObj.put("sExplain", this.execExplain);
		// The payload is emitted only when both a name and a value are set.
		if(this.realJsonRetName==null||this.realJsonRetObject==null)
			return retObj.toString();
		
		retObj.put(this.realJsonRetName, this.realJsonRetObject);
		
		return retObj.toString();
	}
}
