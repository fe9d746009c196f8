package com.branovex.tv.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.branovex.tv.beans.GameInfo;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.HttpConnect;

import org.json.JSONObject;

/**
 * Loads a game's details for the older detail screen and hands them to the listener: "1" with the game,
 * or "exception" with null when the server could not be read.
 */
public class GameDetailTask extends AsyncTask<String, Integer, GameInfo> {

	public interface GameResultListener {
		void getGameResult(String result, GameInfo gameInfo);
	}

	private final Activity activity;
	private final GameResultListener listener;
	private final String gameId, phone, flag, ua, actionCode;

	public GameDetailTask(Activity activity, GameResultListener listener, String gameId, String phone, String flag,
			String ua, String actionCode) {
		this.activity = activity;
		this.listener = listener;
		this.gameId = gameId;
		this.phone = phone;
		this.flag = flag;
		this.ua = ua;
		this.actionCode = actionCode;
	}

	@Override
	protected GameInfo doInBackground(String... params) {
		try {
			String body = HttpConnect.getHttpString(Urls.getGameDetail(activity, gameId, phone, flag, ua, actionCode));
			JSONObject json = new JSONObject(body);
			return new GameInfo(json.getJSONObject("gameDetail"), json);
		} catch (Exception e) {
			L.d("GameDetailTask", "game " + gameId + ": " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(GameInfo result) {
		if (activity.isFinishing()) {
			return;
		}
		listener.getGameResult(result == null ? "exception" : "1", result);
	}
}
