package cn.egame.terminal.download.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * Reads the stream to its end and returns the MD5 of its bytes as 32 lowercase hex digits.
	 */
	public static String getIsMD5String(FileInputStream in) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e.getMessage());
		}
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			digest.update(buffer, 0, len);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			String hex = Integer.toHexString(b & 0xff);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
}
