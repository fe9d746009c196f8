// Stand-in for the outside utility library com.blankj:utilcode (its 1.30.7 needs AndroidX, which is not served):
// the application the other utils work on.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

	private static Application sApp;

	/** The running application (taken from the framework's current ActivityThread). */
	public static Application getApp() {
		if (sApp == null) {
			try {
				Class<?> activityThread = Class.forName("android.app.ActivityThread");
				sApp = (Application) activityThread.getMethod("currentApplication").invoke(null);
			} catch (Exception e) {
				throw new IllegalStateException("Utils: no application", e);
			}
			if (sApp == null) {
				throw new IllegalStateException("Utils: no application");
			}
		}
		return sApp;
	}
}
