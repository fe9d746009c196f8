package cn.egame.terminal.sdk.pay.tv.entrance;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the client APK into files/temp.apk, shows the progress, then hands it to the package installer.
 */
final class DownloadTask extends AsyncTask<String, Integer, File> {

	@Override
	protected File doInBackground(String... params) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			File apk = new File(EgameTvPay.appContext.getFilesDir(), "temp.apk");
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			int total = conn.getContentLength();
			is = conn.getInputStream();
			os = new FileOutputStream(apk);
			byte[] buffer = new byte[EgameTvPay.BUFFER_SIZE];
			int read;
			long done = 0;
			while ((read = is.read(buffer)) != -1) {
				os.write(buffer, 0, read);
				done += read;
				if (total > 0) {
					publishProgress((int) (done * 100 / total));
				}
			}
			os.close();
			is.close();
			conn.disconnect();
			return apk;
		} catch (Exception e) {
			Logger.e("DownloadTask", String.valueOf(e));
			closeQuietly(os);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
			return null;
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (EgameTvPay.downloadDialog != null) {
			EgameTvPay.downloadDialog.setProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(File apk) {
		boolean payWaiting = false;
		if (EgameTvPay.downloadDialog != null) {
			// the dialog shows only while a pay waits for the download (EgameTvPay.pay)
			payWaiting = EgameTvPay.downloadDialog.isShowing();
			if (apk == null) {
				// progress 0 is how pay tells a failed download: it shows 下载出错, whose 确定 fails the pay with -19
				EgameTvPay.downloadDialog.setProgress(0);
			}
			EgameTvPay.downloadDialog.dismiss();
		}
		if (apk == null) {
			if (payWaiting) {
				EgameTvPay.pay(EgameTvPay.appContext, EgameTvPay.config.payParams, EgameTvPay.config.payListener);
			}
			return;
		}
		EgameTvPay.installPrompt = true;
		apk.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		EgameTvPay.appContext.startActivity(intent);
	}
}
