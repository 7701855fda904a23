/*
 * Pairs an app id with a name, both strings. The pair is read from JSON text and written back with
 * json-lib, and null fields are skipped on output.
 */
package com.zentalio.manage.entity;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class WeiXinPlantForm
{
    private String AppId;

    /**
     * Exposed as getName and setName, so the JSON key is "name", while AppId becomes "appId".
     */
    private String Name;
    
    public WeiXinPlantForm() {
        super();
    }

    public void setAppId(String value) {
      this.AppId = value;
    }

    public String getAppId() {
      return AppId;
    }

    public void setName(String value) {
      this.Name = value;
    }

    public String getName() {
      return Name;
    }

    /**
     * Fields whose keys are absent from the input remain null, and malformed text makes fromObject
     * throw.
     */
    public static WeiXinPlantForm ParseFromJson(String jsondata){
      JSONObject jsonObject = JSONObject.fromObject(jsondata);  
      return (WeiXinPlantForm)JSONObject.toBean(jsonObject, WeiXinPlantForm.class);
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
                // Returning true omits the property, so an empty instance serializes as {}.
                return (value == null);
              }
              };
                       jc.setJsonPropertyFilter(pf);
            return jc;
  		}

}
