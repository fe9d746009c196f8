// Stand-in for the TV system's framework SDK (outside code, not served by any registry): runs a system command; "pm
// install" hands the file to the device's package installer, as the app's own installs do.
package com.obbetia.framework.skysdk.android;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class SkySystemUtil {

	public enum LINUX_CMD {
		LINUX_CMD_PM_INSTALL("pm install");

		final String command;

		LINUX_CMD(String command) {
			this.command = command;
		}
	}

	/** Runs "<cmd><args>" (pm install [-r] FILE) and returns its exit code: 0 once the file's version is installed. */
	public static int execCmd(LINUX_CMD cmd, String args) {
		String path = args.substring(args.lastIndexOf(' ') + 1);
		Context context = ActivityThread.currentApplication();
		PackageManager pm = context.getPackageManager();
		PackageInfo apk = pm.getPackageArchiveInfo(path, 0);
		context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		for (int i = 0; apk != null && i < 100; i++) {
			try {
				if (pm.getPackageInfo(apk.packageName, 0).versionCode == apk.versionCode) {
					return 0;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// not installed yet
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		Log.e("SkySystemUtil", cmd.command + args + ": not installed");
		return 1;
	}
}
