/*
 * Stores download tasks and their sub-task byte ranges in a SQLite database. open must run before
 * any query, insert, update or delete, since each goes through the db field it sets, and close
 * clears that field so a later open reconnects. Writes are serialized on one lock object, and an
 * SQLException is logged and turned into a -1 result. Two triggers keep a task's size_d equal to
 * the sum of its sub-tasks' size_d and remove sub-task rows when their task is deleted.
 */
package cn.egame.terminal.download.server.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.egame.terminal.net.utils.Logger;

public class DBHelper {

	private static final String LOG_TAG = "DownEngine";

	private static final String DATABASE_NAME = "egamedown";
	private static final int DATABASE_VERSION = 5;

	public static final String TABLE_TASK = "task";

	private static final String CREATE_TABLE_TASK = "create table if not exists "
			+ TABLE_TASK
			+ " (_id integer primary key autoincrement, s_name text, k_name text,suffix text,sort text,mime_type text,icon_path text, down_url text, lc_code integer, store_path text, source text, size_d text, size_t text,md5 text,state integer,method integer,error_code integer,bak text);";

	public static final String TABLE_SUB_TASK = "sub_task";

	private static final String CREATE_TABLE_SUB_TASK = "create table if not exists " + TABLE_SUB_TASK + " (_id integer primary key autoincrement, "
			+ "parent_id integer, size_d integer, pos_s integer, pos_e integer);";

	/**
	 * Fires only on UPDATE of sub_task.size_d, not on insert, so a parent's total changes only
	 * when some sub-task's size_d is updated; the sum covers every sub-task with that parent_id.
	 */
	private static final String CREATE_TRIGGER_SUB_TASK_UPDATE_TASK_ON_UPDATE_SIZE_D = "CREATE TRIGGER " + TABLE_SUB_TASK + "_update_" + TABLE_TASK
			+ "_on_update_size_d AFTER UPDATE OF size_d ON " + TABLE_SUB_TASK + " BEGIN UPDATE " + TABLE_TASK
			+ " SET size_d = (SELECT sum(size_d) FROM " + TABLE_SUB_TASK + " WHERE parent_id = " + TABLE_TASK + "._id) WHERE _id = new.parent_id;" + "END;";

	/**
	 * Deleting a task row deletes every sub_task row whose parent_id is that task's _id.
	 */
	private static final String CREATE_TRIGGER_SUB_TASK_CLEANUP = "CREATE TRIGGER " + TABLE_SUB_TASK + "_cleanup DELETE ON " + TABLE_TASK + " BEGIN DELETE FROM "
			+ TABLE_SUB_TASK + " WHERE parent_id=old._id;" + "END;";

	private static class DBOpenHelper extends SQLiteOpenHelper {

		DBOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_TASK);
			// A fresh database gets the ext columns right after the task table, so it ends with
			// the same columns as an upgraded one without running steps 2 to 4, which only rewrite
			// state values or create the sub_task objects made just below.
			upgradeToVersion5(db);
			db.execSQL(CREATE_TABLE_SUB_TASK);
			db.execSQL(CREATE_TRIGGER_SUB_TASK_UPDATE_TASK_ON_UPDATE_SIZE_D);
			db.execSQL(CREATE_TRIGGER_SUB_TASK_CLEANUP);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Steps are cumulative and run in order: a version 1 database runs all four, so a
			// stored state of 3 becomes 103 after version 2 and 1030 after version 4.
			if (oldVersion < 2) {
				upgradeToVersion2(db);
			}

			if (oldVersion < 3) {
				upgradeToVersion3(db);
			}

			if (oldVersion < 4) {
				upgradeToVersion4(db);
			}

			if (oldVersion < 5) {
				upgradeToVersion5(db);
			}

			Logger.d(LOG_TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		}

		private void upgradeToVersion2(SQLiteDatabase db) {
			String upgradeSql = "update " + TABLE_TASK + " set state = state + 100";
			db.execSQL(upgradeSql);
		}

		private void upgradeToVersion3(SQLiteDatabase db) {
			// CREATE TRIGGER has no if-not-exists guard, so this step must only reach databases
			// older than version 3.
			db.execSQL(CREATE_TABLE_SUB_TASK);
			db.execSQL(CREATE_TRIGGER_SUB_TASK_UPDATE_TASK_ON_UPDATE_SIZE_D);
			db.execSQL(CREATE_TRIGGER_SUB_TASK_CLEANUP);
		}

		private void upgradeToVersion4(SQLiteDatabase db) {
			String upgradeSql = "update " + TABLE_TASK + " set state = state * 10";
			db.execSQL(upgradeSql);
		}

		/** The columns the newer manager reads (bean.DownloadingListBean): version code, update mark, free-install pool. */
		private void upgradeToVersion5(SQLiteDatabase db) {
			// ALTER TABLE ADD COLUMN fails when the column already exists, so this must run once
			// per database, either from onCreate or from an upgrade from below version 5.
			for (String column : new String[] { "ext1", "ext2", "ext3" }) {
				db.execSQL("alter table " + TABLE_TASK + " add column " + column + " text");
			}
		}
	}

	private DBOpenHelper mDBOpenHelper;
	private SQLiteDatabase db;
	private final Context context;
	/**
	 * Lock taken by every insert, update and delete on both tables; queries do not take it.
	 */
	private Object sycObj = new Object();

	public DBHelper(Context ctx) {
		this.context = ctx;
		mDBOpenHelper = new DBOpenHelper(context);
	}

	public void open() throws SQLException {
		if (db == null) {
			if (mDBOpenHelper == null) {
				mDBOpenHelper = new DBOpenHelper(context);
			}
			// On first open, getWritableDatabase creates or upgrades the file through
			// DBOpenHelper's onCreate or onUpgrade.
			db = mDBOpenHelper.getWritableDatabase();
		}
	}

	public void close() {
		mDBOpenHelper.close();
		// Nulling db makes the next open fetch a new connection instead of reusing the closed one.
		db = null;
	}

	public Cursor query(String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		// The caller owns the returned Cursor and must close it.
		return db.query(TABLE_TASK, columns, selection, selectionArgs, null, null, sortOrder);
	}

	public Cursor querySubTask(String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(TABLE_SUB_TASK, columns, selection, selectionArgs, null, null, sortOrder);
	}

	public long insert(ContentValues initialValues) {
		long result = -1;
		synchronized (sycObj) {
			try {
				// The nullColumnHack s_name lets empty ContentValues still insert a row, with
				// s_name NULL; the new row id is returned, or -1 on failure.
				result = db.insert(TABLE_TASK, "s_name", initialValues);
			} catch (SQLException ex) {
				Logger.d(LOG_TAG, ex.getMessage());
			}
		}
		return result;
	}

	public long insertSubTask(ContentValues initialValues) {
		long result = -1;
		synchronized (sycObj) {
			try {
				result = db.insert(TABLE_SUB_TASK, "parent_id", initialValues);
			} catch (SQLException ex) {
				Logger.d(LOG_TAG, ex.getMessage());
			}
		}
		return result;
	}

	public int update(ContentValues values, String whereClause, String[] whereArgs) {
		int result = -1;
		synchronized (sycObj) {
			try {
				result = db.update(TABLE_TASK, values, whereClause, whereArgs);
			} catch (SQLException ex) {
				Logger.d(LOG_TAG, ex.getMessage());
			}
		}
		return result;
	}

	/**
	 * Changing size_d here fires the trigger that recomputes the parent task's size_d.
	 */
	public int updateSubTask(ContentValues values, String whereClause, String[] whereArgs) {
		int result = -1;
		synchronized (sycObj) {
			try {
				result = db.update(TABLE_SUB_TASK, values, whereClause, whereArgs);
			} catch (SQLException ex) {
				Logger.d(LOG_TAG, ex.getMessage());
			}
		}
		return result;
	}

	public int delete(String whereClause, String[] whereArgs) {
		int result = -1;
		synchronized (sycObj) {
			try {
				result = db.delete(TABLE_TASK, whereClause, whereArgs);
			} catch (SQLException ex) {
				Logger.d(LOG_TAG, ex.getMessage());
			}
		}
		return result;
	}

	/**
	 * Deleting a task through delete already removes its sub-tasks through the cleanup trigger;
	 * this method removes sub-task rows directly.
	 */
	public int deleteSubTask(String whereClause, String[] whereArgs) {
		int result = -1;
		synchronized (sycObj) {
			try {
				result = db.delete(TABLE_SUB_TASK, whereClause, whereArgs);
			} catch (SQLException ex) {
				Logger.d(LOG_TAG, ex.getMessage());
			}
		}
		return result;
	}
}
