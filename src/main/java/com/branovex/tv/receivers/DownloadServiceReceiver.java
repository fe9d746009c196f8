/*
 * Routes broadcast commands to the download service passed in at construction. The "msg" extra
 * picks cancel, stop or pause, and the per-game commands also read the "gameid" extra. Apart from
 * that service reference the receiver keeps no state.
 */
package com.branovex.tv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branovex.tv.services.DownloadServiceNew;
import com.branovex.tv.utils.L;

public class DownloadServiceReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "DownloadServiceReceiver";
    private DownloadServiceNew downloadService;

    public DownloadServiceReceiver(DownloadServiceNew service) {
        this.downloadService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only "cancel", "stop" and "pause" trigger a service call; any other msg value falls
        // through every branch.
        if (intent.getExtras().getString("msg").equals("cancel")) {
            int gameid = intent.getExtras().getInt("gameid");
            L.d(LOG_TAG, "cancel:" + gameid);
            downloadService.cancelDownload(gameid);
        } else if (intent.getExtras().getString("msg").equals("stop")) {
            L.d(LOG_TAG, "stop");
            downloadService.stopAllTasks();
        } else if (intent.getExtras().getString("msg").equals("pause")) {
            int gameid = intent.getExtras().getInt("gameid");
            L.d(LOG_TAG, "pause:" + gameid);
            // Pause targets one game like cancel, but passes null as the second argument.
            downloadService.pauseTask(gameid, null);
        }

    }

}
