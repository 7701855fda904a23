/*
 * Plain holder for a return code, its explanation and a code string, exposed as the bean
 * properties retCode, retExplain and code.
 */
package com.zentalio.manage.entity;

public class  CodeRet
{
	private int  retCode;	
	private String retExplain;	
	private String Code;
	
	
	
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
	
	public  void   setCode(String  value)
	{
		Code = value;		
	}
	
	public String  getCode()
	{
		return Code;
	}
}
