/*
 * Shows an update prompt built from Intent extras, downloads the update package over HTTP into the
 * app's private files directory when the user confirms, and offers to install it. onCreate fills
 * the title and remark and wires both buttons to onClick; the confirm button switches to the
 * progress bar and starts DownloadUpdate. The task reports total size and then partial byte counts
 * to onProgressUpdate, which resizes the blue bar against PROGRESS_WIDTH. onPostExecute then shows
 * either an install/exit dialog or an error dialog, and every exit path calls back() before
 * finish() so the caller receives result code 1.
 */
package com.branovex.tv.uis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.IntentUtils;
import com.branovex.tv.R;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ui.UIUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 应用升级,下载,安装activity.
 */
public class UpdateActivity extends Activity implements View.OnClickListener {

	private TextView egame_tv_title;
	private TextView egame_tv_remark;
	private ImageView egame_iv_update_cancel;// 取消按钮
	private ImageView egame_iv_update_sure;// 确定按钮
	private RelativeLayout egame_rl_process;// 进度背景
	private RelativeLayout egame_rl_button;// 按钮背景

	private TextView progressBlue;
	private TextView progressBg;
	private TextView update_process_text;
	/**
	 * Read by the download loop after each chunk and by onPostExecute; when false the loop stops
	 * early and no dialog is shown.
	 */
	private boolean isAlive = true;
	private String updateFile = "";

	private String remark;
	private int updateType;
	private String updatePath;// 下载路径
	private int version;

	/**
	 * Full bar width in pixels, set only when the download starts; onProgressUpdate scales the
	 * blue bar against it.
	 */
	public int PROGRESS_WIDTH = 0;
	public float PROGRESS_CESS_WIDTH = 0;

	private static final String tempfilepath = "/data/data/com.branovex.tv/files/";
	private static final String tempfile = "egametmp.apk";

	/**
	 * Total download length taken from the first progress message; divisor for both the bar width
	 * and the percentage text.
	 */
	public float PROGRESS_CESS_SIZE = 0;
	private AlertDialog alertDialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_update);

		// Missing int extras default to 0; updatePath is later checked with URLUtil.isNetworkUrl
		// before any connection is made.
		updateType = getIntent().getIntExtra("updateType", 0);
		remark = getIntent().getStringExtra("remark");
		updatePath = getIntent().getStringExtra("updatePath");
		version = getIntent().getIntExtra("version", 0);

		progressBg = (TextView) findViewById(R.id.progress_bg);
		progressBlue = (TextView) findViewById(R.id.progress_blue);

		egame_rl_process = (RelativeLayout) findViewById(R.id.egame_rl_process);
		egame_rl_button = (RelativeLayout) findViewById(R.id.egame_rl_button);

		egame_iv_update_cancel = (ImageView) findViewById(R.id.egame_iv_update_cancel);
		egame_iv_update_sure = (ImageView) findViewById(R.id.egame_iv_update_sure);
		// 设置按钮初始焦点
		egame_iv_update_sure.requestFocus();
		egame_iv_update_cancel.setOnClickListener(this);
		egame_iv_update_sure.setOnClickListener(this);

		// 升级版本提示
		egame_tv_title = (TextView) findViewById(R.id.egame_tv_title);
		// The version number is wrapped in a font tag so Html.fromHtml renders it in orange inside
		// the title.
		String title = "爱游戏TV客户端 <font color=#eb6100>" + version + "</font>更新说明 ";
		egame_tv_title.setText(Html.fromHtml(title));

		update_process_text = (TextView) findViewById(R.id.update_process_text);
		// 升级备注信息
		egame_tv_remark = (TextView) findViewById(R.id.egame_tv_remark);
		egame_tv_remark.setText(Html.fromHtml(remark));

	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference against the views found in onCreate.
		if (v == egame_iv_update_cancel) {
			back();
			finish();

		} else if (v == egame_iv_update_sure) {
			// 显示进度条
			egame_rl_process.setVisibility(View.VISIBLE);
			egame_rl_button.setVisibility(View.GONE);

			// Width is 600 density-independent units, e.g. density 1.5 gives 900 px; dividing by
			// 100 in int arithmetic gives 9.
			PROGRESS_WIDTH = (int) (UIUtils.getDensity(this) * 600);
			progressBg.setWidth(PROGRESS_WIDTH);
			PROGRESS_CESS_WIDTH = PROGRESS_WIDTH / 100;
			progressBg.setVisibility(View.VISIBLE);
			progressBlue.setVisibility(View.VISIBLE);
			// The empty string becomes parameters[0], but the URL is taken from updatePath.
			new DownloadUpdate().execute("");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports a result and closes; false is returned for every key, so other keys are
		// left unhandled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			finish();
		}
		return false;
	}

	// 后退返回
	public void back() {
		// Result code 1 with extra "result" = 0 is what the caller gets for cancel, back, exit or
		// a failed download.
		Intent intent = new Intent();
		intent.putExtra("result", 0);
		UpdateActivity.this.setResult(1, intent);
	}

	class DownloadUpdate extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... parameters) {

			String params = parameters[0];

			HttpURLConnection conn = null;
			InputStream is = null;
			BufferedInputStream bis = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			try {
				String urlstr = updatePath;
				URL updateurl = null;

				int begin = 0;
				int nread = 0;

				// Anything that is not an http or https URL fails the download without opening a
				// connection.
				if (!URLUtil.isNetworkUrl(urlstr)) {
					return false;
				} else {
					updateurl = new URL(urlstr);
				}

				conn = (HttpURLConnection) updateurl
						.openConnection();
				if (conn == null) {
					return true;
				}
				// 设置超时时间为20秒
				conn.setConnectTimeout(20 * 1000);

				conn.setReadTimeout(20 * 1000);

				// 接连服务器
				conn.connect();

				// Returns -1 when the server sends no length; then no partial progress is
				// published and the short-download check below is skipped.
				int size = conn.getContentLength();

				// Message type 1 carries the total size; type 2 carries bytes received so far.
				publishProgress(1, size);

				L.d("UpdateActivity", "size:  " + Integer.toString(size));

				is = conn.getInputStream();
				if (is == null) {
					return false;
				}

				bis = new BufferedInputStream(is,
						1024 * 50);
				// MODE_PRIVATE overwrites any earlier package with the same name; the install
				// dialog reads the same file through getFileStreamPath.
				fos = openFileOutput(tempfile,
						Context.MODE_PRIVATE);
				bos = new BufferedOutputStream(fos,
						1024 * 50);

				byte b[] = new byte[1024 * 32];
				int temsize = 0;
				while ((nread = bis.read(b)) > 0) {

					bos.write(b, 0, nread);
					begin += nread;
					temsize += nread;

					L.d("UpdateActivity", " numread:" + nread + " nowsize: " + begin
							+ " temsize:" + temsize);
					// Publishes roughly every tenth of the file: with size 1,000,000 the threshold
					// is 100,000, so four 32 KB reads (131,072 bytes) trigger an update and reset
					// the counter.
					if (size > 0 && temsize > size / 10) {
						publishProgress(2, begin);
						temsize = 0;
					}

					if (!isAlive)
						break;

				}

				bos.flush();
				// A download that stopped before the advertised length, including one stopped by
				// isAlive, counts as failed.
				if (size > 0 && begin < size) {
					return false;
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// Each stream and the connection is closed independently of which step failed; a
				// close error is only logged.
				try {
					if (bis != null)
						bis.close();
					if (is != null)
						is.close();
					if (conn != null)
						conn.disconnect();
					if (bos != null)
						bos.close();
					if (fos != null)
						fos.close();
				} catch (Exception ex) {
					L.d("getDataSource", "error: " + ex.getMessage());
				}
			}

			return true;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Avoids showing a dialog on an activity that is finishing.
			if (!isAlive || isFinishing()) {
				return;
			}
			progressBg.setVisibility(View.GONE);
			progressBlue.setVisibility(View.GONE);

			if (result) {
				alertDialog = new AlertDialog.Builder(UpdateActivity.this)
						.setTitle("下载完成")
						.setMessage("下载完成,请点击安装!")
						.setPositiveButton("安装",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										try {
											dialog.dismiss();
											alertDialog.dismiss();
										} catch (Exception e) {
											e.printStackTrace();
										}

										// Builds the install intent for the same private file
										// through the file provider authority, then finishes this
										// screen.
										Intent intent = IntentUtils.getInstallAppIntent(
												getFileStreamPath(tempfile),
												"com.branovex.tv.fileProvider");
										startActivity(intent);

										finish();
										// Broadcasts a close request with msg "finish" after
										// starting the installer.
										Intent intent11 = new Intent(
												"com.branovex.close_loading");
										intent11.putExtra("msg", "finish");
										sendBroadcast(intent11);
									}
								})
						.setNegativeButton("退出",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										back();
										UpdateActivity.this.finish();
									}
								}).create();

				alertDialog.show();

			} else {
				// 显示错误对话框
				AlertDialog.Builder builderok = new AlertDialog.Builder(
						UpdateActivity.this);

				builderok.setTitle("下载出错")
						.setMessage("下载更新出错,请检查网络并重新更新")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

										// 后退返回
										back();
										UpdateActivity.this.finish();

									}
								}).show();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Example: PROGRESS_WIDTH 900, total 1,000,000, received 500,000 gives a 450 px bar
			// and "50%".
			if (values[0] == 1) {
				PROGRESS_CESS_SIZE = values[1];
			} else if (values[0] == 2) {
				if (progressBlue.getVisibility() == View.GONE) {
					progressBlue.setVisibility(View.VISIBLE);
				}
				progressBlue
						.setWidth((int) (PROGRESS_WIDTH * ((double) values[1] / (double) PROGRESS_CESS_SIZE)));
				update_process_text
						.setText("升级中 "
								+ (int) (100 * ((double) values[1] / (double) PROGRESS_CESS_SIZE))
								+ "%");
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the bar is visible before any bytes
			// arrive.
			progressBg.setVisibility(View.VISIBLE);
			progressBlue.setVisibility(View.VISIBLE);
		}
	}

}
