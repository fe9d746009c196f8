package cn.egame.terminal.sdk.pay.tv.support;

import java.security.SecureRandom;

/**
 * Random nonce for signed channel requests: the given prefix followed by 16 hex digits.
 */
public class NonceGenerator {

	private static final SecureRandom RANDOM = new SecureRandom();

	public static String generate(String prefix) {
		StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
		byte[] bytes = new byte[8];
		RANDOM.nextBytes(bytes);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
