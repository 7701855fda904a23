/*
 * Wraps a DES key and an MD5 suffix. Fingerprints are the MD5 of the source followed by the mix
 * string. The encrypt and decrypt pairs turn DES ciphertext into Base64 or hex text. The public
 * overloads fix the charset to UTF-8.
 */
package com.zentalio.manage.MobileClient;

import com.zentalio.manage.utile.Base64;
import com.zentalio.manage.utile.DES;
import com.zentalio.manage.utile.HexStringConverter;
import com.zentalio.manage.utile.MD5;

import java.io.UnsupportedEncodingException;

public class SCManager
{
	private String Key;
	private String mix;
	private DES des;
	
	private MD5 md5;
	
	public SCManager(String DESkey,String MD5mix){
		this.Key=DESkey;
		this.mix=MD5mix;
		this.des=new DES(Key);
		this.md5=new MD5();
	}
	
	/**
	 * For example, a source of "C142" is hashed as "C142" followed by mix. Both sides must append
	 * the same mix for marks to match.
	 */
	public String getMD5fingerMark(String source){
		return MD5.MD5Encode(source+mix);
	}
	
	public String encryptWithBase64ByDES(String source) throws UnsupportedEncodingException{
		return this.encryptWithBase64ByDES(source,"UTF-8");
	}
	
	public String decryptWithBase64ByDES(String encryptedData) throws UnsupportedEncodingException{
		return this.decryptWithBase64ByDES(encryptedData, "UTF-8");
	}
	
	private String encryptWithBase64ByDES(String source,String charSet) throws UnsupportedEncodingException{
		// A null source makes getBytes throw NullPointerException.
		byte[] ret=des.encrypt(source.getBytes(charSet));
		return new String(Base64.encode(ret));
	}
	
	private String decryptWithBase64ByDES(String encryptedData,String charSet) throws UnsupportedEncodingException{
		byte[] ret=des.descrypt(Base64.decode(encryptedData.toCharArray()));
		// The input must come from the matching Base64 encrypt, made with the same key. The bytes
		// are decoded with the same charset they were encoded with.
		return new String(ret,charSet);
	}
	
	
	public String encryptWithHexByDES(String source) throws UnsupportedEncodingException{
		return this.encryptWithHexByDES(source,"UTF-8");
	}
	
	public String decryptWithHexByDES(String encryptedData) throws UnsupportedEncodingException{
		return this.decryptWithHexByDES(encryptedData, "UTF-8");
	}
	
	private String encryptWithHexByDES(String source,String charSet) throws UnsupportedEncodingException{
		byte[] ret=des.encrypt(source.getBytes(charSet));
		// The servlet uses this hex form for the card codes it returns.
		return HexStringConverter.byteToHexString(ret);
	}
	
	private String decryptWithHexByDES(String encryptedData,String charSet) throws UnsupportedEncodingException{
		// The hex text must be the output of the hex encrypt, made with the same key.
		byte[] ret=des.descrypt(HexStringConverter.HexStringToByte(encryptedData));
		return new String(ret,charSet);
	}
	
	
}
