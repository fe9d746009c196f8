// Stand-in for the outside egame analytics SDK (not served by any registry): events are written to the
// log only, nothing is sent.
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgameAgent {

	private static final String TAG = "EgameAgent";

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		Log.d(TAG, "event " + eventId + (params == null ? "" : " " + params));
	}

	public static void onPause(Context context, Map<String, String> params) {
		Log.d(TAG, "pause" + (params == null ? "" : " " + params));
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume");
	}
}
