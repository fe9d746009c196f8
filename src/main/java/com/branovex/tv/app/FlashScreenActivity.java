/*
 * Shows a splash screen while two jobs run side by side: a worker thread that paces a fake
 * progress bar using random delays, and an AsyncTask that loads the ad lists and then asks the
 * server for the UA and update status. Each job sets its own flag (isProgressFinish,
 * isLoadFinish). startGameFunction leaves the splash only when both flags are true, so whichever
 * job finishes second triggers the move to the next screen. If an update is reported,
 * UpdateActivity runs for a result and onActivityResult decides whether to go on or close. If the
 * UA request fails, an offline dialog is shown instead. DownloadUpdate saves an APK into app files
 * with a progress dialog and then offers to install it.
 */
package com.branovex.tv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.TVAdvertBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.receivers.UpdateReceiver;
import com.branovex.tv.services.DBService;
import com.branovex.tv.task.GameSortTask;
import com.branovex.tv.task.GetLogoTask;
import com.branovex.tv.task.StartAdTask;
import com.branovex.tv.uis.FirstRunTipsActivity;
import com.branovex.tv.uis.MainActivity;
import com.branovex.tv.uis.UpdateActivity;
import cn.egame.terminal.utils.Base64Coder;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DialogUtil;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.common.ImageUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.ui.UIUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动闪屏：加载广告、检查更新，进度走完后进入主界面
 */
public class FlashScreenActivity extends Activity {

    private FrameLayout frameScreen;
    /**
     * Full pixel width of the progress bar. onCreate sets it to 200 dp, so a density of 1.5 gives
     * 300 px.
     */
    public int PROGRESS_WIDTH = 0;
    /**
     * Passed to FirstRunTipsActivity. It starts at 9 and is switched to 12 when fewer than three
     * new-product ads load or when the ad fetch fails.
     */
    private int homePage = 9;
    private UpdateHandler myHandler;
    /**
     * Pixels added per progress step, computed in onCreate as PROGRESS_WIDTH / 100. For example,
     * 300 px gives 3, so the bar is 294 px at step 98, and startGameFunction then widens it to the
     * full 300.
     */
    public float PROGRESS_CESS_WIDTH = 0;
    private TextView progressBg;
    private TextView progressBlue;
    /**
     * Picks one of the five rows of sleeptime (index 0 to 4), so the bar moves at a different pace
     * on each launch.
     */
    private int sleepIndex = new Random().nextInt(5);
    /**
     * Column into the chosen sleeptime row. The handler advances it on the main thread, and
     * UpdateThread reads it to choose each delay.
     */
    private int sleepStep = 0;

    private Thread threads;
    /**
     * Progress step count from 0 to 98. Only UpdateThread increments it; the handler reads it to
     * size the bar.
     */
    private int counts = 0;

    /**
     * Set on the main thread once the network and update phase allows the app to continue. It is
     * one of the two conditions checked by startGameFunction.
     */
    private boolean isLoadFinish = false;

    /**
     * Set by UpdateThread when counts reaches 98. It is the other condition checked by
     * startGameFunction.
     */
    private boolean isProgressFinish = false;

    /**
     * Delays in milliseconds between progress steps, with twelve per row. The first row sums to
     * 220 ms per twelve steps, so 98 steps take on the order of two seconds.
     */
    private int sleeptime[][] = {
            {20, 30, 10, 20, 10, 10, 10, 40, 30, 20, 10, 10},// 1
            {50, 10, 30, 40, 10, 40, 20, 10, 20, 10, 30, 10},// 2
            {30, 10, 19, 20, 20, 60, 10, 10, 10, 80, 10, 20},// 3
            {30, 50, 10, 10, 10, 10, 50, 40, 20, 50, 10, 10},// 4
            {10, 20, 20, 30, 20, 10, 40, 20, 10, 10, 10, 10} // 5
    };

    private EgameApplication application;
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences logshare = null;
    /**
     * DownloadUpdate writes the APK through openFileOutput(tempfile), and the install intent
     * builds its file URI from this directory plus tempfile, so the two must name the same file.
     */
    private static final String tempfilepath = "/data/data/com.branovex.tv/files/";
    private static final String tempfile = "egametmp.apk";

    private AlertDialog updateAlertDialog;
    private ProgressDialog updateProgressDialog;
    /**
     * Filled from "updatecode" in the server reply. 0 means no update, 1 and 2 open
     * UpdateActivity, and with 2 a "continue" result from UpdateActivity still closes the app.
     */
    private int updateType = 0;
    private int newVersion = 100;
    private int forceVersion = 100;
    private String updatePath = "";
    private String remark = "";
    /**
     * The download loop keeps reading only while this is true, and the download result dialog is
     * shown only while it is true.
     */
    private boolean isAlive = true;
    private UpdateReceiver updateReceiver;
    /**
     * External-storage path of an update APK named after the current versionCode. It is deleted at
     * startup if it exists.
     */
    private String updateFile = "";
    /**
     * Values of the "intoType" extra that send the splash straight to MainActivity, carrying the
     * game and link extras along.
     */
    private final static int INTO_DETAIL = 1;
    private final static int INTO_EVENT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.egame_flashscreen);
        application = (EgameApplication) getApplication();
        sharedPreferences = getSharedPreferences("game", MODE_PRIVATE);
        logshare = getSharedPreferences("log", MODE_PRIVATE);
        initView();

        // Loads a Base64 splash image cached in the local database and uses it as the background.
        // A decode failure is only logged, so the layout's own background stays.
        DBService db = new DBService(getApplicationContext());
        db.open();
        String imageData = db.getImage();
        if (!TextUtils.isEmpty(imageData)) {
            try {
                Bitmap bg = ImageUtils.decodeByteArray(Base64Coder.decode(imageData));
                if (null != bg) {
                    this.findViewById(R.id.loading_bg).setBackgroundDrawable(new BitmapDrawable(bg));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.close();

        // Listens for the close_loading broadcast. onDestroy unregisters it.
        updateReceiver = new UpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.branovex.close_loading");
        registerReceiver(updateReceiver, filter);

        PROGRESS_WIDTH = (int) (200.0f * UIUtils.getDensity(this));

        progressBg.setWidth(PROGRESS_WIDTH);
        PROGRESS_CESS_WIDTH = (PROGRESS_WIDTH) / 100;
        progressBlue.setVisibility(View.GONE);
        progressBg.setVisibility(View.VISIBLE);
        progressBlue.setVisibility(View.VISIBLE);

        // The handler is created on the main thread before the worker starts, because UpdateThread
        // posts to myHandler from its first step. Without that order the first sendMessage would
        // hit a null handler.
        new GetUpdateAndUaTask().execute("");
        myHandler = new UpdateHandler();
        UpdateThread updateThread = new UpdateThread();
        threads = new Thread(updateThread);
        threads.start();

        // 统计用户信息
        Intent it = new Intent("com.konka.passport.intent.action.KKSTATISTICCTRLINFO");
        it.putExtra("com.branovex.tv", "爱游戏tv客户端");
        sendBroadcast(it);

    }

    public void initView() {
        updateAlertDialog = new AlertDialog.Builder(this).create();
        updateAlertDialog.setTitle(R.string.app_name);
        updateAlertDialog.setCancelable(false);
        frameScreen = (FrameLayout) findViewById(R.id.framescreen);
        progressBg = (TextView) findViewById(R.id.progress_bg);
        progressBlue = (TextView) findViewById(R.id.progress_blue);

        // Swallows Search and Back, so the download progress dialog cannot be closed by keys while
        // an APK is being fetched.
        updateProgressDialog = new ProgressDialog(this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };

        updateProgressDialog.setTitle(R.string.app_name);
        updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updateProgressDialog.setMax(100);
        updateProgressDialog.setCancelable(false);
    }

    /**
     * Called both from the handler's "done" message and from the network task. It proceeds only
     * when both flags are set, so the later caller does the navigation. The isFinishing check
     * stops a second launch after finish().
     */
    public void startGameFunction() {
        if (isLoadFinish && isProgressFinish && !isFinishing()) {
            progressBlue.setWidth(PROGRESS_WIDTH);

            // A missing extra defaults to 0, which takes the normal path to the tips screen or the
            // main screen.
            int intoType = (getIntent().getIntExtra("intoType",0));
            
            if(intoType == INTO_DETAIL || intoType == INTO_EVENT){
                Intent intent = new Intent();
                intent.putExtra("intoType", intoType);
                intent.setClass(this, MainActivity.class); 
                intent.putExtra("gameid", getIntent().getStringExtra("gameid")); 
                intent.putExtra("downloadfrom", getIntent().getStringExtra("downloadfrom")); 
                intent.putExtra("actioncode", getIntent().getStringExtra("actioncode"));
                intent.putExtra("linkurl", getIntent().getStringExtra("linkurl"));
                startActivity(intent);
            }else{
                // On first run, the tips screen receives homePage (9 or 12) instead of going
                // straight to MainActivity.
                boolean isFirst = PreferenceUtil.isFrist(FlashScreenActivity.this);
                if (isFirst) {
                    Intent intent = new Intent();
                    intent.setClass(this, FirstRunTipsActivity.class);  
                    intent.putExtra("homePage", homePage);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);  
                    startActivity(intent);
                }
            }
            finish();
        }
    }

    /**
     * isUpdate is ignored; this call only forwards to startGameFunction.
     */
    public void startEgame(boolean isUpdate) {
        startGameFunction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        L.d("onActivityResult", "返回了");
        if (data != null) {
            int result = data.getIntExtra("result", 1);
            L.d("onActivityResult:result", "  " + result);
            switch (result) {
                case 0:
                    if (updateType == 2) {
                        finish();
                    } else {
                        isLoadFinish = true;
                        startEgame(true);
                    }
                    break;
                case 1:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Asks ConnectivityManager to enable the mobile network feature under a fixed wap tag and
     * returns its status code. stopUsingNetworkFeature releases it with the same tag.
     */
    public int startUsingNetworkFeature() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        int result = connMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "com.branovex:wap");
        return result;
    }

    public int stopUsingNetworkFeature() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        int result =
                connMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "com.branovex:wap");
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }


    /**
     * Runs on the main looper. Message 12 advances the pacing index and redraws the blue bar.
     * Message 10 marks the end of the progress run and tries to leave the splash.
     */
    class UpdateHandler extends Handler {

        public UpdateHandler() {
        }

        public UpdateHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 12) {
                // Rows have twelve entries, so the index wraps to 0 after reaching 11 and cycles
                // through 0 to 11.
                if (sleepStep > sleeptime[sleepIndex].length - 2) {
                    sleepStep = 0;
                } else {
                    sleepStep++;
                }
                if (progressBlue.getVisibility() == TextView.GONE) {
                    progressBlue.setVisibility(TextView.VISIBLE);
                }
                // Bar width is step size times the current count. For example, 3 px times 40 gives
                // 120 px.
                progressBlue.setWidth((int) (PROGRESS_CESS_WIDTH * counts));

            } else if (msg.what == 10) {
                startGameFunction();
            }
        }
    }

    /**
     * Counts from 1 to 98, sleeping a row-chosen delay before each redraw message.
     * isProgressFinish is set on step 98, before that step's sleep, and the final message 10 is
     * sent after the loop ends.
     */
    class UpdateThread implements Runnable {

        @Override
        public void run() {
            while (counts < 98) {
                counts++;
                if (counts == 98) {
                    isProgressFinish = true;
                }
                try {
                    Thread.sleep(sleeptime[sleepIndex][sleepStep]);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 12;
                myHandler.sendMessage(msg);
            }
            Message msg = new Message();
            msg.what = 10;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Takes the APK URL as params[0]. A value that is not an http or https URL skips the download
     * entirely and still returns true.
     */
    class DownloadUpdate extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            String url = params[0];
            if (URLUtil.isNetworkUrl(url)) {
                try {

                    URL myURL = new URL(url);
                    HttpURLConnection conn;
                    conn = (HttpURLConnection) myURL.openConnection();
                    if (conn != null) {
                        conn.setConnectTimeout(20 * 1000);
                        conn.setReadTimeout(20 * 1000);
                        conn.connect();
                        // The content length goes to the dialog as its maximum (code 1).
                        // HttpURLConnection reports -1 when the server sends no length.
                        int size = conn.getContentLength();
                        publishProgress(1, size);

                        InputStream is = conn.getInputStream();
                        if (is == null) {
                            return false;
                        }
                        BufferedInputStream bis = new BufferedInputStream(is, 50 * 1024);
                        FileOutputStream fos = null;
                        BufferedOutputStream bos = null;
                        try {
                            fos = openFileOutput(tempfile, Context.MODE_WORLD_READABLE);
                            bos = new BufferedOutputStream(fos, 50 * 1024);

                            byte buf[] = new byte[1024 * 32];
                            int numread = 0;
                            // Copies in 32 KB chunks until read returns 0 or less, or until
                            // isAlive goes false. Each chunk's byte count is published as code 2
                            // to advance the dialog.
                            do {
                                numread = bis.read(buf);
                                if (numread <= 0) {
                                    break;
                                }
                                bos.write(buf, 0, numread);
                                publishProgress(2, numread);
                            } while (isAlive);
                            bos.flush();
                        } finally {
                            // Closes the stream, connection and file. Any close error is only
                            // logged and does not change the returned result.
                            try {
                                if (is != null) {
                                    is.close();
                                }
                                if (bis != null) {
                                    bis.close();
                                }
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                if (bos != null) {
                                    bos.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (Exception ex) {
                                L.d("getDataSource", "error: " + ex.getMessage());
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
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

            // Skips all dialogs if the activity is already finishing, because building one on a
            // dead window would fail.
            if (isAlive && !isFinishing()) {
                updateProgressDialog.dismiss();
                if (result) {
                    new AlertDialog.Builder(FlashScreenActivity.this).setTitle("下载完成").setMessage("下载完成,请点击安装!")
                        .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    // A reflection failure is only logged, and the install intent
                                    // is launched either way.
                                    Field field =
                                            dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    // 将mShowing变量设为false，表示对话框已关闭
                                    field.set(dialog, false);
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Opens the package installer on the downloaded file through the
                                // standard APK MIME type.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse("file://" + tempfilepath + tempfile),
                                    "application/vnd.android.package-archive");
                                startActivity(intent);
                            }
                        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
                } else {
                    new AlertDialog.Builder(FlashScreenActivity.this).setTitle("下载出错")
                        .setMessage("下载更新出错,请检查网络并重新更新")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).show();

                }
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Code 1 sets the maximum and code 2 adds bytes. For example, a 3 000 000-byte file
            // read in chunks of 32 768 bytes fills the bar after about 92 updates.
            if (values[0] == 1) {
                updateProgressDialog.setMax(values[1]);
            } else if (values[0] == 2) {
                updateProgressDialog.setProgress(updateProgressDialog.getProgress() + values[1]);
            }
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is visible before the first
         * byte arrives.
         */
        @Override
        protected void onPreExecute() {
            updateProgressDialog.show();
        }

    }


    /**
     * Runs two phases. First it fills the two ad caches, where a failure only sets homePage to 12.
     * Then it checks the UA and update status, returning "" on success and null on any failure
     * there. onPostExecute treats null as offline.
     */
    class GetUpdateAndUaTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {

                // Clears both caches first so that a relaunch does not append duplicates to lists
                // left from an earlier run.
                application.getAdRecommondPageCache().clear();
                application.getAdNewPageCache().clear();

                // The two ad requests differ only in the final argument and fill the recommend
                // cache and the new cache respectively.
                String result_ad_rmd =
                        HttpConnect.getHttpString(Urls.getAD(FlashScreenActivity.this,
                            PreferenceUtil.getLastUa(FlashScreenActivity.this), "1"));

                JSONObject obj_rmd = new JSONObject(result_ad_rmd);
                String recommend_ad_actionCode = obj_rmd.optString("actionCode");
                String recommend_ad_downloadFromer = obj_rmd.optString("downloadFrome");

                application.setRecommend_ad_actionCode(recommend_ad_actionCode);
                application.setRecommend_ad_downloadFromer(recommend_ad_downloadFromer);

                // getJSONArray throws if "list" is absent. The rest of the ad phase is then
                // skipped, homePage becomes 12, and whatever was already added stays cached.
                JSONArray array_rmd = obj_rmd.getJSONArray("list");
                L.d("闪屏---热门广告数目", array_rmd.length() + "");
                for (int i = 0; i < array_rmd.length(); i++) {
                    JSONObject json = array_rmd.getJSONObject(i);
                    TVAdvertBean page = new TVAdvertBean(json);
                    application.getAdRecommondPageCache().add(page);
                }

                String result_ad_new =
                        HttpConnect.getHttpString(Urls.getAD(FlashScreenActivity.this,
                            PreferenceUtil.getLastUa(FlashScreenActivity.this), "2"));
                JSONObject obj_new = new JSONObject(result_ad_new);
                String new_ad_actionCode = obj_new.optString("actionCode");
                String new_ad_downloadFromer = obj_new.optString("downloadFrome");

                application.setNew_ad_actionCode(new_ad_actionCode);
                application.setNew_ad_downloadFromer(new_ad_downloadFromer);

                JSONArray array_new = obj_new.getJSONArray("list");
                L.d("闪屏---热门新品数目", array_new.length() + "");
                for (int i = 0; i < array_new.length(); i++) {
                    JSONObject json = array_new.getJSONObject(i);
                    TVAdvertBean page = new TVAdvertBean(json);
                    application.getAdNewPageCache().add(page);
                }

                // 新品广告不足3条时，首页改为12
                boolean isNoAd = application.getAdNewPageCache().size() < 3;
                isNoAd = isNoAd & (application.getAdNewPageCache().size() < 3);
                if (isNoAd) {
                    homePage = 12;
                }
                L.d("闪屏", "内存中推荐广告条数:" + application.getAdNewPageCache().size());

            } catch (Exception e) {
                homePage = 12;
                e.printStackTrace();
            }

            // Second phase. Any exception from here to the return lands in the outer catch and
            // makes the result null.
            try {
                int versionCode = 0;
                try {
                    PackageInfo packageInfo =
                            getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0);
                    versionCode = packageInfo.versionCode;

                    String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();

                    // For example, versionCode 15 gives <sdcard>/egame/update15.apk. That file is
                    // removed if present.
                    updateFile =
                            sdPath + "/egame/" + "update" + versionCode + ".apk";
                    File upfile = new File(updateFile);
                    if (upfile.exists()) {
                        upfile.delete();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String reqUa = Build.MODEL;
                String systenVersion = CommonUtil.getApiLevel() + "";
                String channel = "";

                // Reads the channel from a private file first. If that fails, it reads
                // assets/channel.txt and copies it into the private file for later launches. If
                // both fail, or the value read is null or empty, a fixed eight-digit default is
                // used.
                try {
                    FileInputStream fis = openFileInput("channel");
                    BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                    channel = br.readLine();
                    br.close();
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        BufferedReader br =
                                new BufferedReader(new InputStreamReader(getResources().getAssets().open(
                                    "channel.txt")));
                        channel = br.readLine();

                        L.d("Directory=" + Const.DIRECTORY + "/channel");
                        FileOutputStream fos =
                                FlashScreenActivity.this.openFileOutput("channel", Context.MODE_PRIVATE);
                        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
                        if (channel != null) {
                            bw.write(channel);
                        }
                        br.close();
                        bw.close();
                        fos.close();
                    } catch (IOException ie) {
                        ie.printStackTrace();
                        channel = "00000000";
                    }
                }

                if (channel == null || "".equals(channel)) {
                    channel = "00000000";
                }
                // Stores the channel in the "log" preferences so other screens can read it without
                // repeating this lookup.
                android.content.SharedPreferences.Editor editorLog = logshare.edit();

                editorLog.putString("CHANNEL", channel);
                editorLog.commit();

                L.d("闪屏", "渠道号channel=" + channel);

                // Screen size is sent as "width*height", for example "1920*1080", together with
                // the model, API level, version code and channel.
                int width = CommonUtil.getWidthPixels(FlashScreenActivity.this);
                int htight = CommonUtil.getHeightPixels(FlashScreenActivity.this);
                result =
                        HttpConnect.getHttpString(Urls.CheckUAAndUpdate(FlashScreenActivity.this,
                            reqUa, systenVersion, width + "*" + htight, versionCode + "", channel));
                JSONObject json = new JSONObject(result);
                String ua = json.optString("defineua");
                String enName = json.optString("enName");

                L.d("闪屏", "UA=" + ua);
                // optInt returns 0 for a missing key, so a reply without "updatecode" is treated
                // as "no update".
                updateType = json.optInt("updatecode");
                newVersion = json.optInt("newVersion");
                forceVersion = json.optInt("compelVersion");
                updatePath = json.optString("softurl");
                remark = json.optString("remark");

                // Persists the update details so they are available after this activity finishes.
                PreferenceUtil.setUpdateShrare(FlashScreenActivity.this, updateType, newVersion,
                    forceVersion, updatePath, remark);

                android.content.SharedPreferences.Editor editor = logshare.edit();
                application.setUA(ua);
                editor.putString("UA", ua);
                editor.commit();

                PreferenceUtil.setEnName(FlashScreenActivity.this, enName);

                try {
                    PreferenceUtil.saveUsbPath(FlashScreenActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty string signals success to onPostExecute. Only a thrown exception leads
                // to the null return.
                return "";

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs whatever the outcome. It first refreshes the stored sort data and starts four
         * background tasks, then decides where to go.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null stored sort string is rewritten as "" for both the true and false variants
            // before the sort tasks run.
            String old_sort_json = "";
            old_sort_json = PreferenceUtil.getSort(FlashScreenActivity.this, true);
            if (null == old_sort_json || "".equals(old_sort_json)) {
                old_sort_json = "";
            }
            PreferenceUtil.saveSort(FlashScreenActivity.this, old_sort_json, true);
            old_sort_json = PreferenceUtil.getSort(FlashScreenActivity.this, false);
            if (null == old_sort_json || "".equals(old_sort_json)) {
                old_sort_json = "";
            }
            PreferenceUtil.saveSort(FlashScreenActivity.this, old_sort_json, false);

            new GameSortTask(FlashScreenActivity.this, PreferenceUtil.getLastUa(FlashScreenActivity.this), false).execute();
            new GameSortTask(FlashScreenActivity.this, PreferenceUtil.getLastUa(FlashScreenActivity.this), true).execute();
            new StartAdTask(FlashScreenActivity.this, PreferenceUtil.getLastUa(FlashScreenActivity.this)).execute();
            new GetLogoTask(FlashScreenActivity.this, PreferenceUtil.getLastUa(FlashScreenActivity.this)).execute();

            // Once finishing, nothing more happens, so no dialog or activity is started from a
            // closed splash.
            if (!isFinishing()) {
                if (result != null) {

                    // 0-不用升级，1、2-进入升级界面，其它值直接进入
                    if (updateType == 0) {
                        Const.UPDATE_TYPE = "0";
                        isLoadFinish = true;
                        startEgame(true);
                    } else if (updateType == 1 || updateType == 2) {
                        Const.UPDATE_TYPE = "1";
                        Intent intent = new Intent(FlashScreenActivity.this, UpdateActivity.class);
                        intent.putExtra("updateType", updateType);
                        intent.putExtra("remark", remark);
                        intent.putExtra("updatePath", updatePath);
                        intent.putExtra("version", newVersion);
                        startActivityForResult(intent, 1);
                    } else {
                        isLoadFinish = true;
                        startEgame(true);
                    }
                } else {

                    // Hides the splash frame and offers two choices: open MainActivity in offline
                    // mode, or quit. Either choice ends this activity.
                    frameScreen.setVisibility(View.GONE);
                    DialogUtil.showOfflineDialog2(FlashScreenActivity.this,
                        getResources().getString(R.string.egame_login_error),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(FlashScreenActivity.this, MainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isOffLine", true);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                FlashScreenActivity.this.finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        });
                }
            }
        }
    }


}
