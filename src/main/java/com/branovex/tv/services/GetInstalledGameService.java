/*
 * Keeps a content-provider table of installed games in step with the device and exposes it to
 * bound clients. getInstallAppDate seeds the table: it runs CheckInstalledTask and inserts each
 * app the task reports that is not already a finished or downloading row. getUserApps reads the
 * finished rows back and keeps only those whose package the PackageManager still lists. The binder
 * stub hands that same list to clients through getValue.
 */
package com.branovex.tv.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.IBinder;

import cn.egame.terminal.utils.ApnUtils;

import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.services.aidl.EgameInstallAppBean;
import com.branovex.tv.services.aidl.IEgameService;
import com.branovex.tv.tasks.CheckInstalledTask;
import com.branovex.tv.tasks.CheckInstalledTask.InstalledAppListenter;
import com.branovex.tv.utils.DBUtils;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.List;

public class GetInstalledGameService extends Service {

	/**
	 * Binder returned from onBind; getValue runs ApnUtils.checkNetWorkStatus on the service before
	 * building the list.
	 */
	public class GetInstalledGameServiceImpl extends IEgameService.Stub {
		final GetInstalledGameService service;

		public GetInstalledGameServiceImpl(GetInstalledGameService service) {
			this.service = service;
		}

		@Override
		public List getValue() {
			ApnUtils.checkNetWorkStatus(service);
			return getUserApps(service);
		}
	}

	public static void getInstallAppDate(final Context context) {
		// Both snapshots are taken before the task starts, so rows written while it runs are not
		// seen by the callback's duplicate checks.
		final ArrayList userApps = getUserApps(context);
		final List data = DBUtils.getDownloadingData(context);
		
		L.d("初始化数据库："+userApps.size());

		new CheckInstalledTask(context,
				new InstalledAppListenter() {

					@Override
					public void installedAppCallSuccess(List installedAppList) {
						ContentValues values;
						List userExitsApp = new ArrayList();
						List userDownlist = new ArrayList();
						for (int i = 0; i < userApps.size(); i++) {
							userExitsApp.add(((EgameInstallAppBean) userApps
									.get(i)).getPackageName());
						}
						for (int i = 0; i < data.size(); i++) {
							userDownlist.add(((DownloadingListBean) data.get(i))
									.getPackageName());
						}
						// For example, if the task reports A, B and C, A is a finished row and B
						// is a downloading row, then only C is inserted.
						for (int i = 0; i < installedAppList.size(); i++) {
							DownloadingListBean tempBean = (DownloadingListBean) installedAppList
									.get(i);
							if (userExitsApp.contains(tempBean.getPackageName())) {
								continue;
							} else if (userDownlist.contains(tempBean.getPackageName())) {
								continue;
							} else {
								values = new ContentValues();
								values.put(
										"icon_path",
										tempBean.getIconurl());
								values.put(
										"bak",
										tempBean.getPackageName());
								values.put(
										"s_name",
										tempBean.getGameName());
								values.put("sort",
										tempBean.getSortName());
								values.put("k_name",
										tempBean.getGameId());
								// Using INSTALL_FINISH makes the new row match the state filter in
								// getUserApps.
								values.put("state",
										Integer.valueOf(DownloadOperateHelper.INSTALL_FINISH));
								context.getContentResolver().insert(Const.CONTENT_URI,
										values);
							}
						}
					}

					// On failure nothing is inserted and the table is left as it was.
					@Override
					public void installedAppCallFailed() {
					}

					@Override
					public void notifyDataChange() {
					}
				}).execute();
	}

	private static boolean isInstalled(String packname, Context context) {
		PackageManager pm = context.getPackageManager();
		// Flag 0 asks for basic package info only; the full list is fetched again on every call.
		List<PackageInfo> pinfos = pm.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>(pinfos.size());
		for (PackageInfo pinfo : pinfos) {
			pName.add(pinfo.packageName);
		}
		return pName.contains(packname);
	}

	/**
	 * 获取数据库中已安装的应用的信息
	 * 
	 * @param context
	 * @return ArrayList<EgameInstallAppBean>
	 */
	public static ArrayList getUserApps(Context context) {
		ArrayList list = new ArrayList();
		// Only rows in the finished state are read, newest _id first, so the returned list keeps
		// that order.
		Cursor c = context.getContentResolver().query(Const.CONTENT_URI, null,
				"state=" + DownloadOperateHelper.INSTALL_FINISH, null,
				"_id desc");
		if (c != null && c.getCount() > 0) {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				EgameInstallAppBean eegameInstallAppBean = new EgameInstallAppBean();
				eegameInstallAppBean.setName(c.getString(c
						.getColumnIndex("s_name")));
				eegameInstallAppBean.setPackageName(c.getString(c
						.getColumnIndex("bak")));
				eegameInstallAppBean.setVersionCode("");
				eegameInstallAppBean.setId("");
				eegameInstallAppBean.setPicpath(c.getString(c
						.getColumnIndex("icon_path")));
				// A row whose package has been removed is left out of the result but stays in the
				// table.
				if (isInstalled(eegameInstallAppBean.getPackageName(), context)) {
					list.add(eegameInstallAppBean);
				}
			}
		}
		// Closed outside the count check, so an empty cursor is released too.
		if (c != null) {
			c.close();
		}
		return list;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A new stub is made for each bind, each holding this service.
		return new GetInstalledGameServiceImpl(this);
	}

}
