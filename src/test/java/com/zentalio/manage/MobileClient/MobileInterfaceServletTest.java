/*
 * Posts form requests to the CardAgent servlet through CardAgent.post and checks the iRet codes
 * and JSON bodies; all tests in the JVM share the core server behind it. Each valid request
 * carries a randomNo and an MD5 fingerprint over the request's own values followed by that number,
 * such as "1IMEI-14r2" for card 1, device IMEI-14 and r2. One test reads, claims, confirms and
 * lists a card. Another covers malformed, forged, repeated and refused requests. The last stops
 * the core and restarts it in finally.
 */
package com.zentalio.manage.MobileClient;

import static com.zentalio.manage.MobileClient.CardAgent.SC;
import static com.zentalio.manage.MobileClient.CardAgent.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zentalio.manage.CoreClient;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

/** CardAgent 在 Jetty 中, 经 CoreClient 到 CoreWebService 替身 */
public class MobileInterfaceServletTest
{
	@Test
	public void cardAgentFuncs() throws Exception{
		JSONObject info=post("func", "getWeiXinCardInfo", "CardId", "1", "randomNo", "r1", "mark", SC.getMD5fingerMark("1r1"));
		assertEquals(1, info.getInt("iRet"));
		assertEquals("游船半价券", info.getJSONObject("CardInfo").getString("title"));
		
		JSONObject got=post("func", "checkOutWeiXinCard", "CardId", "1", "GetMan", "IMEI-14", "randomNo", "r2",
				"mark", SC.getMD5fingerMark("1IMEI-14r2"));
		assertEquals(1, got.getInt("iRet"));
		JSONObject card=got.getJSONObject("UserCardInfo");
		//servlet 领取的卡券来源为1
		CoreClient client=new CoreClient("127.0.0.1", System.getProperty("CoreWebService.port"));
		assertNull(client.queryUserWeiXinCard(0, "IMEI-14", 0));
		String code=client.queryUserWeiXinCard(1, "IMEI-14", 0)[0].getCode();
		// The servlet returns the code encrypted; once decrypted, it matches the code stored in
		// the core.
		assertEquals(code, SC.decryptWithHexByDES(card.getString("code")));
		
		String serialNo=card.getString("serialNo");
		JSONObject sure=post("func", "MakeSureWeiXinCardCheckOut", "CardSerialNo", serialNo, "randomNo", "r3",
				"mark", SC.getMD5fingerMark(serialNo+"r3"));
		assertEquals(0, sure.getInt("iRet"));
		
		//不给 Type 时按 "0"(全部)计算指纹和查询
		JSONObject mine=post("func", "queryUserWeiXinCard", "GetMan", "IMEI-14", "randomNo", "r4", "mark", SC.getMD5fingerMark("IMEI-140r4"));
		assertEquals(1, mine.getInt("iRet"));
		JSONArray cards=mine.getJSONArray("UserCardInfos");
		assertEquals(1, cards.size());
		assertEquals("1", cards.getJSONObject(0).getString("state"));
		assertEquals(code, SC.decryptWithHexByDES(cards.getJSONObject(0).getString("code")));
		//Type 2(已核销)还没有
		JSONObject used=post("func", "queryUserWeiXinCard", "GetMan", "IMEI-14", "Type", "2", "randomNo", "r5", "mark", SC.getMD5fingerMark("IMEI-142r5"));
		assertEquals(1, used.getInt("iRet"));
		assertFalse(used.has("UserCardInfos"));
	}
	
	@Test
	public void badRequestsAndRefusals() throws Exception{
		// A request missing func, or missing randomNo and mark, gets -1001. A fingerprint over the
		// wrong card, "2r" for card 1, gets -1002, and an unknown func gets -1000.
		assertEquals(-1001, post("mark", "x").getInt("iRet"));
		assertEquals(-1001, post("func", "getWeiXinCardInfo", "CardId", "1").getInt("iRet"));
		assertEquals(-1002, post("func", "getWeiXinCardInfo", "CardId", "1", "randomNo", "r", "mark", SC.getMD5fingerMark("2r")).getInt("iRet"));
		assertEquals(-1000, post("func", "noSuchFunc", "mark", "x").getInt("iRet"));
		
		String[] checkOut={"func", "checkOutWeiXinCard", "CardId", "1", "GetMan", "IMEI-limit", "randomNo", "r", "mark", SC.getMD5fingerMark("1IMEI-limitr")};
		assertEquals(1, post(checkOut).getInt("iRet"));
		//原样重发的领取请求按指纹不正确拒绝
		assertEquals(-1002, post(checkOut).getInt("iRet"));
		//替身拒绝(每人限领一张)时原样转告, 没有卡券
		JSONObject again=post("func", "checkOutWeiXinCard", "CardId", "1", "GetMan", "IMEI-limit", "randomNo", "r2", "mark", SC.getMD5fingerMark("1IMEI-limitr2"));
		assertEquals(-3, again.getInt("iRet"));
		assertFalse(again.has("UserCardInfo"));
	}
	
	@Test
	public void coreServerDown() throws Exception{
		// Calling url() first makes sure core has been started before it is stopped.
		CardAgent.url();
		CardAgent.core.stop(0);
		try {
			assertEquals(-1003, post("func", "getWeiXinCardInfo", "CardId", "1", "randomNo", "r", "mark", SC.getMD5fingerMark("1r")).getInt("iRet"));
		} finally {
			// The restart puts the core back on the same port with its initial data, so later
			// tests in the JVM find it running.
			CardAgent.restartCore();
		}
	}
}
