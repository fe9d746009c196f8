// Stand-in for the TV system's framework SDK (outside code, not served by any registry): its plain log helper over android.util.Log.
package com.obbetia.framework.skysdk.logger;

import android.util.Log;

public class Logger {

	private static final String TAG = "SkySDK";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
