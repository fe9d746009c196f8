package com.branovex.tv.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.branovex.tv.activitys.MoreVipPkgActivity;
import com.branovex.tv.activitys.StartGameActivity;
import com.branovex.tv.bean.MyGameBean;
import com.branovex.tv.bean.VipPackageBean;

import java.io.File;

/**
 * Starting games and download progress for the newer screens.
 */
public class ProgressUtils {

    /** The VIP packages page. */
    public static void openVip(Context context) {
        MoreVipPkgActivity.start(context);
    }

    /** Launches an installed app by its launcher intent. */
    public static void startApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(activity, "启动失败", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Starts a free-install game through StartGameActivity (which applies the package/trial rules). */
    public static void startFreeInstallGame(Activity activity, MyGameBean bean, String from) {
        startGame(activity, bean, from, true);
    }

    public static boolean startGame(Activity activity, MyGameBean bean, String from, boolean confirmTrial) {
        StartGameActivity.GameInfo info = new StartGameActivity.GameInfo();
        info.path = bean.getPath() == null ? "" : bean.getPath();
        info.packageName = bean.getPackage_name();
        info.serviceId = String.valueOf(bean.getGame_id());
        info.pageFrom = from;
        info.inFreeInstallPool = bean.getIs_free_install() == 2 ? 1 : 0;
        VipPackageBean vip = bean.getVipInfo();
        if (vip != null) {
            info.feeCode = vip.getFee_code();
            info.vipPackage = vip.getName();
            info.vipPackageId = vip.getId();
            info.trialPackage = vip.getIs_trial();
            info.trialTime = vip.getDemo_time();
            info.totalTrialTimes = vip.getFrequency();
        }
        return StartGameActivity.startGame(activity, info, confirmTrial);
    }

    /** Folder for downloaded files: the app's external download folder, else its files folder. */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** Percentage 0..100 of done over total (0 when total is unknown). */
    public static int getProgress(long done, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, done * 100 / total));
    }
}
