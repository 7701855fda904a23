/* 替身(stand-in), 见 stubs/: 管理服务器 CoreWebService 的替代, 说明见类注释。 */
package stub.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 替身(stand-in): 管理服务器的 CoreWebService, 即 CoreClient 调用的 SOAP 服务
 * (/axis2/services/CoreWebService, 命名空间 http://manage.zentalio.com, 参数 arg0.. 依次排列)。
 * 数据存在内存中, 启动时从数据文件载入 (sights, users, platforms, colors, cards, 见 seed.json)。
 * 应答按 Axis2 的方式: 每个值一个 ns:return 元素, null 时没有, Axis 1 客户端由此得到
 * String(一个值)、java.util.ArrayList(多个值)或 null。
 * 约定: ExecRet.execCode 0成功 1失败; retCode 1成功 负数失败; 用户卡券 state 0已领取 1已确认 2已核销;
 * queryUserWeiXinCard 的 type 0全部 1未核销 2已核销; 版本类型 0/user 1/sign 2/dynamic 3/recommend。
 * 启动: java stub.core.CoreWebService 端口 数据文件
 */
public class CoreWebService implements HttpHandler
{
	private static final String NS="http://manage.zentalio.com";
	private static final String SOAPENV="http://schemas.xmlsoap.org/soap/envelope/";
	
	private JSONObject db;	//sights users platforms colors cards dynamics recommends userCards logos
	private Map<String,String> consumers=new HashMap<>();	//卡券序列号 -> 核销人openId
	private Map<String,JSONObject> asks=new LinkedHashMap<>();	//openId -> 申请(ConsumePowerInfo)
	private Map<String,Set<String>> powers=new HashMap<>();	//openId -> 可核销的景区Id
	private Map<String,Long> versions=new HashMap<>();	//景区Id/类型 -> 版本号
	private int nextId=1000;
	private Random random=new Random();
	
	public CoreWebService(String dataFile) throws IOException{
		db=JSONObject.fromObject(new String(Files.readAllBytes(Paths.get(dataFile)),StandardCharsets.UTF_8));
		for(String list:new String[]{"sights","users","platforms","colors","cards","dynamics","recommends","userCards","logos"})
			if(!db.has(list))
				db.put(list, new JSONArray());
	}
	
	/** 在本机 port 端口(0为任选)启动, 返回的服务器可 stop */
	public static HttpServer start(int port,String dataFile) throws IOException{
		HttpServer server=HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/axis2/services/CoreWebService", new CoreWebService(dataFile));
		server.start();
		return server;
	}
	
	public static void main(String[] args) throws IOException{
		HttpServer server=start(Integer.parseInt(args[0]), args[1]);
		System.out.println("CoreWebService stand-in: http://127.0.0.1:"+server.getAddress().getPort()+"/axis2/services/CoreWebService");
	}
	
	public void handle(HttpExchange ex) throws IOException{
		String body;
		int status=200;
		try {
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Element soapBody=(Element)dbf.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS(SOAPENV, "Body").item(0);
			List<Element> parts=elements(soapBody);
			Element op=parts.get(0);
			//Axis 1 把 Integer 参数作为 multiRef 放在操作元素之后, 参数以 href="#id0" 指向它
			Map<String,Element> refs=new HashMap<>();
			for(Element part:parts)
				refs.put("#"+part.getAttribute("id"), part);
			List<String> args=new ArrayList<>();
			for(Element arg:elements(op)){
				Element value=arg.hasAttribute("href")?refs.get(arg.getAttribute("href")):arg;
				args.add("true".equals(value.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))?null:value.getTextContent());
			}
			String name=op.getLocalName();
			StringBuilder rets=new StringBuilder();
			for(String ret:call(name, args))
				rets.append("<ns:return>").append(escape(ret)).append("</ns:return>");
			body="<ns:"+name+"Response xmlns:ns=\""+NS+"\">"+rets+"</ns:"+name+"Response>";
		} catch (Exception e) {
			status=500;
			body="<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>"+escape(String.valueOf(e))+"</faultstring></soapenv:Fault>";
		}
		byte[] answer=("<?xml version='1.0' encoding='UTF-8'?><soapenv:Envelope xmlns:soapenv=\""+SOAPENV+"\"><soapenv:Body>"
				+body+"</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(status, answer.length);
		ex.getResponseBody().write(answer);
		ex.close();
	}
	
	private static List<Element> elements(Node parent){
		List<Element> list=new ArrayList<>();
		for(Node n=parent.getFirstChild();n!=null;n=n.getNextSibling())
			if(n instanceof Element)
				list.add((Element)n);
		return list;
	}
	
	private static String escape(String s){
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	//各操作, a 为参数 arg0..
	private synchronized List<String> call(String op,List<String> a){
		switch(op){
		case "getInformationVersion": return one(String.valueOf(versions.getOrDefault(a.get(0)+"/"+type(a.get(1)), 0L)));
		case "Login": return one(login(a.get(0), a.get(1), a.get(2)));
		case "updateUser": return one(updateUser(JSONObject.fromObject(a.get(0))));
		case "getDynamics": return all("dynamics", o->o.optString("sight").equals(a.get(0)));
		case "getRecommends": return all("recommends", o->o.optString("sight").equals(a.get(0)));
		case "getDynamicDetail": return one(detail("dynamics", a.get(0)));
		case "getRecommendDetail": return one(detail("recommends", a.get(0)));
		case "CreateDynamic": return one(create("dynamics", JSONObject.fromObject(a.get(0))));
		case "CreateRecommend": return one(create("recommends", JSONObject.fromObject(a.get(0))));
		case "updateDynamic": return one(update("dynamics", JSONObject.fromObject(a.get(0))));
		case "updateRecommend": return one(update("recommends", JSONObject.fromObject(a.get(0))));
		case "disableDynamic": return one(disable("dynamics", a.get(0)));
		case "disableRecommend": return one(disable("recommends", a.get(0)));
		case "removeDynamic": return one(remove("dynamics", a.get(0)));
		case "removeRecommend": return one(remove("recommends", a.get(0)));
		case "getWeiXinCardInfo": return one(detail("cards", a.get(0)));
		case "checkOutWeiXinCard": return one(checkOut(a.get(0), a.get(1), a.get(2)));
		case "MakeSureWeiXinCardCheckOut": return one(makeSure(a.get(0)));
		case "ConsumeWeiXinCard": return one(consume(a.get(0), a.get(1)));
		case "IsHaveConsumePower": return one(powers.containsKey(a.get(0))?exec(0, "有核销权限"):exec(1, "没有核销权限"));
		case "AskBindConsumePerson": return one(ask(a.get(0), a.get(1), a.get(2)));
		case "BindConsumePerson": return one(bind(a.get(0), a.get(1)));
		case "getAskForConsumePowerList": return all(asks.values(), o->true);
		case "CreateWeiXinCard": return one(createCard(JSONObject.fromObject(a.get(0))));
		case "getWeiXinPlantFormList": return all("platforms", o->true);
		case "getWeiXinColorList": return find("platforms", "appId", a.get(0))==null?one(null):all("colors", o->true);
		case "queryUserWeiXinCard": return all("userCards", o->o.optString("getSource").equals(a.get(0))&&o.optString("getMan").equals(a.get(1))
				&&(a.get(2).equals("0")||a.get(2).equals("2")==o.optString("state").equals("2")));
		case "queryConsumeRecords": return all("userCards", o->a.get(0).equals(consumers.get(o.optString("serialNo")))
				&&o.optString("consumeTime").startsWith(a.get(1)));
		case "getWeiXinLogoList": return all("logos", o->o.optString("appId").equals(a.get(0))&&o.optString("scenicSpotId").equals(a.get(1)));
		case "saveWeiXinUpLoadLogo": return one(saveLogo(a.get(0), a.get(1), a.get(2)));
		case "getWeiXinToken": JSONObject platform=find("platforms", "appId", a.get(0));
			return one(platform==null?null:platform.optString("token", null));
		default: throw new IllegalArgumentException("没有此操作: "+op);
		}
	}
	
	private static List<String> one(String value){
		return value==null?new ArrayList<>():Arrays.asList(value);
	}
	
	private List<String> all(String list,Predicate<JSONObject> keep){
		List<JSONObject> objs=new ArrayList<>();
		JSONArray arr=db.getJSONArray(list);
		for(int i=0;i<arr.size();i++)
			objs.add(arr.getJSONObject(i));
		return all(objs, keep);
	}
	
	private static List<String> all(Iterable<JSONObject> objs,Predicate<JSONObject> keep){
		List<String> ret=new ArrayList<>();
		for(JSONObject o:objs)
			if(keep.test(o)){
				JSONObject out=JSONObject.fromObject(o);
				out.remove("token");	//平台的token只由 getWeiXinToken 给出
				ret.add(out.toString());
			}
		return ret;
	}
	
	private JSONObject find(String list,String key,String value){
		JSONArray arr=db.getJSONArray(list);
		for(int i=0;i<arr.size();i++)
			if(arr.getJSONObject(i).optString(key).equals(value))
				return arr.getJSONObject(i);
		return null;
	}
	
	private static String now(){
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
	
	private static String exec(int code,String explain){
		JSONObject ret=new JSONObject();
		ret.put("execCode", code);
		ret.put("execExplain", explain);
		return ret.toString();
	}
	
	//WeiXinCardGetRet, WeiXinCardConsumeRet, CardCreateRet
	private static String ret(int code,String explain,String name,JSONObject value){
		JSONObject ret=new JSONObject();
		ret.put("retCode", code);
		ret.put("retExplain", explain);
		if(value!=null)
			ret.put(name, value);
		return ret.toString();
	}
	
	private static String type(String informationType){
		int i=Arrays.asList("user", "sign", "dynamic", "recommend").indexOf(informationType);
		return i<0?informationType:String.valueOf(i);
	}
	
	private void changed(String sight,String list){
		String key=sight+"/"+(list.equals("users")?"0":list.equals("dynamics")?"2":"3");
		versions.put(key, versions.getOrDefault(key, 0L)+1);
	}
	
	private String login(String sightCode,String loginId,String passwd){
		JSONObject sight=find("sights", "id", sightCode);
		JSONObject user=null;
		JSONArray users=db.getJSONArray("users");
		for(int i=0;i<users.size();i++)
			if(users.getJSONObject(i).optString("loginId").equals(loginId)&&users.getJSONObject(i).optString("sight").equals(sightCode))
				user=users.getJSONObject(i);
		boolean ok=sight!=null&&user!=null&&user.optString("loginPass").equals(passwd)&&user.optString("state").equals("0");
		JSONObject ret=new JSONObject();
		ret.put("loginSucess", ok);
		ret.put("retString", ok?"登录成功":"景点、用户名或密码不正确");
		if(ok){
			JSONObject u=JSONObject.fromObject(user);
			u.remove("loginPass");
			ret.put("sight", sight);
			ret.put("user", u);
		}
		return ret.toString();
	}
	
	private String updateUser(JSONObject user){
		JSONObject old=find("users", "id", user.optString("id"));
		if(old==null)
			return exec(1, "用户不存在");
		copy(user, old);
		changed(old.optString("sight"), "users");
		return exec(0, "更新成功");
	}
	
	//除id和创建时间外的字段照新值改写
	private static void copy(JSONObject from,JSONObject to){
		for(Object key:from.keySet())
			if(!key.equals("id")&&!key.equals("createTime"))
				to.put(key, from.get(key));
		to.put("updateTime", now());
	}
	
	private String detail(String list,String id){
		JSONObject o=find(list, "id", id);
		return o==null?null:o.toString();
	}
	
	private String create(String list,JSONObject o){
		if(find("sights", "id", o.optString("sight"))==null)
			return exec(1, "景区不存在");
		o.put("id", String.valueOf(nextId++));
		o.put("createTime", now());
		o.put("updateTime", now());
		if(!o.has("state"))
			o.put("state", "0");
		db.getJSONArray(list).add(o);
		changed(o.getString("sight"), list);
		return exec(0, "创建成功");
	}
	
	private String update(String list,JSONObject o){
		JSONObject old=find(list, "id", o.optString("id"));
		if(old==null)
			return exec(1, "不存在");
		copy(o, old);
		changed(old.optString("sight"), list);
		return exec(0, "更新成功");
	}
	
	private String disable(String list,String id){
		JSONObject o=new JSONObject();
		o.put("id", id);
		o.put("state", "1");
		return update(list, o);
	}
	
	private String remove(String list,String id){
		JSONObject old=find(list, "id", id);
		if(old==null)
			return exec(1, "不存在");
		db.getJSONArray(list).remove(old);
		changed(old.optString("sight"), list);
		return exec(0, "删除成功");
	}
	
	private String checkOut(String cardId,String getSource,String getMan){
		JSONObject card=find("cards", "id", cardId);
		if(card==null||!card.optString("state").equals("0"))
			return ret(-1, "卡券不存在或不可领取", null, null);
		int quantity=Integer.parseInt(card.getString("sku_quantity"));
		if(quantity<1)
			return ret(-2, "卡券已领完", null, null);
		int had=all("userCards", o->o.optString("id").equals(cardId)&&o.optString("getMan").equals(getMan)).size();
		if(had>=Integer.parseInt(card.getString("getLimits")))
			return ret(-3, "已达到每人限领数量", null, null);
		card.put("sku_quantity", String.valueOf(quantity-1));
		JSONObject userCard=JSONObject.fromObject(card);
		userCard.remove("sku_quantity");
		userCard.remove("getLimits");
		userCard.put("serialNo", "SN"+(nextId++));
		userCard.put("code", String.format("%012d", (random.nextLong()>>>1)%1000000000000L));
		userCard.put("getSource", getSource);
		userCard.put("getMan", getMan);
		userCard.put("getTime", now());
		userCard.put("st_Time", card.optString("end_timestamp"));
		userCard.put("state", "0");
		db.getJSONArray("userCards").add(userCard);
		return ret(1, "领取成功", "userWeiXinCardInfo", userCard);
	}
	
	private String makeSure(String serialNo){
		JSONObject userCard=find("userCards", "serialNo", serialNo);
		if(userCard==null||!userCard.optString("state").equals("0"))
			return exec(1, "没有待确认的卡券");
		userCard.put("state", "1");
		return exec(0, "确认成功");
	}
	
	private String consume(String code,String openId){
		JSONObject userCard=find("userCards", "code", code);
		if(userCard==null)
			return ret(-1, "卡券不存在", null, null);
		if(!powers.getOrDefault(openId, new HashSet<>()).contains(userCard.optString("scenicSpotId")))
			return ret(-2, "没有核销权限", null, null);
		if(!userCard.optString("state").equals("1"))
			return ret(-3, "卡券未确认领取或已核销", null, null);
		userCard.put("state", "2");
		userCard.put("consumeTime", now());
		consumers.put(userCard.getString("serialNo"), openId);
		return ret(1, "核销成功", "userWeiXinCardInfo", userCard);
	}
	
	private String ask(String openId,String niceName,String reason){
		if(powers.containsKey(openId))
			return exec(1, "已有核销权限");
		JSONObject info=new JSONObject();
		info.put("openID", openId);
		info.put("niceName", niceName);
		info.put("askReasion", reason);
		info.put("stime", now());
		info.put("state", 0);
		asks.put(openId, info);
		return exec(0, "申请成功");
	}
	
	private String bind(String scenicSpotId,String openId){
		JSONObject info=asks.get(openId);
		if(info==null||find("sights", "id", scenicSpotId)==null)
			return exec(1, "没有此申请或景区");
		info.put("state", 1);
		info.put("scenicSpotId", scenicSpotId);
		powers.computeIfAbsent(openId, k->new HashSet<>()).add(scenicSpotId);
		return exec(0, "绑定成功");
	}
	
	private String createCard(JSONObject card){
		if(find("platforms", "appId", card.optString("appId"))==null)
			return ret(-1, "微信平台不存在", null, null);
		if(!card.optString("sku_quantity").matches("\\d+"))
			return ret(-2, "库存不正确", null, null);
		if(card.has("color")&&find("colors", "colorIdx", card.getString("color"))==null)
			return ret(-3, "颜色不在颜色列表中", null, null);
		if(!card.optString("getLimits").matches("[1-9]\\d*"))
			card.put("getLimits", card.getString("sku_quantity"));
		card.put("id", String.valueOf(nextId++));
		card.put("state", "0");
		db.getJSONArray("cards").add(card);
		return ret(1, "创建成功", "weiXinCard", card);
	}
	
	private String saveLogo(String appId,String scenicSpotId,String fileUrl){
		if(find("platforms", "appId", appId)==null)
			return exec(1, "微信平台不存在");
		JSONObject logo=new JSONObject();
		logo.put("appId", appId);
		logo.put("scenicSpotId", scenicSpotId);
		logo.put("fileUrl", fileUrl);
		db.getJSONArray("logos").add(logo);
		return exec(0, "保存成功");
	}
}
