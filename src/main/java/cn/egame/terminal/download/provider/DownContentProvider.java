/*
 * Exposes the download task table through a ContentProvider. Its authority ends with the Config
 * source tag. UriMatcher sends the collection URI "task" and the single-row URI "task/#" to the
 * matching DBManager methods. Insert, update and delete then notify observers of the URI that was
 * used. Any other URI throws IllegalArgumentException.
 */
package cn.egame.terminal.download.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.server.db.DBManager;
import cn.egame.terminal.net.utils.Logger;

public class DownContentProvider extends ContentProvider {
	/**
	 * Built once when the class loads; with the tag "egametv" the authority is
	 * "cn.egame.terminal.download.egametv" and CONTENT_URI ends in "/task".
	 */
	private static final String URI_HOST = "cn.egame.terminal.download." + Config.getSource(); 
	protected static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + URI_HOST), "task");

	private static final int TASKS = 1;
	private static final int TASK = 2;
    private static UriMatcher matcher;

    static {
    	// "#" matches only a numeric segment, so "task/abc" gives NO_MATCH and each method throws
    	// for it.
    	matcher = new UriMatcher(UriMatcher.NO_MATCH);
    	matcher.addURI(URI_HOST, "task", TASKS);
    	matcher.addURI(URI_HOST, "task/#", TASK);
    }

	@Override
	public boolean  onCreate() {
		// DBManager's result from initDB is returned as the provider's onCreate result.
		return DBManager.getInstance(getContext()).initDB();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		switch (matcher.match(uri)) {
		case TASKS:
			result = DBManager.getInstance(getContext()).delete(selection, selectionArgs);
			break;
		case TASK:
			// parseId reads the last path segment, e.g. ".../task/7" gives 7; the caller's
			// selection is passed along with the id.
			long id = ContentUris.parseId(uri);
			result = DBManager.getInstance(getContext()).deleteById(id, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri:" + uri);
		}
		notifyDataChanged(uri);
		return result;
	}

	@Override
	public String getType(Uri uri) {
		switch(matcher.match(uri)) {
		case TASKS:
			return "vnd.android.cursor.dir/task";
		case TASK:
			return "vnd.android.cursor.item/task";
		default:
			throw new IllegalArgumentException("Unknown Uri:" + uri);
		}
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (matcher.match(uri)) {
		case TASKS:
			long rowId = DBManager.getInstance(getContext()).insert(values);
			notifyDataChanged(uri);
			return ContentUris.withAppendedId(uri, rowId);
		default:
			throw new IllegalArgumentException("Unknow Uri:" + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch (matcher.match(uri)) {
		case TASKS:
			cursor = DBManager.getInstance(getContext()).query(projection, selection,selectionArgs , sortOrder);
			break;
		case TASK:
			// The id from the URI is passed to queryById along with any extra selection from the
			// caller.
			long id = ContentUris.parseId(uri);
			cursor = DBManager.getInstance(getContext()).queryById(id, projection, selection, selectionArgs, sortOrder);
			break;
		default:
			Logger.e("DCP", URI_HOST + "");
			throw new IllegalArgumentException("Unknown Uri:" + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result = 0;
		switch (matcher.match(uri)) {
		case TASKS:
			result = DBManager.getInstance(getContext()).update(values, selection, selectionArgs);
			break;
		case TASK:
			long id = ContentUris.parseId(uri);
			result = DBManager.getInstance(getContext()).updateById(id, values, selection, selectionArgs);
			break;
		default:
			Logger.e("DCP", URI_HOST + "");
			throw new IllegalArgumentException("Unknow Uri" + uri);
		}
		notifyDataChanged(uri);
		return result;
	}
	
	private void notifyDataChanged(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}
}
