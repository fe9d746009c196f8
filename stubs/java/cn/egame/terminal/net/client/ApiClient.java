// Stand-in for the outside egame network library "Tube" (not served by any registry): its user-API client
// (GET / form POST through HttpRequestManager with the common log parameters; callbacks on the main thread).
package cn.egame.terminal.net.client;

import android.content.Context;

import cn.egame.terminal.net.api.ApiUtil;
import cn.egame.terminal.net.listener.StringTubeListener;

import java.util.List;

import org.apache.http.NameValuePair;

public class ApiClient {

	/** Completes or changes the phone number of a user (POST user_id, mobile_phone). */
	public static String getBindPhoneUrl() {
		return ApiUtil.getBindPhoneUrl();
	}

	public static List<NameValuePair> getCommonParams(Context context) {
		return ApiUtil.getCommonParams(context);
	}

	public static String getCommonQuery(Context context) {
		return ApiUtil.getCommonQuery(context);
	}

	public static <T> void get(Context context, String url, StringTubeListener<T> listener) {
		ApiUtil.request(context, url, listener);
	}

	public static <T> void post(Context context, String url, StringTubeListener<T> listener,
			List<NameValuePair> params) {
		ApiUtil.requestWithParams(context, url, listener, params);
	}
}
