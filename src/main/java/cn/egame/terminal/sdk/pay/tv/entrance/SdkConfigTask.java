/*
 * Background setup for the local-core path: it asks the server for the newest core jar version and
 * makes sure a suitable jar is in place before initCore loads it. Version 320 is the jar bundled
 * in assets and is also sent when the installed version reads as 0. A newer server version is
 * copied from the pay directory if it was already downloaded there; otherwise it is downloaded on
 * a separate thread. Any exception, such as a timeout or bad JSON, falls back to the bundled or
 * already copied jar. A reply with a nonzero code leaves configReady and errorCode untouched.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

final class SdkConfigTask implements Runnable {

	private Context context;

	SdkConfigTask(Context context) {
		this.context = context;
	}
	
	@Override
	public final void run() {
		try {
			String filename = null;
			String url = null;
			int newVer = 0;
			/******************
			 * 处理版本判定的逻辑
			 *****************/
			int curVer = 0;
			curVer = EntranceUtil.getSdkVersion(context);
			// For example, getSdkVersion returning 0 is reported to the server as 320.
			curVer = curVer == 0 ? 320 : curVer;
			String config = "http://sdk-api.example/api/v2/tv/sdk/check_version.json?sdk_version="
					+ curVer;
			Logger.d("EntranceUtil", "getSdkConfigUrl:" + config);

			String sdkConfig = EntranceUtil.httpGet(config, null, 15000);
			Logger.lazy("sdkConfig = " + sdkConfig);
			JSONObject jobj;
			jobj = new JSONObject(sdkConfig);
			int code = jobj.optInt("code");
			if (code == 0) {
				JSONObject jobp = jobj.optJSONObject("ext");

				newVer = jobp.optInt("new_version");
				url = jobp.optString("sdk_download_url");
				filename = "EGAMETV_" + newVer + ".jar";

				Logger.lazy("DATA sdk version  = " + curVer
						+ " assets sdk version = 320");
				// Three cases. A server version of 320 or below uses the bundled jar. A version
				// above 320 but not above the installed one keeps the installed jar. A version
				// above both fetches the new jar.
				if (newVer > 320) {
					Logger.lazy("assets sdk is old version");
					if (newVer > curVer) {
						Logger.lazy("DATA sdk is old version");
						if (!EntranceUtil.fileExists(
								EntranceUtil.getPayDir(), filename)) {
							Logger.lazy("sdCard doesn't has new sdk , need to download version = "
									+ filename + " url =" + url);
							// configReady is set before the download finishes, and this branch
							// returns without calling initCore.
							EgameTvPay.configReady = true;
							Context contextT = context;
							DownloadRunnable classLoaderTask = new DownloadRunnable(
									url, EntranceUtil.getPayDir(), filename,
									contextT);
							Thread l = new Thread(classLoaderTask);
							l.start();
							return;
						} else {
							Logger.lazy("sdCard has new sdk , move the new sdk to the DATA ");
							// A jar already in the pay directory is copied into sdkDir under the
							// same name, for example EGAMETV_330.jar. A copy failure sets -13 and
							// skips initCore.
							File pluginPackageFile = new File(
									EntranceUtil.getPayDir(), filename);
							try {
								InputStream is = new FileInputStream(
										pluginPackageFile);
								OutputStream os = new FileOutputStream(
										EgameTvPay.sdkDir + File.separator
												+ filename);
								EntranceUtil.copyStream(is, os);
							} catch (Exception e2) {
								EgameTvPay.errorCode = -13;
								Logger.e("EgameTvPay", e2.getMessage());
								return;
							}
						}
					}
				} else {
					Logger.lazy("assets sdk is new version");
					// The bundled EGAMETV_320.jar is copied from assets only when fileExists
					// reports nothing for EGAMETV_ in sdkDir.
					if (!EntranceUtil.fileExists(EgameTvPay.sdkDir,
							"EGAMETV_")) {
						Logger.lazy("DATA doesn't has new sdk , move the sdk to DATA from ASSETS ");
						boolean ok = EntranceUtil.copyAssetToEgameDir(
								context,
								"EGAMETV_320" + ".jar");
						if (ok) {
							EgameTvPay.configReady = true;
							EgameTvPay.initCore(context,
									EgameTvPay.config.feeInfo,
									EgameTvPay.config.channelId);
							return;
						} else {
							EgameTvPay.errorCode = -13;
							return;
						}
					} else {
						Logger.lazy("DATA has new sdk");
					}
				}
				/*****************
				 * 结束版本判定的逻辑
				 *****************/
				EgameTvPay.initCore(context, EgameTvPay.config.feeInfo,
						EgameTvPay.config.channelId);
				EgameTvPay.configReady = true;
			}

		} catch (Exception e) {
			// Same handling as the bundled-jar branch: copy EGAMETV_320.jar from assets if sdkDir
			// has none, otherwise load what is already there.
			Logger.lazy(e.getMessage());
			Logger.lazy("getSdkConfig timeOut, check if data has the new sdk");
			if (!EntranceUtil.fileExists(EgameTvPay.sdkDir, "EGAMETV_")) {
				Logger.lazy("DATA doesn't has new sdk , move the sdk to DATA from ASSETS ");
				boolean ok = EntranceUtil.copyAssetToEgameDir(context,
						"EGAMETV_320" + ".jar");
				if (ok) {
					EgameTvPay.configReady = true;
					EgameTvPay.initCore(context, EgameTvPay.config.feeInfo,
							EgameTvPay.config.channelId);
				} else {
					EgameTvPay.errorCode = -13;
				}
			} else {
				EgameTvPay.initCore(context, EgameTvPay.config.feeInfo,
						EgameTvPay.config.channelId);
				EgameTvPay.configReady = true;
			}
		}
	}
}
