// Stand-in for the outside Tianjin Unicom payment SDK (not served by any registry). There is no Unicom
// billing here: Init succeeds, nobody is logged in, a subscription payment fails (unpaid) and a permission
// check answers "not authorized".
package com.sdk.commplatform;

import android.app.Activity;
import android.util.Log;

import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.AuthResult;
import com.sdk.commplatform.entry.CyclePayment;
import com.sdk.commplatform.listener.CallbackListener;

public class Commplatform {

	private static final String TAG = "Commplatform";

	/** Result code of a payment or permission check the operator did not grant. */
	public static final int CODE_FAILED = -1;

	private static Commplatform sInstance;

	private boolean initialized;

	public static synchronized Commplatform getInstance() {
		if (sInstance == null) {
			sInstance = new Commplatform();
		}
		return sInstance;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public void Init(int screenOrientation, AppInfo appInfo, CallbackListener listener) {
		initialized = appInfo != null;
		if (listener != null) {
			listener.callback(initialized ? 0 : CODE_FAILED, null);
		}
	}

	/** Always unpaid: reports CODE_FAILED through the listener and returns it. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public int subsPay(CyclePayment payment, Activity activity, CallbackListener listener) {
		Log.d(TAG, "subsPay " + (payment == null ? null : payment.getProductId()) + ": no Unicom billing, unpaid");
		if (listener != null) {
			listener.callback(CODE_FAILED, null);
		}
		return CODE_FAILED;
	}

	public void authPermission(String productId, String type, CallbackListener<AuthResult> listener) {
		if (listener != null) {
			listener.callback(CODE_FAILED, new AuthResult(false));
		}
	}

	/** Unicom login id of the user; nobody is logged in. */
	public String getLoginUin() {
		return "";
	}
}
