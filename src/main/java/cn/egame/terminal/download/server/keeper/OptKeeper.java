/*
 * Stores one long, the last log upload time, in a private SharedPreferences file for
 * ConfigInternal.
 */
package cn.egame.terminal.download.server.keeper;

import android.content.Context;
import android.content.SharedPreferences;

public class OptKeeper {
	
	private static final String PREFERENCES_NAME = "cn_egame_terminal_dl_opt";

	/**
	 * long
	 */
	private static final String OPT_CDN_SUS_LOG_UPLOAD_TIME = "opt_cslut";

	public static long getCDNSusLogUploadTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Returns 0 if nothing was ever written, which ConfigInternal treats as the upload being
		// due.
		return preferences.getLong(OPT_CDN_SUS_LOG_UPLOAD_TIME, 0);
	}

	public static void setCDNSusLogUploadTime(Context context, long millisec) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously before returning.
		preferences.edit().putLong(OPT_CDN_SUS_LOG_UPLOAD_TIME, millisec).commit();
	}
}
