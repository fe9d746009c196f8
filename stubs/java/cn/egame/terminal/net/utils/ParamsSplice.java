// Stand-in for the outside egame network library "Tube" (not served by any registry): joins query
// parameters as k=v&k2=v2 (values URL-encoded as UTF-8).
package cn.egame.terminal.net.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ParamsSplice {

	private final StringBuilder builder = new StringBuilder();

	public ParamsSplice append(String key, Object value) {
		if (builder.length() > 0) {
			builder.append('&');
		}
		builder.append(key).append('=').append(encode(value == null ? "" : String.valueOf(value)));
		return this;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	public String toString() {
		return builder.toString();
	}
}
