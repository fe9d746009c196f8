// Stand-in for com.rt.BASE64Encoder, a copy of the JDK's sun.misc.BASE64Encoder that ships with the outside
// pay SDK (not served by any registry): Base64 text with a line break after every 76 characters.
package com.rt;

import android.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] data) {
		String s = Base64.encodeToString(data, Base64.NO_WRAP);
		StringBuilder sb = new StringBuilder(s.length() + s.length() / 76);
		for (int i = 0; i < s.length(); i += 76) {
			if (i > 0) {
				sb.append('\n');
			}
			sb.append(s, i, Math.min(s.length(), i + 76));
		}
		return sb.toString();
	}
}
