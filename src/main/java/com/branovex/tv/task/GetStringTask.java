package com.branovex.tv.task;

import android.os.Handler;
import android.os.Message;

import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.HttpConnect;

/**
 * Fetches one URL on the thread that runs it and replies to the handler: what 1 with the body as obj,
 * what 2 when the request failed.
 */
public class GetStringTask implements Runnable {

	private final Handler handler;
	private final String url;

	public GetStringTask(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		try {
			msg.obj = HttpConnect.getHttpString(url);
			msg.what = 1;
		} catch (Exception e) {
			L.d("GetStringTask", "failed: " + url + " " + e);
			msg.what = 2;
		}
		handler.sendMessage(msg);
	}
}
