/*
 * Builds ACTION_STATE_CHANGED broadcast intents. Each carries the task key, a status code and the
 * source tag from Config. The path and error variants call the base method and then add their own
 * extras.
 */
package cn.egame.terminal.download.model;

import static cn.egame.terminal.download.provider.DownHelper.ACTION_STATE_CHANGED;
import static cn.egame.terminal.download.provider.DownHelper.EXTRA_CHANGED_CODE;
import static cn.egame.terminal.download.provider.DownHelper.EXTRA_CHANGED_KEY;
import static cn.egame.terminal.download.provider.DownHelper.EXTRA_CHANGED_MSG;
import static cn.egame.terminal.download.provider.DownHelper.EXTRA_CHANGED_PATH;
import static cn.egame.terminal.download.provider.DownHelper.EXTRA_CHANGED_STATUS;
import static cn.egame.terminal.download.provider.DownHelper.EXTRA_SOURCE;
import static cn.egame.terminal.download.provider.DownHelper.STATE_ERROR;

import android.content.Intent;

import cn.egame.terminal.download.Config;

/**
 * @description 下载提示消息实体的构造者
 *
 */
public class IntentFactory {
	public static Intent create(String key, int status) {
		Intent intent = new Intent(ACTION_STATE_CHANGED);
		intent.putExtra(EXTRA_CHANGED_KEY, key);
		intent.putExtra(EXTRA_CHANGED_STATUS, status);
		// Adds the source tag taken from Config.getSource to every intent made here.
		intent.putExtra(EXTRA_SOURCE,Config.getSource());
		return intent;
	}

	public static Intent create(String key, int status, String path) {
		Intent intent = create(key, status);
		intent.putExtra(EXTRA_CHANGED_PATH, path);
		return intent;
	}
	
	public static Intent createError(String key, int code) {
		// Puts a null message extra, so receivers reading the message get null.
		return createError(key, code, null);
	}

	public static Intent createError(String key, int code, String msg) {
		// The status is always STATE_ERROR, whatever the caller's code is; the code goes in a
		// separate extra.
		Intent intent = create(key, STATE_ERROR);
		intent.putExtra(EXTRA_CHANGED_CODE, code);
		intent.putExtra(EXTRA_CHANGED_MSG, msg);
		return intent;
	}
}
