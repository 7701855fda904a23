/*
 * Builds a coupon with CardBaseInfo, serializes it with toJsonString, adds the fields a query
 * answer carries, and checks that PaseFromJson reads every field back, including defaults and
 * rejected input. It also checks the request JSON that TempletMsg builds for a template message,
 * including which empty parts are left out and how quotes are escaped. card() and answered() are
 * shared by the two card tests.
 */
package com.zentalio.manage.WX.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import net.sf.json.JSONObject;

import org.junit.Test;

/** 微信卡券创建 JSON 与读回, 模板消息 JSON */
public class WXRequestJsonTest
{
	/**
	 * Every field set here is checked again after the round trip; setColorIdx pairs with getColor
	 * on read-back.
	 */
	private static CardBaseInfo card(){
		CardBaseInfo card=new CardBaseInfo();
		card.logo_url="http://127.0.0.1/logo.png";
		card.brand_name="紫荆公园";
		card.title="游船半价券";
		card.sub_title="紫荆湖";
		card.notice="请出示";
		card.service_phone="0519-80000000";
		card.description="每人一张";
		card.begin_timestamp="20180101000000";
		card.end_timestamp="20301231235959";
		card.quantity=100;
		card.default_detail="凭券半价";
		card.source="ZJGY";
		card.setColorIdx("Color020");
		return card;
	}
	
	//微信查询卡券的应答在 toJsonString 所写之外还带 id, status 和 sku.total_quantity
	private static JSONObject answered(CardBaseInfo card){
		// Only the inner card object is kept, since toJsonString wraps it under card and
		// PaseFromJson is given the unwrapped object.
		JSONObject coupon=JSONObject.fromObject(card.toJsonString()).getJSONObject("card");
		JSONObject base=coupon.getJSONObject("general_coupon").getJSONObject("base_info");
		base.put("id", "pFS7Fjg8kV1I");
		base.put("status", "CARD_STATUS_VERIFY_OK");
		// total_quantity mirrors the sku quantity that toJsonString wrote, 100 for card().
		base.getJSONObject("sku").put("total_quantity", base.getJSONObject("sku").getLong("quantity"));
		return coupon;
	}
	
	@Test
	public void cardJsonReadBackAndTemplateMessage(){
		JSONObject coupon=answered(card());
		assertEquals("GENERAL_COUPON", coupon.getString("card_type"));
		CardBaseInfo back=new CardBaseInfo().PaseFromJson(coupon.toString());
		assertEquals("pFS7Fjg8kV1I", back.id);
		assertEquals("游船半价券", back.title);
		assertEquals("紫荆湖", back.sub_title);
		assertEquals("紫荆公园", back.brand_name);
		assertEquals("http://127.0.0.1/logo.png", back.logo_url);
		assertEquals("Color020", back.getColor());
		assertEquals("20180101000000", back.begin_timestamp);
		assertEquals("20301231235959", back.end_timestamp);
		assertEquals(100, back.quantity);
		// get_limit was never set on card(), yet it is expected to read back as the stock, 100.
		assertEquals(100, back.get_limit);
		assertEquals("凭券半价", back.default_detail);
		assertEquals("ZJGY", back.source);
		assertEquals("0519-80000000", back.service_phone);
		assertEquals("CARD_STATUS_VERIFY_OK", back.status);
		
		JSONObject msg=JSONObject.fromObject(new TempletMsg("T1", "您好", "k1", "k2", "k3", "k4", "谢谢", "http://127.0.0.1/m").getRequestJsonString("oUser"));
		assertEquals("oUser", msg.getString("touser"));
		assertEquals("T1", msg.getString("template_id"));
		assertEquals("http://127.0.0.1/m", msg.getString("url"));
		JSONObject data=msg.getJSONObject("data");
		assertEquals("您好", data.getJSONObject("first").getString("value"));
		for(int i=1;i<=4;i++)
			assertEquals("k"+i, data.getJSONObject("keyword"+i).getString("value"));
		assertEquals("谢谢", data.getJSONObject("remark").getString("value"));
	}
	
	@Test
	public void templateWithoutUrlAndOptionalKeywords(){
		// Empty and null keywords and an empty url are expected to be left out of the request
		// rather than sent as empty values.
		JSONObject msg=JSONObject.fromObject(new TempletMsg("T2", "f", "k1", "", null, "k4", "r", "").getRequestJsonString("oUser"));
		assertEquals("T2", msg.getString("template_id"));
		assertFalse(msg.has("url"));
		JSONObject data=msg.getJSONObject("data");
		assertFalse(data.has("keyword2"));
		assertFalse(data.has("keyword3"));
		assertEquals("k4", data.getJSONObject("keyword4").getString("value"));
		assertEquals("r", data.getJSONObject("remark").getString("value"));
	}
	
	//值里的引号和反斜杠照原样读回
	@Test
	public void templateValuesWithQuoteAndBackslash(){
		// The quotes and the backslash must be escaped in the request JSON, otherwise fromObject
		// would fail or read back a different string.
		JSONObject data=JSONObject.fromObject(new TempletMsg("T3", "小\"明\"", "C:\\公园", "", "", "", "r", "").getRequestJsonString("oUser")).getJSONObject("data");
		assertEquals("小\"明\"", data.getJSONObject("first").getString("value"));
		assertEquals("C:\\公园", data.getJSONObject("keyword1").getString("value"));
	}
	
	@Test
	public void cardLimitsOptionalFieldsAndBadAnswers(){
		CardBaseInfo card=card();
		card.get_limit=2;
		// A timestamp not in the 14-digit form used in card() is expected to go out as 0.
		card.end_timestamp="2030-12-31";	//格式不对时发出 0
		JSONObject coupon=answered(card);
		JSONObject base=coupon.getJSONObject("general_coupon").getJSONObject("base_info");
		assertEquals(2, base.getLong("get_limit"));
		assertEquals(0, base.getJSONObject("date_info").getLong("end_timestamp"));
		
		//没有 get_limit 时每人限领为库存, 可缺的字段为 null
		base.remove("get_limit");
		base.remove("sub_title");
		base.remove("source");
		CardBaseInfo back=new CardBaseInfo().PaseFromJson(coupon.toString());
		assertEquals(100, back.get_limit);
		assertNull(back.sub_title);
		assertNull(back.source);
		
		// Without id the answer is rejected, and PaseFromJson returns null, just as it does for an
		// empty string.
		base.remove("id");
		assertNull(new CardBaseInfo().PaseFromJson(coupon.toString()));
		assertNull(new CardBaseInfo().PaseFromJson(""));
	}
}
