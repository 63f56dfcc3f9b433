/*
 * Hashes a byte array with MD5 and returns 32 lowercase hex characters, two per byte, or null if
 * the platform lacks MD5.
 */
package com.telsavan.lyl.sns;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 微信支付签名用的MD5（小写十六进制）
 */
public class WeixinMD5 {

	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
				// %02x prints a negative byte as its unsigned value, so -1 becomes ff and every
				// byte gives exactly two digits.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
