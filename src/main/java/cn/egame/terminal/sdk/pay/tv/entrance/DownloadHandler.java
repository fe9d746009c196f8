/*
 * Handles the download request that the client-config task posts, on the thread that created this
 * handler. It removes any leftover temp.apk, builds a non-cancelable 0–100 progress dialog in
 * shared state and starts the asynchronous download.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.io.File;

final class DownloadHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		Logger.lazy("handleMessage = " + msg.toString());
		Context context = EgameTvPay.appContext;
		String url = (String) msg.obj;
		Logger.lazy("start download new client");
		// Cleared so that a pay call made during the download shows this progress dialog or a
		// download error, not the install prompt.
		EgameTvPay.installPrompt = false;
		EgameTvPay.sdkDir = context.getFilesDir().toString();
		File temp = new File(EgameTvPay.sdkDir, "temp.apk");
		if (temp.exists()) {
			Logger.lazy("old client exsits , delete it .");
			if (temp != null) {
				temp.delete();
			}
		}

		EgameTvPay.downloadDialog = new DownloadProgressDialog(
				EgameTvPay.appContext);
		EgameTvPay.downloadDialog.setTitle("正在下载中");
		EgameTvPay.downloadDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		EgameTvPay.downloadDialog.setMax(100);
		EgameTvPay.downloadDialog.setCancelable(false);

		new DownloadTask().execute(url);
	}
}
