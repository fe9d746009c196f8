// Stand-in for the TV system's framework SDK (outside code, not served by any registry): runs a system shell command (e.g. pm install).
package com.obbetia.framework.skysdk.android;

import android.util.Log;

public class SkySystemUtil {

	public enum LINUX_CMD {
		LINUX_CMD_PM_INSTALL("pm install");

		final String command;

		LINUX_CMD(String command) {
			this.command = command;
		}
	}

	/** Runs "<cmd><args>" and returns its exit code, or -1 when it cannot be run. */
	public static int execCmd(LINUX_CMD cmd, String args) {
		try {
			Process p = Runtime.getRuntime().exec(cmd.command + args);
			return p.waitFor();
		} catch (Exception e) {
			Log.e("SkySystemUtil", cmd.command + args + ": " + e);
			return -1;
		}
	}
}
