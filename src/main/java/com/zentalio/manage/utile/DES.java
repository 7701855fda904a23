/*
 * Holds one DES key built from a string and runs whole-array encryption or decryption with it,
 * returning null when the cipher throws.
 */
package com.zentalio.manage.utile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密(DES/ECB/PKCS5Padding),密钥取字符串的前8个字节
 */
public class DES
{
	private SecretKey key;
	
	public DES(String Key){
		try {
			// DESKeySpec throws if there are fewer than 8 bytes; getBytes uses the platform
			// charset.
			DESKeySpec keySpec=new DESKeySpec(Key.getBytes());
			key=SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
	//加密,异常时返回null
	public byte[] encrypt(byte[] data){
		return doCipher(Cipher.ENCRYPT_MODE, data);
	}
	
	//解密,异常时返回null
	public byte[] descrypt(byte[] data){
		return doCipher(Cipher.DECRYPT_MODE, data);
	}
	
	private byte[] doCipher(int mode,byte[] data){
		try {
			Cipher cipher=Cipher.getInstance("DES");
			// If the constructor failed, key is null, init throws, and the call returns null.
			cipher.init(mode, key);
			return cipher.doFinal(data);
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
	}
}
