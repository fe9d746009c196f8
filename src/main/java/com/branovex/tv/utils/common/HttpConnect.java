package com.branovex.tv.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Blocking HTTP calls of the older screens and tasks; call them off the main thread.
 */
public class HttpConnect {

	private static final int TIMEOUT = 8000;

	/** Body of a GET as UTF-8 text; throws on a status other than 2xx. */
	public static String getHttpString(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			return new String(read(conn), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** Body of a form POST (UTF-8) as text. */
	public static String postHttpString(String url, List<NameValuePair> params) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return new String(read(conn), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	public static Bitmap getHttpBitmap(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			byte[] data = read(conn);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} finally {
			conn.disconnect();
		}
	}

	public static BitmapDrawable getHttpDrawable(String url) throws IOException {
		Bitmap bitmap = getHttpBitmap(url);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static byte[] read(HttpURLConnection conn) throws IOException {
		int status = conn.getResponseCode();
		if (status / 100 != 2) {
			throw new IOException("HTTP " + status + " " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
