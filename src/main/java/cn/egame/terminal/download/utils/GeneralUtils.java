/*
 * Device and network helpers for the downloader: a cached subscriber ID, checks of the active
 * connection type, and an HTTP proxy stored in the "egame_down_cfg" preferences with an in-memory
 * copy. Download errors are reported as an EgameAgent event that carries the error text, the
 * exception code and the task's last speed.
 */
package cn.egame.terminal.download.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.egame.terminal.download.server.TaskSpeed;
import cn.egame.terminal.download.server.exception.DownException;
import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.sdk.log.EgameAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.apache.http.HttpHost;

public class GeneralUtils {
	
	private static final String EGAME_DOWN_SP_NAME = "egame_down_cfg";
	
	private static final String KEY_PROXY_HOST = "p_host";
	private static final String KEY_PROXY_PORT = "p_port";
	
	/**
	 * Both caches are static, so every caller in the process shares them once they are set.
	 */
	private static String imsi = null;
	private static HttpHost sProxy = null;

	public static String getIMSI(Context context) {
		if (TextUtils.isEmpty(imsi)) {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Appending "" turns a null subscriber ID into the text "null", which is non-empty, so
			// the lookup is not repeated afterwards.
			imsi = telManager.getSubscriberId() + "";
		}

		return imsi;
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives false here and in the two checks below.
		return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
	public static boolean isMobileNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;

	}
	
	/**
	 * Wi-Fi and wired Ethernet (common on TV boxes) count as high speed.
	 */
	public static boolean isHighSpeed(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetInfo != null && (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
				|| activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET);
	}
	
	public static HttpHost getProxy(Context context) {
		HttpHost proxy = null;

		// sProxy is filled only by setProxy; a value read from preferences is returned but not
		// cached, so each call reads preferences until setProxy runs.
		if (sProxy != null) {
			proxy = sProxy;
		} else {
			SharedPreferences sp = context.getSharedPreferences(EGAME_DOWN_SP_NAME, Context.MODE_PRIVATE);
			String proxyHost = sp.getString(KEY_PROXY_HOST, null);
			
			if (!TextUtils.isEmpty(proxyHost)) {
				// A stored host without a port yields the default -1, so no proxy is returned.
				int proxyPort = sp.getInt(KEY_PROXY_PORT, -1);
				if (proxyPort >= 0) {
					proxy = new HttpHost(proxyHost, proxyPort);
				}
			}
		}

		return proxy;
	}
	
	public static void setProxy(Context context, String host, int port) {
		// An empty host or negative port is ignored; commit writes the preferences synchronously
		// before the in-memory copy is replaced.
		if (!TextUtils.isEmpty(host) && port >= 0) {
			SharedPreferences sp = context.getSharedPreferences(EGAME_DOWN_SP_NAME, Context.MODE_PRIVATE);
			sp.edit().putString(KEY_PROXY_HOST, host).putInt(KEY_PROXY_PORT, port).commit();
			
			sProxy = new HttpHost(host, port);
		}
	}
	
	public static void recordExceptionLog(Context context, String keyName, DownException e){
		 // Only the first two lines of the message are kept, joined with ":". "Timeout\nread
		 // failed\nmore" gives "Timeout:read failed", and a one-line message gives "Timeout:null"
		 // because readLine returns null at the end.
		 StringReader sr = new StringReader(e.getMessage());
		 BufferedReader br = new  BufferedReader(sr);
		 StringBuilder sb = new StringBuilder();
		 
		 try {
			sb.append(br .readLine());
			sb.append(":");
			sb.append(br .readLine());
		} catch (IOException e1) {
			Logger.lazy(e.getMessage());
		}
		 
		// The event carries the keyName, this text, the exception code and the last speed that
		// TaskSpeed holds for the task.
		HashMap<String, String> logs = new HashMap<String, String>();
        logs.put("key_name", keyName);
        logs.put("error_msg", sb.toString());
        logs.put("error_code", e.getCode() + "");
        logs.put("last_speed", TaskSpeed.getInstance().getLastSpeed(keyName) + "");
        EgameAgent.onEvent(context, "cn.egame.terminal.download.Error", logs);
	}
}
