// Stand-in for the outside egame terminal utility library (not served by any registry): device memory figures.
package cn.egame.terminal.utils;

import android.app.ActivityManager;
import android.content.Context;

public class PhoneUtils {

	/** Available RAM in bytes. */
	public static long getAvailMemory(Context context) {
		return memoryInfo(context).availMem;
	}

	/** Total RAM in bytes. */
	public static long getTotalMemory(Context context) {
		return memoryInfo(context).totalMem;
	}

	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info;
	}
}
