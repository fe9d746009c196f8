// Stand-in for the outside billing service's pay core (EGAMETV_*.jar, loaded by the pay entrance by reflection; not
// served by any registry and not rebuilt): it keeps the init data and answers every pay unpaid (payFailed).
package cn.egame.terminal.sdk.pay.tv;

import android.app.ProgressDialog;
import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;

import java.util.Map;

public class EgameTvPayCore {

	/** The billing service cannot be reached: every pay fails with this code. */
	public static final int ERROR_NO_BILLING = -18;

	public static int errorCode;
	public static long lastPayTime;
	public static ProgressDialog progressDialog;
	public static int gameType;
	public static StroageManager storageManager = StroageManager.ShareInstance();

	private static boolean initialized;

	public static void init(Context context, byte[] feeInfo, String channelId) {
		storageManager.channelId = channelId;
		initialized = feeInfo != null;
	}

	public static boolean isInit() {
		return initialized;
	}

	public static void pay(Context context, Map<String, String> params, EgameTvPayListener listener) {
		storageManager.payParams = params;
		storageManager.listener = listener;
		lastPayTime = System.currentTimeMillis();
		listener.payFailed(params, errorCode != 0 ? errorCode : ERROR_NO_BILLING);
	}

	public static void payWithInit(Context context, Map<String, String> params, EgameTvPayListener listener,
			byte[] feeInfo, String channelId) {
		init(context, feeInfo, channelId);
		pay(context, params, listener);
	}

	public static void payForOldSdk(Context context, Map<String, String> params, EgameTvPayListener listener) {
		pay(context, params, listener);
	}

	public static void reportPayFailed() {
		if (storageManager.listener != null) {
			storageManager.listener.payFailed(storageManager.payParams, errorCode != 0 ? errorCode : ERROR_NO_BILLING);
		}
	}

	public static void startAliasPay(Context context, String alias, String money, String appId) {
		reportPayFailed();
	}

	public static void startToolsPay(Context context) {
		reportPayFailed();
	}
}
