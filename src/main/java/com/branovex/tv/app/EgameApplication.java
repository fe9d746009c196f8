/*
 * Android Application subclass that sets up shared services once at start-up in the main app
 * process and then holds process-wide state for screens. onCreate first reads the current process
 * name from /proc and returns early in plugin processes. Otherwise it records the system-created
 * object for getApplication and initialises, in order, the image loader, the download network
 * layer and its status receiver, the package install/remove receiver, the TV box account query,
 * the game SDK with its backup path and a repeating alarm, and finally the pay SDK. The remaining
 * methods get and set screen metrics, the user agent, advert caches and screenshots, and read game
 * state from a content provider or the local database.
 */
package com.branovex.tv.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Process;

import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.net.FastTube;
import cn.egame.terminal.net.core.TubeConfig;
import cn.egame.terminal.sdk.pay.tv.entrance.EgameTvPay;

import com.branovex.tv.beans.TVAdvertBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.receivers.CollectedGamesReceiver;
import com.branovex.tv.receivers.DownloadStatusReceiver;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.EgameFreeDataCheckService;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.KXQPApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.technicolor.tvbox.bmc.api.TVBoxBMCManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EgameApplication extends KXQPApplication {
    public static int mRandGridViewLastSelect = -1;
    /**
     * Set only in onCreate after the plugin-process check, so getApplication returns null in
     * plugin processes and before onCreate has run.
     */
    private static EgameApplication egameApplication = null;
    /**
     * Lazily built by getApplicationInstance through the public constructor; it is a separate
     * object from the one the system creates, and exitApplication reads its activity list.
     */
    private static EgameApplication instance = null;
    public ArrayList<Activity> activities = null;
    private int densityDpi;
    /**
     * Maps k_name to the state column as a decimal string. getGameState swaps in a new map rather
     * than editing this one, so a map already handed out by getGame_map is not updated.
     */
    private HashMap<String, String> game_map;
    private int screenHeight;
    private int screenWidth;
    private String UA;
    private HashMap<String, String> bestvInstallingMap = new HashMap<String, String>();
    private HashMap<String, String> tclInstallingMap = new HashMap<String, String>();
    private String uninstallingPackagename;
    private long uninstallingTime;

    public HashMap<String, String> getBestvInstallingMap() {
        return bestvInstallingMap;
    }

    public void setBestvInstallingMap(HashMap<String, String> bestvInstallingMap) {
        this.bestvInstallingMap = bestvInstallingMap;
    }

    public HashMap<String, String> getTclInstallingMap() {
        return tclInstallingMap;
    }

    public void setTclInstallingMap(HashMap<String, String> tclInstallingMap) {
        this.tclInstallingMap = tclInstallingMap;
    }

    /**
     * Runs both when the system creates the application and when getApplicationInstance builds its
     * own copy, so every object starts with an empty game map and an empty activity list.
     */
    public EgameApplication() {
        game_map = new HashMap<String, String>();
        UA = "EGAME-smarttv-1280*720"; //默认user-agent标志
        activities = new ArrayList<Activity>();
    }

    public void onCreate() {
        super.onCreate();

        // The name is null if /proc can't be read, in which case the check below lets full
        // initialisation run.
        int pid = Process.myPid();
        String processName = getProcessNameByPid(pid);
        // 插件进程中不做初始化
        if ((processName != null) && (processName.contains("platform.gameplugin") || processName.contains("lebian"))) {
            return;
        }

        egameApplication = this;
        // Called only for its side effect of creating the instance field that exitApplication
        // iterates over; the returned value is ignored.
        EgameApplication.getApplicationInstance();
        PreferenceUtil.setVersionCode(egameApplication);
        // ImageLoader must be configured before any display call through
        // ImageLoader.getInstance(), so this runs ahead of the SDKs and receivers.
        initImageLoader(this.getApplicationContext());


        //快存初始化
        TubeConfig tubeConfig = new TubeConfig.Builder()
                .setDebugable(true)
                .create();
        FastTube.getInstance().init(tubeConfig);
        // Download status broadcasts go to a fresh DownloadStatusReceiver registered on the
        // application context, which lives as long as the process.
        DownBroadcastManager.registerBroadcast(getApplicationContext(), new DownloadStatusReceiver());
        registerPackageBroadcast();
        getFuJianIptvUserId();
        initFreeInstallSDK(getApplicationContext());
        EgameTvPay.init(getApplicationContext());
    }

    /**
     * 闪玩 初始化
     *
     * @param applicationContext
     */
    private void initFreeInstallSDK(Context applicationContext) {
        // The id from UUIDUtils is the device key passed to GameSdk.sdkInit.
        String mac_id = UUIDUtils.getGenerateOpenUDID(applicationContext);
        L.d("mac_id=" + mac_id);
        GameSdk.getInstance().sdkInit(getApplicationContext(), mac_id);
        L.d("设备的state=" + Environment.getExternalStorageState());
        //    获取是否存在sdcard
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // For example, with storage at /storage/emulated/0 the path is
            // /storage/emulated/0/egame/game_cache, and mkdirs creates any missing parent folders.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/egame/game_cache";
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            GameSdk.getInstance().setBackupPath(path);
            L.d("设置备份路径");
        }
        // The data check alarm is scheduled whether or not storage was mounted.
        startServiceCheckData(this);

    }

    /**
     * 开启服务检测是否需要上传备份数据
     *
     * @param mContext
     */
    private void startServiceCheckData(Context mContext) {
        {
            // 120 * 60 * 1000 = 7,200,000 ms, which is two hours, used both as the delay to the
            // first trigger and as the repeat interval.
            long anHour = 120 * 60 * 1000;
            long triggerAtTime = System.currentTimeMillis() + anHour;
            Intent i = new Intent(mContext, EgameFreeDataCheckService.class);
            // With request code 0, flags 0 and an equal Intent, each start gets the same
            // PendingIntent, so setRepeating replaces the earlier alarm instead of adding another.
            PendingIntent pi = PendingIntent.getService(mContext, 0, i, 0);
            //        使用轮询方式，完成检测应用上传操作
            AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time, which matches triggerAtTime taken from
            // currentTimeMillis, and wakes the device to start EgameFreeDataCheckService.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, anHour, pi);
        }}


    /**
     * Returns the first line of /proc/<pid>/cmdline, or null if it can't be read. Arguments there
     * are NUL-separated, so the line may end in NUL characters; the caller in onCreate matches
     * with contains.
     */
    private String getProcessNameByPid(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline")));
            processName = reader.readLine();
        } catch (Exception throwable) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception exception) {
            }
        }
        return processName;
    }


    private void initImageLoader(Context context) {
        // The memory cache gets one eleventh of the heap limit: a 128 MB maxMemory gives
        // 134,217,728 / 11 = 12,201,611 bytes.
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 11);
        // LIFO ordering loads the most recently requested image first. The disk cache names files
        // by the MD5 of the URI, and the two zeros set no size or file-count limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).
                memoryCache(new LruMemoryCache(memoryCacheSize)).
                discCache(DefaultConfigurationFactory.createDiskCache(context, new Md5FileNameGenerator(), 0, 0)).
                tasksProcessingOrder(QueueProcessingType.LIFO).
                defaultDisplayImageOptions(ImageOptionUtils.NORMAL_OPTION).
                build();// Do it on Application start

        ImageLoader.getInstance().init(config);
        com.nostra13.universalimageloader.utils.L.writeDebugLogs(true);// 上线前将其设置为false
    }

    //福建iptv获取账号信息
    public void getFuJianIptvUserId() {
        try {
            // isServiceOnBind is read straight after registService; when it is false, only a log
            // line is written and no account is fetched.
            TVBoxBMCManager.registService(this);
            if (TVBoxBMCManager.isServiceOnBind()) {
                L.d("EgameApplication", "福建iptv获取账号 aidl绑定成功");
                String accountInfo = TVBoxBMCManager.getAccountInfo();
                // The account string is parsed and the result discarded, so a parse failure lands
                // in the catch below, which only logs it.
                new JSONObject(accountInfo);
            } else {
                L.d("EgameApplication", "福建iptv获取账号 aidl绑定失败");

            }
        } catch (Exception e) {
            L.e(e);
        }

    }

    //注册包安装广播注册接收者
    public void registerPackageBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // ACTION_PACKAGE_ADDED and ACTION_PACKAGE_REMOVED carry a package: data URI, so the filter
        // must declare that scheme or neither action will match.
        filter.addDataScheme("package");
        // Priority only orders receivers of ordered broadcasts; 999 places this receiver near the
        // top.
        filter.setPriority(999);
        registerReceiver(new CollectedGamesReceiver(), filter);
        L.d("zhu", "registerBroadcast");
    }

    //库中读取游戏的状态
    public void getGameState() {
        // A new map is filled and assigned only at the end, so readers of game_map never see it
        // half-built.
        HashMap<String, String> map = new HashMap<String, String>();
        ContentResolver resolver = getContentResolver();
        // A null cursor or one with no rows leaves the map empty, and that empty map still
        // replaces the previous contents.
        Cursor cursor = resolver.query(Const.CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String k_name = cursor.getString(cursor.getColumnIndex("k_name"));
                int k_state = cursor.getInt(cursor.getColumnIndex("state"));
                String state = k_state + "";
                // Rows with the same k_name overwrite earlier ones, so the last row returned wins;
                // a state of 3 is stored as "3".
                map.put(k_name, state);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        game_map = map;
    }

    /**
     * Returns the object built by the public constructor, not the running application; onCreate
     * calls this so the object exists in the main process.
     */
    public static synchronized EgameApplication getApplicationInstance() {
        if (null == instance) {
            instance = new EgameApplication();
        }
        return instance;
    }

    /**
     * Returns the system-created application, which is null in plugin processes and before
     * onCreate.
     */
    public static synchronized EgameApplication getApplication() {
        return egameApplication;
    }


    public HashMap<String, String> getGame_map() {
        return game_map;
    }

    public String getUA() {
        return UA;
    }

    public void setUA(String UA) {
        this.UA = UA;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void exitApplication() {
        // Requires instance to exist, which onCreate ensures in the main process; it finishes each
        // activity held in that object's list.
        for (Activity activity : instance.activities) {
            activity.finish();
        }
    }

    public String getUninstallingPackagename() {
        return uninstallingPackagename;
    }

    public void setUninstallingPackagename(String uninstallingPackagename) {
        this.uninstallingPackagename = uninstallingPackagename;
    }

    public long getUninstallingTime() {
        return uninstallingTime;
    }

    public void setUninstallingTime(long uninstallingTime) {
        this.uninstallingTime = uninstallingTime;
    }

    // ---- older hall (app/FlashScreenActivity, uis/*): advert caches, detail screenshots, installed games ----
    private final List<TVAdvertBean> adRecommondPageCache = new ArrayList<TVAdvertBean>();
    /**
     * Both advert lists are final and exposed only through getters, so callers fill and clear them
     * in place.
     */
    private final List<TVAdvertBean> adNewPageCache = new ArrayList<TVAdvertBean>();
    private String recommend_ad_actionCode, recommend_ad_downloadFromer, new_ad_actionCode, new_ad_downloadFromer;
    private List<BitmapDrawable> bitmap = new ArrayList<BitmapDrawable>();

    public List<TVAdvertBean> getAdRecommondPageCache() {
        return adRecommondPageCache;
    }

    public List<TVAdvertBean> getAdNewPageCache() {
        return adNewPageCache;
    }

    public String getRecommend_ad_actionCode() {
        return recommend_ad_actionCode;
    }

    public void setRecommend_ad_actionCode(String actionCode) {
        this.recommend_ad_actionCode = actionCode;
    }

    public String getRecommend_ad_downloadFromer() {
        return recommend_ad_downloadFromer;
    }

    public void setRecommend_ad_downloadFromer(String downloadFromer) {
        this.recommend_ad_downloadFromer = downloadFromer;
    }

    public String getNew_ad_actionCode() {
        return new_ad_actionCode;
    }

    public void setNew_ad_actionCode(String actionCode) {
        this.new_ad_actionCode = actionCode;
    }

    public String getNew_ad_downloadFromer() {
        return new_ad_downloadFromer;
    }

    public void setNew_ad_downloadFromer(String downloadFromer) {
        this.new_ad_downloadFromer = downloadFromer;
    }

    /** The screenshots of the game the older detail screen shows, for its picture viewer. */
    public List<BitmapDrawable> getBitmap() {
        return bitmap;
    }

    public void setBitmap(List<BitmapDrawable> bitmap) {
        this.bitmap = bitmap;
    }

    /** Ids of the games installed through the hall (the older download table). */
    public List<String> getGameInstall() {
        // Never null: the list is empty when no rows are found, and after a logged exception it
        // holds whatever ids were read before the failure.
        List<String> ids = new ArrayList<String>();
        DBService db = null;
        Cursor cursor = null;
        try {
            // The finally block closes the cursor before the database it came from, on success and
            // on failure alike.
            db = new DBService(this).openByRead();
            cursor = db.getGameInstalledTest();
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndex(DBService.KEY_SERVICEID)));
            }
        } catch (Exception e) {
            L.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return ids;
    }
}
