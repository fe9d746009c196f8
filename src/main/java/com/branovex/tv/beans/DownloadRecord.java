package com.branovex.tv.beans;

import android.database.Cursor;

/**
 * Download state of one game as DownloadServiceNew sees it: the download engine's task row
 * (states 1005..1142) when there is one, else the legacy "download" table row (text states
 * "0" finished, "1" downloading, "2" break, "3" installed, "4" pause; install "-1" uninstalled).
 */
public class DownloadRecord {

	private int taskState = -1;
	private String legacyState;
	private String legacyInstall;

	/**
	 * @param legacyRow
	 *            cursor on the legacy row, or empty / null
	 * @param taskRow
	 *            cursor of the engine's rows for the game, or empty / null
	 */
	public DownloadRecord(Cursor legacyRow, Cursor taskRow) {
		if (legacyRow != null && legacyRow.getCount() > 0 && legacyRow.moveToFirst()) {
			legacyState = legacyRow.getString(legacyRow.getColumnIndex("state"));
			legacyInstall = legacyRow.getString(legacyRow.getColumnIndex("install"));
		}
		if (taskRow != null && taskRow.getCount() > 0 && taskRow.moveToFirst()) {
			taskState = taskRow.getInt(taskRow.getColumnIndex("state"));
		}
	}

	private boolean hasTask() {
		return taskState != -1;
	}

	public boolean isDownloading() {
		if (hasTask()) {
			return taskState == 1005 || taskState == 1010 || taskState == 1015 || taskState == 1020;
		}
		return "1".equals(legacyState);
	}

	public boolean isFinished() {
		if (hasTask()) {
			return taskState == 1000 || taskState == 1141;
		}
		return "0".equals(legacyState) || "3".equals(legacyState);
	}

	public boolean isPaused() {
		if (hasTask()) {
			return taskState == 1030;
		}
		return "4".equals(legacyState);
	}

	public boolean isUninstalled() {
		return taskState == 1142 || "-1".equals(legacyInstall);
	}
}
