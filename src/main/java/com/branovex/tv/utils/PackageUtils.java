/*
 * Gathers installed-package details into InstalledItem records, measures an app's storage size,
 * reads this app's own version, searches directories for files by suffix and copies files. Every
 * package lookup goes through the application context from EgameApplication. Each record is built
 * by createInstalledItem, which leaves out one fixed package. The file search keeps its results in
 * one static list that both getFileList overloads clear and then return.
 */
package com.branovex.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.text.format.Formatter;

import cn.egame.terminal.utils.Trace;

import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.InstalledItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageUtils {
	private static final String TAG = "PackageUtils";

	public static ArrayList<InstalledItem> getLauncherApps() {
		Context c = EgameApplication.getApplication();
		PackageManager packageManager = c.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Each resolved launcher activity is looked up by its package, so a package with several
		// launcher activities appears once per activity; packages that fail lookup or are excluded
		// are skipped.
		List<ResolveInfo> resolveList = packageManager.queryIntentActivities(intent, 32);
		ArrayList<InstalledItem> appList = new ArrayList<InstalledItem>();
		if (resolveList != null) {
			appList = new ArrayList<InstalledItem>();
			Iterator<ResolveInfo> iterator = resolveList.iterator();
			if (iterator.hasNext()) {
				while (iterator.hasNext()) {
					ResolveInfo resolveInfo = iterator.next();
					InstalledItem item = getAppByPackName(resolveInfo.activityInfo.packageName);
					if(item!=null)
					appList.add(item);
					
				}
				return appList;
			} else {
				return appList;
			}
		} else {
			return appList;
		}
	}

	/**
	 * Covers every installed package, system ones included, minus the one that createInstalledItem
	 * leaves out.
	 */
	public static ArrayList<InstalledItem> getUserApps() {
		Context c = EgameApplication.getApplication();
		PackageManager pm = c.getPackageManager();
		ArrayList<InstalledItem> appList = new ArrayList<InstalledItem>();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			InstalledItem item = createInstalledItem(packageInfo, pm);
			if (item != null)
				appList.add(item);
		}
		return appList;
	}

	/**
	 * Builds a list of single-quoted pairs, e.g. packages a at version 3 and b at 7 give
	 * [{'a':'3'},{'b':'7'}]; returns null rather than "[]" when nothing is found.
	 */
	public static String getUserAppsString() {
		ArrayList<InstalledItem> list = getUserApps();
		StringBuffer appInfo = new StringBuffer();
		if (list.size() != 0) {
			appInfo.append("[");
			for (int i = 0; i < list.size(); i++) {
				InstalledItem item = list.get(i);
				appInfo.append("{'" + item.packName + "':'" + item.versionCode + "'}");
				if(i < list.size() - 1)
					appInfo.append(",");
			}
			appInfo.append("]");
			return appInfo.toString();
		}
		return null;
	}

	/**
	 * Returns null both when the package is not installed and when it is the excluded package.
	 */
	public static InstalledItem getAppByPackName(String packName) {
		Context c = EgameApplication.getApplication();
		PackageManager pm = c.getPackageManager();
		InstalledItem item = null;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packName, 0);
			item = createInstalledItem(packageInfo, pm);
		} catch (PackageManager.NameNotFoundException e) {
			Trace.lazy(e.getMessage());
		}
		return item;
	}

	private static InstalledItem createInstalledItem(PackageInfo packageInfo, PackageManager pm) {
		InstalledItem item = null;
		if (!packageInfo.packageName.equals("cn.egame.terminal.eggstore") ) {
			item = new InstalledItem();
			item.packName = packageInfo.packageName;
			item.versionCode = packageInfo.versionCode;
			item.versionName = packageInfo.versionName;
			item.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
			// This is the icon's resource id inside that package, so it only resolves against that
			// package's resources.
			item.iconId = packageInfo.applicationInfo.icon;
			item.filePath = packageInfo.applicationInfo.publicSourceDir;
		}
		return item;
	}

	/**
	 * Calls the hidden PackageManager.getPackageSizeInfo by reflection. If the name is null, or
	 * the method cannot be found or invoked, the failure is only traced and the listener is never
	 * called.
	 */
	public static void computeAppSizeAsyn(final String pkgName, final AppSizeListener listener) {
		if (pkgName != null) {
			 PackageManager pm = EgameApplication.getApplication().getPackageManager();
			try {
				// 使用java反射机制调用隐藏类方法，取得应用的数据大小（includes cache, data and code size）
				Method getPackageSizeInfo = pm.getClass().getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
				getPackageSizeInfo.invoke(pm, pkgName, new PkgSizeObserver(listener));
			} catch (Exception ex) {
				Trace.lazy(ex.getMessage());
			}
		}
	}

	// 异步存取应用大小大小
	private static class PkgSizeObserver extends IPackageStatsObserver.Stub {
		private AppSizeListener listener = null;
		public PkgSizeObserver(AppSizeListener l) {
			listener = l;
		}
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
			// The total is reported whatever the succeeded flag says; e.g. 1,000 cache, 2,000 data
			// and 500 code bytes give 3,500.
			long cachesize = pStats.cacheSize;
			long datasize = pStats.dataSize;
			long codesize = pStats.codeSize;
			long totalsize = cachesize + datasize + codesize;
			listener.onComputeSizeSuccess(totalsize);
		}
	}

	public interface AppSizeListener {

		public void onComputeSizeSuccess(long sieze);
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param fileS
	 * @return
	 */
	public static String formateFileSize(long fileS) {// 格式化单位
		// Uses the application context so the unit text follows the device locale.
		return Formatter.formatFileSize(EgameApplication.getApplication(), fileS);
	}

	public static int getVerCode() {
		// Stays -1 if this app's own package info cannot be read.
		int verCode = -1;
		Context c = EgameApplication.getApplication();
		try {
			verCode = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Trace.e(TAG, e.getMessage());
		}
		return verCode;
	}

	public static String getVerName() {
		String verName = "";
		Context c = EgameApplication.getApplication();
		try {
			verName = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Trace.e(TAG, e.getMessage());
		}
		return verName;
	}

	/**
	 * 获取某个路径下的所有指定文件类型
	 */
	// 保存文件后缀文件
	private static List<String> fileList = new ArrayList<String>();

	// 找到该路径下的所有文件 递归查找，也可以不用递归查找，在循环里面进行解析，这样方便随时停止
	private static void getFiles(String Path, String Extension, boolean IsIterative) { // 搜索目录，扩展名，是否进入子文件夹
		getFiles(new File(Path), Extension, IsIterative); // 转成抽象类调用
	}

	private static void getFiles(File Path, String Extension, boolean IsIterative) { // 搜索目录，扩展名，是否进入子文件夹
		// listFiles returns null for a missing or unreadable path, which ends this branch quietly.
		File[] files = Path.listFiles();
		// 路径不存在或不可读
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) { // 检查文件

				// This is a plain suffix test on the full path: with ".apk", "a/b.apk" matches,
				// and with "apk", "a/b.xapk" matches as well.
				if (f.getPath().substring(f.getPath().length() - Extension.length()).equals(Extension)) {
					fileList.add(f.getPath());
				}
				if (!IsIterative) {
					continue;// 如果不是迭代的话继续检查下一个文件
				}
			} else if (f.isDirectory() && f.getPath().indexOf("/.") == -1) {
				// Descends into each subdirectory, but any directory whose path contains "/." is
				// passed over, which skips hidden folders and everything beneath them.
				getFiles(f.getPath(), Extension, IsIterative);
			}
		}
	}

	/**
	 * 得到一个文件类型的集合，文件夹路径，带繁殖的文件的拓展文件，是否进行递归查询
	 *
	 * @param Path
	 * @param Extension
	 * @param IsIterative
	 * @return
	 */
	public static List<String> getFileList(String Path, String Extension, boolean IsIterative) {
		// The returned list is the shared static one, so a later call to either overload clears
		// it; callers that keep results should copy them first.
		fileList.clear();// 清空链表数据
		getFiles(Path, Extension, IsIterative);
		return fileList;
	}

	public static List<String> getFileList(File Path, String Extension, boolean IsIterative) {
		fileList.clear();// 清空链表数据
		getFiles(Path, Extension, IsIterative);
		return fileList;

	}

	/**
	 * 复制单个文件
	 *
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 */
	public static void copyFile(String oldPath, String newPath) {
		File oldfile = null;
		try {
			int bytesum = 0; //
			int byteread = 0;
			oldfile = new File(oldPath);
			// A missing source leaves the method doing nothing; an existing target is overwritten.
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = null;
				FileOutputStream fs = null;
				try {
					inStream = new FileInputStream(oldPath); // 读入原文件
					fs = new FileOutputStream(newPath);
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						fs.write(buffer, 0, byteread);
					}
					fs.flush();
				} finally {
					// Nested finally blocks close the output stream even if closing the input
					// throws; any exception then reaches the outer catch and is only logged.
					try {
						if (inStream != null)
							inStream.close();
					} finally {
						if (fs != null)
							fs.close();
					}
				}
			}
		} catch (Exception e) {
			L.e(e);
		}
	}
}
