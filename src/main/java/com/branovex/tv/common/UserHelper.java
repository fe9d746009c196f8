package com.branovex.tv.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.branovex.tv.AccountManager;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;

/**
 * User-side helpers of the newer screens (also serves the core.UserHelper name).
 */
public class UserHelper {

	/** Name shown for the current user on the management tabs. */
	public static String getUserName(Context context) {
		return AccountManager.getInstance().getDisplayName();
	}

	/** The free-install waiting dialog was closed by the user: its download is paused. */
	public static void onFreeInstallDialogClosed(Activity activity, String gameId) {
		Intent intent = new Intent("cn.egame.terminal.download.Pause");
		intent.putExtra("extra_params", DownItemFactory.createPauseItem(gameId));
		intent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(activity, intent);
	}
}
