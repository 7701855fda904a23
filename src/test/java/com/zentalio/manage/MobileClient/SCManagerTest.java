/*
 * Checks that SCManager's DES encryption round-trips text through both its Base64 and its hex
 * form, and that its MD5 fingerprint is the MD5 of the input with the second constructor argument
 * appended. One shared instance serves both tests, and extra instances built with the same or
 * other keys show which argument each output depends on.
 */
package com.zentalio.manage.MobileClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

/** SCManager 的 DES(Base64/十六进制)与 MD5 指纹 */
public class SCManagerTest
{
	/**
	 * The tests below treat the first argument as the DES key and the second as the string
	 * appended before hashing.
	 */
	private SCManager sc=new SCManager("PRIVACY_KEY_PLACEHOLDER", "MIX_KEY_PLACEHOLDER");
	
	@Test
	public void desRoundTripsAndFingerprint() throws Exception{
		String text="游船半价券 203775369938";
		String base64=sc.encryptWithBase64ByDES(text);
		assertNotEquals(text, base64);
		assertEquals(text, sc.decryptWithBase64ByDES(base64));
		String hex=sc.encryptWithHexByDES(text);
		// Hex output must be a whole number of 16-digit groups, one group per 8-byte DES block.
		assertTrue(hex.matches("([0-9A-Fa-f]{16})+"));
		assertEquals(text, sc.decryptWithHexByDES(hex));
		
		byte[] digest=MessageDigest.getInstance("MD5").digest("1IMEI-14r2MIX_KEY_PLACEHOLDER".getBytes("UTF-8"));
		// %032x pads the unsigned digest to 32 digits so leading zero bytes survive, and
		// lowercasing lets the fingerprint come back in either case.
		assertEquals(String.format("%032x", new BigInteger(1, digest)), sc.getMD5fingerMark("1IMEI-14r2").toLowerCase());
	}
	
	@Test
	public void blockEdgesAndOtherKeys() throws Exception{
		//DES 按8字节分组填充: 0, 7, 8, 9 字节都要能解回
		for(String text:new String[]{"", "1234567", "12345678", "123456789"}){
			String hex=sc.encryptWithHexByDES(text);
			// The expected length assumes padding adds at least one byte: n bytes give n/8+1
			// blocks of 16 digits, so 0 or 7 bytes give 16 digits and 8 or 9 give 32.
			assertEquals((text.length()/8+1)*16, hex.length());
			assertEquals(text, sc.decryptWithHexByDES(hex));
			assertEquals(text, sc.decryptWithBase64ByDES(sc.encryptWithBase64ByDES(text)));
		}
		//同一密钥的另一实例能解(手机端与 servlet 各自一份), 另一密钥与另一混淆串则不同
		String hex=sc.encryptWithHexByDES("203775369938");
		// An instance with the same key but another second argument still decrypts, so decryption
		// depends only on the key.
		assertEquals("203775369938", new SCManager("PRIVACY_KEY_PLACEHOLDER", "x").decryptWithHexByDES(hex));
		assertNotEquals(hex, new SCManager("OTHER_KEY", "x").encryptWithHexByDES("203775369938"));
		assertNotEquals(sc.getMD5fingerMark("1r"), new SCManager("PRIVACY_KEY_PLACEHOLDER", "x").getMD5fingerMark("1r"));
	}
}
