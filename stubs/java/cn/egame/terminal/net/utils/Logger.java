// Stand-in for the outside egame network library "Tube" (not served by any registry): its log helper over
// android.util.Log, silent unless IS_DEBUG_MODE (set by FastTube.init from TubeConfig.setDebugable).
package cn.egame.terminal.net.utils;

import android.util.Log;

public class Logger {

	public static boolean IS_DEBUG_MODE = false;

	private static final String LAZY_TAG = "EgameTube";

	public static void d(String tag, String msg) {
		if (IS_DEBUG_MODE) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (IS_DEBUG_MODE) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void lazy(String msg) {
		d(LAZY_TAG, msg);
	}
}
