package com.branovex.tv.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.branovex.tv.beans.GameInfo;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.HttpConnect;

import org.json.JSONObject;

/**
 * Asks the server whether the game runs on this device (its UA) before a download. "true" goes on to
 * the download; "false" (not supported) or "exception" (no answer) is handed to checkResult.
 */
public class CheckUaTask extends AsyncTask<String, Integer, String> {

	public interface CheckUaResultListener {
		void checkResult(String result);

		void startDownloadStep1();
	}

	private final Activity activity;
	private final CheckUaResultListener listener;
	private final GameInfo gameInfo;
	private final String ua;

	public CheckUaTask(Activity activity, CheckUaResultListener listener, GameInfo gameInfo, String ua) {
		this.activity = activity;
		this.listener = listener;
		this.gameInfo = gameInfo;
		this.ua = ua;
	}

	@Override
	protected String doInBackground(String... params) {
		String from = params.length > 0 ? params[0] : "";
		try {
			String body = HttpConnect.getHttpString(Urls.getCheckUaUrl(activity, gameInfo.getGameId(), ua, from));
			return String.valueOf(new JSONObject(body).optBoolean("result", false));
		} catch (Exception e) {
			L.d("CheckUaTask", "check failed: " + e);
			return "exception";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (activity.isFinishing()) {
			return;
		}
		if ("true".equals(result)) {
			listener.startDownloadStep1();
		} else {
			listener.checkResult(result);
		}
	}
}
