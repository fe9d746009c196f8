// Stand-in for the TV system's user-data library (outside code, not served by any registry): its log helper over android.util.Log.
package com.elraro.user.data;

import android.util.Log;

public class ULog {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
