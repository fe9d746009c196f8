package com.branovex.tv.services;

import android.content.Context;
import android.database.Cursor;

/**
 * DownloadServiceNew's records in the legacy "download" table of DBService, open from start()
 * to stop().
 */
public class DownloadTaskManager {

	private final DBService dbService;
	private boolean opened = false;

	public DownloadTaskManager(Context context) {
		dbService = new DBService(context.getApplicationContext());
	}

	public void start() {
		if (!opened) {
			dbService.open();
			opened = true;
		}
	}

	public void stop() {
		if (opened) {
			dbService.close();
			opened = false;
		}
	}

	/**
	 * @return the legacy row of the game (serviceid = id) on its first row; the caller closes it
	 */
	public Cursor queryRecord(String id) {
		return dbService.getGameByServiceId(id);
	}

	public void deleteRecord(int id) {
		dbService.delGameByServiceId(id);
	}

	public long insertGameRecord(String id, String cpid, String cpCode, String serviceCode,
			String gameName, String channelCode, String picPath, String sortName, String appId) {
		return dbService.insert(id, cpid, cpCode, serviceCode, gameName, channelCode, picPath,
				sortName, appId);
	}

	/**
	 * Sets one column of the game's legacy row.
	 */
	public void updateRecord(String id, String key, String value) {
		dbService.updateData(id, key, value);
	}
}
