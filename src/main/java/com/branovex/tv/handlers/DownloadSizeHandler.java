/*
 * Turns a batch of download progress records into percentages on the matching game list entries
 * and refreshes the adapter's list. A record and an entry match when the entry's game id, as text,
 * equals the record's keyName. Other message codes are ignored.
 */
package com.branovex.tv.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.download.model.DownItem;

import com.branovex.tv.adapters.GameListAdapter;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.utils.L;

import java.util.List;

public class DownloadSizeHandler extends Handler {

	private static final String LOG_TAG = "DownloadStatusHandler";

	private GameListAdapter mAdapter;

	public DownloadSizeHandler(GameListAdapter adapter, Context context) {
		this.mAdapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		
		// obj must be a List of DownItem.
		case HandlerManager.HANDLER_DOWNSIZE_CHANGE: {
			List<DownItem> list = (List<DownItem>) msg.obj;
			for (DownItem item : list) {
				for (GameGridBean bean : mAdapter.getmGameList()) {
					if (String.valueOf(bean.getGameId()).equals(item.keyName)) {
						L.d(LOG_TAG, "item.downSize = " + item.downSize);
						int percent = 0;
						// A zero totalSize leaves the percentage at 0 instead of dividing by zero.
						if (item.totalSize != 0) {
							// For example, downSize 512 of totalSize 2048 gives 100*512/2048 = 25.
							percent = (int) (100 * item.downSize/ item.totalSize);
						}
						// Clamps the result to 0..100, so a downSize above totalSize shows as 100.
						if (percent < 0) {
							percent = 0;
						} else if (percent > 100) {
							percent = 100;
						}
						bean.setPercent(percent);
						// This runs once per matched entry, not once per batch.
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
		
		default:
			break;
		}
	}

}
