package com.zentalio.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.zentalio.manage.entity.UserWeiXinCardInfo;
import com.zentalio.manage.entity.WeiXinCardConsumeRet;
import com.zentalio.manage.entity.WeiXinCardGetRet;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** 卡券使用: WeiXinInterface 经 CoreClient 到 CoreWebService 替身 */
public class WeiXinInterfaceTest
{
	private HttpServer core;
	private WeiXinInterface wx;
	
	@Before
	public void startCore() throws Exception{
		core=Stands.core();
		// Clients are built from the loopback host and the port just chosen for this run.
		wx=new WeiXinInterface("127.0.0.1", Stands.port(core));
	}
	
	@After
	public void stopCore(){
		core.stop(0);
	}
	
	private void bindStaff() throws Exception{
		wx.AskBindConsumePerson("oStaff1", "小王", "检票员");
		new CoreInterface("127.0.0.1", Stands.port(core)).BindConsumePerson("28", "oStaff1");
	}
	
	@Test
	public void cardUse() throws Exception{
		assertEquals("游船半价券", wx.getWeiXinCardInfo("1").getTitle());
		WeiXinCardGetRet got=wx.checkOutWeiXinCard("1", "oVisitor1");
		assertEquals(1, got.getRetCode());
		UserWeiXinCardInfo card=got.getUserWeiXinCardInfo();
		assertEquals("oVisitor1", card.getGetMan());
		assertEquals(0, wx.MakeSureWeiXinCardCheckOut(card.getSerialNo()).getExecCode());
		
		assertEquals(1, wx.IsHaveConsumePower("oStaff1").getExecCode());
		WeiXinCardConsumeRet refused=wx.ConsumeWeiXinCard(card.getCode(), "oStaff1", "小王");
		// Without bound power the consume is refused before any state check, and no card info
		// comes back.
		assertEquals(-2, refused.getRetCode());
		assertNull(refused.getUserWeiXinCardInfo());
		bindStaff();
		assertEquals(0, wx.IsHaveConsumePower("oStaff1").getExecCode());
		WeiXinCardConsumeRet consumed=wx.ConsumeWeiXinCard(card.getCode(), "oStaff1", "小王");
		assertEquals(1, consumed.getRetCode());
		assertEquals("2", consumed.getUserWeiXinCardInfo().getState());
		
		// Records are looked up by day, so the date is taken as the first 10 characters of
		// consumeTime, yyyy-MM-dd.
		String day=consumed.getUserWeiXinCardInfo().getConsumeTime().substring(0, 10);
		UserWeiXinCardInfo[] records=wx.queryConsumeRecords("oStaff1", day);
		assertEquals(1, records.length);
		assertEquals(card.getCode(), records[0].getCode());
	}
	
	@Test
	public void checkOutAndConsumeRefusals() throws Exception{
		assertNull(wx.getWeiXinCardInfo("99"));
		assertEquals(-1, wx.checkOutWeiXinCard("99", "oVisitor1").getRetCode());
		UserWeiXinCardInfo card=wx.checkOutWeiXinCard("1", "oVisitor1").getUserWeiXinCardInfo();
		WeiXinCardGetRet again=wx.checkOutWeiXinCard("1", "oVisitor1");
		assertEquals(-3, again.getRetCode());
		assertNull(again.getUserWeiXinCardInfo());
		
		bindStaff();
		assertEquals(-1, wx.ConsumeWeiXinCard("000000000000", "oStaff1", "小王").getRetCode());
		// A card that is checked out but not yet confirmed is refused with -3, the same code given
		// for a card already consumed.
		assertEquals(-3, wx.ConsumeWeiXinCard(card.getCode(), "oStaff1", "小王").getRetCode());
		assertEquals(0, wx.MakeSureWeiXinCardCheckOut(card.getSerialNo()).getExecCode());
		// The second confirm fails because the card has already left state 0.
		assertEquals(1, wx.MakeSureWeiXinCardCheckOut(card.getSerialNo()).getExecCode());
		assertEquals(1, wx.ConsumeWeiXinCard(card.getCode(), "oStaff1", "小王").getRetCode());
		assertEquals(-3, wx.ConsumeWeiXinCard(card.getCode(), "oStaff1", "小王").getRetCode());
		
		// A day with no consumptions, and a person who consumed nothing, both give null rather
		// than an empty array.
		assertNull(wx.queryConsumeRecords("oStaff1", "2019-01-01"));
		assertNull(wx.queryConsumeRecords("oVisitor1", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
	}
}
