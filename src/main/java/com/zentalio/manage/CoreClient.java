/*
 * Wraps the operations of one remote SOAP web service as ordinary Java methods, using the dynamic
 * Apache Axis client API. The constructor builds the endpoint URL once, and it is the only state
 * the methods share. Each method creates its own Service and Call, aims it at that endpoint, names
 * the operation in a fixed namespace, passes its arguments by position and invokes it. Most
 * replies are JSON strings that the entity classes turn into objects through their static
 * ParseFromJson. List operations accept either an ArrayList of JSON strings or a single string.
 * Some methods print errors and return null, while others rethrow them.
 */
package com.zentalio.manage;

import com.zentalio.manage.entity.CardCreateRet;
import com.zentalio.manage.entity.ColorPar;
import com.zentalio.manage.entity.ConsumePowerInfo;
import com.zentalio.manage.entity.DynamicInfo;
import com.zentalio.manage.entity.ExecRet;
import com.zentalio.manage.entity.LoginRet;
import com.zentalio.manage.entity.RecommendInfo;
import com.zentalio.manage.entity.UserInfo;
import com.zentalio.manage.entity.UserWeiXinCardInfo;
import com.zentalio.manage.entity.WeiXinCardConsumeRet;
import com.zentalio.manage.entity.WeiXinCardGetRet;
import com.zentalio.manage.entity.WeiXinCardInfo;
import com.zentalio.manage.entity.WeiXinLogo;
import com.zentalio.manage.entity.WeiXinPlantForm;

import java.util.ArrayList;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

public class CoreClient {

	/**
	 * Shared namespace for every operation QName built below, so each call's operation name
	 * resolves against the service only when the server publishes its operations under this same
	 * namespace.
	 */
	private String namespaceURI = "http://manage.zentalio.com";

	/**
	 * Holds only the scheme until the constructor appends host, port and service path, so the
	 * address is complete only after construction.
	 */
	private String endpoint = "http://";

	/**
	 * Builds the address by string concatenation with no checks. Ip "h" and Port "8080" give a URL
	 * ending in "h:8080/axis2/services/CoreWebService", and a null argument becomes the text
	 * "null". The endpoint is never changed afterwards, so one instance talks to one server.
	 */
	public CoreClient(String Ip, String Port) {
		endpoint += Ip;
		endpoint += ":";
		endpoint += Port;
		endpoint += "/axis2/services/CoreWebService";
	}

	/**
	 * 获取版本号
	 * 
	 * @param sightId
	 * @param informationType
	 *            :-长整形 -说明 -0-用户 -1-签名 -2-动态 -3-推荐
	 * @return 版本号，服务无返回时为-4，异常时为-3
	 */
	public long getInformationVersion(String sightId, String informationType) {
		// Starts at -3 so that any exception, including a network failure, a reply that is not a
		// String or a non-numeric reply that makes parseLong fail, leaves this value to be
		// returned.
		long Ret = -3;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI,
					"getInformationVersion"));
			// Both arguments go as strings in this order. Per the Javadoc, informationType holds a
			// digit from 0 to 3 that selects the kind of information.
			Object[] params = { sightId, informationType };
			Object result = call.invoke(params);
			// A null reply is given its own code, -4, so callers can tell "no answer" apart from
			// "call failed" (-3).
			if (null != result) {
				String strRet = (String) result;
				Ret = Long.parseLong(strRet);
			} else {
				Ret = -4;
			}
		} catch (Exception e) {
			// The exception is only printed, so the caller sees nothing but the -3 return value.
			System.out.println(e);
		}
		return Ret;
	}

	/**
	 * 登录
	 * 
	 * @param sightCode
	 * @param user
	 * @param passwd
	 * @return Json格式的LoginRet
	 */
	public LoginRet Login(String sightCode, String user, String passwd) {
		// Stays null both when the service returns nothing and when the call or the parse throws,
		// so a null result does not tell the caller which of these happened.
		LoginRet Ret = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "Login"));
			// Credentials are passed as three separate positional strings, and their order must
			// match the operation's parameter order.
			Object[] params = { sightCode, user, passwd };
			Object result = call.invoke(params);

			if (null != result) {
				String strRet = (String) result;
				// A malformed JSON reply makes ParseFromJson fail inside the try block, so the
				// caller gets null rather than an exception.
				Ret = LoginRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return Ret;
	}

	/**
	 * 
	 * @param user
	 * @return Json格式的ExecRet结构
	 */
	public ExecRet updateUser(UserInfo user) {
		// Same swallow-and-return-null pattern as Login, shared by the other methods that return
		// ExecRet without declaring throws.
		ExecRet Ret = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "updateUser"));
			// The user is sent as one JSON string. A null user makes toJson throw
			// NullPointerException here, which is caught and printed, so the method returns null.
			Object[] params = { user.toJson() };
			Object result = call.invoke(params);

			if (null != result) {
				String strRet = (String) result;
				Ret = ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return Ret;
	}

	/**
	 * 获取动态信息
	 * 
	 * @param sightId
	 * @return DynamicInfo对象数组，服务无返回时为null Return : Json格式的DynamicInfo
	 *         NewsId : 动态Id Title : 动态标题 State : 动态状态 -0-正常 -1-禁用 IssueTime :
	 *         发布时间,格式为:yyyy-MM-dd HH:mm:ss,例如2018-02-11 12:00:00 HeadImage :
	 *         动态头图Url , CreateTime : 创建时间,格式同IssueTime
	 * @throws Exception
	 */
	public DynamicInfo[] getDynamics(String sightId) throws Exception {
		// Unlike the ExecRet methods, this method lets exceptions reach the caller, so null means
		// only that the service returned nothing.
		DynamicInfo[] Ret = null;
		String strRet;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "getDynamics"));
			Object[] params = { sightId };
			Object result = call.invoke(params);

			if (null == result) {
				Ret = null;
			} else {
				// Compares the exact runtime class name. A subclass of ArrayList or another List
				// type falls to the else branch, where the cast to String throws
				// ClassCastException.
				String rClass = result.getClass().getName();
				// java.util.ArrayList
				if (rClass.equals("java.util.ArrayList")) {
					ArrayList<?> list = (ArrayList<?>) result;
					// Each list element must be a JSON String. Three elements give an array of
					// length 3, and an empty list gives a zero-length array rather than null.
					Object[] objects = list.toArray();
					Ret = new DynamicInfo[objects.length];
					for (int i = 0; i < objects.length; i++) {
						strRet = (String) objects[i];
						Ret[i] = DynamicInfo.ParseFromJson(strRet);
					}
				} else {
					// A lone string reply is wrapped as a one-element array, so callers always
					// index the result the same way whether the service sent one item or many.
					strRet = (String) result;
					DynamicInfo[] Ret2 = new DynamicInfo[1];
					Ret2[0] = DynamicInfo.ParseFromJson(strRet);
					Ret = Ret2;
				}
			}
		} catch (Exception e) {
			// Rethrows the caught exception unchanged, so the try/catch adds no handling and
			// callers must deal with Axis or parse errors themselves.
			throw e;
		}
		return Ret;
	}

	/**
	 * 获取动态详情
	 * 
	 * @param dynamicId
	 * @return 正常返回动态详情URL
	 */
	public String getDynamicDetail(String dynamicId) throws Exception {
		// Returns the reply as a raw string without JSON parsing. Per the Javadoc it is a detail
		// URL, and it is null when the service returns nothing.
		String Ret = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "getDynamicDetail"));
			Object[] params = { dynamicId };
			Object result = call.invoke(params);

			if (null == result) {
				Ret = null;
			} else {
				// A reply that is not a String raises ClassCastException, which the catch block
				// passes on to the caller.
				Ret = (String) result;
			}
		} catch (Exception e) {
			throw e;
		}
		return Ret;
	}

	/**
	 * 创建动态
	 * 
	 * @param dynamic
	 * @return json格式的ExecRet
	 */
	public ExecRet CreateDynamic(DynamicInfo dynamic) {
		// Works like updateUser: the dynamic is serialized with toJson, and a null argument or any
		// failure gives null.
		ExecRet Ret = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "CreateDynamic"));
			// The entity travels as a single JSON string parameter rather than as separate fields,
			// so field names must agree with the server's JSON format.
			Object[] params = { dynamic.toJson() };
			Object result = call.invoke(params);

			if (null != result) {
				String strRet = (String) result;
				Ret = ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return Ret;
	}

	/**
	 * 更新动态
	 * 
	 * @param dynamic
	 * @return json格式的ExecRet
	 */
	public ExecRet updateDynamic(DynamicInfo dynamic) {
		// The update counterpart of CreateDynamic, differing only in the operation name, so it
		// returns null on any failure as well.
		ExecRet Ret = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "updateDynamic"));
			Object[] params = { dynamic.toJson() };
			Object result = call.invoke(params);

			if (null != result) {
				String strRet = (String) result;
				Ret = ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return Ret;
	}

	/**
	 * 禁用动态
	 * 
	 * @param dynamicId
	 * @return json格式的ExecRet A.RetCode : 返回码 -0-成功 -1-失败 B.RetMessage : 错误信息
	 */
	public ExecRet disableDynamic(String dynamicId) {
		// The Javadoc defines RetCode 0 as success and 1 as failure. A null return here means the
		// call itself failed or got no reply, not that the service refused.
		ExecRet Ret = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "disableDynamic"));
			// The bare id string is sent instead of a JSON object, unlike create and update.
			Object[] params = { dynamicId };
			Object result = call.invoke(params);

			if (null != result) {
				String strRet = (String) result;
				Ret = ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return Ret;
	}

	/**
	 * 删除动态
	 * 
	 * @param dynamicId
	 * @return json格式的ExecRet
	 */
	public ExecRet removeDynamic(String dynamicId) {
		// Deletes by id, with the same null-on-failure contract as disableDynamic.
		ExecRet Ret = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "removeDynamic"));
			Object[] params = { dynamicId };
			Object result = call.invoke(params);

			if (null != result) {
				String strRet = (String) result;
				Ret = ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return Ret;
	}

	/**
	 * 获取景区推荐/推荐
	 * 
	 * @param sightId
	 * @return RecommendInfo Return : Json格式的RecommendInfo RecommendId : 推荐Id Title
	 *         : 推荐标题 BannerImage : 推荐图 State : 动态状态 -0-正常 -1-禁用 IssueTime :
	 *         发布时间,格式为:yyyy-MM-dd HH:mm:ss,例如2018-02-11 12:00:00 IssueTime : 动态图URL
	 *         CreateTime : 创建时间,格式同IssueTime
	 * @throws Exception
	 */
	public RecommendInfo[] getRecommends(String sightId) throws Exception {
		// The recommendation counterpart of getDynamics, with the same handling for null, list and
		// single-string replies, and exceptions passed on to the caller.
		RecommendInfo[] Ret = null;
		String strRet;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "getRecommends"));
			Object[] params = { sightId };
			Object result = call.invoke(params);

			if (null == result) {
				Ret = null;
			} else {
				// The exact class-name test has the same limits as in getDynamics: only a plain
				// java.util.ArrayList is treated as a list.
				String rClass = result.getClass().getName();
				// java.util.ArrayList
				if (rClass.equals("java.util.ArrayList")) {
					ArrayList<?> list = (ArrayList<?>) result;
					Object[] objects = list.toArray();
					Ret = new RecommendInfo[objects.length];
					for (int i = 0; i < objects.length; i++) {
						strRet = (String) objects[i];
						Ret[i] = RecommendInfo.ParseFromJson(strRet);
					}
				} else {
					strRet = (String) result;
					RecommendInfo[] Ret2 = new RecommendInfo[1];
					Ret2[0] = RecommendInfo.ParseFromJson(strRet);
					Ret = Ret2;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return Ret;
	}

	/**
	 * 获取推荐详情
	 * 
	 * @param recommendId
	 * @return 正常返回推荐详情URL
	 */
	public String getRecommendDetail(String recommendId) throws Exception {
		// Returns the raw reply string (per the Javadoc a detail URL) or null, and passes
		// exceptions on.
		String Ret = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "getRecommendDetail"));
			Object[] params = { recommendId };
			Object result = call.invoke(params);

			if (null == result) {
				Ret = null;
			} else {
				Ret = (String) result;
			}
		} catch (Exception e) {
			throw e;
		}
		return Ret;
	}

	/**
	 * 创建推荐
	 * 
	 * @param recommand
	 * @return json格式的ExecRet
	 */
	public ExecRet CreateRecommend(RecommendInfo recommand) {
		// Serializes the recommendation with toJson. Any failure, including a null argument, is
		// printed and turned into a null return.
		ExecRet Ret = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "CreateRecommend"));
			Object[] params = { recommand.toJson() };
			Object result = call.invoke(params);

			if (null != result) {
				String strRet = (String) result;
				Ret = ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return Ret;
	}

	/**
	 * 更新推荐
	 * 
	 * @param recommand
	 * @return json格式的ExecRet
	 */
	public ExecRet updateRecommend(RecommendInfo recommand) {
		// Same pattern as CreateRecommend under the operation name updateRecommend.
		ExecRet Ret = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "updateRecommend"));
			Object[] params = { recommand.toJson() };
			Object result = call.invoke(params);

			if (null != result) {
				String strRet = (String) result;
				Ret = ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return Ret;
	}

	/**
	 * 禁用推荐
	 * 
	 * @param recommendId
	 * @return json格式的 ExecRet A.RetCode : 返回码 -0-成功 -1-失败 B.RetMessage : 错误信息
	 */
	public ExecRet disableRecommend(String recommendId) {
		// Sends only the id. A null return means the call failed, and RetCode in a non-null result
		// tells whether the service disabled the item.
		ExecRet Ret = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "disableRecommend"));
			Object[] params = { recommendId };
			Object result = call.invoke(params);

			if (null != result) {
				String strRet = (String) result;
				Ret = ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return Ret;
	}

	/**
	 * 删除推荐
	 * 
	 * @param recommendId
	 * @return json格式的ExecRet
	 */
	public ExecRet removeRecommend(String recommendId) {
		// Same id-only pattern as disableRecommend under the removeRecommend operation.
		ExecRet Ret = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "removeRecommend"));
			Object[] params = { recommendId };
			Object result = call.invoke(params);

			if (null != result) {
				String strRet = (String) result;
				Ret = ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return Ret;
	}
	
	
	/**
	 * 获取微信卡券配置信息
	 * @param CardId
	 * @return
	 * @throws Exception
	 */
	public WeiXinCardInfo getWeiXinCardInfo(String CardId) throws Exception{
		// From here on, the ExecRet and single-object methods both print and rethrow, so the error
		// shows on standard output and still reaches the caller.
		WeiXinCardInfo oWeiXinCardInfo = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "getWeiXinCardInfo"));
			Object[] params = { CardId };
			Object result = call.invoke(params);

			if (null == result) {
				oWeiXinCardInfo = null;
			} else {
				String strRet = (String) result;
				oWeiXinCardInfo = WeiXinCardInfo.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
			// Rethrowing after the print keeps the exception's original type, so callers can catch
			// specific Axis or parse exceptions.
			throw e;
		}
		return oWeiXinCardInfo;
	}
	
	
	/**
	 * 领取卡券
	 * @param cardId
	 * @param getSource
	 * @param getMan
	 * @return
	 * @throws Exception
	 */
	public WeiXinCardGetRet checkOutWeiXinCard(String cardId,int getSource,String getMan) throws Exception{
		WeiXinCardGetRet oWeiXinCardGetRet = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "checkOutWeiXinCard"));
			// The int getSource is autoboxed to an Integer in the parameter array, while the other
			// two arguments are strings, and all three are positional.
			Object[] params = { cardId,getSource,getMan };
			Object result = call.invoke(params);

			if (null == result) {
				oWeiXinCardGetRet = null;
			} else {
				String strRet = (String) result;
				oWeiXinCardGetRet = WeiXinCardGetRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
			throw e;
		}
		return oWeiXinCardGetRet;		
	}
	
	
	/**
	 * 确认领取卡券
	 * @param CardSerialNo
	 * @return
	 * @throws Exception
	 */
	public ExecRet MakeSureWeiXinCardCheckOut(String CardSerialNo) throws Exception{
		// Sends one serial number and parses the reply as an ExecRet. Null means no reply, and
		// errors are printed and rethrown.
		ExecRet oExecRet = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "MakeSureWeiXinCardCheckOut"));
			Object[] params = { CardSerialNo };
			Object result = call.invoke(params);

			if (null == result) {
				oExecRet = null;
			} else {
				String strRet = (String) result;
				oExecRet =  ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
			throw e;
		}
		return oExecRet;		
	}
	
	
	/**
	 * 核销卡券
	 * @param Code
	 * @param openId
	 * @param NiceName
	 * @return
	 * @throws Exception
	 */
	public WeiXinCardConsumeRet ConsumeWeiXinCard(String Code,String openId,String NiceName) throws Exception{

		WeiXinCardConsumeRet oWeiXinCardConsumeRet = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "ConsumeWeiXinCard"));
			// Three strings in the order code, openId, NiceName, which must match the remote
			// operation's parameter order.
			Object[] params = { Code,openId,NiceName };
			Object result = call.invoke(params);

			if (null == result) {
				oWeiXinCardConsumeRet = null;
			} else {
				String strRet = (String) result;
				oWeiXinCardConsumeRet = WeiXinCardConsumeRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
			throw e;
		}
		return oWeiXinCardConsumeRet;	
	}
	
	
	/**
	 * 判断是不是核销人员
	 * @param openId
	 * @return
	 */
	public ExecRet IsHaveConsumePower(String openId) throws Exception{
		// This client passes on the service's ExecRet without deciding anything itself, so the
		// caller reads its fields to learn whether the openId has the power.
		ExecRet oExecRet = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "IsHaveConsumePower"));
			Object[] params = { openId };
			Object result = call.invoke(params);

			if (null == result) {
				oExecRet = null;
			} else {
				String strRet = (String) result;
				oExecRet =  ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
			throw e;
		}
		return oExecRet;	
	}
	
	
	/**
	 * 绑定核销人员
	 * @param scenicSpotId
	 * @param openId
	 * @return
	 * @throws Exception
	 */
	public ExecRet BindConsumePerson(String scenicSpotId,String openId) throws Exception{
		// Sends the spot id and the openId, in that order, and returns the service's ExecRet or
		// null if it returns nothing.
		ExecRet oExecRet = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "BindConsumePerson"));
			Object[] params = { scenicSpotId,openId };
			Object result = call.invoke(params);

			if (null == result) {
				oExecRet = null;
			} else {
				String strRet = (String) result;
				oExecRet =  ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
			throw e;
		}
		return oExecRet;	
	}
	
	
	/**
	 * 申请绑定权限
	 * @param openId
	 * @param NiceName
	 * @param reason
	 * @return
	 * @throws Exception
	 */
	public ExecRet AskBindConsumePerson(String openId,String NiceName,String reason) throws Exception{
		// Three positional strings. The reason text is passed on without any length or content
		// check here.
		ExecRet oExecRet = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "AskBindConsumePerson"));
			Object[] params = { openId,NiceName,reason };
			Object result = call.invoke(params);

			if (null == result) {
				oExecRet = null;
			} else {
				String strRet = (String) result;
				oExecRet =  ExecRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
			throw e;
		}
		return oExecRet;	
	}
	
	
	/**
	 * 新建卡券
	 * @param cardInfo
	 * @return
	 * @throws Exception
	 */
	public CardCreateRet  CreateWeiXinCard(WeiXinCardInfo cardInfo) throws Exception{
		// Serializes the card with toJson. A null cardInfo throws NullPointerException, which is
		// printed and rethrown rather than turned into null.
		CardCreateRet oCardCreateRet = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "CreateWeiXinCard"));
			Object[] params = { cardInfo.toJson() };
			Object result = call.invoke(params);

			if (null == result) {
				oCardCreateRet = null;
			} else {
				String strRet = (String) result;
				oCardCreateRet =  CardCreateRet.ParseFromJson(strRet);
			}
		} catch (Exception e) {
			System.out.println(e);
			throw e;
		}
		return oCardCreateRet;	
	}
	
	public WeiXinPlantForm[] getWeiXinPlantFormList() throws Exception {
		WeiXinPlantForm[] Ret = null;
		String strRet;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "getWeiXinPlantFormList"));
			// An empty parameter array invokes an operation that takes no arguments, and the reply
			// goes through the same list-or-single-string handling as getDynamics.
			Object[] params = { };
			Object result = call.invoke(params);

			if (null == result) {
				Ret = null;
			} else {
				String rClass = result.getClass().getName();
				// java.util.ArrayList
				if (rClass.equals("java.util.ArrayList")) {
					ArrayList<?> list = (ArrayList<?>) result;
					Object[] objects = list.toArray();
					Ret = new WeiXinPlantForm[objects.length];
					for (int i = 0; i < objects.length; i++) {
						strRet = (String) objects[i];
						Ret[i] = WeiXinPlantForm.ParseFromJson(strRet);
					}
				} else {
					strRet = (String) result;
					WeiXinPlantForm[] Ret2 = new WeiXinPlantForm[1];
					Ret2[0] = WeiXinPlantForm.ParseFromJson(strRet);
					Ret = Ret2;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return Ret;
	}
	
	
	/**
	 * Takes one AppId argument and turns each JSON element into a ColorPar, or returns a
	 * one-element array for a single string.
	 */
	public ColorPar[] getWeiXinColorList(String AppId) throws Exception {
		ColorPar[] Ret = null;
		String strRet;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "getWeiXinColorList"));
			Object[] params = { AppId };
			Object result = call.invoke(params);

			if (null == result) {
				Ret = null;
			} else {
				String rClass = result.getClass().getName();
				// java.util.ArrayList
				if (rClass.equals("java.util.ArrayList")) {
					ArrayList<?> list = (ArrayList<?>) result;
					Object[] objects = list.toArray();
					Ret = new ColorPar[objects.length];
					for (int i = 0; i < objects.length; i++) {
						strRet = (String) objects[i];
						Ret[i] = ColorPar.ParseFromJson(strRet);
					}
				} else {
					strRet = (String) result;
					ColorPar[] Ret2 = new ColorPar[1];
					Ret2[0] = ColorPar.ParseFromJson(strRet);
					Ret = Ret2;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return Ret;
	}
	
	
	/**
	 * Another operation without arguments. An empty ArrayList reply gives a zero-length array, and
	 * a null reply gives null.
	 */
	public ConsumePowerInfo[] getAskForConsumePowerList() throws Exception {
		ConsumePowerInfo[] Ret = null;
		String strRet;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "getAskForConsumePowerList"));
			Object[] params = {  };
			Object result = call.invoke(params);

			if (null == result) {
				Ret = null;
			} else {
				String rClass = result.getClass().getName();
				// java.util.ArrayList
				if (rClass.equals("java.util.ArrayList")) {
					ArrayList<?> list = (ArrayList<?>) result;
					Object[] objects = list.toArray();
					Ret = new ConsumePowerInfo[objects.length];
					for (int i = 0; i < objects.length; i++) {
						strRet = (String) objects[i];
						Ret[i] = ConsumePowerInfo.ParseFromJson(strRet);
					}
				} else {
					strRet = (String) result;
					ConsumePowerInfo[] Ret2 = new ConsumePowerInfo[1];
					Ret2[0] = ConsumePowerInfo.ParseFromJson(strRet);
					Ret = Ret2;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return Ret;
	}
	
	
	/**
	 * Both ints are autoboxed to Integer objects around the string getMan, and the order
	 * getSource, getMan, type must match the operation.
	 */
	public UserWeiXinCardInfo[] queryUserWeiXinCard(int getSource,String getMan,int type) throws Exception{
		UserWeiXinCardInfo[] Ret = null;
		String strRet;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "queryUserWeiXinCard"));
			Object[] params = {getSource,getMan,type};
			Object result = call.invoke(params);

			if (null == result) {
				Ret = null;
			} else {
				String rClass = result.getClass().getName();
				// java.util.ArrayList
				if (rClass.equals("java.util.ArrayList")) {
					ArrayList<?> list = (ArrayList<?>) result;
					Object[] objects = list.toArray();
					Ret = new UserWeiXinCardInfo[objects.length];
					for (int i = 0; i < objects.length; i++) {
						strRet = (String) objects[i];
						Ret[i] = UserWeiXinCardInfo.ParseFromJson(strRet);
					}
				} else {
					strRet = (String) result;
					UserWeiXinCardInfo[] Ret2 = new UserWeiXinCardInfo[1];
					Ret2[0] = UserWeiXinCardInfo.ParseFromJson(strRet);
					Ret = Ret2;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return Ret;
	}
	
	
	/**
	 * day is passed as given, with no format check in this method, so any validation happens on
	 * the server.
	 */
	public UserWeiXinCardInfo[] queryConsumeRecords(String OpenId ,String day) throws Exception{
		UserWeiXinCardInfo[] Ret = null;
		String strRet;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "queryConsumeRecords"));
			Object[] params = { OpenId, day };
			Object result = call.invoke(params);

			if (null == result) {
				Ret = null;
			} else {
				String rClass = result.getClass().getName();
				// java.util.ArrayList
				if (rClass.equals("java.util.ArrayList")) {
					ArrayList<?> list = (ArrayList<?>) result;
					Object[] objects = list.toArray();
					Ret = new UserWeiXinCardInfo[objects.length];
					for (int i = 0; i < objects.length; i++) {
						strRet = (String) objects[i];
						Ret[i] = UserWeiXinCardInfo.ParseFromJson(strRet);
					}
				} else {
					strRet = (String) result;
					UserWeiXinCardInfo[] Ret2 = new UserWeiXinCardInfo[1];
					Ret2[0] = UserWeiXinCardInfo.ParseFromJson(strRet);
					Ret = Ret2;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return Ret;		
	}
	
	
	/**
	 * Takes two string keys and returns one WeiXinLogo per JSON element, or a one-element array
	 * for a single-string reply.
	 */
	public WeiXinLogo[] getWeiXinLogoList(String AppId ,String ScenicSpotId) throws Exception{
		WeiXinLogo[] Ret = null;
		String strRet;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "getWeiXinLogoList"));
			Object[] params = { AppId, ScenicSpotId };
			Object result = call.invoke(params);

			if (null == result) {
				Ret = null;
			} else {
				String rClass = result.getClass().getName();
				// java.util.ArrayList
				if (rClass.equals("java.util.ArrayList")) {
					ArrayList<?> list = (ArrayList<?>) result;
					Object[] objects = list.toArray();
					Ret = new WeiXinLogo[objects.length];
					for (int i = 0; i < objects.length; i++) {
						strRet = (String) objects[i];
						Ret[i] = WeiXinLogo.ParseFromJson(strRet);
					}
				} else {
					strRet = (String) result;
					WeiXinLogo[] Ret2 = new WeiXinLogo[1];
					Ret2[0] = WeiXinLogo.ParseFromJson(strRet);
					Ret = Ret2;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return Ret;		
	}
	
	/**
	 * Returns nothing and ignores the service's reply, so the only sign of failure a caller gets
	 * is a thrown exception, which is printed first.
	 */
	public void saveWeiXinUpLoadLogo (String AppId ,String ScenicSpotId,String FileUrl) throws Exception{
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "saveWeiXinUpLoadLogo"));
			Object[] params = { AppId, ScenicSpotId,FileUrl };
			// The invoke result is discarded, so success or failure reported by the service inside
			// a normal reply is never seen.
			call.invoke(params);

		} catch (Exception e) {
			System.out.println(e);
			throw e;
		}
	}
	
	
	/**
	 * Returns the reply string as it arrives, with no JSON parsing.
	 */
	public String getWeiXinToken (String AppId) throws Exception{
		String RetString = null;
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(namespaceURI, "getWeiXinToken"));
			Object[] params = { AppId };
			Object result = call.invoke(params);
			
			// Null passes through as null. A reply that is not a String raises ClassCastException,
			// which is printed and rethrown.
			if (null == result) 
				RetString = null;
			else
				RetString = (String)result;

		} catch (Exception e) {
			System.out.println(e);
			throw e;
		}
		return RetString;
	}
	
	
	
}
