// Stand-in for the TV system's framework SDK (outside code, not served by any registry): the app service (installed apps through the
// PackageManager; installApk runs ApkInstallTask on a worker thread and reports to appInstallListener).
package com.obbetia.framework.skysdk.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class SkyAppService {

	public interface AppInstallListener {
		void OnInstallFinished(String apkPath, String packageName);

		void OnInstallFailed(String apkPath, int errorCode);
	}

	private static SkyAppService sInstance;

	private final Context context;
	public AppInstallListener appInstallListener;

	private SkyAppService(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SkyAppService getSkyAppService(Context context) {
		if (sInstance == null) {
			sInstance = new SkyAppService(context);
		}
		return sInstance;
	}

	/** The installed app pkg, or null. */
	public SkyAppInfo getAppInfo(String pkg) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
			return new SkyAppInfo(info.packageName, info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The installed apps (SkyAppInfo). */
	public List<SkyAppInfo> getLocalAllApps() {
		List<SkyAppInfo> list = new ArrayList<SkyAppInfo>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			list.add(new SkyAppInfo(info.packageName, info.versionCode));
		}
		return list;
	}

	/** Package name and version of the APK file at path, or null when it is not a readable APK. */
	public SkyAppInfo getAPKInfo(String path) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		return info == null ? null : new SkyAppInfo(info.packageName, info.versionCode);
	}

	/** Whether apkInfo's app is installed now in apkInfo's version (before: the apps taken before the install). */
	public boolean isAppInstalled(List before, SkyAppInfo apkInfo) {
		SkyAppInfo now = getAppInfo(apkInfo.pname);
		return now != null && now.versionCode == apkInfo.versionCode;
	}

	public void installApk(String apkPath) {
		new Thread(new ApkInstallTask(this, apkPath), "ApkInstallTask").start();
	}
}
