package com.branovex.tv.tasks;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.HttpRequestManager;
import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.net.request.RequestParams;
import cn.egame.terminal.net.request.RequestParamsBuilder;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of the hall over the egame network library. The body reaches the listener's
 * doInBackground on a worker thread; onSuccess/onFailed run on the main thread. Every request
 * carries the headers "param" (access token) and "req_log" (Urls.getHeaderLogParams).
 */
public class HttpUtils {

	private static final String TAG = "HttpUtils";

	/** GET timeout in milliseconds. */
	public static final int CONN_TIMEOUT = 8000;

	/** Retries after a failed request. */
	public static final int RECONN_TIMES = 2;

	private static final String CLIENT_ID = "8888001";

	/** GET with the hall's client id. */
	public static void getString(Context context, boolean showDialog, String url, TubeTask task) {
		get(context, url, task, true);
	}

	/** GET without the client id header (the fee SDK's login endpoint refuses it). */
	public static void getStringWithoutClientId(Context context, boolean showDialog, String url, TubeTask task) {
		get(context, url, task, false);
	}

	/** GET on the user domain; the user's token goes in the "param" header. */
	public static void getUserString(Context context, boolean showDialog, String url, TubeTask task) {
		get(context, url, task, true);
	}

	/** POST of nvPairs (NameValuePair), form encoded as UTF-8. */
	public static void postString(Context context, boolean showDialog, String url, TubeTask task, List nvPairs) {
		post(context, url, task, nvPairs);
	}

	/** POST with the basic headers only, for listeners that parse the answer themselves. */
	public static void postStringWithBasicInfo(Context context, String url, StringTubeListener<?> listener, List nvPairs) {
		post(context, url, listener, nvPairs);
	}

	private static void get(Context context, String url, StringTubeListener<?> listener, boolean withClientId) {
		if (url == null) {
			url = "";
		}
		L.d(TAG, "get " + url);
		RequestParamsBuilder builder = new RequestParamsBuilder()
				.setTimeout(CONN_TIMEOUT)
				.setRetryTimes(RECONN_TIMES)
				.setHeaders(getHeaderParamsMap(context));
		if (withClientId) {
			builder.setClientId(CLIENT_ID);
		}
		RequestParams params = builder.build();
		HttpRequestManager.getInstance().get(url, params, listener);
	}

	private static void post(Context context, String url, StringTubeListener<?> listener, List nvPairs) {
		L.d(TAG, "post " + url);
		RequestParams params = new RequestParamsBuilder()
				.setTimeout(CONN_TIMEOUT)
				.setRetryTimes(RECONN_TIMES)
				.setPostParams(nvPairs, "utf-8")
				.setClientId(CLIENT_ID)
				.setHeaders(getHeaderParamsMap(context)).build();
		HttpRequestManager.getInstance().post(url, params, listener);
	}

	private static Map<String, String> getHeaderParamsMap(Context context) {
		Map<String, String> headers = new HashMap<String, String>();
		try {
			String token = PreferenceUtil.getToken(context);
			headers.put("param", "access_token=" + (TextUtils.isEmpty(token) ? "" : token));
			headers.put("req_log", Urls.getHeaderLogParams(context));
		} catch (Exception e) {
			L.e(e);
		}
		return headers;
	}
}
