/*
 * Receives broadcasts and compares their "msg" string extra with "change".
 */
package com.branovex.tv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载大小变化广播接收器
 */

public class EgameDownloadSizeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Assumes extras carrying "msg" exist; without them this line throws.
        String msg = intent.getExtras().getString("msg");
        if (msg.equals("change")) {
            
        }
    }

}
