/*
 * Holds the editable fields of a general coupon card and converts them to and from nested JSON.
 * toJsonString builds the layout card → general_coupon → base_info, with date_info and sku inside
 * base_info. It writes the public fields, the fixed private defaults for card type, code type,
 * date type and the sharing and code flags, and it turns the yyyyMMddHHmmss text timestamps into
 * epoch seconds. PaseFromJson reads a general_coupon object back into a new instance and turns the
 * seconds back into that text form. Both directions use the two private time converters.
 */
package com.zentalio.manage.WX.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONTokener;

public class CardBaseInfo  
{
	public  String id;
	public  String logo_url;
	public  String brand_name;
	public  String title;
	public  String sub_title;
	public  String notice;
	public  String service_phone;
	public  String description;
	
	/**
	 * These values are written by toJsonString, and no member shown here changes them.
	 */
	private String card_type = "GENERAL_COUPON";
	private String code_type = "CODE_TYPE_QRCODE";
	private int type = 1;
	
	public  String begin_timestamp;
	public  String end_timestamp;
	/**
	 * Written out as sku.quantity, but read back from sku.total_quantity.
	 */
	public  long quantity;
	/**
	 * toJsonString replaces any value below 1 with quantity, and the field keeps that new value
	 * after the call.
	 */
	public  long get_limit;
	
	private boolean can_share = false;
	private boolean can_give_friend = false;
	private boolean use_custom_code = true;
	private boolean bind_openid = false;
	
	public  String  default_detail;
	
	//外部的卡券编号
	public  String source;	
	
	public   String  status;
	
	
	/**
	 * colorIdx is sent under the "color" key, while PaseFromJson stores the incoming "color" value
	 * in color, which is what getColor returns.
	 */
	private String colorIdx = "Color010";
	private String color = "#63b359";
	
	public String getColor()
	{
		return color;
	}
	public void setColorIdx(String colorIdx)
	{
		this.colorIdx = colorIdx;
	}
	
	//由编辑条目属性生成 Json string
	public String  toJsonString()
	{
		JSONObject cardObj = new JSONObject();
		
		
		JSONObject couponObj = new JSONObject();
	       
       JSONObject baseObj = new JSONObject();
       
       baseObj.put("logo_url", logo_url);      
       baseObj.put("brand_name", brand_name);
       baseObj.put("code_type", code_type);
       baseObj.put("title", title);
       baseObj.put("sub_title", sub_title);
       baseObj.put("color", colorIdx);
       baseObj.put("notice", notice);
       baseObj.put("service_phone", service_phone);
       baseObj.put("description", description);
       
       JSONObject dateObj = new JSONObject();
       
       dateObj.put("type", type);
       // A timestamp that is null or cannot be parsed is sent as 0.
       dateObj.put("begin_timestamp", converTimeFromStringToLong(begin_timestamp));
       dateObj.put("end_timestamp", converTimeFromStringToLong(end_timestamp));
	       
       baseObj.put("date_info", dateObj);
       
       //设置库存
       JSONObject skuObj = new JSONObject();
       skuObj.put("quantity", quantity);
       
       baseObj.put("sku", skuObj);
       
       // For example, get_limit 0 with quantity 500 sends get_limit 500, so an unset limit lets
       // one user take the whole stock.
       if(get_limit < 1)
       {
    	   get_limit = quantity;
       }
       
       baseObj.put("get_limit", get_limit);//单个用户可领取的最大数量
       
       baseObj.put("use_custom_code", use_custom_code);
       baseObj.put("bind_openid", bind_openid);
       baseObj.put("can_share", can_share);
       baseObj.put("can_give_friend", can_give_friend);
       baseObj.put("source", source);
       
       couponObj.put("base_info", baseObj);
       couponObj.put("default_detail", default_detail);
       
       
       cardObj.put("card_type", card_type);       
       cardObj.put("general_coupon", couponObj);
       
       JSONObject allObj = new JSONObject();
       
       allObj.put("card", cardObj);
		
		return allObj.toString();
	}
	
	//将字符串时间转换为微信时间
	private long converTimeFromStringToLong(String ts)
	{         
	    // Stays 0 when parse throws, whether ts is null or does not match the pattern, because the
	    // catch swallows every exception.
	    long longTime = 0;  
	  
	    // A new formatter is made on each call. The 14-digit pattern is read in the JVM default
	    // time zone, so the same text gives different seconds on hosts in different zones.
	    SimpleDateFormat chineseDateFormat=new SimpleDateFormat("yyyyMMddHHmmss");  
	    
	    try
	    {
	    	Date date =chineseDateFormat.parse(ts);
	    	// Dividing by 1000 turns milliseconds into whole seconds and drops the millisecond
	    	// part.
	    	longTime = date.getTime()/1000;
	    }
	    catch(Exception ex)
	    {
	    	
	    }
	    
	    
	    
		return longTime;
	}
	//将微信时间转换为字符串
	private String converTimeFromLongToString(long ts)
	{
		String time = null;
		
		SimpleDateFormat chineseDateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
		try
		{
			// Turns seconds back into milliseconds, so this is the inverse of
			// converTimeFromStringToLong in the same time zone. Any sub-second part is lost in the
			// 14-digit text.
			Date date = new Date(ts*1000);
			time = chineseDateFormat.format(date);
		}
		catch(Exception ex)
		{
			
		}
		
		return time;
	}
	//将微信券描述生成cardBaseInfo的实例。
		public  CardBaseInfo  PaseFromJson(String jsonstring)
		{
			CardBaseInfo ret = null;
			
			if(jsonstring != null && !jsonstring.equals(""))
			{
				try 
				{
					JSONTokener jsonTokener = new JSONTokener(jsonstring); 
					JSONObject rootObj = (JSONObject)jsonTokener.nextValue();
					
					JSONObject couponObj = (JSONObject)rootObj.get("general_coupon");
		         
		            JSONObject baseObj = (JSONObject)couponObj.get("base_info");
		            
		            JSONObject dateObj = (JSONObject)baseObj.get("date_info");
		            
		            JSONObject skuObj = (JSONObject)baseObj.get("sku");
		            
		            ret = new CardBaseInfo();
		            
		            ret.id = baseObj.getString("id");
		            ret.logo_url = baseObj.getString("logo_url");
		            ret.brand_name = baseObj.getString("brand_name");
		            ret.title = baseObj.getString("title");
		            
		            // sub_title, service_phone and source are optional and stay null when absent.
		            if(baseObj.has("sub_title"))
		            {
		            	ret.sub_title = baseObj.getString("sub_title");
		            }
		            
		            ret.color = baseObj.getString("color");
		            
		            ret.begin_timestamp = converTimeFromLongToString(dateObj.getLong("begin_timestamp"));
		            ret.end_timestamp = converTimeFromLongToString(dateObj.getLong("end_timestamp"));
		            
		            ret.notice = baseObj.getString("notice");
		            
		            if(baseObj.has("service_phone"))
		            {
		            	ret.service_phone = baseObj.getString("service_phone");
		            }
		            
		            ret.description = baseObj.getString("description");
		            ret.status = baseObj.getString("status");
		            
		            ret.quantity = skuObj.getLong("total_quantity");
		             
		            // A missing get_limit falls back to the total stock, the same default
		            // toJsonString applies.
		            if(baseObj.has("get_limit"))
		            {
		            	ret.get_limit = baseObj.getLong("get_limit");
		            } 
		            else
		            {
		            	ret.get_limit = ret.quantity;		            	
		            }
		            
		            ret.default_detail = couponObj.getString("default_detail");
		            
		            if(baseObj.has("source"))
		            {
		            	ret.source = baseObj.getString("source");
		            }
				}
				
				catch (JSONException e) 
				{  
					// Any partly filled instance is discarded, so callers see either a complete
					// parse or null.
					ret = null;
				    System.out.println(e.getMessage());  
				      
				    e.printStackTrace();  
				}
			}
			
			return ret;
		}
}
