/*
 * Relays download state changes to HANDLER_DOWNLOAD_STATUS and, after boot, broadcasts a reset
 * request for this app's download source.
 */
package com.branovex.tv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.provider.DownBroadcastManager;

import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.utils.L;

public class DownloadStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"cn.egame.terminal.download.statechanged")) {
			String gameId = intent.getStringExtra("extra_changed_key");
			int status = intent.getIntExtra("extra_changed_status", -1);
			String source = intent.getStringExtra("extra_source");
			// Broadcasts from another source, or lacking a status (read as -1), are ignored; a
			// null source never equals Config.getSource().
			if(status != -1 && Config.getSource().equals(source)){
				L.d("改变后的status=" + status);
				Message msgDownStart = new Message();
				// The new status becomes msg.what and the game id msg.obj.
				msgDownStart.what = status;
				msgDownStart.obj = gameId;
				HandlerManager.notifyMessage(HandlerManager.HANDLER_DOWNLOAD_STATUS,
						msgDownStart);
			}
		}else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			Intent intent1 = new Intent("cn.egame.terminal.download.Reset");
			// The reset is tagged with the same source value used to filter state changes above.
			intent1.putExtra("extra_source", Config.getSource());
			DownBroadcastManager.sendBroadcast(context, intent1);
		}

	}

}
