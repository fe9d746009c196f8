/*
 * Stores download tasks and their sub-tasks (byte ranges of one download) in a database and
 * broadcasts task state changes. Calls keyed by k_name and the task insert that takes a DownItem
 * go through the content resolver at DownHelper.CONTENT_URI. Calls keyed by raw selections or ids,
 * and every sub-task call, go straight to the DBHelper. State writes can send an intent through
 * DownBroadcastManager, built by IntentFactory from the key name and state. One shared instance
 * holds the context and helper, and getInstance opens the helper each time it is called.
 */
package cn.egame.terminal.download.server.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.model.IntentFactory;
import cn.egame.terminal.download.model.SubItem;
import cn.egame.terminal.download.model.SubItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.download.provider.DownHelper;
import cn.egame.terminal.download.utils.FileUtils;
import cn.egame.terminal.net.utils.Logger;

import java.util.ArrayList;

public class DBManager {

	private static final String TAG = "DownEngine";

	/**
	 * Created on the first getInstance call; the context passed then is kept, and contexts passed
	 * to later calls are ignored.
	 */
	private static DBManager sInstance = null;

	private DBHelper mDBHelper;
	private Context mContext = null;

	/**
	 * Only builds the helper; the database is opened by the initDB call that getInstance makes
	 * right after construction.
	 */
	private DBManager(Context c) {
		mContext = c;
		if (mDBHelper == null)
			mDBHelper = new DBHelper(mContext);
	}

	public static DBManager getInstance(Context c) {
		if (sInstance == null) {
			sInstance = new DBManager(c);
		}
		// Runs on every call, not just the first, so each caller asks the helper to open again;
		// its boolean result is dropped, so a failed open is only logged.
		sInstance.initDB();
		return sInstance;
	}

	/**
	 * open data base
	 * 
	 * @return open status
	 */
	public boolean initDB() {
		// Becomes false only when open throws SQLException; the message is logged at debug level.
		boolean resutl = true;
		try {
			mDBHelper.open();
		} catch (SQLException e) {
			Logger.d(TAG, e.getMessage());
			resutl = false;
		}
		return resutl;
	}

	/**
	 * close data base
	 */
	public void closeDB() {
		mDBHelper.close();
	}

	/**
	 * query downloading tasks; reopens the data base once on failure
	 */
	public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		try {
			cursor = mDBHelper.query(projection, selection, selectionArgs, sortOrder);
		} catch (SQLException e) {
			// On a SQLException the helper is closed and reopened, then the query is retried once;
			// the retry is outside the try, so a second failure reaches the caller.
			closeDB();
			initDB();
			cursor = mDBHelper.query(projection, selection, selectionArgs, sortOrder);
		}
		return cursor;
	}

	/**
	 * query downloading task by id
	 */
	public Cursor queryById(long id, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The caller's selection is wrapped in parentheses so an OR inside it cannot widen the
		// match: id 5 with "state=1 OR state=2" gives "_id=5 and (state=1 OR state=2)".
		String whereClass = "_id=" + id;
		if (!TextUtils.isEmpty(selection)) {
			whereClass += " and (" + selection + ")";
		}
		return mDBHelper.query(projection, whereClass, selectionArgs, sortOrder);
	}

	/**
	 * query downloading task by key name
	 */
	public DownItem queryByKeyName(String keyName) {
		DownItem item = null;
		if (!TextUtils.isEmpty(keyName)) {
			// sqlEscapeString quotes the key and doubles any quote inside it, so a key a'b becomes
			// 'a''b' in the clause.
			String whereClass = "k_name = " + DatabaseUtils.sqlEscapeString(keyName);
			Cursor cursor = null;
			try {
				cursor = mContext.getContentResolver().query(DownHelper.CONTENT_URI, null, whereClass, null, null);
				// If several rows share the key, only the first is turned into a DownItem; item
				// stays null for an empty key, no match or a SQLException.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					item = DownItemFactory.create(cursor);
				}
			} catch (SQLException e) {
				Logger.d(TAG, e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return item;
	}

	/**
	 * query tasks whose state is above 1000
	 */
	public ArrayList<DownItem> queryUnfinishedTasks() {
		// Stays null when nothing matches or the query fails, so callers get null rather than an
		// empty list.
		ArrayList<DownItem> list = null;
		String whereClass = "state > 1000";

		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(DownHelper.CONTENT_URI, null, whereClass, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				list = new ArrayList<DownItem>();
				do {
					DownItem item = DownItemFactory.create(cursor);
					list.add(item);
				} while (cursor.moveToNext());
			}
		} catch (SQLException e) {
			Logger.d(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * get count of tasks in state 1010, 1005 or 1015
	 */
	public int queryDoingTasksCounts() {
		// The result is the row count; it is 0 when the resolver returns a null cursor or the
		// query throws SQLException.
		String whereClass = "state = 1010 OR state = 1005 OR state = 1015";
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(DownHelper.CONTENT_URI, null, whereClass, null, null);
			if (cursor == null) {
				return 0;
			}
			return cursor.getCount();
		} catch (SQLException e) {
			Logger.d(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * query sub task by parent id
	 */
	public ArrayList<SubItem> querySubTasksByParentId(long parentId) {
		ArrayList<SubItem> list = null;
		String whereClass = "parent_id = " + parentId;

		Cursor cursor = null;
		try {
			// Read through the helper rather than the resolver; any other exception is caught too
			// and logged at error level, leaving list null.
			cursor = mDBHelper.querySubTask(null, whereClass, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				list = new ArrayList<SubItem>();
				do {
					SubItem item = SubItemFactory.create(cursor);
					list.add(item);
				} while (cursor.moveToNext());
			}
		} catch (SQLException e) {
			Logger.d(TAG, e.getMessage());
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * insert task to download table
	 */
	public long insert(ContentValues values) {
		// Writes through the helper with no broadcast and no resolver notification.
		return mDBHelper.insert(values);
	}

	/**
	 * insert task to download table
	 */
	public long insert(DownItem item) {
		// Stays -1 for a null item or when the resolver returns no uri.
		long result = -1;
		if (item != null) {
			ContentValues values = new ContentValues();
			values.put("s_name", item.showName);
			values.put("k_name", item.keyName);
			values.put("suffix", item.suffix);
			values.put("sort", item.sort);
			values.put("mime_type", item.mimeType);
			values.put("icon_path", item.iconPath);
			values.put("down_url", item.downUrl);
			values.put("lc_code", item.locationCode);
			values.put("store_path", item.storePath);
			values.put("source", item.source);
			values.put("size_d", item.downSize);
			values.put("size_t", item.totalSize);
			values.put("md5", item.md5);
			values.put("state", item.state);
			values.put("method", item.method);
			values.put("error_code", item.errorCode);
			values.put("bak", item.bak);

			Uri uri = mContext.getContentResolver().insert(DownHelper.CONTENT_URI, values);
			if (uri != null) {
				// The new row id is the uri's last segment, so a uri ending in /42 gives 42; a
				// non-numeric segment makes parseLong throw NumberFormatException.
				result = Long.parseLong(uri.getLastPathSegment());
				// A broadcast goes out only for items inserted with state 1020; inserts in any
				// other state are silent.
				if (item.state == 1020) {
					DownBroadcastManager.sendBroadcast(mContext, IntentFactory.create(item.keyName, item.state));
				}
			}
		}
		return result;
	}

	/**
	 * insert sub task
	 */
	public long insertSubTask(SubItem item) {
		long result = -1;
		if (item != null) {
			ContentValues values = new ContentValues();
			values.put("parent_id", item.parentId);
			values.put("size_d", item.downSize);
			values.put("pos_s", item.posStart);
			values.put("pos_e", item.posEnd);

			// Goes through the helper, so no resolver observers are notified of the new sub-task.
			result = mDBHelper.insertSubTask(values);
		}
		return result;
	}

	/**
	 * update data base
	 */
	public int update(ContentValues values, String selection, String[] selectionArgs) {
		return mDBHelper.update(values, selection, selectionArgs);
	}

	/**
	 * update task by id
	 */
	public int updateById(long id, ContentValues values, String selection, String[] selectionArgs) {
		String whereClass = "_id=" + id;
		if (!TextUtils.isEmpty(selection)) {
			whereClass += " and (" + selection + ")";
		}
		return mDBHelper.update(values, whereClass, selectionArgs);
	}

	/**
	 * update total size of task
	 */
	public int updateTotalSize(String keyName, long totalSize) {
		int result = -1;
		// An empty key or a negative size returns -1 without touching the database; otherwise the
		// result is the resolver's count of updated rows.
		if (!TextUtils.isEmpty(keyName) && totalSize >= 0) {
			String whereClass = "k_name = " + DatabaseUtils.sqlEscapeString(keyName);
			ContentValues values = new ContentValues(1);
			values.put("size_t", totalSize);
			result = mContext.getContentResolver().update(DownHelper.CONTENT_URI, values, whereClass, null);
		}
		return result;
	}

	/**
	 * update download size of task
	 */
	public int updateDownSize(String keyName, long downSize) {
		int result = -1;
		if (!TextUtils.isEmpty(keyName) && downSize >= 0) {
			String whereClass = "k_name = " + DatabaseUtils.sqlEscapeString(keyName);
			ContentValues values = new ContentValues(1);
			values.put("size_d", downSize);
			result = mContext.getContentResolver().update(DownHelper.CONTENT_URI, values, whereClass, null);
		}
		return result;
	}

	/**
	 * update state of downloading task
	 */
	public int updateDownState(String keyName, int state) {
		// Defaults to sending the state broadcast.
		return updateDownState(keyName, state, true);
	}

	/**
	 * Updates the state of rows with this key and, when isFeedBack is true, broadcasts the key and
	 * new state; the broadcast is sent even if no row matched and result is 0.
	 */
	public int updateDownState(String keyName, int state, boolean isFeedBack) {
		int result = -1;
		if (!TextUtils.isEmpty(keyName)) {
			String whereClass = "k_name = " + DatabaseUtils.sqlEscapeString(keyName);
			ContentValues values = new ContentValues(1);
			values.put("state", state);
			result = mContext.getContentResolver().update(DownHelper.CONTENT_URI, values, whereClass, null);
			if (isFeedBack) {
				DownBroadcastManager.sendBroadcast(mContext, IntentFactory.create(keyName, state));
			}
		}
		return result;
	}

	/**
	 * set state 1030 on all tasks in state 1010, 1020, 1005 or 1015
	 * 
	 * @return 1 if any task was reset, otherwise -1
	 */
	public int updateToReset() {
		int result = -1;
		String whereClass = "state = 1010 OR state = 1020 OR state = 1005 OR state = 1015";

		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(DownHelper.CONTENT_URI, new String[] { "k_name" },
					whereClass, null, null);
			// -1 means no task was in any of the four states.
			if (cursor == null || cursor.getCount() == 0) {
				return result;
			}
			if (cursor.moveToFirst()) {
				do {
					// Each reset goes through updateDownState with feedback on, so one broadcast
					// is sent per task found.
					updateDownState(cursor.getString(0), 1030);
				} while (cursor.moveToNext());
				// Returns 1 whatever the number of tasks reset.
				return 1;
			}
		} catch (SQLException e) {
			Logger.d(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * update download method by key name
	 */
	public int updateDownMethod(String keyName, int method) {
		int result = -1;
		if (!TextUtils.isEmpty(keyName)) {
			String whereClass = "k_name = " + DatabaseUtils.sqlEscapeString(keyName);
			ContentValues values = new ContentValues(1);
			values.put("method", method);
			result = mContext.getContentResolver().update(DownHelper.CONTENT_URI, values, whereClass, null);
		}
		return result;
	}

	/**
	 * update url of task
	 */
	public int updateDownUrl(String keyName, String url) {
		int result = -1;
		if (!TextUtils.isEmpty(keyName)) {
			String whereClass = "k_name = " + DatabaseUtils.sqlEscapeString(keyName);
			ContentValues values = new ContentValues(1);
			values.put("down_url", url);
			result = mContext.getContentResolver().update(DownHelper.CONTENT_URI, values, whereClass, null);
		}
		return result;
	}

	/**
	 * update path of task
	 */
	public int updateStorePath(String keyName, String storePath) {
		int result = -1;
		if (!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(storePath)) {
			String whereClass = "k_name = " + DatabaseUtils.sqlEscapeString(keyName);
			ContentValues values = new ContentValues(2);
			values.put("store_path", storePath);

			// lc_code is written only when a code other than -1 comes back; otherwise the row
			// keeps its earlier lc_code.
			int lc = FileUtils.getLocationCode(mContext, storePath);
			if (lc != -1)
				values.put("lc_code", lc);

			result = mContext.getContentResolver().update(DownHelper.CONTENT_URI, values, whereClass, null);
		}
		return result;
	}

	/**
	 * update path & state of task
	 */
	public int updateStateAndPath(String keyName, int state, String storePath) {
		int result = -1;
		// Both key and path must be non-empty; otherwise -1 is returned and nothing is written or
		// broadcast.
		if (!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(storePath)) {
			String whereClass = "k_name = " + DatabaseUtils.sqlEscapeString(keyName);
			ContentValues values = new ContentValues(2);
			values.put("store_path", storePath);
			values.put("state", state);
			result = mContext.getContentResolver().update(DownHelper.CONTENT_URI, values, whereClass, null);
			// The broadcast carries the store path as well and is sent even when no row matched.
			DownBroadcastManager.sendBroadcast(mContext, IntentFactory.create(keyName, state, storePath));
		}
		return result;
	}

	/**
	 * update download size of sub task
	 */
	public int updateSubTaskSize(long id, long downSize) {
		int result = -1;
		// A negative size returns -1 without writing.
		if (downSize >= 0) {
			String whereClass = "_id = " + id;
			ContentValues values = new ContentValues(1);
			values.put("size_d", downSize);
			// The sub-task table is written through the helper, bypassing the resolver, so
			// observers are told by hand on the next line.
			result = mDBHelper.updateSubTask(values, whereClass, null);

			// Observers of the main task uri are notified so that anything watching download
			// progress reloads after a sub-task's size changes.
			notifyDataChanged(DownHelper.CONTENT_URI);
		}
		return result;
	}

	/**
	 * delete downloading task
	 */
	public int delete(String selection, String[] selectionArgs) {
		return mDBHelper.delete(selection, selectionArgs);
	}

	/**
	 * delete downloading task by id
	 */
	public int deleteById(long id, String selection, String[] selectionArgs) {
		// Same parenthesised combination as queryById, so the extra selection can only narrow the
		// delete to this id.
		String whereClass = "_id=" + id;
		if (!TextUtils.isEmpty(selection)) {
			whereClass += " and (" + selection + ")";
		}
		return mDBHelper.delete(whereClass, selectionArgs);
	}

	/**
	 * delete downloading task by keyName
	 */
	public int deleteByKeyName(String keyName) {
		// Returns 0 rather than -1 for an empty key, unlike the update methods.
		int result = 0;
		if (!TextUtils.isEmpty(keyName)) {
			String whereClass = "k_name = " + DatabaseUtils.sqlEscapeString(keyName);
			result = mContext.getContentResolver().delete(DownHelper.CONTENT_URI, whereClass, null);
		}
		return result;
	}

	/**
	 * notify observers of provider
	 */
	private void notifyDataChanged(Uri uri) {
		// Passing null as the observer means no registered observer is skipped; all of them get
		// the change.
		mContext.getContentResolver().notifyChange(uri, null);
	}
}
