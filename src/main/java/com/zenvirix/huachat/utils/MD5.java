/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters. If MD5
 * is unavailable, it returns the input unchanged.
 */
package com.zenvirix.huachat.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	public static String getMD5(String val) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input hashes according to
			// that charset.
			md5.update(val.getBytes());
			byte[] m = md5.digest();// 计算摘要
			StringBuffer buffer1 = new StringBuffer(m.length * 2);
			for (int i = 0; i < m.length; i++) {
				// Writes the high nibble, then the low nibble. Byte 0x0A gives "0a", which keeps
				// the leading zero.
				buffer1.append(Character.forDigit((m[i] & 240) >> 4, 16));
				buffer1.append(Character.forDigit(m[i] & 15, 16));
			}
			return buffer1.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return val;
		}

	}

}
