// Stand-in for the outside egame terminal utility library (not served by any registry): sizes of the data partition.
package cn.egame.terminal.utils;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

	/** Free bytes of the data partition. */
	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/** Total bytes of the data partition. */
	public static long getTotalInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}
}
