// Stand-in for the outside egame terminal utility library (not served by any registry): its log helper over android.util.Log.
package cn.egame.terminal.utils;

import android.util.Log;

public class Trace {

	private static final String LAZY_TAG = "Trace";

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void lazy(String msg) {
		Log.d(LAZY_TAG, String.valueOf(msg));
	}
}
