package com.branovex.tv.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.provider.DownHelper;

import com.branovex.tv.utils.CommonUtil;

/**
 * DownloadServiceNew's listener for the download engine's state changes: keeps the legacy
 * "download" row of the game in step and tells the legacy screens (action
 * com.branovex.uis.downloadState, extra msg: "change" on every state change, then the button message).
 */
public class DownloadStateReceiver extends BroadcastReceiver {

	public static final String ACTION_DOWNLOAD_STATE = "com.branovex.uis.downloadState";

	private final DownloadServiceNew service;

	public DownloadStateReceiver(DownloadServiceNew service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The legacy action is this receiver's own output; only engine changes are handled.
		if (!DownHelper.ACTION_STATE_CHANGED.equals(intent.getAction())
				|| !Config.getSource().equals(intent.getStringExtra(DownHelper.EXTRA_SOURCE))) {
			return;
		}
		String gameId = intent.getStringExtra(DownHelper.EXTRA_CHANGED_KEY);
		int status = intent.getIntExtra(DownHelper.EXTRA_CHANGED_STATUS, 0);
		if (gameId == null) {
			return;
		}
		DownloadTaskManager taskManager = service.taskManager;
		String msg = "change";
		switch (status) {
		case 1005:
		case 1010:
		case 1020:
			taskManager.updateRecord(gameId, DBService.KEY_STATE, DBService.DOWNSTATE_DOWNLOAD);
			msg = "downloading";
			break;
		case 1030:
			taskManager.updateRecord(gameId, DBService.KEY_STATE, DBService.DOWNSTATE_PAUSE);
			msg = "stopDownloading";
			break;
		case 1040:
			taskManager.updateRecord(gameId, DBService.KEY_STATE, DBService.DOWNSTATE_BREAK);
			break;
		case 1050:
			try {
				taskManager.deleteRecord(Integer.parseInt(gameId));
			} catch (NumberFormatException e) {
				return;
			}
			break;
		case 1000:
			taskManager.updateRecord(gameId, DBService.KEY_STATE, DBService.DOWNSTATE_FINISH);
			recordPackage(context, taskManager, gameId);
			sendFinish(context, taskManager, gameId);
			service.showAlertIfForeground(gameId);
			break;
		default:
			return;
		}
		if (!"change".equals(msg)) {
			// The legacy screens re-read the game's row only on "change"; the button message follows.
			CommonUtil.sendChangeBroadCast(context);
		}
		Intent state = new Intent(ACTION_DOWNLOAD_STATE);
		state.putExtra("msg", msg);
		state.putExtra("gameid", gameId);
		context.sendBroadcast(state);
	}

	/**
	 * The downloaded APK's package goes into the game's row, where the package receiver finds the row on install.
	 */
	private void recordPackage(Context context, DownloadTaskManager taskManager, String gameId) {
		Cursor c = context.getContentResolver().query(DownloadServiceNew.taskUri, new String[] { "store_path" }, "k_name=?",
				new String[] { gameId }, null);
		if (c != null) {
			PackageInfo info = c.moveToFirst() ? context.getPackageManager().getPackageArchiveInfo(c.getString(0), 0) : null;
			if (info != null) {
				taskManager.updateRecord(gameId, DBService.KEY_PACKAGENAME, info.packageName);
			}
			c.close();
		}
	}

	/**
	 * "downloadFinish" carries the game's cp and service codes for the download log.
	 */
	private void sendFinish(Context context, DownloadTaskManager taskManager, String gameId) {
		Intent finish = new Intent(ACTION_DOWNLOAD_STATE);
		finish.putExtra("msg", "downloadFinish");
		finish.putExtra("gameid", gameId);
		Cursor c = taskManager.queryRecord(gameId);
		if (c != null) {
			if (c.getCount() > 0 && c.moveToFirst()) {
				finish.putExtra("cpCode", c.getString(c.getColumnIndex(DBService.KEY_CPCODE)));
				finish.putExtra("serviceCode", c.getString(c.getColumnIndex(DBService.KEY_SERVICECODE)));
			}
			c.close();
		}
		context.sendBroadcast(finish);
	}
}
