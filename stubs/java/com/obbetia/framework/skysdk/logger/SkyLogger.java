// Stand-in for the TV system's framework SDK (outside code, not served by any registry): its tagged log helper over android.util.Log.
package com.obbetia.framework.skysdk.logger;

import android.util.Log;

public class SkyLogger {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
