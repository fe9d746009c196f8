// Stand-in for the TV system's framework SDK (outside code, not served by any registry): a key/value record serialized as Base64 of gzip of
// "@str:key=value;key=value;" (the form the system stores user records in).
package com.obbetia.framework.skysdk.util;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SkyData {

	private static final String PREFIX = "@str:";

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public SkyData() {
	}

	/** Reads a serialized record; undecodable text gives an empty record. */
	public SkyData(String serialized) {
		try {
			InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(serialized, Base64.DEFAULT)));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			String text = out.toString("UTF-8");
			if (text.startsWith(PREFIX)) {
				text = text.substring(PREFIX.length());
			}
			for (String pair : text.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		} catch (Exception e) {
			Log.e("SkyData", "cannot read record: " + e);
		}
	}

	/** A null value is not stored (getString then answers null). */
	public void add(String key, Object value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, String.valueOf(value));
		}
	}

	public String getString(String key) {
		return values.get(key);
	}

	public int getInt(String key) {
		try {
			return Integer.parseInt(values.get(key));
		} catch (Exception e) {
			return 0;
		}
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(values.get(key));
	}

	/** The serialized record. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(PREFIX);
		for (Map.Entry<String, String> e : values.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append(';');
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(bos);
			gz.write(sb.toString().getBytes("UTF-8"));
			gz.close();
			return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
