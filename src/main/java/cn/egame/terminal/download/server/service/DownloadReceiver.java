/*
 * Relays download broadcasts to DownloadService. A broadcast is dropped unless its "extra_source"
 * extra equals Config.getSource(); otherwise its action and all extras are copied into a service
 * intent.
 */
package cn.egame.terminal.download.server.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.egame.terminal.download.Config;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String source = intent.getStringExtra("extra_source");
		if (TextUtils.isEmpty(source) || !source.equals(Config.getSource())) {
			return;
		}

		// The service is started from an AsyncTask background thread rather than directly inside
		// onReceive.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// 启动下载引擎Service
				final Intent serviceIntent = new Intent(context,
						DownloadService.class);
				serviceIntent.setAction(intent.getAction());
				serviceIntent.putExtras(intent);
				context.startService(serviceIntent);
				return null;
			}
		}.execute();
	}
}
