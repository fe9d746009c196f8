/*
 * Offers an app update and, if accepted, downloads and hands off the installer. onCreate reads the
 * remark, updatePath and version extras, shows the title and the remark as HTML, and logs a prompt
 * event. Confirm hides the buttons, sizes the progress bar and starts DownloadUpdate. That task
 * streams updatePath into a private file, publishes the total size once and then progress about
 * every tenth, and on success launches an install intent, broadcasts a close message and finishes.
 * Cancel, back and the failure dialog all go through back(), which sets the result and logs,
 * before finishing.
 */
package com.branovex.tv.activitys;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.IntentUtils;
import com.branovex.tv.R;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.CommonUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class EgameUpdateActivity extends BaseActivity implements
		View.OnClickListener {

	private String remark;// 更新备注
	private String updatePath;// 更新路径地址
	private int version;//版本号
	private Button egame_iv_update_cancel;
	private Button egame_iv_update_sure;
	private RelativeLayout egame_rl_process;
	private LinearLayout egame_rl_button;
	/**
	 * Written by openFileOutput and read again by getFileStreamPath, so both sides must use this
	 * same name.
	 */
	private static final String tempfile = "egametmp.apk";
	private static final String tempfilepath = "/data/data/com.branovex.tv/files/";
	/**
	 * Polled after every chunk of the download loop and again in onPostExecute.
	 */
	private boolean isAlive = true;
	private TextView progressBg;
	private TextView progressBlue;
	private TextView egame_tv_title;//提示文案 title
	private TextView egame_tv_remark;//提示文案 备注
	/**
	 * Bar width in pixels, set when the download starts.
	 */
	public int PROGRESS_WIDTH = 0;//进度条的总长度
	public float PROGRESS_CESS_WIDTH = 0;//每个百分比占的长度
	/**
	 * Total download size in bytes, taken from the first progress message.
	 */
	public float PROGRESS_CESS_SIZE = 0;//文件总长度
	private TextView update_process_text; //提示文案
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_egame_update);
		remark = getIntent().getStringExtra("remark");
		updatePath = getIntent().getStringExtra("updatePath");
		version = getIntent().getIntExtra("version", 0);
		progressBg = (TextView) findViewById(R.id.progress_bg);
		progressBlue = (TextView) findViewById(R.id.progress_blue);
		egame_rl_process = (RelativeLayout) findViewById(R.id.egame_rl_process);
		egame_rl_button = (LinearLayout) findViewById(R.id.egame_rl_button);
		egame_iv_update_cancel = (Button) findViewById(R.id.egame_iv_update_cancel);
		egame_iv_update_sure = (Button) findViewById(R.id.egame_iv_update_sure);
		egame_iv_update_sure.requestFocus();
		egame_iv_update_cancel.setOnClickListener(this);
		egame_iv_update_sure.setOnClickListener(this);
		egame_tv_title = (TextView) findViewById(R.id.egame_tv_title);
		// The integer version number is put into an orange font tag inside the title.
		String title = "星乐园TV大厅 <font color=#eb6100>"+ version +"</font>版本中更新了以下内容：<br>";
		egame_tv_title.setText(Html.fromHtml(title));
		update_process_text = (TextView) findViewById(R.id.update_process_text);
		egame_tv_remark = (TextView) findViewById(R.id.egame_tv_remark);
		egame_tv_remark.setText(Html.fromHtml(remark));


		CommonUtil.onEvent(this, "c_update", CommonUtil.getEventParmMap(this),
				"提示升级", "升级界面");
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the stored fields, not by id.
		if (v == egame_iv_update_cancel) {
			//取消
			back();
			finish();
		} else if (v == egame_iv_update_sure) {
			CommonUtil.onEvent(this, "c_update", CommonUtil.getEventParmMap(this),
					"点击升级", "升级界面");
			egame_rl_process.setVisibility(View.VISIBLE);
			update_process_text.setVisibility(View.VISIBLE);
			egame_rl_button.setVisibility(View.GONE);
			// 600 dp converted to pixels. For example, a density of 1.5 gives 900.
			PROGRESS_WIDTH = (int) (600 * CommonUtil.getDensity(this));
			progressBg.setWidth(PROGRESS_WIDTH);
			// Integer division happens before the value becomes a float, so 950 pixels gives 9,
			// not 9.5.
			PROGRESS_CESS_WIDTH = PROGRESS_WIDTH/100;
			progressBg.setVisibility(View.VISIBLE);
			progressBlue.setVisibility(View.VISIBLE);
			// 更新
			new DownloadUpdate().execute("");
			
		}

	}

	// 按返回键取消更新
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels like the cancel button. The method returns false for every key, including
		// back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			finish();
		}
		return false;
	}

	/**
	 * Sets result code 1 with extra "result" = 0 for the caller and logs a cancel event. The
	 * success path calls it as well.
	 */
	public void back() {
		Intent intent = new Intent();
		intent.putExtra("result", 0);
		setResult(1, intent);
		CommonUtil.onEvent(this, "c_update", CommonUtil.getEventParmMap(this),
				"取消升级", "升级界面");
	
	}

	/**
	 * 更新下载并安装
	 * 
	 */
	class DownloadUpdate extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			String s = params[0];
			String url = updatePath;
			// Anything other than an http or https URL makes the task fail at once, which leads to
			// the error dialog.
			if (!URLUtil.isNetworkUrl(url))
				return false;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();

				if (conn != null) {
					// Connect and read each time out after 20 seconds, and the IOException that
					// results is treated as a failed download.
					conn.setConnectTimeout(20000);// 20s
					conn.setReadTimeout(20000);
					conn.connect();
					// getContentLength returns -1 when the length is unknown. The size > 0 test
					// below then suppresses every percentage update.
					int size = conn.getContentLength();
					// Tag 1 sends the total size. It must arrive before any tag 2 message, since
					// those divide by it.
					publishProgress(1,size);
					L.d("UpdateActivity", "size:  " + size);
					InputStream is = conn.getInputStream();
					if (is == null) {
						return false;
					}
					BufferedInputStream bis = new BufferedInputStream(is,
							50 * 1024);
					FileOutputStream fos = openFileOutput(tempfile,
							Context.MODE_PRIVATE);
					BufferedOutputStream bos = new BufferedOutputStream(fos,
							50 * 1024);

					try {
					byte[] buf = new byte[32 * 1024];
					int numread = 0, nowsize = 0, temsize = 0;
					while ((numread = bis.read(buf)) > 0) {
						bos.write(buf, 0, numread);
						nowsize += numread;
						temsize += numread;
						L.d("UpdateActivity", " numread:" + numread
								+ " nowsize: " + nowsize + " temsize:"
								+ temsize);
						// 下载百分之10时, 触发进度条变化
						if (size > 0 && temsize > size / 10) {
							publishProgress(2, nowsize);
							temsize = 0;
						}
						// 界面销毁, 停止下载任务.
						if (!isAlive) 
							break;
						
					}
					// Pushes buffered bytes to the file before the streams are closed below.
					bos.flush();
					} finally {
					// Buffered wrappers are closed before their underlying streams, then the
					// connection is dropped. Any error here is only logged.
					try {
						if (bos != null)
							bos.close();

						if (fos != null)
							fos.close();

						if (bis != null)
							bis.close();

						if (is != null)
							is.close();

						if (conn != null)
							conn.disconnect();

					} catch (Exception ex) {
						L.d("getDataSource",
								"error: " + ex.getMessage());
					}
					}
				}
			} catch (MalformedURLException e) {
				L.e(e);
				return false;
			} catch (IOException e) {
				L.e(e);
				return false;
			}
			// A loop ended by isAlive still gets here. onPostExecute then returns early on its
			// isAlive check.
			return true;
		}

		/** 任务取消 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// 界面销毁, 停止成功提示和安装.
			if(!isAlive){
				return;
			}
			if(isFinishing()){
				return;
			}
			progressBg.setVisibility(View.GONE);
			progressBlue.setVisibility(View.GONE);
			update_process_text.setVisibility(View.GONE);
			if (result) {
				// Builds an install intent for the file in the app's files directory, passing the
				// given content authority for access to it.
				Intent intent = IntentUtils.getInstallAppIntent(getFileStreamPath(tempfile),
						"com.branovex.tv.fileProvider");
				startActivity(intent);
				CommonUtil.onEvent(EgameUpdateActivity.this, "c_update",CommonUtil.getEventParmMap(EgameUpdateActivity.this),
						"升级成功", "升级界面");
				back();
				// The "finish" message goes out on this action for any receiver registered for it.
				Intent closeIntent = new Intent("com.branovex.close_loading");
				closeIntent.putExtra("msg", "finish");
				sendBroadcast(closeIntent);
				finish();
			} else {
				CommonUtil.onEvent(EgameUpdateActivity.this, "c_update",CommonUtil.getEventParmMap(EgameUpdateActivity.this),
						"升级失败", "升级界面");
				new AlertDialog.Builder(EgameUpdateActivity.this)
						.setTitle("下载出错")
						.setMessage("下载更新出错,请检查网络并重新更新")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										back();
										finish();
									}
								}).show();
			}
		}

		// 下载更新状态
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// values[0] is a tag: 1 carries the total size and 2 carries the bytes written so far.
			if (values[0] == 1) {
				//总的文件长度
				 PROGRESS_CESS_SIZE = values[1];
			} else if (values[0] == 2) {
				//下载百分数
				if (progressBlue.getVisibility() == View.GONE) {
					progressBlue.setVisibility(View.VISIBLE);
				}
				// Width is bytes done / total * bar width. For example, 500,000 of 1,000,000 bytes
				// on a 900-pixel bar gives 450 pixels, and the text shows 50%.
				progressBlue.setWidth((int) (((double) values[1] / PROGRESS_CESS_SIZE) * PROGRESS_WIDTH));
				update_process_text.setText(String.format(getResources().getString(R.string.egame_update_title),(int)(((double) values[1] / PROGRESS_CESS_SIZE) * 100.0)+"%"));
			}
		}

		/** 准备下载 */
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so both bars show before any bytes
			// arrive.
			progressBg.setVisibility(View.VISIBLE);
			progressBlue.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initData() {
		
	}
}
