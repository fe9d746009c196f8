package com.branovex.tv.task;

import android.os.AsyncTask;

import com.branovex.tv.beans.GameInfo;
import com.branovex.tv.uis.EgameDetailActivity;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.HttpConnect;

/**
 * Loads the game's icon for the older detail screen, then shows it there.
 */
public class GameIconTask extends AsyncTask<String, Integer, String> {

	private final EgameDetailActivity activity;
	private final GameInfo gameInfo;

	public GameIconTask(EgameDetailActivity activity, GameInfo gameInfo) {
		this.activity = activity;
		this.gameInfo = gameInfo;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			if (gameInfo.getIcon() == null) {
				gameInfo.setIcon(HttpConnect.getHttpDrawable(gameInfo.getIconurl()));
			}
		} catch (Exception e) {
			L.d("GameIconTask", "no icon: " + gameInfo.getIconurl());
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (!activity.isFinishing()) {
			activity.setIcon();
		}
	}
}
