/*
 * Lists third-party apps installed on the device as AppBean entries carrying name, icon, package
 * and version code. Both list methods walk the installed packages and drop system apps, this app's
 * own package and any package that isChanghongApp matches. The second method also drops packages
 * with no launch intent. The constructor keeps a context, but every method is static and takes its
 * own.
 */
package com.branovex.tv.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.branovex.tv.beans.AppBean;

import java.util.ArrayList;
import java.util.List;

public class LancherBiz {
	private Context context;
	private static String TAG = "LancherBiz";

	public LancherBiz(Context context) {
		this.context = context;
	}

	/**
	 * 判断手机上安装的APP是否是系统自带的
	 */
	public static boolean isSystemApp(PackageInfo pInfo) {
		return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	/**
	 * 获取手机上的安装的第三方APP
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<AppBean> getUserApps(Context context) {
		// This list is returned on every path, so callers get an empty or partly filled list,
		// never null.
		ArrayList<AppBean> apps = new ArrayList<AppBean>();
		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packs = pm.getInstalledPackages(0);
			for (PackageInfo info : packs) {
				if (isSystemApp(info))
					continue;

				if (info.packageName.equals("com.branovex.tv"))
					continue;

				if (isChanghongApp(info.packageName))
					continue;

				AppBean appBean = new AppBean();
				// The version code becomes its decimal string, e.g. 42 becomes "42".
				String version = info.versionCode + "";
				appBean.setVersionCode(version);
				appBean.setIcon(info.applicationInfo.loadIcon(pm));
				appBean.setName(info.applicationInfo.loadLabel(pm).toString());
				appBean.setPackageName(info.packageName);
				apps.add(appBean);
			}
			return apps;
		} catch (Exception e) {
			// Any failure, such as an icon that cannot load, ends the scan early; the list
			// returned below then holds only the apps added before it.
			L.e(e.getMessage());
		}
		return apps;
	}

	public static ArrayList<AppBean> getUserAppsAndIcon(Context ctx) {
		ArrayList<AppBean> apps = new ArrayList<AppBean>();
		try {
			PackageManager pm = ctx.getPackageManager();
			List<PackageInfo> packs = pm.getInstalledPackages(16384);
			List<ApplicationInfo> apps1 = ctx.getPackageManager().getInstalledApplications(0);
			List<ApplicationInfo> apps2 = new ArrayList<ApplicationInfo>();
			for (int i = 0; i < apps1.size(); i++) {
				if (null != ctx.getPackageManager().getLaunchIntentForPackage(apps1.get(i).packageName)) {
					apps2.add(apps1.get(i));
				}
			}
			for (PackageInfo info : packs) {
				if (isSystemApp(info))
					continue;

				if (info.packageName.equals("com.branovex.tv"))
					continue;

				if (isChanghongApp(info.packageName))
					continue;

				// Keeps only packages the launcher can start, so packages with no startable
				// activity are left out.
				if (pm.getLaunchIntentForPackage(info.packageName) == null)
					continue;

				AppBean appBean = new AppBean();
				String version = info.versionCode + "";
				appBean.setVersionCode(version);
				appBean.setIcon(info.applicationInfo.loadIcon(pm));
				appBean.setName(info.applicationInfo.loadLabel(pm).toString());
				appBean.setPackageName(info.packageName);
				apps.add(appBean);
			}
			return apps;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apps;
	}

	/**
	 * Matches one package-name prefix plus a fixed set of exact names; a null name throws, which
	 * both list methods catch.
	 */
	public static boolean isChanghongApp(String packageName) {
		return packageName.startsWith("com.changhong") || packageName.equals("com.mediatek.chlauncher") || packageName.equals("com.adobe.flashplayer") || packageName.equals("com.android.soundrecorder") || packageName.equals("com.google.android.voicesearch") || packageName.equals("com.android.videoeditor") || packageName.equals("cn.wps.moffice_i18n_TV") || packageName.equals("com.huan.edu.lexue.frontend") || packageName.equals("com.iflytek.xiri.ime") || packageName.equals("com.ktcp.message.center") || packageName.equals("com.ktcp.music") || packageName.equals("com.ktcp.video") || packageName.equals("com.theme.ios7") || packageName.equals("com.theme.mu") || packageName.equals("tv.huan.le.Mugen") || packageName.equals("tv.huan.sdk.pay2") || packageName.equals("tv.icntv.ott");
	}
}
