/*
 * Shows an app update dialog, downloads the new APK in the background and opens the installer.
 * checkUpdate sends the update query asynchronously and hands the parsed result, or null, to a
 * callback. showUpdateDialog builds the dialog from that result: it stores the download URL in the
 * install button's tag, stores the force flag in the extra button's tag, and sets the progress
 * bar's max to the file size. startDownload reads the URL tag and streams the body to the file
 * from getApkFile on a worker thread, posting progress and errors back to the UI thread. The
 * downloaded flag, shared between threads, turns the next install press from downloading into
 * installing.
 */
package com.branovex.tv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.CloseUtils;
import com.branovex.tv.AccountManager;
import com.branovex.tv.R;
import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.activitys.PreLancherActivity;
import com.branovex.tv.bean.UpdateBean;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.event.ExitAppEvent;
import com.branovex.tv.net.ApiCallback;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.util.DataCallback;
import com.branovex.tv.util.DeviceInfo;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.util.ProgressUtils;

import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Instances come only from showUpdateDialog, because the constructor is private.
 */
public class EgameUpdateDialog extends Dialog {

    @Bind(R.id.update_content)
    TextView            update_content;
    @Bind(R.id.update_version)
    TextView            update_version;
    @Bind(R.id.tv_progress)
    TextView            tv_progress;
    @Bind(R.id.progressLayout)
    ViewGroup           progressLayout;
    @Bind(R.id.progressBar)
    ProgressBar         progressBar;
    @Bind(R.id.layout_btn)
    View                layout_btn;
    @Bind(R.id.layout_update_log)
    View                layout_update_log;
    @Bind(R.id.btn_extra)
    TextView            btn_extra;
    @Bind(R.id.btn_install)
    TextView            btn_install;
    private Context context;
    /**
     * Absolute APK path, computed once by getApkFile and then reused, so the download and the
     * later install use the same file.
     */
    private String  apkPath;
    /**
     * Written by the download thread and read on the UI thread when install is pressed, hence
     * volatile; the shown code never sets it back to false.
     */
    private volatile boolean downloaded = false;
    /**
     * Label for where the check came from, set by showUpdateDialog and attached to each click
     * event.
     */
    private String updateSource;

    private EgameUpdateDialog(Context context) {
        super(context, R.style.full_screen_dialog);
        this.context = context;
        setContentView(R.layout.dialog_app_update);
        ButterKnife.bind(this);
        // Starts at 0% with the progress area hidden; startDownload treats a visible progress area
        // as meaning a download is running.
        setProgress(0);
        progressLayout.setVisibility(View.INVISIBLE);

        // Both texts are replaced by showUpdateDialog with the server's version name and notes.
        update_version.setText(context.getString(R.string.update_notice, "v7.0.0"));
        update_content.setText("1\n2\n3\n4\n5\n6\n7\n");

        // Side margins scale from 125px on a 1920px-wide design; for example, a 1280px screen
        // gives 1280*125/1920 = 83px after integer division.
        int hMargin = ScreenUtils.getScreenWidth() * 125 / 1920;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout_btn.getLayoutParams();
        lp.setMargins(hMargin, 0, hMargin, 0);
        lp = (ViewGroup.MarginLayoutParams) layout_update_log.getLayoutParams();
        lp.setMargins(hMargin, 0, hMargin, 0);
        refreshButtonTints();
    }

    public EgameUpdateDialog setUpdateSource(String updateSource) {
        this.updateSource = updateSource;
        return this;
    }

    @OnClick(R.id.btn_install)
    void onUpdateClick(View v) {
        // Reports the click with the source label before entering the download or install flow.
        EventTracker.create(context, "g_update").setExtras("", "", updateSource).report("点击升级");
        startDownload();
    }

    /**
     * Applies the same ColorUtil tint list to both buttons; it is called from the constructor.
     */
    void refreshButtonTints() {
        ViewCompat.setBackgroundTintList(btn_extra, ColorUtil.getButtonTint(getContext()));
        ViewCompat.setBackgroundTintList(btn_install, ColorUtil.getButtonTint(getContext()));
    }

    private void startDownload() {
        // The URL was stored as this button's tag by showUpdateDialog and is read here on the UI
        // thread before the worker starts.
        String downloadUrl = (String) findViewById(R.id.btn_install).getTag();
        // There are three cases: a finished download opens the installer for the saved file
        // through the file provider authority; a running download, shown by a visible progress
        // area, only shows a wait toast; otherwise a new download begins.
        if (downloaded) {
            Intent intent = IntentUtils.getInstallAppIntent(getApkFile(), "com.branovex.tv.fileProvider");
            getContext().startActivity(intent);
        } else if (progressLayout.getVisibility() == View.VISIBLE) {
            ToastUtils.showLong("请等待安装包下载完成");
        } else {
            // The progress area is made visible before the thread starts, which is what makes a
            // second press show the wait toast instead of starting another download.
            progressLayout.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override public void run() {
                    // execute runs synchronously on this worker thread, so the network wait never
                    // blocks the UI thread.
                    Call<ResponseBody> call = ApiClient.getInstance().downloadFile(downloadUrl);
                    try {
                        Response<ResponseBody> response = call.execute();
                        if (response.isSuccessful()) {
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                File file = getApkFile();
                                // A null file means no storage directory was available, so the
                                // body is closed and error -1 is shown.
                                if (file == null) {
                                    CloseUtils.closeIO(responseBody);
                                    showDownloadError("-1");
                                } else {
                                    // Any earlier file at this path is removed, and the stream
                                    // below opens without append, so old bytes never mix with the
                                    // new download.
                                    if (file.exists()) {
                                        LogUtil.debug("file exits ,delete " + file.delete());
                                    }

                                    LogUtil.debug("download", file.getAbsolutePath());
                                    InputStream inputStream = responseBody.byteStream();
                                    OutputStream outputStream = null;
                                    try {
                                        outputStream = new BufferedOutputStream(new FileOutputStream(file, false));
                                        // The buffer is 1 MiB. Each chunk read is written and its
                                        // byte count added to the progress bar, whose max was set
                                        // from the update's file size.
                                        byte buffer[] = new byte[1024 * 1024];
                                        int downloadSize;
                                        while ((downloadSize = inputStream.read(buffer)) != -1) {
                                            outputStream.write(buffer, 0, downloadSize);
                                            advanceProgress(downloadSize);
                                        }
                                        // This is reached only when the loop hits end of stream
                                        // without an exception; the installer opens only on the
                                        // user's next install press.
                                        downloaded = true;
                                    } finally {
                                        CloseUtils.closeIO(inputStream, outputStream);
                                    }
                                }
                            }
                        } else {
                            // Error codes shown to the user: -1 means no storage, -2 means the
                            // HTTP status was not successful, and -3 means an IOException during
                            // the request or the copy, since the inner try has no catch.
                            showDownloadError("-2");
                        }
                    } catch (IOException e) {
                        showDownloadError("-3");
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private void showDownloadError(String info) {
        // This runs on the worker thread, so the work is posted to the UI thread. Hiding the
        // progress area and resetting to 0% lets the next install press start a fresh download.
        progressLayout.post(new Runnable() {
            @Override public void run() {
                progressLayout.setVisibility(View.INVISIBLE);
                setProgress(0);
                ToastUtils.showShort("下载安装包失败！" + info);
            }
        });
    }

    @Nullable private File getApkFile() {
        // Directories are tried in this order: the app's external downloads directory, then
        // egame/downloader under the path from ProgressUtils, then the same folder on primary
        // external storage if it is mounted; null is returned if none applies.
        if (TextUtils.isEmpty(apkPath)) {
            File apkDir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (apkDir == null) {
                String extPath = ProgressUtils.getStoragePath(getContext());
                if (!TextUtils.isEmpty(extPath)) {
                    apkDir = new File(extPath + "/egame/downloader/");
                }
            }
            if (apkDir == null) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                    apkDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/egame/downloader/");
                } else {
                    return null;
                }
            }
            if (!apkDir.exists()) {
                LogUtil.debug("mkdir " + apkDir.mkdirs());
            }
            File targetApk = new File(apkDir, "egame_update.apk");
            apkPath = targetApk.getAbsolutePath();
        }
        return new File(apkPath);
    }

    @OnClick(R.id.btn_extra)
    void onExtraButtonClick(View v) {
        EventTracker.create(context, "g_update").setExtras("", "", updateSource).report("取消升级");
        // 强制升级时此按钮为退出应用
        boolean forceUpdate = (boolean) v.getTag();
        if (forceUpdate) {
            EventBus.getDefault().post(new ExitAppEvent());
        } else {
            dismiss();
        }
    }

    private void advanceProgress(final int size) {
        // Called from the download thread once per chunk. Each posted runnable adds its size to
        // the bar's value at the moment it runs, so every chunk still counts.
        progressBar.post(new Runnable() {
            @Override public void run() {
                setProgress(progressBar.getProgress() + size);
            }
        });
    }

    void setProgress(int i) {
        // The percentage uses long arithmetic so large byte counts cannot overflow; for example,
        // 52428800 of 104857600 gives 5242880000/104857600 = 50%.
        tv_progress.setText(String.format(Locale.CHINA, "%d%%", i * 100L / progressBar.getMax()));
        progressBar.setProgress(i);
    }

    public static EgameUpdateDialog showUpdateDialog(Context context, UpdateBean update) {
        final EgameUpdateDialog dialog = new EgameUpdateDialog(context);
        String updateSource = "";
        // The source label depends on the opening activity: MainActivity counts as a manual check,
        // PreLancherActivity as an automatic one, and any other context gets an empty label.
        if (MainActivity.class.isInstance(context)) {
            updateSource = "手动检测";
        } else if (PreLancherActivity.class.isInstance(context)) {
            updateSource = "自动检测";
        }
        dialog.setUpdateSource(updateSource);
        EventTracker.create(context, "g_update_show").setExtra("").report(updateSource);
        // The dialog is not cancelable, so back cannot close it; only the extra button dismisses
        // it or exits the app.
        dialog.setCancelable(false);
        // The upgrade notes are rendered as HTML.
        dialog.update_content.setText(toSpanned(update.getUpgrade_alert()));
        dialog.update_version.setText(context.getString(R.string.update_notice, update.getVersion_name()));
        dialog.btn_install.setTag(update.getDownload_url());
        dialog.progressBar.setMax(update.getFile_size());
        boolean forceUpdate = update.isForceUpdate();
        dialog.btn_extra.setTag(forceUpdate);
        if (forceUpdate) {
            dialog.btn_extra.setText(R.string.exit);
            // A forced update starts the download before the dialog is shown, so the user never
            // needs to press install to begin it.
            dialog.startDownload();
        }

        dialog.show();
        return dialog;
    }

    private static Spanned toSpanned(String str) {
        // API 24 and newer use the overload with flags, where legacy mode keeps the older block
        // spacing; older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(str);
        }
    }

    /**
     * The query carries the device model, SDK level, screen size in pixels, a fixed version code
     * and the channel, and it is sent with enqueue, so this method returns at once.
     */
    @UiThread
    public static void checkUpdate(final DataCallback<UpdateBean> callback) {
        Map<String, String> params = new HashMap<>();
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        params.put("model", AccountManager.getInstance().getModel());
        params.put("apicode", Build.VERSION.SDK_INT + "");
        // Screen size is sent as width*height, for example 1920*1080.
        params.put("screenpx", dm.widthPixels + "*" + dm.heightPixels);
        params.put("version", "62300");
        params.put("client_channel", AccountManager.getChannel());
        ApiClient.getInstance()
                .checkUpdate(params)
                .enqueue(new ApiCallback<UpdateBean>() {
                    @Override public void onResponse(@NonNull Call<UpdateBean> call, @NonNull Response<UpdateBean> response) {
                        UpdateBean bean = response.body();
                        // A non-null body also updates the user agent and terminal id held by
                        // DeviceInfo before the callback runs; a null body or a failure passes
                        // null to the callback.
                        if (bean != null) {
                            DeviceInfo.setDefineUa(bean.getDefine_ua());
                            DeviceInfo.setTerminalId(bean.getTerminal_id() + "");
                        }
                        callback.onResult(bean);
                    }

                    @Override public void onFailure(@NonNull Call<UpdateBean> call, @NonNull Throwable t) {
                        callback.onResult(null);
                    }
                });
    }
}
