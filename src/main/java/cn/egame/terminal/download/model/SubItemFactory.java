/*
 * Builds SubItem objects either from the current cursor row, using the SubTaskHelper column names,
 * or from values passed in.
 */
package cn.egame.terminal.download.model;

import static cn.egame.terminal.download.provider.DownHelper.SubTaskHelper.KEY_ID;
import static cn.egame.terminal.download.provider.DownHelper.SubTaskHelper.KEY_PARENT_ID;
import static cn.egame.terminal.download.provider.DownHelper.SubTaskHelper.KEY_POS_END;
import static cn.egame.terminal.download.provider.DownHelper.SubTaskHelper.KEY_POS_START;
import static cn.egame.terminal.download.provider.DownHelper.SubTaskHelper.KEY_SIZE_DOWN;

import android.database.Cursor;

public class SubItemFactory {
	/**
	 * KEY_ID and KEY_SIZE_DOWN here are the SubTaskHelper constants. Any column missing from the
	 * projection makes getColumnIndexOrThrow throw IllegalArgumentException.
	 */
	public static SubItem create(Cursor cursor) throws IllegalArgumentException {
		SubItem item = new SubItem();
		try {
			item._id = cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ID));
			item.parentId = cursor.getLong(cursor
					.getColumnIndexOrThrow(KEY_PARENT_ID));
			item.downSize = cursor.getLong(cursor
					.getColumnIndexOrThrow(KEY_SIZE_DOWN));
			item.posStart = cursor.getLong(cursor
					.getColumnIndexOrThrow(KEY_POS_START));
			item.posEnd = cursor.getLong(cursor
					.getColumnIndexOrThrow(KEY_POS_END));
		} catch (IllegalArgumentException e) {
			throw e;
		}

		return item;
	}

	/**
	 * _id is not set and stays 0; only the parent id, the progress and the range bounds are filled
	 * in.
	 */
	public static SubItem create(long parentId, long downSize, long posStart,
			long posEnd) {
		SubItem item = new SubItem();
		item.parentId = parentId;
		item.downSize = downSize;
		item.posStart = posStart;
		item.posEnd = posEnd;
		return item;
	}
}
