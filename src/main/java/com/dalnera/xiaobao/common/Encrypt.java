/*
 * Computes an MD5 digest of a string as 32 lower-case hex characters; ImageCache names its files
 * with it.
 */
package com.dalnera.xiaobao.common;

import java.security.MessageDigest;

/** Digests. */
public class Encrypt {
	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String MD5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest)
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}
}
