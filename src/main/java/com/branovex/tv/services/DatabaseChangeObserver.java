package com.branovex.tv.services;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.download.model.DownItem;

import com.branovex.tv.configs.Const;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the download engine's task table. On each change it sends the tasks still downloading
 * (state 1010 doing / 1020 queued), with their downloaded and total sizes, on HandlerManager
 * channel 10 (obj = List of DownItem) so the screens can draw progress.
 */
public class DatabaseChangeObserver extends ContentObserver {

	private static final String TAG = "DatabaseChangeObserver";
	private Context mContext;

	public DatabaseChangeObserver(Handler handler) {
		super(handler);
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (mContext == null) {
			return;
		}
		List<DownItem> items = new ArrayList<DownItem>();
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(Const.CONTENT_URI,
					new String[] { "k_name", "bak", "size_d", "size_t", "state" },
					"state=? or state=?", new String[] { "1010", "1020" }, null);
			while (cursor != null && cursor.moveToNext()) {
				DownItem item = new DownItem();
				item.keyName = cursor.getString(0);
				item.bak = cursor.getString(1);
				item.downSize = cursor.getLong(2);
				item.totalSize = cursor.getLong(3);
				item.state = cursor.getInt(4);
				items.add(item);
			}
		} catch (Exception e) {
			L.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (items.isEmpty()) {
			return;
		}
		L.d(TAG, "downloading tasks: " + items.size());
		Message msg = Message.obtain();
		msg.what = HandlerManager.HANDLER_DOWNSIZE_CHANGE;
		msg.obj = items;
		HandlerManager.notifyMessage(HandlerManager.HANDLER_DOWNSIZE_CHANGE, msg);
	}
}
