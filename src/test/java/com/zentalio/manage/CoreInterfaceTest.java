/*
 * Exercises CoreInterface against a core server started by Stands.core() before each test and
 * stopped afterwards, along with the WeChat upload server when a test started one. The content
 * tests take users, dynamics and recommendations through create, update, disable and remove,
 * checking exec codes and the version counter of each kind. The card tests cover platforms,
 * colours, card creation, staff binding and logo upload, with the static
 * WeixinUtil.UPLOAD_LOGO_URL pointed at the WeChat server. Refusals show up as exec code 1 or
 * negative ret codes. An unreachable server shows up as -3, null or an exception, depending on the
 * call.
 */
package com.zentalio.manage;

import static com.zentalio.manage.Stands.APPID;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.zentalio.manage.WX.tool.WeixinUtil;
import com.zentalio.manage.entity.CardCreateRet;
import com.zentalio.manage.entity.ColorPar;
import com.zentalio.manage.entity.ConsumePowerInfo;
import com.zentalio.manage.entity.DynamicInfo;
import com.zentalio.manage.entity.LoginRet;
import com.zentalio.manage.entity.RecommendInfo;
import com.zentalio.manage.entity.UserInfo;
import com.zentalio.manage.entity.WeiXinCardInfo;
import com.zentalio.manage.entity.WeiXinLogo;
import com.zentalio.manage.entity.WeiXinPlantForm;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.wechat.WeChatLogoServer;

/** 内容管理与微信卡券管理: CoreInterface 经 CoreClient 到 CoreWebService 替身 */
public class CoreInterfaceTest
{
	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();
	private HttpServer core,wechat;
	private CoreInterface ci;
	
	@Before
	public void startCore() throws Exception{
		// A new core server is started for every test, so versions and records start from the same
		// initial data each time.
		core=Stands.core();
		ci=new CoreInterface("127.0.0.1", Stands.port(core));
	}
	
	@After
	public void stopServers(){
		core.stop(0);
		// wechat is set only by startWeChat, so it is null in tests that never upload.
		if(wechat!=null)
			wechat.stop(0);
	}
	
	/**
	 * Builds a dynamic whose content is its name followed by 详情.
	 */
	private static DynamicInfo dynamic(String name,String sight){
		DynamicInfo d=new DynamicInfo();
		d.setName(name);
		d.setSight(sight);
		d.setContent(name+"详情");
		return d;
	}
	
	@Test
	public void contentManagement() throws Exception{
		UserInfo user=new UserInfo();
		user.setId("1");
		user.setLoginPass("new-pass");
		assertEquals(0, ci.updateUser(user).getExecCode());
		// One successful user update raises the user version to 1.
		assertEquals(1, ci.getInformationVersion("28", "user"));
		LoginRet login=ci.Login("28", "admin", "new-pass");
		assertTrue(login.getLoginSucess());
		assertEquals("管理员", login.getUser().getName());
		assertEquals("紫荆公园", login.getSight().getName());
		// After the update, the old password no longer logs in.
		assertFalse(ci.Login("28", "admin", "admin123").getLoginSucess());
		
		assertEquals(0, ci.CreateDynamic(dynamic("荷花节", "28")).getExecCode());
		DynamicInfo d=ci.getDynamics("28")[0];
		d.setContent("八月荷花节");
		assertEquals(0, ci.updateDynamic(d).getExecCode());
		assertEquals("八月荷花节", DynamicInfo.ParseFromJson(ci.getDynamicDetail(d.getId())).getContent());
		assertEquals(0, ci.disableDynamic(d.getId()).getExecCode());
		// Disabling keeps the item in the list, with its state changed to "1".
		assertEquals("1", ci.getDynamics("28")[0].getState());
		assertEquals(0, ci.removeDynamic(d.getId()).getExecCode());
		// With nothing left, getDynamics returns null rather than an empty array.
		assertNull(ci.getDynamics("28"));
		// Four writes (create, update, disable and remove) leave the dynamic version at 4.
		assertEquals(4, ci.getInformationVersion("28", "dynamic"));
		
		RecommendInfo r=new RecommendInfo();
		r.setName("赏梅路线");
		r.setSight("28");
		assertEquals(0, ci.CreateRecommend(r).getExecCode());
		r=ci.getRecommends("28")[0];
		r.setContent("东门进, 梅园出");
		assertEquals(0, ci.updateRecommend(r).getExecCode());
		assertEquals("东门进, 梅园出", RecommendInfo.ParseFromJson(ci.getRecommendDetail(r.getId())).getContent());
		assertEquals(0, ci.disableRecommend(r.getId()).getExecCode());
		assertEquals("1", ci.getRecommends("28")[0].getState());
		assertEquals(0, ci.removeRecommend(r.getId()).getExecCode());
		assertNull(ci.getRecommends("28"));
		assertEquals(4, ci.getInformationVersion("28", "recommend"));
	}
	
	@Test
	public void contentRefusalsAndLists() throws Exception{
		UserInfo nobody=new UserInfo();
		nobody.setId("99");
		// Unknown id 99 and unknown sight 29 are refused with exec code 1, and the refused calls
		// leave the dynamic version at 0.
		assertEquals(1, ci.updateUser(nobody).getExecCode());
		assertFalse(ci.Login("29", "admin", "admin123").getLoginSucess());
		assertEquals(1, ci.CreateDynamic(dynamic("无景区", "29")).getExecCode());
		assertEquals(1, ci.disableDynamic("99").getExecCode());
		assertEquals(1, ci.removeRecommend("99").getExecCode());
		assertNull(ci.getDynamicDetail("99"));
		assertEquals(0, ci.getInformationVersion("28", "dynamic"));
		
		//两条以上时服务给出列表
		ci.CreateDynamic(dynamic("一", "28"));
		ci.CreateDynamic(dynamic("二", "28"));
		DynamicInfo[] two=ci.getDynamics("28");
		assertEquals("一", two[0].getName());
		assertEquals("二", two[1].getName());
	}
	
	@Test
	public void serverUnreachable() throws Exception{
		core.stop(0);
		// With the server stopped, the version call returns -3, Login and CreateDynamic return
		// null, and getDynamics throws.
		assertEquals(-3, ci.getInformationVersion("28", "dynamic"));
		assertNull(ci.Login("28", "admin", "admin123"));
		assertNull(ci.CreateDynamic(dynamic("荷花节", "28")));
		try {
			ci.getDynamics("28");
			fail();
		} catch (Exception e) {
		}
	}
	
	private String startWeChat() throws Exception{
		// The WeChat server keeps its files in a fresh temporary folder. Its port goes into the
		// returned upload URL, and the field is kept so the after method can stop it.
		wechat=WeChatLogoServer.start(0, tmp.newFolder());
		return "http://127.0.0.1:"+wechat.getAddress().getPort()+"/cgi-bin/media/uploadimg";
	}
	
	@Test
	public void weiXinCardAdmin() throws Exception{
		WeiXinPlantForm[] platforms=ci.getWeiXinPlantFormList();
		assertEquals(APPID, platforms[0].getAppId());
		assertEquals("紫荆公园服务号", platforms[0].getName());
		ColorPar[] colors=ci.getWeiXinColorList(APPID);
		assertEquals(3, colors.length);
		
		WeiXinCardInfo card=new WeiXinCardInfo();
		card.setAppId(APPID);
		card.setTitle("茶室九折券");
		// Picks the second of the three colours offered for APPID.
		card.setColor(colors[1].getColorIdx());
		card.setSku_quantity("50");
		card.setScenicSpotId("28");
		CardCreateRet created=ci.CreateWeiXinCard(card);
		// Creation succeeds with ret code 1, and the card's get limit equals the requested
		// quantity of 50.
		assertEquals(1, created.getRetCode());
		assertEquals("50", created.getWeiXinCard().getGetLimits());
		// A WeiXinInterface on the same server reads the new card back by its id.
		WeiXinInterface wx=new WeiXinInterface("127.0.0.1", Stands.port(core));
		assertEquals("茶室九折券", wx.getWeiXinCardInfo(created.getWeiXinCard().getId()).getTitle());
		
		assertEquals(0, wx.AskBindConsumePerson("oStaff1", "小王", "售票员").getExecCode());
		ConsumePowerInfo[] asks=ci.getAskForConsumePowerList();
		assertEquals("oStaff1", asks[0].getOpenID());
		assertEquals("售票员", asks[0].getAskReasion());
		assertEquals(0, asks[0].getState());
		assertEquals(0, ci.BindConsumePerson("28", "oStaff1").getExecCode());
		// Binding the staff member who asked moves the request state from 0 to 1.
		assertEquals(1, ci.getAskForConsumePowerList()[0].getState());
		
		WeixinUtil.UPLOAD_LOGO_URL=startWeChat()+"?access_token=ACCESS_TOKEN";
		File logo=tmp.newFile("logo.png");
		// Eight fixed bytes; downloading the returned URL must give exactly these bytes back.
		byte[] bytes={(byte)0x89, 'P', 'N', 'G', '\r', '\n', 0, (byte)0xFF};
		Files.write(logo.toPath(), bytes);
		String url=ci.uploadWeiXinLogo(APPID, "28", logo.getPath());
		assertArrayEquals(bytes, new URL(url).openStream().readAllBytes());
		WeiXinLogo[] logos=ci.getWeiXinLogoList(APPID, "28");
		assertEquals(1, logos.length);
		assertEquals(url, logos[0].getFileUrl());
	}
	
	@Test
	public void cardAdminRefusals() throws Exception{
		WeiXinCardInfo card=new WeiXinCardInfo();
		card.setAppId("wxNone");
		card.setSku_quantity("5");
		// An unknown app id gives -1, while a known app with an unknown colour gives -3 and no
		// card.
		assertEquals(-1, ci.CreateWeiXinCard(card).getRetCode());
		card.setAppId(APPID);
		card.setColor("Color999");
		CardCreateRet refused=ci.CreateWeiXinCard(card);
		assertEquals(-3, refused.getRetCode());
		assertNull(refused.getWeiXinCard());
		assertNull(ci.getWeiXinColorList("wxNone"));
		assertEquals(1, ci.BindConsumePerson("28", "oNobody").getExecCode());
		// A fresh server has no binding requests, so the request list is null.
		assertNull(ci.getAskForConsumePowerList());
	}
	
	@Test
	public void logoUploadFailures() throws Exception{
		File logo=tmp.newFile("logo.png");
		String wechat=startWeChat();
		WeixinUtil.UPLOAD_LOGO_URL=wechat+"?access_token=ACCESS_TOKEN";
		try {
			ci.uploadWeiXinLogo("wxNone", "28", logo.getPath());
			fail();
		} catch (Exception e) {
			// The platform wxNone has no token, so the upload throws with this message.
			assertEquals("此微信平台未设定Token,不能上传图片", e.getMessage());
		}
		//微信应答 errcode 而无 url
		WeixinUtil.UPLOAD_LOGO_URL=wechat+"?token=ACCESS_TOKEN";
		try {
			ci.uploadWeiXinLogo(APPID, "28", logo.getPath());
			fail();
		} catch (Exception e) {
			assertEquals("上传微信Logo为空", e.getMessage());
		}
		// Neither failed upload adds an entry to the logo list.
		assertNull(ci.getWeiXinLogoList(APPID, "28"));
	}
}
