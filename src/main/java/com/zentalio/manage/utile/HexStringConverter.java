/*
 * Maps each byte to two hex digits, high nibble first, and parses such pairs back.
 */
package com.zentalio.manage.utile;

/**
 * 字节数组与十六进制字符串互转(大写)
 */
public class HexStringConverter
{
	private static final String HEX="0123456789ABCDEF";
	
	public static String byteToHexString(byte[] data){
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<data.length;i++){
			// The mask undoes sign extension: byte -1 gives 15 for both nibbles, so "FF".
			sb.append(HEX.charAt((data[i]>>4)&0x0F));
			sb.append(HEX.charAt(data[i]&0x0F));
		}
		return sb.toString();
	}
	
	public static byte[] HexStringToByte(String hex){
		// Odd-length input drops the last character.
		byte[] ret=new byte[hex.length()/2];
		for(int i=0;i<ret.length;i++)
			ret[i]=(byte)Integer.parseInt(hex.substring(i*2, i*2+2), 16);
		return ret;
	}
}
