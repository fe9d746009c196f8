/*
 * Builds DownItem objects in two ways. One reads a whole database row through the column names in
 * DownHelper. The others build command items from caller arguments. Start and resume items are put
 * in the queued state. Pause and cancel items carry only the key name and keep every other field
 * at its default.
 */
package cn.egame.terminal.download.model;

import static cn.egame.terminal.download.provider.DownHelper.KEY_BAK;
import static cn.egame.terminal.download.provider.DownHelper.KEY_DOWN_URL;
import static cn.egame.terminal.download.provider.DownHelper.KEY_ERROR_CODE;
import static cn.egame.terminal.download.provider.DownHelper.KEY_FILE_MIMETYPE;
import static cn.egame.terminal.download.provider.DownHelper.KEY_FILE_SORT;
import static cn.egame.terminal.download.provider.DownHelper.KEY_FILE_SUFFIX;
import static cn.egame.terminal.download.provider.DownHelper.KEY_ICON_PATH;
import static cn.egame.terminal.download.provider.DownHelper.KEY_ID;
import static cn.egame.terminal.download.provider.DownHelper.KEY_KEY_NAME;
import static cn.egame.terminal.download.provider.DownHelper.KEY_LOCATION_CODE;
import static cn.egame.terminal.download.provider.DownHelper.KEY_MD5;
import static cn.egame.terminal.download.provider.DownHelper.KEY_METHOD;
import static cn.egame.terminal.download.provider.DownHelper.KEY_SHOW_NAME;
import static cn.egame.terminal.download.provider.DownHelper.KEY_SIZE_DOWN;
import static cn.egame.terminal.download.provider.DownHelper.KEY_SIZE_TOTAL;
import static cn.egame.terminal.download.provider.DownHelper.KEY_SOURCE;
import static cn.egame.terminal.download.provider.DownHelper.KEY_STATE;
import static cn.egame.terminal.download.provider.DownHelper.KEY_STORE_PATH;

import android.database.Cursor;
import android.text.TextUtils;

import cn.egame.terminal.download.provider.DownHelper;

/**
 * @description 下载任务信息构造者
 *
 */
public class DownItemFactory {
	
	/**
	 * Reads the row the cursor is positioned on now; the caller must move the cursor first.
	 * getColumnIndexOrThrow throws IllegalArgumentException if any of the eighteen columns is
	 * missing from the projection, so a partial projection cannot be turned into an item.
	 */
	public static DownItem create(Cursor cursor) throws IllegalArgumentException{
		DownItem item = new DownItem();
		try {
			item._id 			= cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ID));
			item.showName		= cursor.getString(cursor.getColumnIndexOrThrow(KEY_SHOW_NAME));
			item.keyName 		= cursor.getString(cursor.getColumnIndexOrThrow(KEY_KEY_NAME));
			item.suffix 		= cursor.getString(cursor.getColumnIndexOrThrow(KEY_FILE_SUFFIX));
			item.sort 			= cursor.getString(cursor.getColumnIndexOrThrow(KEY_FILE_SORT));
			item.mimeType 		= cursor.getString(cursor.getColumnIndexOrThrow(KEY_FILE_MIMETYPE));
			item.iconPath 		= cursor.getString(cursor.getColumnIndexOrThrow(KEY_ICON_PATH));
			item.downUrl 		= cursor.getString(cursor.getColumnIndexOrThrow(KEY_DOWN_URL));
			item.locationCode 	= cursor.getInt(cursor.getColumnIndexOrThrow(KEY_LOCATION_CODE));
			item.storePath 		= cursor.getString(cursor.getColumnIndexOrThrow(KEY_STORE_PATH));
			item.source 		= cursor.getString(cursor.getColumnIndexOrThrow(KEY_SOURCE));
			item.downSize 		= cursor.getLong(cursor.getColumnIndexOrThrow(KEY_SIZE_DOWN));
			item.totalSize 		= cursor.getLong(cursor.getColumnIndexOrThrow(KEY_SIZE_TOTAL));
			item.md5 			= cursor.getString(cursor.getColumnIndexOrThrow(KEY_MD5));
			item.state 			= cursor.getInt(cursor.getColumnIndexOrThrow(KEY_STATE));
			item.method			= cursor.getInt(cursor.getColumnIndexOrThrow(KEY_METHOD));
			item.errorCode 		= cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ERROR_CODE));
			item.bak 			= cursor.getString(cursor.getColumnIndexOrThrow(KEY_BAK));
		} catch (IllegalArgumentException e) {
			throw e; 
		}
		return item;
	}
	
	/**
	 * Rejects a null or empty key or url before building anything. Fields not set here keep the
	 * DownItem defaults: sdcard location, range method and zero sizes.
	 */
	public static DownItem createStartItem(String keyName, String downUrl) {
		if (TextUtils.isEmpty(keyName) || TextUtils.isEmpty(downUrl)) {
			throw new IllegalArgumentException(
					"The keyName or downUrl is empty or null!");
		}
		DownItem item = new DownItem();
		item.keyName = keyName;
		item.downUrl = downUrl;
		item.state = DownHelper.STATE_QUEUE;
		return item;
	}
	
	/**
	 * Resume needs only the key name; downUrl stays null and the state is queued.
	 */
	public static DownItem createResumeItem(String keyName) {
		if (TextUtils.isEmpty(keyName)) {
			throw new IllegalArgumentException(
					"The keyName is empty or null!");
		}
		DownItem item = new DownItem();
		item.keyName = keyName;
		item.state = DownHelper.STATE_QUEUE;
		return item;
	}
	
	/**
	 * Delegates to the two-argument version first, so it applies the same key and url checks and
	 * also sets the queued state.
	 */
	public static DownItem createStartItem(String keyName, String downUrl,
			String showName, String iconPath, String storePath, String md5,
			long totalSize, String suffix, String sort, String mimeType) {

		DownItem item = createStartItem(keyName, downUrl);
		item.suffix = suffix;
		item.sort = sort;
		item.mimeType = mimeType;
		item.showName = showName;
		item.iconPath = iconPath;
		item.storePath = storePath;
		item.md5 = md5;
		item.totalSize = totalSize;
		// A non-empty storePath switches the location code to external storage. For example,
		// "/mnt/ext/x" gives 0x0002, while null or "" keeps the sdcard default 0x0001.
		if (!TextUtils.isEmpty(storePath)) {
			item.locationCode = DownHelper.LOCATION_EXT;
		}
		return item;
	}

	/**
	 * Does no check on keyName, and leaves state at the int default 0, which matches none of the
	 * DownHelper state codes.
	 */
	public static DownItem createPauseItem(String keyName) {
		DownItem item = new DownItem();
		item.keyName = keyName;
		return item;
	}

	/**
	 * Builds the same key-only item as createPauseItem; the two differ only by which command they
	 * are passed with.
	 */
	public static DownItem createCancelItem(String keyName) {
		DownItem item = new DownItem();
		item.keyName = keyName;
		return item;
	}
}
