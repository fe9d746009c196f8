package com.branovex.tv.download;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP and reports start, progress (each whole percent) and the result
 * to its listener, on the download thread. With no target path the file goes to a new temporary
 * file. cancel() stops the transfer; the result is then RESULT_CODE_FAILED.
 */
public class DownRunnable implements Runnable {

	private final String mUrl;
	private final String mTargetPath;
	private final DownProgressListener mListener;
	private volatile boolean mCancelled = false;

	public DownRunnable(String url, String targetPath, DownProgressListener listener) {
		this.mUrl = url;
		this.mTargetPath = targetPath;
		this.mListener = listener;
	}

	public void cancel() {
		mCancelled = true;
	}

	@Override
	public void run() {
		long begin = System.currentTimeMillis();
		DownProgressListener.Result result = new DownProgressListener.Result();
		result.resultCode = DownProgressListener.RESULT_CODE_FAILED;
		HttpURLConnection conn = null;
		try {
			File file = TextUtils.isEmpty(mTargetPath) ? File.createTempFile("egame", ".apk") : new File(mTargetPath);
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() / 100 == 2) {
				long total = conn.getContentLength();
				if (mListener != null) {
					mListener.onStart(file, total);
				}
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int n;
				try {
					while (!mCancelled && (n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						if (percent != lastPercent && mListener != null) {
							lastPercent = percent;
							mListener.onProgress(done, percent);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (!mCancelled && (total <= 0 || done == total)) {
					result.resultCode = DownProgressListener.RESULT_CODE_SUCCESS;
				}
			}
		} catch (Exception e) {
			result.resultCode = DownProgressListener.RESULT_CODE_FAILED;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		result.totalTime = System.currentTimeMillis() - begin;
		if (mListener != null) {
			mListener.onCompleted(result);
		}
	}
}
