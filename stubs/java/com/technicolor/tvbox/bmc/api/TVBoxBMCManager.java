// Stand-in for the outside Technicolor set-top-box account service client (Fujian IPTV; not served by any
// registry). No such box service exists here, so registering binds nothing: isServiceOnBind stays false and
// getAccountInfo answers an empty account.
package com.technicolor.tvbox.bmc.api;

import android.content.Context;

public class TVBoxBMCManager {

	private static boolean sBound = false;

	/** Binds the box's account service; with no such service on this device nothing is bound. */
	public static void registService(Context context) {
		sBound = false;
	}

	public static boolean isServiceOnBind() {
		return sBound;
	}

	/** Account JSON of the box ({"AccountInfo": id}); empty while not bound. */
	public static String getAccountInfo() {
		return "{}";
	}
}
