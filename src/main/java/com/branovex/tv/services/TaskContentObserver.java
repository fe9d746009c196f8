package com.branovex.tv.services;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;

/**
 * DownloadServiceNew's observer of the engine's task table: copies the sizes of running tasks
 * into their legacy "download" rows, at most once a second, and asks the legacy lists to
 * refresh.
 */
public class TaskContentObserver extends ContentObserver {

	private static final long MIN_INTERVAL_MS = 1000;

	private final DownloadServiceNew service;
	private long lastTime = 0;

	public TaskContentObserver(DownloadServiceNew service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		long now = SystemClock.elapsedRealtime();
		if (now - lastTime < MIN_INTERVAL_MS) {
			return;
		}
		lastTime = now;
		Cursor c = service.getContentResolver().query(DownloadServiceNew.taskUri,
				new String[] { "k_name", "size_d", "size_t" }, "state=?", new String[] { "1010" }, null);
		if (c == null) {
			return;
		}
		boolean changed = false;
		try {
			while (c.moveToNext()) {
				service.taskManager.updateRecord(c.getString(0), DBService.KEY_DOWNSIZE, c.getString(1));
				service.taskManager.updateRecord(c.getString(0), DBService.KEY_TOTALSIZE, c.getString(2));
				changed = true;
			}
		} finally {
			c.close();
		}
		if (changed) {
			Intent refresh = new Intent(DownloadStateReceiver.ACTION_DOWNLOAD_STATE);
			refresh.putExtra("msg", "refresh");
			service.sendBroadcast(refresh);
		}
	}
}
