/*
 * Same shape as WeiXinCardConsumeRet: a numeric result code, an explanation string and a nested
 * UserWeiXinCardInfo. Each is converted to and from JSON by json-lib bean mapping, with null
 * properties dropped on output.
 */
package com.zentalio.manage.entity;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class WeiXinCardGetRet
{

    /**
     * Stays 0 when the parsed JSON has no retCode key, since toBean only sets properties for keys
     * that are present.
     */
    private int retCode;

    private String retExplain;

    /**
     * The JSON key comes from getUserWeiXinCardInfo and setUserWeiXinCardInfo, so it is
     * "userWeiXinCardInfo" rather than "cardInfo".
     */
    private UserWeiXinCardInfo cardInfo;

    public WeiXinCardGetRet(){

    }

    public void setRetCode(int value) {
      this.retCode = value;
    }

    public int getRetCode() {
      return retCode;
    }

    public void setRetExplain(String value) {
        this.retExplain = value;
      }
  
      public String getRetExplain() {
        return retExplain;
      }

	public void setUserWeiXinCardInfo(UserWeiXinCardInfo value){
		this.cardInfo = value;
	}

	public UserWeiXinCardInfo getUserWeiXinCardInfo(){
		return cardInfo;
	}

	public static WeiXinCardGetRet ParseFromJson(String jsondata){
	    JSONObject jsonObject = JSONObject.fromObject(jsondata);  
	    return (WeiXinCardGetRet)JSONObject.toBean(jsonObject, WeiXinCardGetRet.class);
	}

	public String toJson(){
	    JSONObject jsonObject = JSONObject.fromObject(this, getJsonConfig());
	    return jsonObject.toString(); 
	}

	// 序列化时跳过值为null的属性
	private JsonConfig getJsonConfig(){
           JsonConfig jc = new JsonConfig();
            PropertyFilter pf = new PropertyFilter(){

                    @Override
                    public boolean apply(Object source, String name,Object value) {
                // A true result removes the property. retCode, being an int, always passes, so a
                // fresh instance gives {"retCode":0}.
                return (value == null);
                }
            };
            jc.setJsonPropertyFilter(pf);
            return jc;
	}

}
