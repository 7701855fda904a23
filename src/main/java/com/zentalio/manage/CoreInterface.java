package com.zentalio.manage;

import com.zentalio.manage.WX.tool.WeixinUtil;
import com.zentalio.manage.entity.CardCreateRet;
import com.zentalio.manage.entity.ColorPar;
import com.zentalio.manage.entity.ConsumePowerInfo;
import com.zentalio.manage.entity.DynamicInfo;
import com.zentalio.manage.entity.ExecRet;
import com.zentalio.manage.entity.LoginRet;
import com.zentalio.manage.entity.RecommendInfo;
import com.zentalio.manage.entity.UserInfo;
import com.zentalio.manage.entity.WeiXinCardInfo;
import com.zentalio.manage.entity.WeiXinLogo;
import com.zentalio.manage.entity.WeiXinPlantForm;

import java.io.File;

/**
 * Facade over CoreClient for the management side. Every method except uploadWeiXinLogo forwards
 * its arguments unchanged and returns the client's result as is.
 */
public class CoreInterface {
	private CoreClient client;
	/**
	 * 构造体
	 * @param Ip 服务器地址
	 * @param Port 服务器端口
	 */
	public CoreInterface(String Ip,String Port){	
		// One CoreClient per instance, so every call on this object goes to the same Ip and Port.
		client=new CoreClient(Ip,Port);
	}
	
	/**获取某一项版本信息
	 * @param sightId 景点ID
	 * @param informationType 版本信息类型
	 *  dynamic 动态信息版本号
	 *  recommend 推荐信息版本号
	 * @return 版本号
	 * 0 未定版本号或发生异常
	 */
	public long getInformationVersion(String sightId,String informationType)
	{
		// A result of 0 means either that no version is set or that a failure happened, so the
		// value alone cannot tell the two apart.
		return client.getInformationVersion(sightId, informationType);
	}
	
	/**员工登录验证
	 * @param sightCode 景点编号
	 * @param user 用户名
	 * @param passwd 密码
	 * @return LoginRet
	 */
	public LoginRet Login(String sightCode, String user, String passwd){
		return client.Login(sightCode, user, passwd);
	}
	
	/**用户信息更新
	 * @param user 用户信息
	 * @return ExecRet
	 */
	public ExecRet updateUser(UserInfo user)
	{
		return client.updateUser(user);
	}
	
	/**获取动态信息
	 * @param sightId 景点ID
	 * @return DynamicInfo数组
	 * @throws Exception 异常
	 */
	public DynamicInfo[] getDynamics(String sightId) throws Exception
	{
		return client.getDynamics(sightId);
	}
	
	/**
	 * 获取动态详情
	 * @param dynamicId 动态ID
	 * @return JSON格式详情,若无则为null
	 * @throws Exception 异常
	 */
	public String getDynamicDetail(String dynamicId)throws Exception{
		return client.getDynamicDetail(dynamicId);
	}
	
	/**动态创建
	 * @param dynamic
	 * @return
	 */
	public ExecRet CreateDynamic(DynamicInfo dynamic)
	{
		return client.CreateDynamic(dynamic);
	}
	
	/**动态更新
	 * @param dynamic
	 * @return
	 */
	public ExecRet updateDynamic(DynamicInfo dynamic)
	{
		return client.updateDynamic(dynamic);
	}
	
	/**动态禁用
	 * @param dynamicId
	 * @return
	 */
	public ExecRet disableDynamic(String dynamicId)
	{
		return client.disableDynamic(dynamicId);
	}
	
	/**动态删除
	 * @param dynamicId
	 * @return
	 */
	public ExecRet removeDynamic(String dynamicId)
	{
		return client.removeDynamic(dynamicId);
	}
	
	/**获取推荐信息
	 * @param sightId 景点ID
	 * @return RecommendInfo数组
	 * @throws Exception 异常
	 */
	public RecommendInfo[] getRecommends(String sightId) throws Exception
	{
		return client.getRecommends(sightId);
	}
	
	/**获取推荐详情
	 * @param recommendId 推荐ID
	 * @return JSON格式详情,若无则为null
	 * @throws Exception 异常
	 */
	public String getRecommendDetail(String recommendId)throws Exception{
		return client.getRecommendDetail(recommendId);
	}
	
	/**推荐创建
	 * @param recommand
	 * @return
	 */
	public ExecRet CreateRecommend(RecommendInfo recommand)
	{
		return client.CreateRecommend(recommand);
	}
	
	/**推荐更新
	 * @param recommand
	 * @return
	 */
	public ExecRet updateRecommend(RecommendInfo recommand)
	{
		return client.updateRecommend(recommand);
	}
	
	/**推荐禁用
	 * @param recommendId
	 * @return
	 */
	public ExecRet disableRecommend(String recommendId)
	{
		return client.disableRecommend(recommendId);
	}
	
	/**推荐删除
	 * @param recommendId
	 * @return
	 */
	public ExecRet removeRecommend(String recommendId)
	{
		return client.removeRecommend(recommendId);
	}
	
	/**
	 * 查询申请消费权限列表
	 * @return 申请人列表,如果没有为NULL
	 * @throws Exception 异常
	 */
	public ConsumePowerInfo[] getAskForConsumePowerList() throws Exception
	{
		return client.getAskForConsumePowerList();
	}
	
	/**
	 * 绑定微信消费者
	 * @param scenicSpotId 景区Id
	 * @param openId 微信openID
	 * @return 执行结果
	 * @throws Exception 异常
	 */
	public ExecRet BindConsumePerson(String scenicSpotId,String openId) throws Exception{
		return client.BindConsumePerson(scenicSpotId, openId);
	}
	
	/**
	 * 创建微信卡券
	 * @param cardInfo 卡券信息
	 * @return CardCreateRet
	 * @throws Exception
	 */
	public CardCreateRet CreateWeiXinCard(WeiXinCardInfo cardInfo)  throws Exception
    {
		return client.CreateWeiXinCard(cardInfo);
    }
	
	/**
	 * 获取微信颜色列表
	 * @param AppId
	 * @return 颜色列表
	 * @throws Exception
	 */
	public ColorPar[] getWeiXinColorList(String AppId) throws Exception
	{
		return client.getWeiXinColorList(AppId);
	}
	
	/**
	 * 获取微信卡券形式参数
	 * @return
	 * @throws Exception
	 */
	public WeiXinPlantForm[] getWeiXinPlantFormList() throws Exception
	{
		return client.getWeiXinPlantFormList();
	}
	
	/**
	 * 将本地文件上传到微信平台作为Logo
	 * @param AppId 微信平台的AppId
	 * @param ScenicSpotId 景区Id
	 * @param local_file_path 本地文件路径
	 * @return 微信平台返回的URL
	 * @throws Exception
	 */
	public String uploadWeiXinLogo(String AppId,String ScenicSpotId,String local_file_path)  throws Exception
	{	
		try
		{
			// The token is looked up first, so a platform without a token fails before any file is
			// sent.
			String accessToken =client.getWeiXinToken(AppId);
			if(accessToken==null)
				throw new Exception("此微信平台未设定Token,不能上传图片");
			String FileUrl=WeixinUtil.uploadLogo(new File(local_file_path), accessToken);
			if(FileUrl==null)
				throw new Exception("上传微信Logo为空");
			// The URL is saved only after the upload returned a non-null result, so a failed
			// upload leaves no logo record. If this save throws, the file is already on the WeiXin
			// platform but is not recorded.
			client.saveWeiXinUpLoadLogo(AppId, ScenicSpotId, FileUrl);
			return FileUrl;
		}
		catch(Exception e)
		{
			// Rethrows the same exception object, so callers see the original type and message.
			throw e;
		}
	}
	
	/**
	 * 获取微信logo列表
	 * @param AppId
	 * @param ScenicSpotId
	 * @return
	 * @throws Exception
	 */
	public WeiXinLogo[] getWeiXinLogoList(String AppId,String ScenicSpotId)  throws Exception
	{
		return client.getWeiXinLogoList(AppId, ScenicSpotId);
	}
}
