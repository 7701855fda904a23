/*
 * Hashes a string's UTF-8 bytes with MessageDigest and returns 32 lowercase hex characters, or
 * null on failure.
 */
package com.zentalio.manage.utile;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5
{
	public MD5(){
	}
	
	//字符串UTF-8字节的MD5,小写十六进制;异常时返回null
	public static String MD5Encode(String source){
		try {
			MessageDigest md=MessageDigest.getInstance("MD5");
			byte[] digest=md.digest(source.getBytes("UTF-8"));
			// Lowercased because the converter emits uppercase.
			return HexStringConverter.byteToHexString(digest).toLowerCase();
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
	}
}
