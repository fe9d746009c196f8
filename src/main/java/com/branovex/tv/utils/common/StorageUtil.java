package com.branovex.tv.utils.common;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

/**
 * Free space of the storages downloads may go to (StatFs); the data partition through the egame
 * terminal utility library's StorageUtil.
 */
public class StorageUtil {

	/**
	 * @return the USB storage chosen at first start when it is a writable directory now, else ""
	 */
	public static String getExternalPath(Context context) {
		String path = PreferenceUtil.getUsbPath(context);
		if (!TextUtils.isEmpty(path)) {
			File dir = new File(path);
			if (dir.isDirectory() && dir.canWrite()) {
				return path;
			}
		}
		return "";
	}

	/**
	 * @return free bytes of the storage holding path, 0 if the path is empty or unreadable
	 */
	public static long getFreeSpace(String path) {
		if (TextUtils.isEmpty(path)) {
			return 0;
		}
		try {
			StatFs stat = new StatFs(path);
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/**
	 * @return free bytes of the data partition
	 */
	public static long getInternalFreeSpace() {
		return cn.egame.terminal.utils.StorageUtil.getAvailableInternalMemorySize();
	}
}
