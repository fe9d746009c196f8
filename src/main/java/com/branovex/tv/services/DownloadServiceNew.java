package com.branovex.tv.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;

import com.branovex.tv.beans.DownloadRecord;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.receivers.DownloadServiceReceiver;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.StorageUtil;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.uis.AlertActivity;

/**
 * 下载服务类
 */

public class DownloadServiceNew extends Service {

	public static Uri taskUri = Uri
			.parse("content://cn.egame.terminal.download.egametv/task");
	public DownloadTaskManager taskManager;

	BroadcastReceiver stateReceiver = null;
	BroadcastReceiver serviceReceiver = null;
	TaskContentObserver contentObserver;

	private String phoneNum;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * 生成启动下载服务所需的参数
	 * 
	 * @param context
	 * @param id
	 *            游戏id
	 * @param fileSize
	 *            文件大小
	 * @param phoneNum
	 *            手机号码
	 * @param cpid
	 *            cpid
	 * @param gameName
	 *            游戏的名称
	 * @param picPath
	 *            游戏图标路径
	 * @param sortName
	 *            栏目名称
	 * @return Bundle 需要传递给service的参数
	 */
	public static Bundle buildDownloadBundle(Context context, int id,
			int fileSize, String phoneNum, String cpid, String cpCode,
			String serviceCode, String gameName, String channelCode,
			String picPath, String urlExtra1, String urlExtra2,
			String urlExtra3, String sortName) {
		Bundle bundle = new Bundle();

		bundle.putString("url", Urls.getDownloadUrl(context, cpCode, serviceCode,
				channelCode, urlExtra1, urlExtra2, urlExtra3));
		L.d("下载游戏的URL="
				+ Urls.getDownloadUrl(context, cpCode, serviceCode, channelCode,
						urlExtra1, urlExtra2, urlExtra3));

		bundle.putInt("id", id);
		bundle.putInt("filesize", fileSize);
		bundle.putString("phoneNum", phoneNum);
		bundle.putString("cpid", cpid);
		bundle.putString("cpCode", cpCode);
		bundle.putString("serviceCode", serviceCode);
		bundle.putString("gameName", gameName);

		bundle.putString("channelCode", channelCode);
		bundle.putString("picPath", picPath);
		bundle.putString("sortName", sortName);
		return bundle;
	}


	/**
	 * 组件设置
	 */
	private void setupComponents() {

		taskManager = new DownloadTaskManager(this);

		taskManager.start();

		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branovex.uis.downloadState");
		filter.addAction("cn.egame.terminal.download.statechanged");

		stateReceiver = new DownloadStateReceiver(this);

		registerReceiver(stateReceiver, filter);
		// The engine sends its state changes through DownBroadcastManager, app-locally.
		LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver,
				new IntentFilter("cn.egame.terminal.download.statechanged"));

		// Download commands of the legacy screens
		serviceReceiver = new DownloadServiceReceiver(this);
		registerReceiver(serviceReceiver, new IntentFilter("com.branovex.app.DOWNLOADSERVICE"));

		// 监听下载任务表的变化
		contentObserver = new TaskContentObserver(this, new Handler());
		getContentResolver().registerContentObserver(taskUri, true,
				contentObserver);
	}

	/**
	 * 暂停所有下载
	 */
	public void stopAllTasks() {
		Intent intent = new Intent("cn.egame.terminal.download.StopAll");
		intent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(this, intent);
		L.d("DownloadService", "stop");
	}

	/**
	 * 暂停下载
	 * 
	 * @param id
	 *            游戏id
	 */
	public void pauseTask(int id, String packageName) {
		L.d("DownloadService", "独立模块pause");
		DownItem item = DownItemFactory.createPauseItem(id + "");
		Intent intent = new Intent("cn.egame.terminal.download.Pause");
		intent.putExtra("extra_params", item);
		intent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(this, intent);
	}


	/**
	 * 取消下载, 删除任务和文件
	 * 
	 * @param id
	 *            游戏id
	 */
	public void cancelDownload(int id) {
		L.d("DownloadService", "cancel " + id);
		Intent intent = new Intent("cn.egame.terminal.download.Cancel");
		intent.putExtra("extra_params", DownItemFactory.createCancelItem(id + ""));
		intent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(this, intent);
	}

	/**
	 * 如果应用在前台则显示弹窗
	 * 
	 * @param gameId
	 */
	public void showAlertIfForeground(String gameId) {

		// 判断前台应用的包名
		String packageName = "";
		try {
			final ActivityManager activityManager = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName activityName = activityManager.getRunningTasks(1)
					.get(0).topActivity;
			packageName = activityName.getPackageName();
			L.d("DownloadService", "当前应用包名：" + packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (packageName.equals("com.branovex.tv")) {
			Intent intent = new Intent();
			intent.putExtra("gameid", gameId + "");
			intent.setClass(getApplicationContext(), AlertActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		L.d("来到DDownloadServiceNew");
		setupComponents();
	}

	@Override
	public void onDestroy() {

		taskManager.stop();

		// 反注册广播
		unregisterReceiver(stateReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
		unregisterReceiver(serviceReceiver);

		// 取消监听下载任务表
		getContentResolver().unregisterContentObserver(contentObserver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent startIntent, int flags, int startId) {
		Cursor pmcursor = null;
		Cursor taskCursor = null;
		if (startIntent != null) {
			try {
				Bundle bundle = startIntent.getExtras();
				String url = bundle.getString("url") + "";
				int id = bundle.getInt("id");
				long fileSize = bundle.getInt("filesize") * 1024L;
				String cpid = bundle.getString("cpid");
				String cpCode = bundle.getString("cpCode");
				String serviceCode = bundle.getString("serviceCode");
				String gameName = bundle.getString("gameName");
				String channelCode = bundle.getString("channelCode");
				String picPath = bundle.getString("picPath");
				String sortName = bundle.getString("sortName");
				phoneNum = bundle.getString("phoneNum");
				pmcursor = taskManager.queryRecord(id + "");
				taskCursor = getContentResolver().query(taskUri, null,
						"k_name=" + id, null, null);
				if ((pmcursor != null && pmcursor.getCount() >= 1)
						|| (taskCursor != null && taskCursor.getCount() >= 1)) {
					// 已有记录
					pmcursor.moveToFirst();
					DownloadRecord downloadRecord = new DownloadRecord(
							pmcursor, taskCursor);
					if (!downloadRecord.isDownloading()
							&& !downloadRecord.isFinished()
							&& !downloadRecord.isPaused()) {
						if (downloadRecord.isUninstalled()) {
							L.d("DownloadService",
									"DownloadServiceNew 存在已卸载的记录,先删除老的条目,再重新下载");
							taskManager.deleteRecord(id);// 删除
							taskManager.insertGameRecord(id + "", cpid, cpCode,
									serviceCode, gameName, channelCode, picPath,
									sortName, "");
						}
					} else {
						L.d("DownloadService",
								"DownloadServiceNew 已中断,重新下载");
					}

				} else {
					// 本地没有记录
					L.d("DownloadService",
							"DownloadServiceNew 记录不存在,添加记录重新下载");
					taskManager.insertGameRecord(id + "", cpid, cpCode,
							serviceCode, gameName, channelCode, picPath,
							sortName, "");
				}
				L.d("DownloadServiceNew", "下载文件大小：" + fileSize
						+ "  外部存储空间：" + StorageUtil.getFreeSpace(StorageUtil
						.getExternalPath(this))
						+ " 内部存储空间：" + StorageUtil.getInternalFreeSpace());
				DownItem item = null;
				if (!TextUtils.isEmpty(StorageUtil.getExternalPath(this))
						&& StorageUtil
								.getFreeSpace(StorageUtil.getExternalPath(this)) >= fileSize) {

					L.d("指定了下载的路径，下载路径为："
							+ StorageUtil.getExternalPath(this));
					item = DownItemFactory.createStartItem(id + "", url, "", null,
							StorageUtil.getExternalPath(this), null, fileSize,
							"", "", "");
				} else {
					if (fileSize <= StorageUtil.getInternalFreeSpace()) {// 可以下载到内部

						item = DownItemFactory.createStartItem(id + "", url, "", null,
								null, null, fileSize, "", "", "");

					} else {// 内部存储不足
						L.d("DownloadServiceNew", "内部存储空间不足");
						ToastUtil.show(this,"存储空间不足，下载失败！");
						return super.onStartCommand(startIntent, flags, startId);
					}
				}

				Intent intent = new Intent("cn.egame.terminal.download.Start");
				intent.putExtra("extra_params", item);
				intent.putExtra("extra_source",
						Config.getSource());
				DownBroadcastManager.sendBroadcast(this, intent);

			} catch (Exception e) {
				e.printStackTrace();
				L.d( "下载异常");
			} finally{
				if (pmcursor != null) {
					pmcursor.close();
				}
				if (taskCursor != null) {
					taskCursor.close();
				}
			}

		}
		return super.onStartCommand(startIntent, flags, startId);
	}
}
