// Stand-in for the outside egame terminal utility library (not served by any registry): Base64 decoding.
package cn.egame.terminal.utils;

import android.util.Base64;

public class Base64Coder {

	/** Decodes Base64 text (line breaks allowed); throws IllegalArgumentException on bad input. */
	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
