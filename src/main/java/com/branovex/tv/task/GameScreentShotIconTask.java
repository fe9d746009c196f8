package com.branovex.tv.task;

import android.os.AsyncTask;

import com.branovex.tv.beans.GameInfo;
import com.branovex.tv.beans.IconBeanImpl;
import com.branovex.tv.uis.EgameDetailActivity;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.HttpConnect;

/**
 * Loads the game's screenshots for the older detail screen, then shows them there.
 */
public class GameScreentShotIconTask extends AsyncTask<String, Integer, String> {

	private final EgameDetailActivity activity;
	private final GameInfo gameInfo;

	public GameScreentShotIconTask(EgameDetailActivity activity, GameInfo gameInfo) {
		this.activity = activity;
		this.gameInfo = gameInfo;
	}

	@Override
	protected String doInBackground(String... params) {
		IconBeanImpl[] shots = gameInfo.getScreenShotIcons();
		if (shots == null) {
			return null;
		}
		for (IconBeanImpl shot : shots) {
			if (shot == null || shot.getIcon() != null) {
				continue;
			}
			try {
				shot.setIcon(HttpConnect.getHttpDrawable(shot.getIconurl()));
			} catch (Exception e) {
				L.d("GameScreentShotIconTask", "no picture: " + shot.getIconurl());
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (!activity.isFinishing() && gameInfo.getScreenShotIcons() != null) {
			activity.setScreenShot();
		}
	}
}
