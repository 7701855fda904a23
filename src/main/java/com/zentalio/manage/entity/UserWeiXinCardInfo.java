/*
 * Holds one user's copy of a card: per-user fields such as serial number, code, state and expiry,
 * followed by the card detail fields also found in WeiXinCardInfo, all kept as plain strings.
 * ParseFromJson builds an instance from JSON text and toJson writes one back, both through
 * json-lib's bean mapping. JSON keys therefore follow the getter and setter names rather than the
 * field names. toJson leaves out every field that is still null.
 */
package com.zentalio.manage.entity;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class UserWeiXinCardInfo
{
	private String SerialNo;		//用户卡序列号

	/**
	 * The accessors for this field are getGetSource and setGetSource, so it appears in JSON under
	 * the key "getSource". The method named getSource() belongs to the Source field further down.
	 */
	private String getSource; //领取卡券来源
    
	private String getMan;//领取卡券人
    
	/**
	 * Like every field here, this time is held as a String with no parsing or format check, so it
	 * is kept exactly as the JSON carried it.
	 */
	private String getTime;// 领取时间
    
	private String Code;//实际code
    
	private String consumeTime;//核销时间
    
	private String state;  //卡券状态
    
	/**
	 * The accessors are getSt_Time and setSt_Time, so the JSON key is "st_Time", with only the
	 * first letter lowered by bean introspection.
	 */
	private String St_Time;//到期时间
    
	/**
	 * Although the field is named ID, its accessors are getId and setId, so the JSON key is "id".
	 */
	private String ID;		//自定义id

	private String AppId;	//公众号id

	private String Brand_name;	//商户名字

	private String Logo_url;	//商户logo

	private String color;	//颜色

	private String Source;	//卡券来源

	private String Title;	//券名

	private String Sub_title;//副标题

	private String default_detail;	//使用说明

	private String Begin_timestamp;	//开始时间

	private String End_timestamp;	//结束时间

	private String notice;	//使用提醒

	private String description;	//使用说明

	private String Service_phone;	//客服电话

	private String scenicSpotId;	//景区id
    

	public void setSerialNo(String value) {
		  this.SerialNo = value;
   	    }
	public String getSerialNo() {
		  return SerialNo;
   	    }

	public void setGetSource(String value) {
		  this.getSource = value;
   	    }
	public String getGetSource() {
		  return getSource;
   	    }

	public void setGetMan(String value) {
		  this.getMan = value;
   	    }
	public String getGetMan() {
		  return getMan;
   	    }

	public void setGetTime(String value) {
		  this.getTime = value;
   	    }
	public String getGetTime() {
		  return getTime;
   	    }
    public void setCode(String value) {
      this.Code = value;
    }
    public String getCode() {
      return Code;
    }
	 public void setConsumeTime(String value) {
		  this.consumeTime = value;
   	    }
	public String getConsumeTime() {
		  return consumeTime;
   	    }
	public void setState(String value) {
		  this.state = value;
   	    }
	public String getState() {
		  return state;
   	    }
	public void setSt_Time(String value) {
		  this.St_Time = value;
   	    }
	public String getSt_Time() {
		  return St_Time;
   	    }

    public void setId(String value) {
      this.ID = value;
    }
    public String getId() {
      return ID;
    }

	public void setAppId(String value) {
		  this.AppId = value;
	}
	
	public String getAppId() {
		  return AppId;
	}
	public void setBrand_name(String value) {
		  this.Brand_name = value;
   	    }
	public String getBrand_name() {
		  return Brand_name;
   	    }
	public void setLogo_url(String value) {
		  this.Logo_url = value;
   	    }
	public String getLogo_url() {
		  return Logo_url;
   	    }
	public void setColor(String value) {
		  this.color = value;
   	    }
	public String getColor() {
		  return color;
   	    }
	 public void setSource(String value) {
		  this.Source = value;
   	    }
	/**
	 * Returns the Source field, not the getSource field; the two travel as separate JSON keys,
	 * "source" and "getSource".
	 */
	public String getSource() {
		  return Source;
   	    }
	public void setTitle(String value) {
		  this.Title = value;
   	    }
	public String getTitle() {
		  return Title;
   	    }
	public void setSub_title(String value) {
		  this.Sub_title = value;
   	    }
	public String getSub_title() {
		  return Sub_title;
   	    }
	public void setDefault_detail(String value) {
		  this.default_detail = value;
	}
	public String getDefault_detail() {
		  return default_detail;
	}
	public void setBegin_timestamp(String value) {
		  this.Begin_timestamp = value;
   	    }
	public String getBegin_timestamp() {
		  return Begin_timestamp;
   	    }
    public void setEnd_timestamp(String value) {
      this.End_timestamp = value;
    }
    public String getEnd_timestamp() {
      return End_timestamp;
    }
    public void setNotice(String value) {
      this.notice = value;
    }
    public String getNotice() {
      return notice;
    }
    
    public void setDescription(String value) {
      this.description = value;
    }

    public String getDescription() {
      return description;
    }
    public void setService_phone(String value) {
        this.Service_phone = value;
      }

    public String getService_phone() {
        return Service_phone;
     }

	public void setScenicSpotId(String value) {  
		 this.scenicSpotId = value;
	  }
	  public String getScenicSpotId() {
		 return scenicSpotId;
	  }



    /**
     * Parses the text into a JSONObject, then maps each key onto the setter with the matching
     * property name. Keys absent from the input leave their fields null. Malformed text makes
     * fromObject throw instead of returning null.
     */
    public static UserWeiXinCardInfo ParseFromJson(String jsondata){
      JSONObject jsonObject = JSONObject.fromObject(jsondata);  
      return (UserWeiXinCardInfo)JSONObject.toBean(jsonObject, UserWeiXinCardInfo.class);
    }

    /**
     * Serializes through the getters with a fresh config, so keys are bean property names:
     * SerialNo becomes "serialNo" and Brand_name becomes "brand_name".
     */
    public String toJson(){
      JSONObject jsonObject = JSONObject.fromObject(this, getJsonConfig());
      return jsonObject.toString(); 
	}

		/**
		* 序列化时跳过值为null的属性
		*/

	private JsonConfig getJsonConfig(){
         JsonConfig jc = new JsonConfig();
        // json-lib calls apply once per property, and a true result excludes that property. With
        // only Code set to "A1", the output is {"code":"A1"}.
        PropertyFilter pf = new PropertyFilter(){

                       @Override
                       public boolean apply(Object source, String name,Object value) {
              return (value == null);
            }
            };
                     jc.setJsonPropertyFilter(pf);
          return jc;
  	}

}
