// Stand-in for the outside egame network library "Tube" (not served by any registry): runs HTTP GET/POST
// requests with okhttp3 on worker threads, hands the response text to StringTubeListener.doInBackground there,
// and delivers onSuccess / onFailed on the Android main thread (callers update views in them).
package cn.egame.terminal.net;

import android.os.Handler;
import android.os.Looper;

import cn.egame.terminal.net.core.TubeConfig;
import cn.egame.terminal.net.core.TubeOptions;
import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.net.utils.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;

public class FastTube {

	private static final String TAG = "FastTube";
	static final int DEFAULT_TIMEOUT = 15000;

	private static FastTube sInstance;

	private final OkHttpClient client = new OkHttpClient();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ExecutorService executor;

	public static synchronized FastTube getInstance() {
		if (sInstance == null) {
			sInstance = new FastTube();
		}
		return sInstance;
	}

	public void init(TubeConfig config) {
		if (config != null) {
			Logger.IS_DEBUG_MODE = config.isDebugable();
		}
	}

	/** Drops the requests not yet started; the next request starts a fresh worker pool. */
	public synchronized void release() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	/** GET, or POST with an empty form body when opt's HTTP method is 1. */
	public <T> void getString(String url, TubeOptions opt, StringTubeListener<T> listener) {
		boolean post = opt != null && opt.getHttpMethod() == TubeOptions.HTTP_METHOD_POST;
		Map<String, String> headers = opt == null ? null : opt.getHeaders();
		execute(url, post, headers, null, null, 0, 0, listener);
	}

	synchronized ExecutorService executor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(4);
		}
		return executor;
	}

	<T> void execute(final String url, final boolean post, final Map<String, String> headers,
			final List<NameValuePair> form, final String charset, final int timeout, final int retryTimes,
			final StringTubeListener<T> listener) {
		executor().execute(new Runnable() {
			@Override
			public void run() {
				String content;
				try {
					content = fetch(url, post, headers, form, charset, timeout, retryTimes);
				} catch (TubeException e) {
					deliverFailure(listener, e);
					return;
				}
				final T result;
				try {
					result = listener.doInBackground(content);
				} catch (Exception e) {
					Logger.w(TAG, "parse failed: " + e);
					deliverFailure(listener, new TubeException("parse failed: " + e.getMessage(), e));
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(result);
					}
				});
			}
		});
	}

	private <T> void deliverFailure(final StringTubeListener<T> listener, final TubeException e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailed(e);
			}
		});
	}

	private String fetch(String url, boolean post, Map<String, String> headers, List<NameValuePair> form,
			String charset, int timeout, int retryTimes) throws TubeException {
		Request.Builder rb;
		try {
			rb = new Request.Builder().url(url);
		} catch (IllegalArgumentException e) {
			throw new TubeException("bad url: " + url, e);
		}
		if (headers != null) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				if (h.getKey() != null && h.getValue() != null) {
					rb.header(h.getKey(), h.getValue());
				}
			}
		}
		if (post) {
			FormBody.Builder fb = charset == null ? new FormBody.Builder()
					: new FormBody.Builder(Charset.forName(charset));
			if (form != null) {
				for (NameValuePair p : form) {
					fb.add(p.getName(), p.getValue() == null ? "" : p.getValue());
				}
			}
			RequestBody body = fb.build();
			rb.post(body);
		}
		int t = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
		OkHttpClient c = client.newBuilder().connectTimeout(t, TimeUnit.MILLISECONDS)
				.readTimeout(t, TimeUnit.MILLISECONDS).writeTimeout(t, TimeUnit.MILLISECONDS).build();
		Request request = rb.build();
		TubeException last = null;
		for (int attempt = 0; attempt <= Math.max(0, retryTimes); attempt++) {
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
			Logger.d(TAG, (post ? "POST " : "GET ") + url + (attempt > 0 ? " (retry " + attempt + ")" : ""));
			Response response = null;
			try {
				response = c.newCall(request).execute();
				if (response.isSuccessful()) {
					return response.body() == null ? "" : response.body().string();
				}
				last = new TubeException("HTTP " + response.code(), null);
			} catch (IOException e) {
				last = new TubeException(e.getMessage(), e);
			} finally {
				if (response != null) {
					response.close();
				}
			}
		}
		throw last != null ? last : new TubeException("request cancelled");
	}
}
