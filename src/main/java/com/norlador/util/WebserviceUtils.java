/*
 * Sends HTTP requests to fixed tour-service endpoints and returns each response body as one
 * string. GetJsonInfo picks an endpoint from a type key, and getInfo calls it with an empty body.
 * The three card methods form-encode their arguments with encodeParam and pass the body to a
 * matching httpPostFunc method, which posts it to CardUrl. Every request method connects, writes
 * the body, reads the reply and closes its streams in the same order, and on any exception returns
 * a small JSON object with retCode -2001 instead of throwing. The only shared state is the static
 * timeout and endpoint fields, which are read at call time.
 */
package com.norlador.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 接口的相关工具
 */
public class WebserviceUtils {
	// 网络通信超时时间(10秒)
	static int timeout = 10000;

	/**
	 * These endpoint fields are public and not final, and GetJsonInfo reads them on each call, so
	 * reassigning one changes where later requests go. The first four differ only in the servlet
	 * and the type query value.
	 */
	public static String TopicRecommendation_Json = "http://web.tour-service.example:8083/BackManager/GetGeneralCommonInfoServlet?sight=28&type=2";// 专题推荐接口
	public static String EventCalendar_Json = "http://web.tour-service.example:8083/BackManager/GetGeneralCommonInfoServlet?sight=28&type=8";// 事件日历接口
	public static String TopicRecommendation_Version = "http://web.tour-service.example:8083/BackManager/GetGeneralCommonInfoVersionServlet?sight=28&type=2";// 专题推荐版本接口
	public static String EventCalendar_Version = "http://web.tour-service.example:8083/BackManager/GetGeneralCommonInfoVersionServlet?sight=28&type=8";// 事件日历版本接口
	public static String EventCalendarMonth_Json = "http://web.tour-service.example:8083/BackManager/GetCalendarInfoServlet?sight=28";// 日历信息接口
	
	
	
	/**
	 * The map-version endpoints differ only in the id query value, from 1 to 7. GetJsonInfo
	 * selects one when the type key equals the field's own name.
	 */
	public static String jingchuan_Version="http://www.tour-service.example/ChangzhouGradenProject/QueryMapVersion?id=1"; //镜川公园版本号	
	public static String dongpo_Version="http://www.tour-service.example/ChangzhouGradenProject/QueryMapVersion?id=2";   //东坡公园版本号
	public static String zijing_Version="http://www.tour-service.example/ChangzhouGradenProject/QueryMapVersion?id=3";   //紫荆公园版本号
	public static String hongmei_Version="http://www.tour-service.example/ChangzhouGradenProject/QueryMapVersion?id=4";  //虹梅公园版本号
	public static String renmin_Version="http://www.tour-service.example/ChangzhouGradenProject/QueryMapVersion?id=5";    //人民公园版本号
	public static String weidun_Version="http://www.tour-service.example/ChangzhouGradenProject/QueryMapVersion?id=6";   //纬盾公园版本号
	public static String qingfeng_Version="http://www.tour-service.example/ChangzhouGradenProject/QueryMapVersion?id=7";  //清风公园版本号
	

	/**
	 * All three card requests post to this one address; the func argument in each body tells them
	 * apart.
	 */
	public static String CardUrl = "http://www.tour-service.example/WXCDIF/CardAgent";// 卡券接口(post)

	/**
	 * 根据入参的URL与参数值得到返回相关的json信息
	 * 
	 * @param request
	 *            参数信息
	 * @param type
	 *            请求的类型(判断用哪一个url地址)
	 * @return 返回json信息(出错时 retCode:返回码 retExplain:返回描述)
	 */
	public static String GetJsonInfo(String request, String type) {
		// The reply is built up here; it stays empty if the server sends no lines.
		String receiveString = "";
		OutputStreamWriter out = null;
		BufferedReader reader = null;
		URL url = null;
		try {

			// Each key is compared in its own if rather than an else chain, but the keys are
			// distinct, so at most one branch sets url. An unknown type leaves url null, and a
			// null type throws at this first equals call; either way the exception reaches the
			// catch and becomes the -2001 reply.
			if (type.equals("TopicRecommendation_Json")) {// 专题推荐接口
				url = new URL(TopicRecommendation_Json);
			}
			if (type.equals("EventCalendar_Json")) {// 事件日历接口
				url = new URL(EventCalendar_Json);
			}
			if (type.equals("TopicRecommendation_Version")) {// 专题推荐版本号
				url = new URL(TopicRecommendation_Version);
			}
			if (type.equals("EventCalendar_Version")) {// 事件日历版本号
				url = new URL(EventCalendar_Version);
			}
			if (type.equals("EventCalendarMonth_Json")) {// 日历信息
				url = new URL(EventCalendarMonth_Json);
			}
			
			if (type.equals("jingchuan_Version")) {//镜川公园
				url = new URL(jingchuan_Version);
			}
			if (type.equals("dongpo_Version")) {//东坡公园 
				url = new URL(dongpo_Version);
			}
			if (type.equals("zijing_Version")) {//紫荆公园 
				url = new URL(zijing_Version);
			}
			if (type.equals("hongmei_Version")) {//虹梅公园 
				url = new URL(hongmei_Version);
			}
			if (type.equals("renmin_Version")) {//人民公园 
				url = new URL(renmin_Version);
			}
			if (type.equals("weidun_Version")) {//纬盾公园 
				url = new URL(weidun_Version);
			}
			if (type.equals("qingfeng_Version")) {//清风公园
				url = new URL(qingfeng_Version);
			}
					
			// Nothing is sent yet; the connection opens when the output stream is requested below.
			URLConnection conn = url.openConnection();

			/********************* 指定连接的参数 *********************/
			conn.setDoOutput(true);
			// The 10000 ms limit applies separately to connecting and to each blocking read, not
			// to the whole exchange.
			conn.setReadTimeout(timeout);
			conn.setConnectTimeout(timeout);

			/********************* 写入数据 *********************/
			out = new OutputStreamWriter(conn.getOutputStream());
			// On an HTTP connection, asking for the output stream turns the request into a POST,
			// so even the empty body from getInfo is posted. The writer uses the platform default
			// charset, while the reply is decoded as UTF-8.
			out.write(request);
			out.flush();
			// The writer is closed and set to null here so that the finally block does not close
			// it a second time.
			out.close();
			out = null;

			/********************* 读入数据 ************************/
			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "utf-8"));
			String inLine;
			while ((inLine = reader.readLine()) != null) {
				// readLine strips line breaks, so a multi-line reply is joined with no separator.
				// For example, the lines {"a":1, and "b":2} become {"a":1,"b":2}.
				receiveString += inLine;
			}
			reader.close();
			reader = null;
		} catch (Exception e) {
			// -2001表示其他类型的异常；异常信息按JSON字符串转义
			receiveString = "{" + "\"retCode\":\"-2001\",\"retExplain\":"
					+ JSONObject.quote(String.valueOf(e.getMessage())) + "}";
		} finally {
			// If an exception struck partway through, this closes whichever stream was still open.
			// Close errors are swallowed so they cannot replace the value already in
			// receiveString.
			try {
				if (out != null) {
					out.close();
					out = null;
				}
				if (reader != null) {
					reader.close();
					reader = null;
				}
			} catch (Exception ex) {
				// 不做处理
			}
		}
		// On failure this holds {"retCode":"-2001","retExplain":...}, where JSONObject.quote
		// escapes the message. A null message becomes the quoted text null.
		return receiveString;
	}
	

	/**
	 * 以空参数请求网络的相关信息
	 * 
	 * @param type
	 *            请求的类型
	 * @return 返回json信息
	 */
	public static String getInfo(String type) {
		// The empty buffer yields "", so the endpoint gets a POST with no body.
		StringBuffer request = new StringBuffer();
		return GetJsonInfo(request.toString(), type);
	}

	/**
	 * String.valueOf turns a null argument into the four characters null, which are then encoded.
	 * Form encoding maps a space to + and & to %26, so "a b&c" becomes "a+b%26c" and cannot split
	 * the body. UTF-8 is always supported, so the catch only wraps a checked exception.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	
	/**
	 * 确认卡券领取post
	 * 
	 * @param func
	 * @param mark
	 * @param randomNo
	 * @param CardSerialNo
	 * @return
	 */

	public static String Card_confirm_Receive(String func, String mark,
			String randomNo, String CardSerialNo) {
		// These lines print the raw, unencoded arguments to standard output before the body is
		// built.
		System.out.println("3456--2---确认领取mark-----:" + mark);
		System.out.println("3456--2---确认领取randomNo-----:" + randomNo);
		System.out.println("3456--2---确认领取CardSerialNo-----:" + CardSerialNo);
		StringBuffer request = new StringBuffer();
		// The body is name=value pairs joined by &, in the order func, mark, randomNo,
		// CardSerialNo.
		request.append("func=");
		request.append(encodeParam(func));
		request.append("&mark=");
		request.append(encodeParam(mark));
		request.append("&randomNo=");
		request.append(encodeParam(randomNo));
		request.append("&CardSerialNo=");
		request.append(encodeParam(CardSerialNo));

		return httpPostFunc_confirm_Receive(request.toString());
	}

	/**
	 * 卡卷领取post
	 * 
	 * @param func
	 * @param mark
	 * @param randomNo
	 * @param CardId
	 * @param GetMan
	 * @return
	 */

	public static String Card_Receive(String func, String mark,
			String randomNo, String CardId, String GetMan) {
		// The raw CardId, mark, randomNo and GetMan values are printed before encoding.
		System.out.println("3456--2--领取卡卷CardId-----:" + CardId);
		System.out.println("3456--2--领取卡卷mark-----:" + mark);
		System.out.println("3456--2--领取卡卷randomNo-----:" + randomNo);
		System.out.println("3456--2--领取卡卷GetMan-----:" + GetMan);

		StringBuffer request = new StringBuffer();
		request.append("func=");
		request.append(encodeParam(func));
		request.append("&mark=");
		request.append(encodeParam(mark));
		request.append("&randomNo=");
		request.append(encodeParam(randomNo));
		// This body has the same first three pairs as the confirm call, followed by CardId and
		// GetMan.
		request.append("&CardId=");
		request.append(encodeParam(CardId));
		request.append("&GetMan=");
		request.append(encodeParam(GetMan));

		return httpPostFunc_Receive(request.toString());
	}

	/**
	 * 查询用户当前拥有的卡券post
	 * 
	 * @param func
	 * @param mark
	 * @param randomNo
	 * @param TYPE
	 * @param IMEI
	 * @return
	 */

	public static String Query_User_Card(String func, String mark,
			String randomNo, String TYPE, String IMEI) {
		// The raw arguments are printed before encoding.
		System.out.println("5678--2---察看用户当前拥有的卡券mark-----:" + mark);
		System.out.println("5678--2---察看用户当前拥有的卡券randomNo-----:"
				+ randomNo);
		System.out.println("5678--2---察看用户当前拥有的卡券TYPE-----:" + TYPE);
		System.out.println("5678--2---察看用户当前拥有的卡券IMEI-----:" + IMEI);
		StringBuffer request = new StringBuffer();
		request.append("func=");
		request.append(encodeParam(func));
		request.append("&mark=");
		request.append(encodeParam(mark));
		request.append("&randomNo=");
		request.append(encodeParam(randomNo));
		// The TYPE argument is sent under the key Type, and IMEI is sent under the key GetMan.
		request.append("&Type=");
		request.append(encodeParam(TYPE));
		request.append("&GetMan=");
		request.append(encodeParam(IMEI));

		return httpPostFunc_Query_User_Card(request.toString());
	}

	/**
	 * 查询用户卡券post
	 * 
	 */
	public static String httpPostFunc_Query_User_Card(String request) {
		String receiveString = "";
		OutputStreamWriter out = null;
		BufferedReader reader = null;
		try {
			// The connect, write and read sequence matches GetJsonInfo, but the address is always
			// CardUrl and the reply is decoded as GB2312.
			URL url = new URL(CardUrl);
			URLConnection conn = url.openConnection();

			/********************* 指定连接的参数 *********************/
			conn.setDoOutput(true);
			conn.setReadTimeout(timeout);
			conn.setConnectTimeout(timeout);

			/********************* 写入数据 *********************/
			out = new OutputStreamWriter(conn.getOutputStream());
			out.write(request);
			out.flush();
			out.close();
			out = null;

			/********************* 读入数据 ************************/
			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "GB2312"));
			// Lines are decoded as GB2312 by the reader created just above and joined without
			// separators.
			String inLine;
			while ((inLine = reader.readLine()) != null) {
				receiveString += inLine;
			}
			reader.close();
			reader = null;
			// The full reply is printed to standard output before it is returned.
			System.out.println("!!!!!!!!!!!    receiveString" + receiveString);
		} catch (Exception e) {
			// -2001表示其他类型的异常
			receiveString = "{" + "\"retCode\":\"-2001\",\"retExplain\":\""
					+ e.getMessage() + "\"" + "}";
		} finally {
			try {
				if (out != null) {
					out.close();
					out = null;
				}
				if (reader != null) {
					reader.close();
					reader = null;
				}
			} catch (Exception ex) {
				// 不做处理
			}
		}
		// On failure this is the -2001 JSON, with the exception message placed between quotes as
		// retExplain.
		return receiveString;
	}

	/**
	 * 卡券领取post
	 * 
	 */
	public static String httpPostFunc_Receive(String request) {
		String receiveString = "";
		OutputStreamWriter out = null;
		BufferedReader reader = null;
		try {
			// Same fixed address and steps as the user-card query; only the body from Card_Receive
			// differs.
			URL url = new URL(CardUrl);
			URLConnection conn = url.openConnection();

			/********************* 指定连接的参数 *********************/
			conn.setDoOutput(true);
			conn.setReadTimeout(timeout);
			conn.setConnectTimeout(timeout);

			/********************* 写入数据 *********************/
			out = new OutputStreamWriter(conn.getOutputStream());
			out.write(request);
			out.flush();
			out.close();
			out = null;

			/********************* 读入数据 ************************/
			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "GB2312"));
			String inLine;
			while ((inLine = reader.readLine()) != null) {
				receiveString += inLine;
			}
			reader.close();
			reader = null;
			// The full reply is printed before it is returned.
			System.out.println("!!!!!!!!!!!    receiveString" + receiveString);
		} catch (Exception e) {
			// -2001表示其他类型的异常
			receiveString = "{" + "\"retCode\":\"-2001\",\"retExplain\":\""
					+ e.getMessage() + "\"" + "}";
		} finally {
			try {
				if (out != null) {
					out.close();
					out = null;
				}
				if (reader != null) {
					reader.close();
					reader = null;
				}
			} catch (Exception ex) {
				// 不做处理
			}
		}
		return receiveString;

	}

	/**
	 * 确认卡券领取post
	 * 
	 */
	public static String httpPostFunc_confirm_Receive(String request) {
		String receiveString = "";
		OutputStreamWriter out = null;
		BufferedReader reader = null;
		try {
			// Same fixed address, GB2312 decoding and error reply as the other card posts; the
			// body comes from Card_confirm_Receive.
			URL url = new URL(CardUrl);
			URLConnection conn = url.openConnection();

			/********************* 指定连接的参数 *********************/
			conn.setDoOutput(true);
			conn.setReadTimeout(timeout);
			conn.setConnectTimeout(timeout);

			/********************* 写入数据 *********************/
			out = new OutputStreamWriter(conn.getOutputStream());
			out.write(request);
			out.flush();
			out.close();
			out = null;

			/********************* 读入数据 ************************/
			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "GB2312"));
			String inLine;
			while ((inLine = reader.readLine()) != null) {
				receiveString += inLine;
			}
			reader.close();
			reader = null;
			// The reply is printed, then returned unchanged to Card_confirm_Receive.
			System.out.println("!!!!!!!!!!!    receiveString" + receiveString);
		} catch (Exception e) {
			// -2001表示其他类型的异常
			receiveString = "{" + "\"retCode\":\"-2001\",\"retExplain\":\""
					+ e.getMessage() + "\"" + "}";
		} finally {
			try {
				if (out != null) {
					out.close();
					out = null;
				}
				if (reader != null) {
					reader.close();
					reader = null;
				}
			} catch (Exception ex) {
				// 不做处理
			}
		}
		return receiveString;

	}

}
