package cn.egame.terminal.sdk.openapi.net;

import cn.egame.terminal.net.FastTube;
import cn.egame.terminal.net.HttpRequestManager;
import cn.egame.terminal.net.core.TubeOptions;
import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.net.request.RequestParams;
import cn.egame.terminal.net.request.RequestParamsBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The open API's requests, made through the app's Tube HTTP layer. doInBackground of the listener
 * parses the body off the main thread; onSuccess/onFailed come back on the main thread.
 */
public class OpenAPITube {
	private static final int CONN_TIMEOUT = 8000;
	private static final int RETRY_TIMES = 2;

	public static <T> void fetchGet(String url, StringTubeListener<T> listener) {
		RequestParams params = new RequestParamsBuilder().setTimeout(CONN_TIMEOUT)
				.setRetryTimes(RETRY_TIMES).build();
		HttpRequestManager.getInstance().get(url, params, listener);
	}

	/** POST with a form body (UTF-8). */
	public static <T> void fetchPost(String url, List<NameValuePair> form,
			StringTubeListener<T> listener) {
		RequestParams params = new RequestParamsBuilder().setTimeout(CONN_TIMEOUT)
				.setPostParams(form != null ? form : new ArrayList<NameValuePair>(), "utf-8").build();
		HttpRequestManager.getInstance().post(url, params, listener);
	}

	/** Request whose parameters are already in the url; method and headers come from opt. */
	public static <T> void fetchPost(String url, TubeOptions opt,
			StringTubeListener<T> listener) {
		FastTube.getInstance().getString(url, opt, listener);
	}
}
