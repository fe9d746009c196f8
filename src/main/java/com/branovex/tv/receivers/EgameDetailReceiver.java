/*
 * Relays download-state broadcasts to the detail screen given at construction, picking one of its
 * three button-initialising methods from the "msg" extra.
 */
package com.branovex.tv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branovex.tv.uis.EgameDetailActivity;
import com.branovex.tv.utils.L;

public class EgameDetailReceiver extends BroadcastReceiver {

    private EgameDetailActivity mContext;

    public EgameDetailReceiver(EgameDetailActivity context) {
        this.mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other msg values match none of the three branches and leave the screen untouched.
        if (intent.getStringExtra("msg").equals("change")) {
            L.d("EgameDetailReceiver", "EgameHomeReceiver::ACTION_DOWNLOAD_STATE");
            mContext.InitDownloadBtn(true);
        } else if("downloading".equals(intent.getStringExtra("msg"))){
        	mContext.InitDownloadingBtn();
        } else if ("stopDownloading".equals(intent.getStringExtra("msg"))){
        	mContext.InitStopDownloadBtn();
        }
    }

}
