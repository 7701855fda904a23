/*
 * Calls the phone-side WebserviceUtils card methods against the CardAgent servlet running in
 * Jetty, after setting the static WebserviceUtils.CardUrl. The receive, confirm and query calls
 * each pass a fingerprint built from their own parameters followed by the random number; for
 * example, "1IMEI-13r1" is used for card 1, device IMEI-13 and r1. The second test points the URL
 * at an unused local port and expects retCode -2001 from both calls.
 */
package com.zentalio.manage.MobileClient;

import static com.zentalio.manage.MobileClient.CardAgent.SC;
import static org.junit.Assert.assertEquals;

import com.norlador.util.WebserviceUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

/** 手机端 WebserviceUtils 的卡券调用, 经 Jetty 中的 CardAgent 到 CoreWebService 替身 */
public class AppCardCallsTest
{
	@Test
	public void receiveConfirmAndListMine() throws Exception{
		WebserviceUtils.CardUrl=CardAgent.url();
		JSONObject got=JSONObject.fromObject(WebserviceUtils.Card_Receive("checkOutWeiXinCard", SC.getMD5fingerMark("1IMEI-13r1"), "r1", "1", "IMEI-13"));
		assertEquals(1, got.getInt("iRet"));
		JSONObject card=got.getJSONObject("UserCardInfo");
		assertEquals("游船半价券", card.getString("title"));
		
		String serialNo=card.getString("serialNo");
		// Confirmation is keyed by the serial number from the receive reply, and its fingerprint
		// is that serial number followed by r2.
		JSONObject sure=JSONObject.fromObject(WebserviceUtils.Card_confirm_Receive("MakeSureWeiXinCardCheckOut", SC.getMD5fingerMark(serialNo+"r2"), "r2", serialNo));
		assertEquals(0, sure.getInt("iRet"));
		
		JSONObject mine=JSONObject.fromObject(WebserviceUtils.Query_User_Card("queryUserWeiXinCard", SC.getMD5fingerMark("IMEI-131r3"), "r3", "1", "IMEI-13"));
		assertEquals(1, mine.getInt("iRet"));
		JSONArray cards=mine.getJSONArray("UserCardInfos");
		assertEquals(1, cards.size());
		assertEquals(serialNo, cards.getJSONObject(0).getString("serialNo"));
		assertEquals("1", cards.getJSONObject(0).getString("state"));
		// Card codes come back encrypted, so they are compared after DES hex decryption.
		assertEquals(SC.decryptWithHexByDES(card.getString("code")), SC.decryptWithHexByDES(cards.getJSONObject(0).getString("code")));
	}
	
	@Test
	public void agentUnreachable() throws Exception{
		String url=CardAgent.url();
		WebserviceUtils.CardUrl="http://127.0.0.1:1/WXCDIF/CardAgent";
		try {
			assertEquals(-2001, JSONObject.fromObject(WebserviceUtils.Card_Receive("checkOutWeiXinCard", "m", "r", "1", "IMEI-13")).getInt("retCode"));
			assertEquals(-2001, JSONObject.fromObject(WebserviceUtils.Query_User_Card("queryUserWeiXinCard", "m", "r", "0", "IMEI-13")).getInt("retCode"));
		} finally {
			// CardUrl is static and shared with the other test, so it is restored even when an
			// assertion fails.
			WebserviceUtils.CardUrl=url;
		}
	}
}
