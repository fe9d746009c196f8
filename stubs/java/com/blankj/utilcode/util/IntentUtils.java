// Stand-in for the outside utility library com.blankj:utilcode (its 1.30.7 needs AndroidX, which is not served):
// the intent that hands an APK file to the system installer.
package com.blankj.utilcode.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class IntentUtils {

	/** authority: the app's FileProvider authority, used from Android 7 on. */
	public static Intent getInstallAppIntent(File file, String authority) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			uri = Uri.fromFile(file);
		} else {
			uri = FileProvider.getUriForFile(Utils.getApp(), authority, file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
