package cn.egame.terminal.sdk.pay.tv.support;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs channel requests: sign() is HMAC-SHA1 of the data under the key, digest() its lower-case hex.
 */
public class Signer {

	public static byte[] sign(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			return mac.doFinal(data.getBytes("UTF-8"));
		} catch (Exception e) {
			return new byte[0];
		}
	}

	public static String digest(byte[] signature) {
		StringBuilder sb = new StringBuilder();
		for (byte b : signature) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
