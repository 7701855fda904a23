/*
 * Links an app id and a scenic spot id to a file URL, all as strings. The link converts to and
 * from JSON through json-lib bean mapping, and null properties are omitted when serializing.
 */
package com.zentalio.manage.entity;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class WeiXinLogo
{
    private String AppId;

    private String ScenicSpotId;

    /**
     * Its accessors are getFileUrl and setFileUrl, so the JSON key is "fileUrl". Likewise, AppId
     * maps to "appId" and ScenicSpotId maps to "scenicSpotId".
     */
    private String FileUrl;

    public WeiXinLogo() {
        super();
    }

    public void setAppId(String value) {
      this.AppId = value;
    }

    public String getAppId() {
      return AppId;
    }

    public void setScenicSpotId(String value) {
      this.ScenicSpotId = value;
    }

    public String getScenicSpotId() {
      return ScenicSpotId;
    }

    public void setFileUrl(String value) {
      this.FileUrl = value;
    }

    public String getFileUrl() {
      return FileUrl;
    }

    /**
     * Only keys matching the bean property names are set, and the other fields stay null. Text
     * that is not valid JSON makes fromObject throw.
     */
    public static WeiXinLogo ParseFromJson(String jsondata){
      JSONObject jsonObject = JSONObject.fromObject(jsondata);  
      return (WeiXinLogo)JSONObject.toBean(jsonObject, WeiXinLogo.class);
    }

    public String toJson(){
      JSONObject jsonObject = JSONObject.fromObject(this, getJsonConfig());
      return jsonObject.toString(); 
		}

		/**
		* 序列化时跳过值为null的属性
		*/

  	private JsonConfig getJsonConfig(){
           JsonConfig jc = new JsonConfig();
          PropertyFilter pf = new PropertyFilter(){

                         @Override
                         public boolean apply(Object source, String name,Object value) {
                // A true result excludes the property. An instance with only FileUrl set to "f"
                // serializes as {"fileUrl":"f"}.
                return (value == null);
              }
              };
                       jc.setJsonPropertyFilter(pf);
            return jc;
  		}

}
