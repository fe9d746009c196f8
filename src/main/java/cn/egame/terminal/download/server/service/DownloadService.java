/*
 * Runs download commands sent as intents. onStartCommand checks the "extra_source" extra against
 * Config.getSource() and maps the action to start, pause, cancel, start-all, stop-all or reset. It
 * then reports the action to EgameAgent for every intent that passed the check. Task rows live in
 * DBManager keyed by keyName, while DownThreadPool holds the running and queued DownTask objects.
 * Each handler consults or updates both, and falls back to writing the database directly when the
 * pool does not act on the task. Cases that produce no task, such as a repeated start, reach
 * callers only through DownBroadcastManager broadcasts.
 */
package cn.egame.terminal.download.server.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.IntentFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.download.server.TaskSpeed;
import cn.egame.terminal.download.server.db.DBManager;
import cn.egame.terminal.download.server.pool.DownTask;
import cn.egame.terminal.download.server.pool.DownThreadPool;
import cn.egame.terminal.download.utils.FileUtils;
import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.sdk.log.EgameAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadService extends Service {

	private static final String TAG = "DownEngine";

	/**
	 * Set in onCreate, which Android runs before onStartCommand, so the handlers use it without a
	 * null check.
	 */
	private DBManager dbManager = null;
	private Context appContext = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d(TAG, "DownloadService is onCreated!");
		appContext = this.getApplicationContext();
		dbManager = DBManager.getInstance(appContext);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int startResult;
		// A null intent comes when the system restarts the service after killing it; nothing is
		// done and the default result of Service.onStartCommand is returned.
		if (intent == null) {
			Logger.d(TAG, "The download service is killed by system. Restart now!");
			startResult = super.onStartCommand(intent, flags, startId);
			return startResult;
		}

		final String source = intent.getStringExtra("extra_source");
		if (TextUtils.isEmpty(source) || !source.equals(Config.getSource())) {
			startResult = super.onStartCommand(intent, flags, startId);
			return startResult;
		}

		// The service should not be restarted if it is killed by system.
		startResult = START_NOT_STICKY;

		final DownItem reqItem = intent.getParcelableExtra("extra_params");
		final boolean isFeedBack = intent.getBooleanExtra("extra_is_feedback", true);
		// keyName stays null when no DownItem is attached; the log map then carries a null
		// "key_name", and pause or cancel receive null.
		String keyName = null;
		if (reqItem != null) {
			keyName = reqItem.keyName;
		}
		String action = intent.getAction();
		Logger.d(TAG, "action: " + action);

		// This map goes to EgameAgent at the end even for an unknown or null action, which then
		// carries only "key_name".
		HashMap<String, String> logs = new HashMap<String, String>();
		logs.put("key_name", keyName);
		if ("cn.egame.terminal.download.Start".equals(action)) {
			startTask(reqItem);

			if (reqItem != null) {
				// The URL and store path are URL-encoded as UTF-8 before logging; the catch only
				// logs, because UTF-8 is always supported.
				try {
					if (!TextUtils.isEmpty(reqItem.downUrl))
						logs.put("down_url", URLEncoder.encode(reqItem.downUrl, "UTF-8"));
					if (!TextUtils.isEmpty(reqItem.storePath))
						logs.put("store_path", URLEncoder.encode(reqItem.storePath, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					Logger.w(TAG, e.getLocalizedMessage());
				}
			}

		} else if ("cn.egame.terminal.download.Pause".equals(action)) {
			pauseTask(keyName);
			logs.put("last_speed", TaskSpeed.getInstance().getLastSpeed(keyName) + "");
		} else if ("cn.egame.terminal.download.Cancel".equals(action)) {
			cancelTask(keyName, isFeedBack);
			logs.put("last_speed", TaskSpeed.getInstance().getLastSpeed(keyName) + "");
		} else if ("cn.egame.terminal.download.StartAll".equals(action)) {
			startAllTask();
		} else if ("cn.egame.terminal.download.StopAll".equals(action)) {
			stopAllTask();
		} else if ("cn.egame.terminal.download.Reset".equals(action)) {
			reset();
		}

		EgameAgent.onEvent(appContext, action, logs);

		return startResult;
	}

	/**
	 * 开始一个DownloadTask。不存在则新建，存在非暂停就进行下载，存在暂停则继续下载
	 * 
	 * @param reqItem
	 *            下载请求打包对象
	 */
	private void startTask(DownItem reqItem) {
		if (reqItem != null) {

			DownTask task = null;
			// An existing database row wins over the request: the stored item is reused, and the
			// URL, path and state in reqItem are ignored.
			DownItem storeItem = dbManager.queryByKeyName(reqItem.keyName);
			if (storeItem == null) {
				task = createTaskNew(reqItem);
				Logger.d(TAG, "createTaskNew...key->" + reqItem.keyName);
			} else {
				task = createTaskInStore(storeItem);
				Logger.d(TAG, "createTaskInStore...key->"
						+ reqItem.keyName);
			}

			// A null task covers several cases: an empty downUrl for a new item, a stored task
			// already running or queued, or a finished file that still exists. Each gets a 1060
			// broadcast, so a finished item receives its 1000 broadcast followed by 1060.
			if (task == null) {
				Logger.w(TAG, "The task " + reqItem.keyName
						+ " is running!!!! ignore#1");

				DownBroadcastManager.sendBroadcast(this, IntentFactory.create(reqItem.keyName, 1060));
			} else {
				Logger.d(TAG, "DownThreadPool.getInstance().execute(task("+task.getKey()+"));");
				// A refused execute is reported like a null task, but the row already inserted or
				// updated in the database is left as written.
				if (!DownThreadPool.getInstance().execute(task)) {
					DownBroadcastManager.sendBroadcast(this, IntentFactory.create(reqItem.keyName, 1060));
					Logger.w(TAG, "The task " + reqItem.keyName
							+ " is running!!!! ignore#2");
				}
			}

		}
	}

	/**
	 * Builds a task for a keyName with no database row; returns null only when downUrl is empty,
	 * before anything is written.
	 */
	private DownTask createTaskNew(DownItem reqItem) {

		if (TextUtils.isEmpty(reqItem.downUrl)) {
			return null;
		}

		if (!TextUtils.isEmpty(reqItem.storePath)) {
			final File tempFile = new File(reqItem.storePath);

			// For locationCode 2, storePath is forced to be a directory: a plain file at that path
			// is deleted and a directory is created in its place.
			if (reqItem.locationCode == 2) {
				if (tempFile.exists()) {
					if (tempFile.isFile()) {
						tempFile.delete();
						tempFile.mkdirs();
					}
				} else {
					tempFile.mkdirs();
				}
			}

			final boolean isDirectory = (reqItem.locationCode == 2)
					&& tempFile.isDirectory();
			if (isDirectory) {
				tempFile.mkdirs();
			}

			// A directory path becomes a file path, for example "/sdcard/games" with keyName "abc"
			// and suffix "zip" becomes "/sdcard/games/abc.zip.ct"; a non-directory path is kept as
			// the target file.
			if (tempFile.isDirectory())
				reqItem.storePath = FileUtils.createFullPath(reqItem.keyName,
						reqItem.suffix, reqItem.storePath);
		}

		// 从并发下载策略看，可以存在2个可以并发下载的下载项，那么根据原有的逻辑，更新逻辑写好的状态位
		if (dbManager.queryDoingTasksCounts() < 2) {
			// The state depends on the count of doing tasks: a count of 0 or 1 gives 1005, and a
			// count of 2 or more gives 1020.
			reqItem.state = 1005;
		} else {
			reqItem.state = 1020;
		}

		// 保存到本地数据库中
		reqItem._id = dbManager.insert(reqItem);

		// The row is inserted before the task is built, so a task the pool later refuses still
		// leaves its row behind.
		DownTask task = new DownTask(appContext, reqItem);
		return task;
	}

	/**
	 * Rebuilds a task from a stored row, or returns null when nothing should be started for it.
	 */
	private DownTask createTaskInStore(DownItem storeItem) {
		DownTask task = null;
		switch (storeItem.state) {
		// State 1000 with its file still present: the stored path is broadcast with state 1000 and
		// no task is made; if the file is gone, the item is downloaded again.
		case 1000:
			File file = new File(storeItem.storePath);
			if (file != null && file.exists()) {
				DownBroadcastManager.sendBroadcast(this, IntentFactory.create(storeItem.keyName, storeItem.state, storeItem.storePath));
				return task;
			}
			break;
		case 1005:
		case 1010:
			// For 1005 or 1010, a task already running in the pool blocks the restart; if the pool
			// does not hold it, the stored state is stale and the task is rebuilt.
			if (!DownThreadPool.getInstance().hasTaskInRunning(
					storeItem.keyName)) {
				Logger.w(TAG, "The task is doing... Maybe， the state is wrong.");
				break;
			}
			return task;
		case 1020:
			// A 1020 item already in the pool queue is left there; otherwise it is rebuilt.
			if (DownThreadPool.getInstance().hasTaskInQueue(
					storeItem.keyName)) {
				return task;
			}
			break;
		default:
			break;
		}

		// 从并发策略看，可以存在2个可以并发下载的下载项，那么根据原有的逻辑，更新逻辑写好的状态位
		if (dbManager.queryDoingTasksCounts() < 2) {
			// The new state is written before the task is made; for example, a doing count of 1
			// gives 1010 and a count of 2 gives 1020.
			storeItem.state = 1010;
		} else {
			storeItem.state = 1020;
		}

		dbManager.updateDownState(storeItem.keyName, storeItem.state);
		// For method 1 the download restarts from zero, so downSize is cleared both in memory and
		// in the database.
		if (storeItem.method == 1) {
			storeItem.downSize = 0L;
			dbManager.updateDownSize(storeItem.keyName, storeItem.downSize);
		}

		task = new DownTask(appContext, storeItem);
		return task;
	}

	/**
	 * 暂停一个DownloadTask.暂停失败的话，数据库中该任务的状态会被直接改为暂停
	 * 
	 * @param keyName
	 *            任务名称
	 */
	private void pauseTask(String keyName) {
		if (!DownThreadPool.getInstance().pause(keyName)) { // 默认回调
			pauseTaskFouce(keyName); // 强制回调
		}
	}

	private void pauseTaskFouce(String keyName) {
		DownItem storeItem = dbManager.queryByKeyName(keyName);
		// Only rows in 1005, 1010 or 1020 move to 1030; a missing row or any other state is left
		// unchanged and only logged.
		if (storeItem != null
				&& (storeItem.state == 1005
						|| storeItem.state == 1010 || storeItem.state == 1020)) {
			dbManager.updateDownState(keyName, 1030);
		} else {
			Logger.d(
					TAG,
					"The task maybe preparing, so we can not pause it now.");
		}
	}

	/**
	 * 开始所有未完成的任务
	 */
	private void startAllTask() {
		// Each unfinished row goes through createTaskInStore, so running, queued or
		// finished-with-file items are skipped; unlike startTask, a refused execute sends no
		// broadcast.
		ArrayList<DownItem> taskList = dbManager.queryUnfinishedTasks();
		if (taskList != null) {
			DownTask task = null;
			int size = taskList.size();

			for (int i = 0; i < size; i++) {
				task = createTaskInStore(taskList.get(i));
				if (task != null) {
					DownThreadPool.getInstance().execute(task);
				}
			}
		}
	}

	/**
	 * 暂停进行中的所有任务
	 */
	private void stopAllTask() {
		List<String> list = DownThreadPool.getInstance().stopAll();
		// 对线程池返回的任务，强制把数据库中的状态更新为暂停
		if (list != null) {
			for(String keyName : list){
				pauseTaskFouce(keyName);
			}
		}
	}

	/**
	 * 取消DownloadTask，已下载的文件也会被删除
	 * 
	 * @param keyName
	 *            任务名称
	 * @param isFeedBack
	 *            是否发送取消完成的广播
	 */
	private void cancelTask(String keyName, boolean isFeedBack) {
		if (TextUtils.isEmpty(keyName)) {
			return;
		}
		// If the pool cancelled the task, nothing more is done here; otherwise the database row
		// and the file are removed directly.
		if (DownThreadPool.getInstance().cancel(keyName, isFeedBack)) {
			return;
		} else {
			DownItem item = dbManager.queryByKeyName(keyName);
			if (item != null) {
				// A missing row means nothing is deleted and no 1050 broadcast is sent, even when
				// isFeedBack is true.
				dbManager.deleteByKeyName(keyName);

				if (isFeedBack) {
					DownBroadcastManager.sendBroadcast(this, IntentFactory.create(keyName, 1050));
				}

				// The path as stored is deleted; for a directory request this is the full ".ct"
				// path built in createTaskNew.
				String filePath = item.storePath;
				if (!TextUtils.isEmpty(filePath)) {
					File file = new File(filePath);
					if (file != null) {
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * 重置数据
	 */
	private void reset() {
		// Tasks are stopped and their rows forced to 1030 first, so updateToReset runs only after
		// stopAll has returned.
		stopAllTask();
		dbManager.updateToReset();
	}

}
