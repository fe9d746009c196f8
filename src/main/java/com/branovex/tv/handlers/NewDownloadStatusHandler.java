/*
 * Reacts to any incoming message, whatever its code, by reading the package manager's current list
 * of installed packages and handing it to the adapter before redrawing. It holds the adapter and a
 * Context supplied at construction.
 */
package com.branovex.tv.handlers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import com.branovex.tv.adapters.NewGameListAdapter;
import com.branovex.tv.utils.L;

import java.util.List;

/**
 * 收到消息时用已安装应用列表刷新适配器
 */
public class NewDownloadStatusHandler extends Handler {
	private static final String LOG_TAG = "DownloadStatusHandler";

	private NewGameListAdapter mAdapter;
	private Context context;

	public NewDownloadStatusHandler(NewGameListAdapter adapter,Context configContext) {
		this.mAdapter = adapter;
		context=configContext;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg); 
		L.d(LOG_TAG, "\u5237\u65b0\u56fe\u6807\u4e86...");
		// Flags 0 asks for basic PackageInfo only. The query runs again on this Handler's looper
		// thread for every message.
		List<PackageInfo> listNames = context.getPackageManager().getInstalledPackages(0);
		mAdapter.setPackageInfo(listNames);
		mAdapter.notifyDataSetChanged();
	}
}
