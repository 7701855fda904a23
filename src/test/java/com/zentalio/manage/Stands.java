package com.zentalio.manage;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import stub.core.CoreWebService;

/** 测试用: 在本机任选端口启动 CoreWebService 替身 */
public class Stands
{
	/**
	 * This path is relative to the working directory of the test run.
	 */
	public static final String SEED="stubs/stub/core/seed.json";
	public static final String APPID="wx5f2d0c1a7e3b9d40";
	
	public static HttpServer core() throws IOException{
		// Port 0 lets the system pick a free port; port() reads it back.
		return CoreWebService.start(0, SEED);
	}
	
	public static String port(HttpServer server){
		return String.valueOf(server.getAddress().getPort());
	}
}
