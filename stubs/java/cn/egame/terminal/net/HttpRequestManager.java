// Stand-in for the outside egame network library "Tube" (not served by any registry): GET / POST with the
// timeout, retry count, client id and headers of RequestParams, through FastTube (callbacks on the main thread).
package cn.egame.terminal.net;

import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestManager {

	private static HttpRequestManager sInstance;

	public static synchronized HttpRequestManager getInstance() {
		if (sInstance == null) {
			sInstance = new HttpRequestManager();
		}
		return sInstance;
	}

	public <T> void get(String url, RequestParams params, StringTubeListener<T> listener) {
		FastTube.getInstance().execute(url, false, headers(params), null, null,
				params == null ? 0 : params.getTimeout(), params == null ? 0 : params.getRetryTimes(), listener);
	}

	public <T> void post(String url, RequestParams params, StringTubeListener<T> listener) {
		FastTube.getInstance().execute(url, true, headers(params), params == null ? null : params.getPostParams(),
				params == null ? null : params.getCharset(), params == null ? 0 : params.getTimeout(),
				params == null ? 0 : params.getRetryTimes(), listener);
	}

	private static Map<String, String> headers(RequestParams params) {
		Map<String, String> headers = new HashMap<String, String>();
		if (params != null) {
			if (params.getHeaders() != null) {
				headers.putAll(params.getHeaders());
			}
			if (params.getClientId() != null) {
				headers.put("client_id", params.getClientId());
			}
		}
		return headers;
	}
}
