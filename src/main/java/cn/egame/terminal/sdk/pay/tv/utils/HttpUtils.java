/*
 * Sends GET and POST requests through HttpRequestManager, with the TubeTask passed through as the
 * callback. Both methods attach headers from getHeaderParamsMap: an access token from
 * PreferenceUtil and a log string from Urls. Only GET applies the timeout and retry constants, and
 * only GET rewrites its URL through handleUrl. That rewrite depends on the static isZJ flag, so
 * notifyZheJiang must run before a request for that request to be redirected.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.HttpRequestManager;
import cn.egame.terminal.net.request.RequestParams;
import cn.egame.terminal.net.request.RequestParamsBuilder;
import cn.egame.terminal.sdk.pay.tv.storages.PreferenceUtil;
import cn.egame.terminal.sdk.pay.tv.task.TubeTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class HttpUtils {
	
	private static final String TAG = "HttpUtils";
	
	/**
	 * 设置get请求超时（单位毫秒）
	 */
	public static final int CONN_TIMEOUT = 8000;
	
	/**
	 * 设置请求失败重发次数
	 */
	public static final int RECONN_TIMES = 2;
	
	/**
	 * The URL is rewritten first, so a null or empty URL reaches the request manager as "".
	 */
	public static void getString(Context mContext, boolean allowStartAsyncTask, String url, TubeTask task) {
		url = handleUrl(url);
		Map headerParamsMap = getHeaderParamsMap(mContext);
		RequestParams params = new RequestParamsBuilder()
				.setTimeout(CONN_TIMEOUT)
				.setRetryTimes(RECONN_TIMES)
				.setClientId("8888001")
				.setHeaders(headerParamsMap).build();
		HttpRequestManager.getInstance().get(url, params, task);
	}

	/**
	 * Each name/value pair is logged before sending. POST sets no timeout or retry count and does
	 * not call handleUrl, so the isZJ redirect never applies here.
	 */
	public static void postString(Context mContext, boolean allowStartAsyncTask, String url, TubeTask task, List nvPairs) {
		for (int i = 0; i < nvPairs.size(); i++) {
			Logger.d(TAG, ((NameValuePair) nvPairs.get(i)).getName() + ":"
					+ ((NameValuePair) nvPairs.get(i)).getValue());
		}
		Map headerParamsMap = getHeaderParamsMap(mContext);
		RequestParams params = new RequestParamsBuilder().setPostParams(nvPairs, "utf-8")
				.setClientId("8888001").setHeaders(headerParamsMap).build();
		HttpRequestManager.getInstance().post(url, params, task);
	}
	
	/**
	 * Static and process-wide; once notifyZheJiang sets it, nothing shown clears it, so every
	 * later handleUrl call is affected.
	 */
	private static boolean isZJ = false;
	public static void notifyZheJiang() {
		isZJ = true;
	}
	/**
	 * With the flag set, one of three known scheme-and-host prefixes is swapped for a fixed host
	 * and port while the rest of the path stays; any other URL passes unchanged.
	 */
	public static String handleUrl(String url) {
		if (TextUtils.isEmpty(url))
			url = "";
		else if (isZJ) {
			if (url.startsWith("http://open.pay.example")) {
				url = url.replace("http://open.pay.example",
						"http://203.0.113.10:1880");

			} else if (url.startsWith("http://cdn.pay.example")) {
				url = url.replace("http://cdn.pay.example",
						"http://203.0.113.10:1700");

			} else if (url.startsWith("https://open.pay.example")) {
				url = url.replace("https://open.pay.example",
						"https://203.0.113.10:1843");
			}
		}
		return url;
	}
	
	public static Map getHeaderParamsMap(Context mContext) {
		Map headerParamsMap = null;
		// The map is created before the token and log lookups, so if one of them throws, a
		// non-null map with only the entries added so far is returned.
		try {
			headerParamsMap = new HashMap();
			String req_log = Urls.getHeaderLogParams(mContext);
			String param = PreferenceUtil.getToken(mContext);
			// String concatenation turns a null token into the text "access_token=null".
			headerParamsMap.put("param", "access_token=" + param);
			headerParamsMap.put("req_log", req_log);
			Logger.d(TAG,
					new StringBuilder()
							.append("req_log=")
							.append(req_log)
							.toString());
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return headerParamsMap;
	}
}
