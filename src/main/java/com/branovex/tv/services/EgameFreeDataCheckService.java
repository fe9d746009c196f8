/*
 * An IntentService that frees the app's internal data area by calling GameSdk backup on the
 * package names of cached free-install games. The idle-time pass checks each cached game's last
 * start time, read from PreferenceUtil, against START_TIME. The other two passes sort candidates
 * by that start time, oldest first, and back up games one by one until free internal space or the
 * app's own data size passes a threshold. Each pass catches and logs its own exceptions, so a
 * failing pass does not stop the next one.
 */
package com.branovex.tv.services;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Intent;

import cn.egame.terminal.utils.StorageUtil;

import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.galtenor.kxqp.GameSdk;

import java.io.File;
import java.util.List;

public class EgameFreeDataCheckService extends IntentService {
	/**
	 * Measured in minutes: 72 * 60 = 4320, which is 72 hours of not being started.
	 */
	public static final int START_TIME = 72 * 60;

	public EgameFreeDataCheckService() {
		// IntentService uses this string to name its worker thread.
		super("data");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		L.d("T卡检查免安装游戏/data/data下数据开始了");
		// The work runs on the service's worker thread, so starts are handled one after another
		// and the backups finish before the service stops.
		// Nothing is backed up while a task whose top package is exactly "com.branovex" is in
		// front. The order is: by idle time, then by free space, then by own usage.
		boolean isTop = isTopActivity("com.branovex");
		if (!isTop) {
			backupGameInfoByUseTime();
			backupGameInfoByMemorySize();
			backupGameInfoByEgameUse();
		}
	}

	/**
	 * Looks only at the top activity of the most recent task and needs an exact package match. An
	 * activity from any other package name, even one that starts with the given name, returns
	 * false.
	 */
	public boolean isTopActivity(String packageName) {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		if (manager.getRunningTasks(1).size() > 0) {
			ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1)
					.get(0);
			String runPackageName = info.topActivity.getPackageName();
			L.d("当前的topActivity=" + runPackageName);
			if (runPackageName.length() > 0
					&& runPackageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 空间使用多少，就把不怎么使用的游戏备份
	 * */
	protected void backupGameInfoByEgameUse() {
		try {
			// Bytes under the parent of getFilesDir(), that is the app's own data directory.
			long size = getEgameSize();
			// A backup starts only above 100 MB. The size is measured again after each backup, and
			// backups stop at 50 MB or below. Example: at 120 MB the oldest-started games are
			// backed up one at a time until the size is 50 MB or the list runs out.
			if (((float) size / 1024 / 1024) > 100) {
				List<String> cacheList = GameSdk.getInstance().getCachedAppList();
				// sort accepts null, so calling it before the null check is harmless.
				sort(cacheList);
				if (cacheList != null && cacheList.size() > 0) {
					for (String pName : cacheList) {
						GameSdk.getInstance().backup(pName, 0, true);
						float egameSize = (float) getEgameSize() / 1024 / 1024;
						L.d("data爱游戏内存占用的大小2=" + egameSize + "M");
						if (egameSize <= 50) {
							break;
						}
					}
				} else {
					L.d("data存储缓存的游戏为空");
				}
			}
		} catch (Exception e) {
		    L.e(e);
		}
	}

	private long getEgameSize() {
		String path = null;
		// For example "/data/data/<pkg>/files" becomes "/data/data/<pkg>" after cutting at the
		// last slash.
		String filePath = getFilesDir().getAbsolutePath();
		L.d("data路径filePath=" + filePath);
		if (filePath != null && filePath.length() > 0) {
			int postion = filePath.lastIndexOf("/");
			path = filePath.substring(0, postion);
			L.d("data路径截取后=" + path + ",postion=" + postion);
		}
		File file = new File(path);
		long size = getFileSize(file);
		L.d("data爱游戏内存占用的大小2=" + size);
		return size;
	}

	/**
	 * Sums file lengths recursively. A directory whose listFiles returns null counts as 0.
	 */
	private long getFileSize(File srcFile) {
		long totalSize = 0;
		if (srcFile.isFile()) {
			totalSize = srcFile.length();
		} else {
			File[] f1 = srcFile.listFiles();
			if (f1 != null) {
				for (File f2 : f1) {
					totalSize += getFileSize(f2);
				}
			}
		}
		return totalSize;
	}

	/**
	 * 根据data分区大小，当可用空间小于分区的10%（最多100M）时迁移一些游戏
	 * */
	protected void backupGameInfoByMemorySize() {
		try {
			long availablesize = StorageUtil.getAvailableInternalMemorySize();
			long size = StorageUtil.getTotalInternalMemorySize();
			// Sizes are converted to whole megabytes by integer division before they are compared.
			int tempsize = (int) (availablesize / 1024 / 1024);
			int maxsize = (int) (size / 1024 / 1024);
			// The threshold is 10% of the partition, capped at 100 MB. Example: a 4000 MB
			// partition gives 400, capped to 100, while an 800 MB partition gives 80.
			int tenpercentsize = (int) ((maxsize * 0.10));
			int smallsize = tenpercentsize;
			if (tenpercentsize > 100) {
				smallsize = 100;
			}
			if (tempsize >= smallsize) {
				L.d("data可用内存大不需要迁移");
			} else {
				L.d("data可用内存比较小，需要迁移");
				List<String> cacheList = GameSdk.getInstance()
						.getCachedAppList();
				sort(cacheList);
				if (cacheList != null && cacheList.size() > 0) {
					for (String pName : cacheList) {
						long availablesize2 = StorageUtil
								.getAvailableInternalMemorySize();
						L.d("data存储总的=" + size + ",availablesize="
								+ availablesize2);
						int tempsize2 = (int) (availablesize2 / 1024 / 1024);
						L.d("data存储总的=" + maxsize + ",availablesize="
								+ tempsize2 + ",tenPercentsize="
								+ tenpercentsize);
						// Once triggered, backups continue until free space reaches the threshold
						// plus 50 MB, with free space read again for each game. Example: with
						// smallsize 100, backups stop once 150 MB or more is free.
						if (tempsize2 < smallsize + 50) {
							L.d("data存储迁移备份pname=" + pName);
							GameSdk.getInstance().backup(pName, 0, true);
						} else {
							break;
						}
					}
				} else {
					L.d("data存储缓存的游戏为空");
				}
			}
		} catch (Exception e) {
		    L.e(e);
		}
	}

	/**
	 * 根据游戏多久未启动就把游戏备份
	 * */
	protected void backupGameInfoByUseTime() {

		// A start time of 0 or less means none was recorded, and that game is skipped. The elapsed
		// value is in minutes.
		try {
			List<String> cacheList = GameSdk.getInstance().getCachedAppList();
			long currentTime = System.currentTimeMillis();
			if (cacheList != null && cacheList.size() > 0) {
				L.d("data分区缓存的游戏size=" + cacheList.size());
				for (String pName : cacheList) {
					long startTime = PreferenceUtil.getFreeGameStartTime(this,
							pName);
					L.d("data分区游戏的包名=" + pName + "，startTime=" + startTime);
					if (startTime > 0) {
						// Example: a game started 80 hours ago gives 4800 minutes, which is more
						// than 4320, so it is backed up.
						int idleMinutes = (int) (((currentTime - startTime) / 1000 / 60));
						L.d("data分区游戏的包名=" + pName + "，间隔时间=" + idleMinutes
								+ "分钟");
						if (idleMinutes != 0 && idleMinutes > START_TIME) {
							GameSdk.getInstance().backup(pName, 0, true);
							L.d("开始备份了...");
						}
					}
				}
			} else {
				L.d("data分区缓存的游戏为空");
			}
		} catch (Exception e) {
		    L.e(e);
		}
	}

	// 按游戏启动时间升序排列（二分插入排序）
	private void sort(List appList) {
		long[] weight = null;
		int fileSize = 0;
		if (appList != null) {
			fileSize = appList.size();
		}

		// weight holds each entry's start time at the same index as the list and is moved together
		// with it, so the two stay aligned. Games with no recorded start time (0 or less) sort
		// first and are therefore backed up first.
		weight = new long[fileSize];
		if (appList != null) {
			for (int i = 0; i < appList.size(); i++) {
				weight[i] = PreferenceUtil.getFreeGameStartTime(this,
						(String) appList.get(i));
			}
		}
		long temp = 0;
		Object tempFile = null;
		for (int i = 1; i < weight.length; i++) {
			// Only an entry smaller than the one before it is moved, because the prefix before it
			// is already sorted.
			if (weight[i] < weight[i - 1]) {
				temp = weight[i];
				tempFile = appList.get(i);
				int low = 0;
				int high = i - 1;
				while (low <= high) {
					int mid = (low + high) / 2;
					// The search finds the first position whose weight is not less than temp, so
					// an entry is placed before earlier entries with the same start time. Example:
					// weights [5, 9, 3] give low 0 for 3, and the shift produces [3, 5, 9].
					if (weight[mid] < temp) {
						low = mid + 1;
					} else {
						high = mid - 1;
					}
				}
				for (int k = i; k > low; k--) {
					appList.set(k, appList.get(k - 1));
					weight[k] = weight[k - 1];
				}
				appList.set(low, tempFile);
				weight[low] = temp;
			}
		}
	}
}
