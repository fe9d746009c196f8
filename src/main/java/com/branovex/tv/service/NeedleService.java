package com.branovex.tv.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.branovex.tv.util.LogUtil;

import java.util.List;

/**
 * Watches the game started from the game center: every 5 s it checks that the game's process is still
 * running and stops itself once the game has exited.
 */
public class NeedleService extends Service {
    private static final String EXTRA_PACKAGE = "extra_package";
    private static final long PERIOD = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String packageName;

    public static void start(Context context, String packageName) {
        Intent intent = new Intent(context, NeedleService.class);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        context.startService(intent);
    }

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (isRunning(packageName)) {
                handler.postDelayed(this, PERIOD);
            } else {
                LogUtil.log("NeedleService", packageName + " exited");
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra(EXTRA_PACKAGE) != null) {
            packageName = intent.getStringExtra(EXTRA_PACKAGE);
            handler.removeCallbacks(check);
            // the game needs a moment to come up
            handler.postDelayed(check, PERIOD);
        }
        return START_NOT_STICKY;
    }

    boolean isRunning(String pkg) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName != null
                        && (info.processName.equals(pkg) || info.processName.startsWith(pkg + ":"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
