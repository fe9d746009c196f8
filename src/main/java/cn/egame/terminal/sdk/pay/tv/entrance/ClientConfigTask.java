/*
 * Runs on a background thread that init starts when the external TV client app is required, and
 * asks the server which client version is current. It compares the server's answer with the
 * installed client's version code. If the installed client is new enough, it marks the client
 * installed and broadcasts the fee info and channel so the client can initialise. Otherwise it
 * passes the download URL to the handler, which runs the download on its own thread. A nonzero
 * server code or any exception sets error code -19, and later pay calls report it.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import org.json.JSONObject;

final class ClientConfigTask implements Runnable {
	private Context context;
	private Handler handler;

	ClientConfigTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		try {

			int clientVersion = EntranceUtil.getTvAppVersionCode(context);
			int newVer = 0;
			String url = "http://sdk-api.example/api/v2/tv/sdk/down.json?local_version="
					+ clientVersion + "&feeInfo_version="
					+ EgameTvPay.config.clientVersion;
			Logger.d("EntranceUtil", "getClientConfigUrl:" + url);

			String sdkConfig = EntranceUtil.httpGet(url, null, 15000);
			Logger.lazy("sdkConfig = " + sdkConfig);
			JSONObject jobj;

			jobj = new JSONObject(sdkConfig);
			int code = jobj.optInt("code");
			if (code == 0) {
				JSONObject jobp = jobj.optJSONObject("ext");

				newVer = jobp.optInt("new_version");
				String downloadUrl = jobp.optString("download_url");

				// Stored before the comparison, so later pay and onResume calls check the
				// installed client against the server's version.
				EgameTvPay.config.clientVersion = newVer;
				Logger.lazy("need client, local clientVersion = " + clientVersion);
				if (clientVersion >= newVer) {
					Logger.lazy("—————6—————.version enough , sendBroadCast !");
					EgameTvPay.clientInstalled = true;
					Intent intent = new Intent();
					intent.setAction("cn.egame.terminal.sdk.pay.tv.INIT_SDK");
					intent.putExtra("feeInfo", EgameTvPay.config.feeInfo);
					intent.putExtra("channel", EgameTvPay.config.channelId);
					EgameTvPay.appContext.sendBroadcast(intent);
				} else {
					Logger.lazy("no client, or old version ，start download.");
					// Message what is 0 and obj is the URL string, which DownloadHandler casts
					// back to String.
					handler.obtainMessage(0, downloadUrl).sendToTarget();
					EgameTvPay.configReady = true;
				}
			} else {
				EgameTvPay.errorCode = -19;
			}

		} catch (Exception e) {
			Logger.lazy(e.getMessage());
			EgameTvPay.errorCode = -19;
		}
	}
}
