/*
 * Serves mobile requests that read a card, take a card, confirm taking it and list a user's cards.
 * Each request names an operation in func and carries a fingerprint in mark plus a randomNo. doJob
 * rebuilds the expected fingerprint from that operation's parameters and randomNo through the
 * shared SCManager, and answers -1002 on a mismatch. Otherwise it calls the shared CoreClient and
 * wraps the result in a NormalRet JSON reply. Card codes are DES-encrypted as hex before they
 * leave the servlet. GET and POST both run doJob.
 */
package com.zentalio.manage.MobileClient;

import com.zentalio.manage.CoreClient;
import com.zentalio.manage.entity.ExecRet;
import com.zentalio.manage.entity.UserWeiXinCardInfo;
import com.zentalio.manage.entity.WeiXinCardGetRet;
import com.zentalio.manage.entity.WeiXinCardInfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MobileInterfaceServlet extends HttpServlet
{
	private static String PrivacyKey="PRIVACY_KEY_PLACEHOLDER";
	private static String mixKey="MIX_KEY_PLACEHOLDER";
	/**
	 * Host and port come from the CoreWebService.ip and CoreWebService.port system properties,
	 * with built-in defaults. They are read once, when the class loads.
	 */
	private static String serverIp=System.getProperty("CoreWebService.ip", "203.0.113.10");
	private static String serverPort=System.getProperty("CoreWebService.port", "8000");
	/**
	 * All requests and servlet instances share this one static client.
	 */
	private static CoreClient client=new CoreClient(serverIp, serverPort);
	/**
	 * Fingerprint checks and the code encryption both depend on these two keys. Callers must use
	 * the same values to build marks and to decrypt codes.
	 */
	private static SCManager scMgr=new SCManager(PrivacyKey,mixKey);
	//指纹对时记下的领取指纹, 原样重发的领取请求按指纹不正确拒绝
	private static Set<String> usedCheckOutMarks=Collections.synchronizedSet(new HashSet<String>());
	
	public MobileInterfaceServlet() {
		super();
	}
	
	@Override
	public void destroy() {
		super.destroy(); 
		//销毁
	}
	
	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String retString= doJob(request, response);
		// The reply is always declared as GBK, whatever encoding the request used.
		response.setContentType("text/html;charset=GBK");
        //获取输出流  
        PrintWriter out = response.getWriter();  
        out.println(retString);
        out.flush();
        out.close();
	}
	
	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
		//请求解码需在读取请求参数之前设定
		
		while(true){
			// The loop body runs once, because break always ends it.
			String encodeType=request.getCharacterEncoding();
			if(encodeType==null||encodeType.equals(""))
			{
				//未指定请求编码时使用UTF-8
				encodeType="UTF-8";
				// The request encoding is only set when the client declared none. A declared
				// charset is kept.
				request.setCharacterEncoding(encodeType);
			}
			break;
		}
		String retString= doJob(request, response);
		response.setContentType("text/html;charset=GBK");  
        //获取输出流  
        PrintWriter out = response.getWriter();  
        out.println(retString);
        out.flush();
        out.close();
	}
	
	
	/**
	 * doGet和doPost所调用的代码
	 * 输出json格式:
	 * iRet -可能的值 -1000 未知错误 -1001参数错误  -1002指纹不正确(领取时也指指纹已用过)  -1003调用异常 1成功
	 * sExplain -iRet中文解释
	 */
	private String doJob(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {  
		
		String func = request.getParameter("func");
		String fingerMark = request.getParameter("mark");
		// randomNo is never checked. If it is absent, string concatenation puts the text "null"
		// into the fingerprint source.
		String randomNo = request.getParameter("randomNo");
		
		// -1000 is the starting code and is left in place only for an unknown func.
		NormalRet ret=new NormalRet();
		ret.setExecCode(-1000);
		ret.setExecExplain("未知错误!");
		String jsonRet;
		
		if(func==null||func.equals(""))
		{
			ret.setExecCode(-1001);
			ret.setExecExplain("参数错误,无指定函数参数!");
			jsonRet=ret.toJsonRet();
			return jsonRet;
		}
		
		if(fingerMark==null||fingerMark.equals(""))
		{
			ret.setExecCode(-1001);
			ret.setExecExplain("没有指纹!");
			jsonRet=ret.toJsonRet();
			return jsonRet;
		}
		
		if(func.equalsIgnoreCase("getWeiXinCardInfo"))
		{
			String CardId = request.getParameter("CardId");
			
			// For example, CardId "C1" and randomNo "42" give MD5("C142" + mix). The mark is
			// compared without regard to case.
			String MMark=scMgr.getMD5fingerMark(CardId+randomNo);
			
			if(!MMark.equalsIgnoreCase(fingerMark))
			{
				ret.setExecCode(-1002);
				ret.setExecExplain("指纹不正确!");
				jsonRet= ret.toJsonRet();
				return jsonRet;
			}
			
			try {
				WeiXinCardInfo cardInfo=client.getWeiXinCardInfo(CardId);
				ret.setExecCode(1);
				ret.setExecExplain("查询成功");
				// A card that is not found still gives code 1, with no CardInfo field in the
				// reply.
				if(cardInfo!=null)
					ret.setJsonRet("CardInfo", cardInfo.toJson());
				jsonRet= ret.toJsonRet();
				return jsonRet;
			} catch (Exception e) {
				ret.setExecCode(-1003);
				ret.setExecExplain("获取卡券异常:"+e.getMessage());
				jsonRet= ret.toJsonRet();
				return jsonRet;
			}
		}
		else if(func.equalsIgnoreCase("checkOutWeiXinCard"))
		{
			String CardId = request.getParameter("CardId");
			String getMan = request.getParameter("GetMan");
			
			// The fingerprint covers CardId, then GetMan, then randomNo.
			String MMark=scMgr.getMD5fingerMark(CardId+getMan+randomNo);

			// Because of short-circuit evaluation, a wrong mark is never recorded. A correct mark
			// is recorded before the core call, so it is refused afterwards even if the checkout
			// throws, and a retry needs a new randomNo. The set is never cleared here.
			if(!MMark.equalsIgnoreCase(fingerMark)||!usedCheckOutMarks.add(MMark))
			{
				ret.setExecCode(-1002);
				ret.setExecExplain("指纹不正确!");
				jsonRet= ret.toJsonRet();
				return jsonRet;
			}
			
			try {
				// The second argument is 1 here, whereas WeiXinInterface passes 0.
				WeiXinCardGetRet getRet=client.checkOutWeiXinCard(CardId, 1, getMan);
				
				// The core's own code and text are passed through unchanged, so iRet can hold
				// values beyond the listed ones.
				ret.setExecCode(getRet.getRetCode());
				ret.setExecExplain(getRet.getRetExplain());
				
				UserWeiXinCardInfo userCardInfo=getRet.getUserWeiXinCardInfo();
				if(userCardInfo!=null)
				{
					// The plain code is replaced in place by its DES hex ciphertext before
					// serialisation.
					userCardInfo.setCode(scMgr.encryptWithHexByDES(userCardInfo.getCode()));
					ret.setJsonRet("UserCardInfo", userCardInfo.toJson());
				}
					
				jsonRet= ret.toJsonRet();
				return jsonRet;
			} catch (Exception e) {
				ret.setExecCode(-1003);
				ret.setExecExplain("领取卡券异常:"+e.getMessage());
				jsonRet= ret.toJsonRet();
				return jsonRet;
			}
		}
		else if(func.equalsIgnoreCase("MakeSureWeiXinCardCheckOut"))
		{
			String CardSerialNo = request.getParameter("CardSerialNo");
			
			// Unlike checkout, this fingerprint has no replay record.
			String MMark=scMgr.getMD5fingerMark(CardSerialNo+randomNo);
			
			if(!MMark.equalsIgnoreCase(fingerMark))
			{
				ret.setExecCode(-1002);
				ret.setExecExplain("指纹不正确!");
				jsonRet= ret.toJsonRet();
				return jsonRet;
			}
			
			try {
				ExecRet execRet=client.MakeSureWeiXinCardCheckOut(CardSerialNo);
				ret.setExecCode(execRet.getExecCode());
				ret.setExecExplain(execRet.getExecExplain());
				jsonRet= ret.toJsonRet();
				return jsonRet;
			} catch (Exception e) {
				ret.setExecCode(-1003);
				ret.setExecExplain("确认获取卡券异常:"+e.getMessage());
				jsonRet= ret.toJsonRet();
				return jsonRet;
			}
		}
		else if(func.equalsIgnoreCase("queryUserWeiXinCard"))
		{
			String Type = request.getParameter("Type");
			String getMan = request.getParameter("GetMan");
			
			if(Type==null||Type.equals(""))
				Type="0";
			
			String MMark=scMgr.getMD5fingerMark(getMan+Type+randomNo);
			
			if(!MMark.equalsIgnoreCase(fingerMark))
			{
				ret.setExecCode(-1002);
				ret.setExecExplain("指纹不正确!");
				jsonRet= ret.toJsonRet();
				return jsonRet;
			}
			
			try {
				// A non-numeric Type makes parseInt throw NumberFormatException, which is reported
				// as -1003.
				UserWeiXinCardInfo[] cards=client.queryUserWeiXinCard(1, getMan, Integer.parseInt(Type));
				ret.setExecCode(1);
				ret.setExecExplain("查询成功");
				// A null or empty list still gives success, with no UserCardInfos field.
				if(cards!=null&&cards.length>0){
					String[] cardJsons=new String[cards.length];
					for(int i=0;i<cards.length;i++){
						cards[i].setCode(scMgr.encryptWithHexByDES(cards[i].getCode()));
						cardJsons[i]=cards[i].toJson();
					}
					ret.setJsonArrayRet("UserCardInfos", cardJsons);
				}
				jsonRet= ret.toJsonRet();
				return jsonRet;
			} catch (Exception e) {
				ret.setExecCode(-1003);
				ret.setExecExplain("察看用户当前拥有的卡券异常:"+e.getMessage());
				jsonRet= ret.toJsonRet();
				return jsonRet;
			}
		}
		else
		{
			// An unrecognised func returns the initial -1000 reply.
			jsonRet= ret.toJsonRet();
			return jsonRet;
		}
	}
}
