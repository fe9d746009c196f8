// Stand-in for the TV system's framework SDK (outside code, not served by any registry): the page-rate statistics it reports to the
// system's log server. There is no such server here, so each record is written to the device log only.
package com.obbetia.framework.skysdk.logger;

import android.content.Context;
import android.util.Log;

public class SkyServerLogger {

	private static final String TAG = "PAGE_RATE";

	public static void submitPageRateStart(Context context, String page, String parentPage, String rootPage,
			String detail, String parentExtra, String rootExtra, String startDate) {
		Log.i(TAG, "open " + page + " parent=" + parentPage + " root=" + rootPage + " detail=" + detail
				+ " parentExtra=" + parentExtra + " rootExtra=" + rootExtra + " at " + startDate);
	}

	public static void submitPageRateEnd(Context context, String page, String parentPage, String rootPage,
			String detail, String parentExtra, String rootExtra, String startDate, String durationMs,
			String closeDate) {
		Log.i(TAG, "close " + page + " parent=" + parentPage + " root=" + rootPage + " detail=" + detail
				+ " parentExtra=" + parentExtra + " rootExtra=" + rootExtra + " opened " + startDate + " for "
				+ durationMs + " ms, closed " + closeDate);
	}
}
