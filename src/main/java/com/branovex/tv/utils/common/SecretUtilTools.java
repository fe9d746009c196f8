package com.branovex.tv.utils.common;

import android.util.Base64;

import com.branovex.tv.utils.L;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Request signing of the fee and user endpoints: validate_code = MD5(DES(fields, key)).
 * DES is ECB with PKCS5 padding on the key's first 8 bytes, given as Base64 text; MD5 as lower-case hex.
 * Both return "" when the text cannot be processed.
 */
public class SecretUtilTools {

	public static String encryptForMD5(String text) {
		if (text == null) {
			return "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			L.e(e);
			return "";
		}
	}

	public static String encryptForDES(String text, String key) {
		if (text == null || key == null) {
			return "";
		}
		try {
			DESKeySpec spec = new DESKeySpec(pad8(key.getBytes("UTF-8")));
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec);
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			L.e(e);
			return "";
		}
	}

	private static byte[] pad8(byte[] key) {
		if (key.length >= 8) {
			return key;
		}
		byte[] padded = new byte[8];
		System.arraycopy(key, 0, padded, 0, key.length);
		return padded;
	}
}
