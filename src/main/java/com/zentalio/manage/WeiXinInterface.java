package com.zentalio.manage;

import com.zentalio.manage.entity.ExecRet;
import com.zentalio.manage.entity.UserWeiXinCardInfo;
import com.zentalio.manage.entity.WeiXinCardConsumeRet;
import com.zentalio.manage.entity.WeiXinCardGetRet;
import com.zentalio.manage.entity.WeiXinCardInfo;

/**
 * Facade for the WeiXin side. Every method forwards straight to CoreClient and returns its result
 * unchanged.
 */
public class WeiXinInterface{
	private CoreClient client;
	
	/**
	 * 构造体
	 * @param Ip 服务器地址
	 * @param Port 服务器端口
	 */
	public WeiXinInterface(String Ip,String Port){
		client=new CoreClient(Ip,Port);
	}
	
	/**
	 * 获取卡券的内容
	 * @param CardId 卡券Id
	 * @return WeiXinCardInfo
	 * @throws Exception
	 */
	public WeiXinCardInfo getWeiXinCardInfo(String CardId) throws Exception
	{
		return client.getWeiXinCardInfo(CardId);
	}
	
	/**
	 * 微信用户领取微信卡券
	 * @param cardId 第三方卡券Id
	 * @param openId 当前用户微信平台唯一标识
	 * @return WeiXinCardGetRet
	 * @throws Exception
	 */
	public WeiXinCardGetRet checkOutWeiXinCard(String cardId,String openId) throws Exception
	{
		// Passes 0 as the second argument, while MobileInterfaceServlet calls the same method with
		// 1.
		return client.checkOutWeiXinCard(cardId,0, openId);
	}
	
	/**
	 * 确认微信卡券已经成功领取
	 * @param CardSerialNo 卡券第三方唯一流水号
	 * @return ExecRet
	 * @throws Exception
	 */
	public ExecRet MakeSureWeiXinCardCheckOut(String CardSerialNo) throws Exception
	{
		return client.MakeSureWeiXinCardCheckOut(CardSerialNo);
	}
	
	/**
	 * 消耗微信卡券
	 * @param Code 卡券第三方唯一流水号
	 * @param openId 微信平台唯一标识
	 * @param NiceName 消费者昵称
	 * @return WeiXinCardConsumeRet
	 * @throws Exception
	 */
	public WeiXinCardConsumeRet ConsumeWeiXinCard(String Code,String openId,String NiceName) throws Exception{
		return client.ConsumeWeiXinCard(Code, openId, NiceName);
	}
	
	/**
	 * 申请用户成为公司消费者
	 * @param openId 申请人的微信openId
	 * @param NiceName 申请者的昵称
	 * @param reason 申请理由
	 * @return 执行结果
	 * @throws Exception 异常
	 */
	public ExecRet AskBindConsumePerson(String openId,String NiceName,String reason) throws Exception{
		return client.AskBindConsumePerson(openId,NiceName,reason);
	}
	
	/**
	 * openId是否是消费者
	 * @param openId 微信openID
	 * @return 执行结果
	 */
	public ExecRet IsHaveConsumePower(String openId) throws Exception{
		return client.IsHaveConsumePower(openId);
	}
	
	/**
	 * 查询消费记录
	 * @param OpenId 微信openId
	 * @param day 日期
	 * @return 执行结果
	 * @throws Exception 异常
	 */
	public UserWeiXinCardInfo[] queryConsumeRecords(String OpenId,String day) throws Exception{
		// day is passed through as text, with no format check here.
		return client.queryConsumeRecords(OpenId, day);
	}
}
