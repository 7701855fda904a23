/*
 * Wraps java.util.Base64 so callers exchange char arrays; decode throws IllegalArgumentException
 * on invalid characters.
 */
package com.zentalio.manage.utile;

/**
 * Base64编解码
 */
public class Base64
{
	public static char[] encode(byte[] data){
		return java.util.Base64.getEncoder().encodeToString(data).toCharArray();
	}
	
	public static byte[] decode(char[] data){
		return java.util.Base64.getDecoder().decode(new String(data));
	}
}
