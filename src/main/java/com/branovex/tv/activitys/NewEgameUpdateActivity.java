/*
 * Shows an update notice built from intent extras, downloads the new APK and hands it to the
 * system package installer. The download listener never touches views. It posts PROGRESS_FLAG,
 * HINT_PROGRESS or DIALOG_FLAG messages to myHandler, which was created on the main thread and
 * updates the progress bar, the finished screen or an error dialog. When updateType is 2, onCreate
 * starts the download at once, and after success the button row waits for egame_iv_update_sure.
 * For any other type, egame_iv_update_sure1 starts the download and installation follows
 * automatically. mTempFile, recorded in onStart, links the download to the chmod step and to
 * installApk.
 */
package com.branovex.tv.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.download.DownProgressListener;
import com.branovex.tv.download.DownTask;
import com.branovex.tv.download.SimpleDown;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;

import java.io.File;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class NewEgameUpdateActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NewEgameUpdateActivity";

    /**
     * Created in onCreate on the main thread, so handleMessage runs there. A download must not
     * start before this is assigned, because the listener sends to it.
     */
    Handler myHandler;

    // 进度信息
    TextView progressBg, progressBlue;

    // "更新信息"
    TextView egame_tv_title;
    TextView egame_tv_remark;
    // "升级"、"取消"布局
    LinearLayout egame_rl_button, egame_progress_ly;
    RelativeLayout egame_rl_process;
    // 升级,取消按键
    private Button egame_iv_update_sure, egame_iv_update_sure1;
    private Button egame_iv_update_cancel;
    TextView update_process_text;

    private String remark;
    private int version;
    private String updatePath;
    /**
     * Read from the intent with default 0. Every check in this class compares it only against 2.
     */
    int updateType;

    /**
     * Does nothing unless the URL is http or https, as URLUtil.isNetworkUrl reports. The task is
     * kept in mDowntask so onDestroy can cancel it.
     */
    private void DownloadUpdate() {

        String url = updatePath;
        L.d(TAG, "url为" + url);
        if (URLUtil.isNetworkUrl(url)) {
            mDowntask = SimpleDown.create(url, "", new DownProgressListener() {
                @Override
                public void onCompleted(Result result) {
                    // Only result codes 0 and -1 are handled. A null result or any other code
                    // leaves the screen as it is.
                    if (result != null) {
                        if (result.resultCode == 0) {
                            L.d(TAG, "下载完成");

                            // 修改文件权限
                            try {

                                // Sets the downloaded file to mode 755 so other processes, such as
                                // the installer, can read it. waitFor blocks this callback until
                                // chmod exits.
                                Process p = Runtime.getRuntime().exec("chmod 755 " + mTempFile);
                                int status = p.waitFor();

                                // Only exit status 0 moves on to the finished screen and the
                                // success event. A non-zero status or an exception returns
                                // quietly, and the progress views stay up.
                                if (status == 0) {
                                    L.d(TAG, "权限修改成功");
                                    L.d(TAG, "progressBlue.getWidth():" + progressBlue.getWidth());
                                    Message m = new Message();
                                    m.what = HINT_PROGRESS;
                                    myHandler.sendMessage(m);
                                } else {
                                    // 失败
                                    L.d(TAG, "权限修改失败");
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                            // Reached only when chmod succeeded, because every other branch above
                            // returns.
                            CommonUtil.onEvent(NewEgameUpdateActivity.this, "c_update", CommonUtil.getEventParmMap(NewEgameUpdateActivity.this), "升级成功", "升级界面");
                        } else if (result.resultCode == -1) {
                            L.d(TAG, "下载失败");
                            CommonUtil.onEvent(NewEgameUpdateActivity.this, "c_update", CommonUtil.getEventParmMap(NewEgameUpdateActivity.this), "升级失败", "升级界面");
                            Message message = new Message();
                            message.what = DIALOG_FLAG;
                            myHandler.sendMessage(message);
                        }
                    }

                }

                @Override
                public void onProgress(long stop, int mProgress) {
                    L.d(TAG, " 下载进行中 " + stop + " pro =" + mProgress);
                    Message message = new Message();
                    message.what = PROGRESS_FLAG;
                    Bundle bundle = new Bundle();
                    bundle.putInt("c_progress", mProgress);
                    message.setData(bundle);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onStart(File tempFile, long length) {
                    L.d(TAG, "下载开始");
                    // If onStart never fires, mTempFile stays null, and chmod and installApk then
                    // have no file to work with.
                    mTempFile = tempFile;
                }
            });
            mDowntask.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egame_update_screen);
        remark = getIntent().getStringExtra("remark");
        updatePath = getIntent().getStringExtra("updatePath");
        version = (Integer) getIntent().getIntExtra("version", 0);
        updateType = getIntent().getIntExtra("updateType", 0);

        egame_progress_ly = (LinearLayout) findViewById(R.id.egame_progress_ly);
        progressBg = (TextView) findViewById(R.id.c_processBg);
        progressBlue = (TextView) findViewById(R.id.c_processBlue);
        update_process_text = (TextView) findViewById(R.id.update_process_text);
        egame_rl_process = (RelativeLayout) findViewById(R.id.egame_rl_process);
        egame_rl_button = (LinearLayout) findViewById(R.id.egame_rl_button);

        egame_iv_update_sure = (Button) findViewById(R.id.egame_iv_update_sure);
        egame_iv_update_sure1 = (Button) findViewById(R.id.egame_iv_update_sure1);
        egame_iv_update_cancel = (Button) findViewById(R.id.egame_iv_update_cancel);
        // 2 为强制升级
        if (updateType == 2) {
            // The download is already under way in this case, so focus goes to the install button
            // that becomes usable afterwards.
            egame_iv_update_sure.requestFocus();
        } else {
            // Non-forced updates start with the progress views hidden and the confirm button row
            // visible.
            progressBg.setVisibility(View.GONE);
            progressBlue.setVisibility(View.GONE);
            egame_progress_ly.setVisibility(View.GONE);
            egame_rl_process.setVisibility(View.GONE);
            update_process_text.setVisibility(View.GONE);
            findViewById(R.id.rl_update_button).setVisibility(View.VISIBLE);
            egame_iv_update_sure1.requestFocus();
        }
        egame_iv_update_sure.setOnClickListener(this);
        egame_iv_update_sure1.setOnClickListener(this);
        egame_iv_update_cancel.setOnClickListener(this);

        egame_tv_title = (TextView) findViewById(R.id.egame_tv_title);

        // Splits the integer version into digits: 123 becomes 1.2.3. Only the last two digits are
        // split out, so 1234 becomes 12.3.4.
        int version1 = version / 100;
        int version2 = version % 100 / 10;
        int version3 = version % 100 % 10;
        String title = "爱游戏TV大厅 " + "<font color=#eb6100>v" + version1 + "." + version2 + "." + version3 + "</font>" + "版本中更新了以下内容：" + "<br>";
        egame_tv_title.setText(Html.fromHtml(title));
        egame_tv_remark = (TextView) findViewById(R.id.egame_tv_remark);

        egame_tv_remark.setText(Html.fromHtml(remark));

        // Runs for both update types, so the process container, text and both bars become visible
        // again here. egame_progress_ly stays hidden in the non-forced case.
        egame_rl_process.setVisibility(View.VISIBLE);
        update_process_text.setVisibility(View.VISIBLE);
        progressBg.setVisibility(View.VISIBLE);
        progressBlue.setVisibility(View.VISIBLE);
        CommonUtil.onEvent(NewEgameUpdateActivity.this, "c_update", CommonUtil.getEventParmMap(NewEgameUpdateActivity.this), "提示升级", "升级界面");
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 界面已关闭: 不再提示或安装
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                case PROGRESS_FLAG:
                    int pro = msg.getData().getInt("c_progress");
                    onProgressUpdate(pro);
                    break;
                // Download and chmod succeeded: the progress views are hidden and the notice text
                // is shown again.
                case HINT_PROGRESS:

                    progressBg.setVisibility(View.GONE);
                    progressBlue.setVisibility(View.GONE);
                    egame_progress_ly.setVisibility(View.GONE);
                    egame_rl_process.setVisibility(View.GONE);
                    update_process_text.setVisibility(View.GONE);

                    egame_tv_title.setVisibility(View.VISIBLE);
                    egame_tv_remark.setVisibility(View.VISIBLE);
                    // 修改文件权限成功后,将界面猜设为提示用户升级界面

                    if (updateType != 2) {
                        installApk();
                        break;
                    }
                    egame_rl_button.setVisibility(View.VISIBLE);
                    break;
                case DIALOG_FLAG:
                    // Confirming the dialog finishes the activity, so a failed download ends this
                    // screen.
                    AlertDialog dlg = new AlertDialog.Builder(NewEgameUpdateActivity.this).setTitle("下载出错").setMessage("下载更新出错,请检查网络并重新更新").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface d, int which) {

                                    d.dismiss();
                                    finish();
                                }
                            }).show();
                    break;
                }
                super.handleMessage(msg);
            }
        };
        // Starts only after myHandler exists, since the listener posts to it.
        if (updateType == 2) {
            DownloadUpdate();
        }
    }

    @SuppressWarnings("static-access")
    protected void onProgressUpdate(int pro) {
        if (progressBlue.getVisibility() == View.GONE) {
            progressBlue.setVisibility(View.VISIBLE);
        }
        // 设置进度条。
        progressBlue.setWidth(progressBg.getWidth() * pro / 100);
        update_process_text.setText(String.format(getResources().getString(R.string.update_progress), pro) + "%");
    }

    /**
     * Depends on mTempFile having been set by a download. The broadcast goes out before the
     * installer starts and this activity finishes.
     */
    public void installApk() {
        CommonUtil.onEvent(this, "c_update", CommonUtil.getEventParmMap(this), "点击升级", "升级界面");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        L.d("NewEgameUpdateActivity", "update apk path:" + mTempFile.getPath());
        intent.setDataAndType(Uri.fromFile(mTempFile), "application/vnd.android.package-archive");
        Intent closeIntent = new Intent("com.branovex.close_loading");
        closeIntent.putExtra("msg", "finish");
        getApplicationContext().sendBroadcast(closeIntent);// 发送广播关闭加载界面
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 界面销毁, 停止下载
        if (mDowntask != null) {
            mDowntask.cancel();
        }
    }

    /**
     * Only sets result code 1 with extra result 0 and logs the event; each caller calls finish
     * itself.
     */
    public void back() {
        Intent intent = new Intent();
        intent.putExtra("result", 0);
        setResult(1, intent);
        CommonUtil.onEvent(this, "c_update", CommonUtil.getEventParmMap(this), "取消升级", "升级界面");
    }

    /**
     * Distinct codes switched on in handleMessage; each sender sets one as Message.what.
     */
    public final int PROGRESS_FLAG = 2;
    public final int HINT_PROGRESS = 0;
    public final int DIALOG_FLAG = 1;
    DownTask mDowntask;
    File mTempFile;
    public float PROGRESS_CESS_SIZE = 0;

    /**
     * Back records the cancel and finishes. Returning false for every key without calling super
     * skips the default onKeyDown handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            finish();
        }
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        // egame_iv_update_sure1 shows the progress views and starts the download; installation
        // then follows from HINT_PROGRESS.
        if (v == egame_iv_update_sure1) {
            progressBg.setVisibility(View.VISIBLE);
            progressBlue.setVisibility(View.VISIBLE);
            egame_progress_ly.setVisibility(View.VISIBLE);
            egame_rl_process.setVisibility(View.VISIBLE);
            update_process_text.setVisibility(View.VISIBLE);
            DownloadUpdate();
        } else if (v == egame_iv_update_sure) {
            // Installs straight from mTempFile, so it relies on a download having completed first.
            installApk();
        } else if (v == egame_iv_update_cancel) {
            back();
            finish();
        }
    }
}
