package cn.egame.terminal.sdk.pay.tv.entrance;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a newer pay core jar into dir, copies it to the SDK's own folder, then starts the core.
 */
final class DownloadRunnable implements Runnable {

	private final String url;
	private final String dir;
	private final String fileName;
	private final Context context;

	DownloadRunnable(String url, String dir, String fileName, Context context) {
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			new File(dir).mkdirs();
			File target = new File(dir, fileName);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream is = conn.getInputStream();
			EntranceUtil.copyStream(is, new FileOutputStream(target));
			conn.disconnect();
			EntranceUtil.copyStream(new FileInputStream(target),
					new FileOutputStream(EgameTvPay.sdkDir + File.separator + fileName));
		} catch (Exception e) {
			Logger.e("DownloadRunnable", String.valueOf(e));
			EgameTvPay.errorCode = -13;
			return;
		}
		EgameTvPay.initCore(context, EgameTvPay.config.feeInfo, EgameTvPay.config.channelId);
	}
}
