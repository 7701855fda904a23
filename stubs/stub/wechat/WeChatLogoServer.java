/* 替身(stand-in), 见 stubs/: 微信卡券 Logo 上传接口的替代, 说明见类注释。 */
package stub.wechat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替身(stand-in): 微信卡券 Logo 上传接口 (POST /cgi-bin/media/uploadimg?access_token=..., multipart 字段 buffer),
 * WeixinUtil.uploadLogo 调用。上传的文件存入给定目录, 应答 {"url":"http://主机:端口/files/文件名"},
 * 该地址可 GET 取回文件; 没有 access_token 或文件时应答 errcode。
 * 启动: java stub.wechat.WeChatLogoServer 端口 目录
 */
public class WeChatLogoServer
{
	/** 在本机 port 端口(0为任选)启动, 文件存入 folder */
	public static HttpServer start(int port,File folder) throws IOException{
		folder.mkdirs();
		HttpServer server=HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/cgi-bin/media/uploadimg", ex->upload(ex, folder));
		server.createContext("/files/", ex->{
			File file=new File(folder, new File(ex.getRequestURI().getPath()).getName());
			if(file.isFile())
				answer(ex, 200, Files.readAllBytes(file.toPath()));
			else
				answer(ex, 404, new byte[0]);
		});
		server.start();
		return server;
	}
	
	public static void main(String[] args) throws IOException{
		HttpServer server=start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("WeChat logo upload stand-in: http://127.0.0.1:"+server.getAddress().getPort()+"/cgi-bin/media/uploadimg?access_token=ACCESS_TOKEN");
	}
	
	private static void upload(HttpExchange ex,File folder) throws IOException{
		String query=ex.getRequestURI().getQuery();
		Matcher token=Pattern.compile("(^|&)access_token=([^&]+)").matcher(query==null?"":query);
		//按 ISO-8859-1 读入, 字符与字节一一对应
		String body=new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String type=String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String boundary=type.contains("boundary=")?type.substring(type.indexOf("boundary=")+9):"";
		Matcher part=Pattern.compile("name=\"buffer\"; filename=\"([^\"]+)\".*?\r\n\r\n(.*?)\r\n--"+Pattern.quote(boundary), Pattern.DOTALL).matcher(body);
		String json;
		// Any non-empty access_token value is accepted here, whereas the real WeChat endpoint
		// checks the token and answers an error code for an invalid one.
		if(!token.find())
			json="{\"errcode\":41001,\"errmsg\":\"access_token missing\"}";
		else if(boundary.isEmpty()||!part.find())
			json="{\"errcode\":41005,\"errmsg\":\"media data missing\"}";
		else {
			String name=System.nanoTime()+"_"+new File(part.group(1)).getName().replaceAll("[^\\w.-]", "_");
			Files.write(new File(folder, name).toPath(), part.group(2).getBytes(StandardCharsets.ISO_8859_1));
			// The returned address is built from the request's own Host header and serves the file
			// from this server, whereas WeChat returns an address on its own image host.
			json="{\"url\":\"http://"+ex.getRequestHeaders().getFirst("Host")+"/files/"+name+"\"}";
		}
		answer(ex, 200, json.getBytes(StandardCharsets.UTF_8));
	}
	
	private static void answer(HttpExchange ex,int status,byte[] body) throws IOException{
		ex.sendResponseHeaders(status, body.length>0?body.length:-1);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
