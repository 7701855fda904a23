/*
 * Uploads an image to the platform's media endpoint as a one-part multipart POST and returns the
 * url field from the JSON reply.
 */
package com.zentalio.manage.WX.tool;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import net.sf.json.JSONObject;

/**
 * 微信平台接口工具
 */
public class WeixinUtil
{
	//卡券Logo上传接口,ACCESS_TOKEN替换为实际的token
	public static String UPLOAD_LOGO_URL = "https://api.weixin.qq.com/cgi-bin/media/uploadimg?access_token=ACCESS_TOKEN";
	
	/**
	 * 上传卡券Logo(multipart/form-data,字段名buffer)
	 * @param file 本地图片文件
	 * @param accessToken 微信平台的access_token
	 * @return 微信返回的url,没有时为null
	 * @throws Exception 读文件或网络异常
	 */
	public static String uploadLogo(File file,String accessToken) throws Exception
	{
		// The timestamp makes it unlikely that the boundary text occurs inside the file bytes.
		String boundary="----WeixinUtil"+System.currentTimeMillis();
		URL url=new URL(UPLOAD_LOGO_URL.replace("ACCESS_TOKEN", accessToken));
		HttpURLConnection conn=(HttpURLConnection)url.openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);
		
		OutputStream out=conn.getOutputStream();
		// The part headers end with a blank line (CRLF CRLF) before the raw file bytes, as
		// multipart/form-data requires.
		out.write(("--"+boundary+"\r\nContent-Disposition: form-data; name=\"buffer\"; filename=\""
				+file.getName()+"\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		out.write(Files.readAllBytes(file.toPath()));
		// The closing boundary carries the trailing two dashes that end the body.
		out.write(("\r\n--"+boundary+"--\r\n").getBytes("UTF-8"));
		out.close();
		
		//读取返回的json
		InputStream in=conn.getInputStream();
		// HttpURLConnection.getInputStream throws IOException on an error status, so that surfaces
		// as the declared Exception.
		String answer=new String(in.readAllBytes(),"UTF-8");
		in.close();
		
		JSONObject ret=JSONObject.fromObject(answer);
		return ret.has("url")?ret.getString("url"):null;
	}
}
