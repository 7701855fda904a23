/*
 * Builds the JSON request body for a template message to one user. The constructor stores the
 * template id, the opening line, up to four keyword values, a remark and an optional link.
 * getRequestJsonString writes them into the touser, template_id, url and data layout, with a fixed
 * color for each data entry.
 */
package com.zentalio.manage.WX.entity;

import net.sf.json.util.JSONUtils;

public class TempletMsg  
{	
	private String template_id;	
	
	private String first;
	private String keyword1;
	private String keyword2;
	private String keyword3;
	private String keyword4;
	private String remark;
	private String url;
	
	
	public TempletMsg(String templateId,String first,String k1, String k2, String k3, String k4, String remk, String url)
	{
		this.template_id = templateId;
		this.first = first;
		this.keyword1 = k1;
		this.keyword2 = k2;
		this.keyword3 = k3;
		this.keyword4 = k4;
		this.remark = remk;
		this.url = url;
	}
	
	
	/**
	 * JSON is built by string concatenation, each value escaped by esc, so a quote or backslash in
	 * any value stays part of it; a null first, keyword1 or remark is written as the text null.
	 */
	public String  getRequestJsonString(String openId)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("{\"touser\":\"");
		sb.append(esc(openId));
		sb.append("\",\"template_id\":\"");
		sb.append(esc(this.template_id));
		
		// url is added only when it is non-null and non-empty. Each branch leaves a string value
		// open, and the next append writes its closing quote.
		if(this.url != null && !this.url.equals(""))
		{
			sb.append("\",");
			sb.append("\"url\":\"");
			sb.append(esc(url));
		}
		
		sb.append("\",\"topcolor\":\"#FF0000\",\"data\":{");		
		
		sb.append("\"first\": {\"value\":\""); 
		sb.append(esc(this.first));
		sb.append("\",\"color\":\"#173177\"},");		
		
		sb.append("\"keyword1\":{\"value\":\"");
		sb.append(esc(this.keyword1));
		sb.append("\",\"color\":\"#173177\"}");
		
		// keyword2 to keyword4 are skipped when null or empty. Each carries its own leading comma,
		// so data stays valid JSON with any subset present.
		if(this.keyword2 != null && !this.keyword2.equals(""))
		{
			sb.append(",\"keyword2\":{\"value\":\"");
			sb.append(esc(this.keyword2));
			sb.append("\",\"color\":\"#173177\"}");
		}
		
		if(this.keyword3 != null && !this.keyword3.equals(""))
		{
			sb.append(",\"keyword3\":{\"value\":\"");
			sb.append(esc(this.keyword3));
			sb.append("\",\"color\":\"#173177\"}");
		}
		
		if(this.keyword4 != null && !this.keyword4.equals(""))
		{
			sb.append(",\"keyword4\":{\"value\":\"");
			sb.append(esc(this.keyword4));
			sb.append("\",\"color\":\"#173177\"}");
		}
		
		
		
		sb.append(",\"remark\":{\"value\":\"");
		sb.append(esc(this.remark));
		sb.append("\",\"color\":\"#173177\"}}}");
		
		
		return sb.toString();
	}
	
	//按JSON字符串转义, 不带两边的引号; null写作null
	private static String esc(String value)
	{
		// String.valueOf turns null into "null". quote then escapes the text and wraps it in
		// quotes, and the substring strips those quotes again. For example, a"b becomes "a\"b" and
		// then a\"b.
		String quoted = JSONUtils.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}
	
	
}
