package com.jalvetix.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Request signature: the MD5 of the app id followed by the timestamp, in hex.
 */
public final class RequestSignature {

	public static String sign(String appId, String timestamp) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest((appId + timestamp).getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
