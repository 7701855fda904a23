/*
 * Starts a core server and an embedded Jetty serving MobileInterfaceServlet at /WXCDIF/CardAgent,
 * once per JVM, and gives tests its URL. url() does this setup lazily under the class lock,
 * publishing the core address through system properties before Jetty starts. restartCore brings
 * the core back on its old port after a test has stopped it. post sends a form request and parses
 * the JSON reply.
 */
package com.zentalio.manage.MobileClient;

import com.sun.net.httpserver.HttpServer;
import com.zentalio.manage.Stands;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;

import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

import stub.core.CoreWebService;

/**
 * 测试用: CardAgent (MobileInterfaceServlet) 在嵌入的 Jetty 中, 指向本机的 CoreWebService 替身。
 * 该 servlet 在类初始化时读取服务器地址, 所以每个 JVM 只启动一次。
 */
public class CardAgent
{
	public static final SCManager SC=new SCManager("PRIVACY_KEY_PLACEHOLDER", "MIX_KEY_PLACEHOLDER");
	public static HttpServer core;
	private static String url;
	
	public static synchronized String url() throws Exception{
		if(url==null){
			core=Stands.core();
			// These properties have to be in place before jetty.start, because the servlet takes
			// the core address from them.
			System.setProperty("CoreWebService.ip", "127.0.0.1");
			System.setProperty("CoreWebService.port", Stands.port(core));
			// Port 0 lets Jetty choose a free port, which is read back from its first connector.
			Server jetty=new Server(new InetSocketAddress("127.0.0.1", 0));
			ServletContextHandler context=new ServletContextHandler();
			context.setContextPath("/WXCDIF");
			context.addServlet(MobileInterfaceServlet.class, "/CardAgent");
			jetty.setHandler(context);
			jetty.start();
			url="http://127.0.0.1:"+((ServerConnector)jetty.getConnectors()[0]).getLocalPort()+"/WXCDIF/CardAgent";
		}
		return url;
	}
	
	/** 替身停止后在同一端口重新启动(数据回到初始) */
	public static synchronized void restartCore() throws Exception{
		// Needs url() to have run first, since core is null until then.
		core=CoreWebService.start(core.getAddress().getPort(), Stands.SEED);
	}
	
	/** 以表单 POST 参数(名,值,...), 返回应答的 JSON */
	public static JSONObject post(String... params) throws Exception{
		// Parameters alternate name and value, so an odd count throws on params[i+1]. Only values
		// are URL-encoded; for example, ("func","x","mark","y") gives func=x&mark=y.
		StringBuilder form=new StringBuilder();
		for(int i=0;i<params.length;i+=2)
			form.append(i>0?"&":"").append(params[i]).append('=').append(URLEncoder.encode(params[i+1], "UTF-8"));
		HttpURLConnection conn=(HttpURLConnection)new URL(url()).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(form.toString().getBytes("UTF-8"));
		// The reply body is decoded as GBK.
		return JSONObject.fromObject(new String(conn.getInputStream().readAllBytes(), "GBK"));
	}
}
