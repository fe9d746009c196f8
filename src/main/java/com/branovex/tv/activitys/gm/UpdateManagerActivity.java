/*
 * Shows the games that have updates in a grid and lets the user start, pause, resume, retry,
 * install or uninstall each one, or start every update at once. initData registers four handlers
 * with HandlerManager, and onDestroy unregisters them. The download-status, size-change and
 * install handlers reload rows through LoadGameDateTask, which reads the download records on a
 * worker thread and then merges installed-app data in loadInstallData. mUpdateGameList holds the
 * rows shown, and mDownloadingListBeanList holds their download or install records, matched by
 * game id. Downloads start in reallyBeginDownload, which rewrites the game's local records and
 * then sends a start broadcast to the download service.
 */
package com.branovex.tv.activitys.gm;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.utils.ApnUtils;

import com.branovex.tv.R;
import com.branovex.tv.activitys.GameDetailActivity;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.AppBean;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.UpdateGameBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.tasks.CheckInstalledTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DBUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.LancherBiz;
import com.branovex.tv.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateManagerActivity extends GameManagerBaseActivity {
	private String TAG = "UpdateManagerActivity";
	/**
	 * Rebuilt in LoadGameDateTask.onPostExecute and then extended by loadInstallData.
	 * getDownloadingListBean keeps the last record with a matching id, so entries appended later
	 * win over earlier ones for the same game.
	 */
	private ArrayList<DownloadingListBean> mDownloadingListBeanList = new ArrayList<DownloadingListBean>(); // 正在下载和已经安装的游戏
	private List<AppBean> packageList;
	private EgameApplication egameApplication;
	/**
	 * Counts retry taps that resumed a download. The check is count++ >= 3, so taps one to three
	 * see 0, 1 and 2 and show nothing, and the fourth tap sees 3 and shows the re-download hint.
	 * This class only ever increments it.
	 */
	private int count = 0;
	private DownSizeChangeHandler mSizeChangeHandler = new DownSizeChangeHandler();
	private DownloadStatusHandler mStateHandler = new DownloadStatusHandler();
	private InstallStatusHandler mInstallHandler = new InstallStatusHandler();
	private ArrayList<UpdateGameBean> mUpdateGameList;
	/**
	 * updateAll sets this to false before its loop and to true whenever it starts a download. If
	 * it is still false after the loop, the "no update" toast is shown.
	 */
	private boolean isHasNoOprerate = true; 
	
	/**
	 * Registered for HANDLER_GAME_MANAGER_NUM_CHANGE. On what 0 it rewrites the count label from
	 * the current size of mUpdateGameList. setAdapter sends a bare Message, whose what defaults to
	 * 0, so it takes this branch as well.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mTvGameCount.setText(String.format(getResources().getString(R.string.egame_result_number), mUpdateGameList.size()));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with unRegisterHander in onDestroy.
		super.registerHander();

		setContentView(R.layout.new_game_list_main);
		initView();
		initEvent();
		// initData runs last because the handlers it registers can reach setAdapter, which touches
		// the views created by initView.
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		super.unRegisterHander();
		egameApplication = null;
		// Removes each handler that initData registered, so HandlerManager stops delivering
		// messages to this destroyed activity.
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, mStateHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE, mSizeChangeHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_INSTALL_STATUS, mInstallHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, mHandler);
	}

	@Override
	public void initView() {
		super.initView(1);
		// The grid stays hidden until setAdapter decides whether there are any rows to show.
		mGridView.setVisibility(View.INVISIBLE);
		mTvTitle.setText(R.string.update_title);
		
		mTvNoResult.setText(String.format(getResources().getString(R.string.egame_result_note), getResources().getString(R.string.update_nodata)));
		mGridView.isUpdate(true);
		// This list includes icons. LoadGameDateTask later replaces it with the result of
		// getUserApps on a worker thread.
		packageList = LancherBiz.getUserAppsAndIcon(this);
	}

	@Override
	public void initEvent() {
		mBtnAllUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateAll();
				CommonUtil.onEvent(UpdateManagerActivity.this, "g_d_f_i_f_r", CommonUtil.getEventParmMap(UpdateManagerActivity.this), "全部升级", "升级管理");
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (mDownloadingListBeanList == null) {
					return;
				}
				// The list can shrink during a refresh while a click is pending, so a stale
				// position is ignored.
				if (mUpdateGameList.size() <= position) {
					return;
				}
				// getDownloadingListBean returns a new empty bean when no record matches. The
				// empty game-id check below is therefore what catches a missing record.
				final DownloadingListBean bean = getDownloadingListBean(mUpdateGameList.get(position), mDownloadingListBeanList);
				if (bean == null) {
					ToastUtil.showMyToast(UpdateManagerActivity.this, "状态获取异常，请稍后再试");
					return;
				}
				if (TextUtils.isEmpty(bean.getGameId())) {
					ToastUtil.showMyToast(UpdateManagerActivity.this, "状态获取异常，请稍后再试");
					return;
				}
				L.d("弹出对话框之前的state:" + bean.getState());
				showGameInfoDialog(position, bean, packageList, true, new GameManagerBaseActivity.StatusCallBack() {
					@Override
					public void update(DownloadingListBean bean) {
						updateOnClick(bean, position);
					}

					@Override
					public void stop(DownloadingListBean bean) {
						stopOnClick(bean);
					}

					@Override
					public void scanDetail(DownloadingListBean bean) {
						scanDetailOnClick(bean);
					}

					@Override
					public void retry(DownloadingListBean bean) {
						retryOnClick(bean);
					}

					@Override
					public void remain(DownloadingListBean bean) {
						remainOnClick(bean);
					}

					@Override
					public void install(DownloadingListBean bean) {
						installOnClick(bean);
					}

					@Override
					public void delete(DownloadingListBean bean,boolean isItem) {
						// Delete does nothing for rows whose free-install flag equals "1".
						if (!mUpdateGameList.get(position).getIsFreeInstall().equals("1")) {
							unInstallOnClick(bean, isItem);
						}
					}
				});
			}
		});
	}

	private void unInstallOnClick(final DownloadingListBean bean,boolean isItem) {
		// An installed package is removed through the uninstall flow. Otherwise only a downloaded
		// free-install package is cancelled and its file deleted, once the asynchronous check
		// confirms it exists.
		if (isInstall(bean.getPackageName())) {
			if (isItem) {
				DBService dbService = new DBService(UpdateManagerActivity.this);
				dbService.open();
				if (dbService != null) {
					dbService.close();
				}
			}
			CommonUtil.uninstallGame(UpdateManagerActivity.this, bean.getPackageName(),"升级管理");
		} else {
			// 没有安装，只有下载完成后，再将安装包删除
			CommonUtil.isInstalledFreeInstall(UpdateManagerActivity.this, bean.getPackageName(), new GameDetailActivity.CheckIsFreeInstall() {
				@Override
				public void checkTrue(String path, String versionCode) {
					Message message1 = new Message();
					// Message 1142 carries the package name to the quick-start handler.
					message1.what = 1142;
					message1.obj = bean.getPackageName();
					HandlerManager.notifyMessage(HandlerManager.HANDLER_CHANGE_QUICK_START, message1);
					DownloadOperateHelper.cancelDownload(UpdateManagerActivity.this, bean.getGameId() + "");
					CommonUtil.deleteFreeInstallFile(UpdateManagerActivity.this, bean.getGameId() + "");
				}

				@Override
				public void checkFalse() {
				}
			});
		}
		// Sends what 0 and then what 2 on the count-change channel; what 0 makes this activity's
		// mHandler refresh its count label.
		HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, 0);
		HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, 2);
	}

	private void stopOnClick(DownloadingListBean bean) {
		String state = DownloadOperateHelper.getGameState(UpdateManagerActivity.this, bean.getGameId());
		// States 1141 and 1000 get the toast instead of a stop call; any other state stops the
		// download and logs a pause event.
		if (String.valueOf(1141).equals(state)||state.equals(String.valueOf(1000))) {
			ToastUtil.showMyToast(UpdateManagerActivity.this, "已经下载完成或者安装，不用暂停了!");
		} else {
			DownloadOperateHelper.stopDownload(UpdateManagerActivity.this, bean.getGameId());
			CommonUtil.onEvent(UpdateManagerActivity.this, "g_d_f_i_f_r", CommonUtil
					.buildMap(CommonUtil
							.getEventParmMap(UpdateManagerActivity.this),
							"package_name", bean.getPackageName()), "暂停", "升级管理");
		}
	}

	private void remainOnClick(DownloadingListBean bean) {
		DownloadOperateHelper.continueDownload(UpdateManagerActivity.this, bean.getGameId());
		CommonUtil.onEvent(UpdateManagerActivity.this, "g_d_f_i_f_r", CommonUtil
				.buildMap(CommonUtil
						.getEventParmMap(UpdateManagerActivity.this),
						"package_name", bean.getPackageName()), "继续", "升级管理");
	}

	private void retryOnClick(DownloadingListBean bean) {
		L.d(TAG, "点击继续");
		String state = DownloadOperateHelper.getGameState(UpdateManagerActivity.this, bean.getGameId());
		// State 1141 ends the retry with only a log line; nothing is changed.
		if (String.valueOf(1141).equals(state)) {
			L.d("已经下载完成或者安装，不用重试了!");
			return;
		}
		Cursor uricursor = null;
		try {
			// Reads the download provider row whose k_name equals the game id, with the id joined
			// unquoted into the selection.
			uricursor = getContentResolver().query(Const.CONTENT_URI, null, "k_name=" + bean.getGameId(), null, null);
			String downPath = null;
			// When there is no row, downPath stays null, file stays null, and the re-download
			// branch runs.
			if (uricursor != null && uricursor.getCount() > 0) {
				uricursor.moveToFirst();
				downPath = uricursor.getString(uricursor.getColumnIndex("store_path"));
			}
			L.d("下载的路径downPath=" + downPath);
			// 文件存在则继续或安装，否则删除后重新下载
			File file = null;
			if (!TextUtils.isEmpty(downPath)) {
				file = new File(downPath);
			}
			if (file != null && file.exists()) {
				getGameDateFromExistPath(bean, downPath);
			} else {// 文件路径不存在
				getGameDateFromErrorPath(bean, file);
			}
		} catch (Exception e) {
			L.e(e);
		}
		// The catch block only logs, so the cursor is still closed here after a failure inside the
		// try.
		if (uricursor != null) {
			uricursor.close();
		}
	}

	private void getGameDateFromExistPath(DownloadingListBean bean, String downPath) {
		// "/d/123.apk" is treated as a finished package and installed; "/d/ct/123.apk", or a path
		// without "apk", resumes the download instead. Both tests match anywhere in the path.
		if (downPath.contains("apk") && !downPath.contains("ct")) {// 路径中含"ct"的下载不按已完成的apk处理
			ContentValues values = new ContentValues();
			// Marks the provider row with state 1000 before installing, then reloads every row by
			// passing an empty game id.
			values.put("state", 1000);
			getContentResolver().update(Const.CONTENT_URI, values, "k_name=" + bean.getGameId(), null);
			loadGameDateTask("");
			L.d(TAG, "apk已经下载完成...安装");
			CommonUtil.installGames(bean.getGameId(), UpdateManagerActivity.this, "升级管理");
		} else {
			DownloadOperateHelper.continueDownload(UpdateManagerActivity.this, bean.getGameId());
			CommonUtil.onEvent(UpdateManagerActivity.this, "g_d_f_i_f_r", CommonUtil
					.buildMap(CommonUtil
							.getEventParmMap(UpdateManagerActivity.this),
							"package_name", bean.getPackageName()), "重试", "升级管理");
			if (count++ >= 3) {// 重试点击3次后，弹出如下提示
				ToastUtil.showMyToast(UpdateManagerActivity.this, "如果仍没有继续下载,请重新下载.");
			}
		}
	}

	private void getGameDateFromErrorPath(final DownloadingListBean bean, File file) {
		ToastUtil.showMyToast(UpdateManagerActivity.this, "路径不存在，删除，重新下载");
		// file is null when no store path was recorded, so there is nothing to delete.
		if (file != null) {
			file.delete();
		}
		DownloadOperateHelper.cancelDownload(UpdateManagerActivity.this, bean.getGameId());
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				L.d("重新下载开始了...");
				// setDownPath returns "Not_Download" when space is lacking. Any other value,
				// including an empty one, is used as the store path.
				String path = DownloadOperateHelper.setDownPath(UpdateManagerActivity.this, bean.getTotalsize());
				if (!TextUtils.isEmpty(path) && path.equals("Not_Download")) {
					ToastUtil.show(UpdateManagerActivity.this, "内部空间不足,请先清理一些空间,比如卸载一些游戏或者应用");
				} else {
					DownItem item = DownItemFactory.createStartItem(bean.getGameId() + "", bean.getDownUrl(), bean.getGameName(), bean.getIconurl(), path, null, bean.getTotalsize(), "", bean.getSortName(),"");
					// The package name rides along in the item's bak field.
					item.bak = bean.getPackageName();
					Intent downloadIntent = new Intent("cn.egame.terminal.download.Start");
					downloadIntent.putExtra("extra_params", item);
					downloadIntent.putExtra("extra_source", Config.getSource());
					DownBroadcastManager.sendBroadcast(UpdateManagerActivity.this, downloadIntent);
				}
			}
		}, 2000);// 延时2秒钟，重新下载，让上面的代码执行完
	}

	private void installOnClick(DownloadingListBean bean) {
		String state = DownloadOperateHelper.getGameState(UpdateManagerActivity.this, bean.getGameId());
		// An install already in progress takes priority over the state check; state 1141 only
		// shows a toast.
		boolean isBesTvInstalling = CommonUtil.isBestvInstalling(this, bean.getPackageName());
		if(isBesTvInstalling){
			ToastUtil.show(UpdateManagerActivity.this, "正在安装,请等待...");
		}else if(String.valueOf(1141).equals(state)){
			ToastUtil.show(UpdateManagerActivity.this, "已经安装完成!");
		}else{
			CommonUtil.installGames(bean.getGameId(), UpdateManagerActivity.this, "升级管理");
			CommonUtil.onEvent(UpdateManagerActivity.this, "g_d_f_i_f_r", CommonUtil
					.buildMap(CommonUtil
							.getEventParmMap(UpdateManagerActivity.this),
							"package_name", bean.getPackageName()), "点击安装", "升级管理");
		}
	}

	private void updateOnClick(DownloadingListBean bean, int position) {
		DBUtils.getDownloadingData(UpdateManagerActivity.this);
		// Pairs the update row at the clicked position with the record chosen in the dialog.
		reallyBeginDownload(mUpdateGameList.get(position), bean);
		CommonUtil.onEvent(getApplicationContext(), "g_d_f_i_f_r", CommonUtil
				.buildMap(CommonUtil
						.getEventParmMap(UpdateManagerActivity.this),
						"package_name", bean.getPackageName()), "点击更新", "升级管理");
	}

	private void scanDetailOnClick(DownloadingListBean bean) {
		String gameId = bean.getGameId();
		String detailUrl = "";
		// detailUrl stays empty when no update row has this game id.
		if(isCanUpdate(mUpdateGameList, bean.getGameId())){
			for(UpdateGameBean updateBean : mUpdateGameList){
				if(updateBean.getGameId().equals(gameId)){
					detailUrl = updateBean.getDetailUrl();
					break;
				}
			}
		}
		CommonUtil.openGameDetailActivity(UpdateManagerActivity.this, detailUrl, bean.getPackageName(), gameId, "游戏管理", "游戏管理>游戏详情", "升级管理");
	}

	private void updateAll() {
		isHasNoOprerate = false;
		// Each row is handled in one of three ways. With no provider record it is downloaded. With
		// a provider state other than 1030, 1010 or 1000 it is also downloaded. Otherwise the
		// installed free-install package is checked, and the row is downloaded only if that
		// package's version code differs from the row's version.
		for (int i = 0; i < mUpdateGameList.size(); i++) {
			final int index = i;
			final DownloadingListBean dl = getDownloadingListBean(mUpdateGameList.get(i), mDownloadingListBeanList);
			// getStatusById runs a fresh provider query on every call, so one row can cost up to
			// three queries.
			if(getStatusById(dl.getGameId()) == null){
				isHasNoOprerate = true;
				reallyBeginDownload(mUpdateGameList.get(i),dl);
				continue;
			}else if(getStatusById(dl.getGameId()).getState() != 1030 && getStatusById(dl.getGameId()).getState() != 1010 && getStatusById(dl.getGameId()).getState() != 1000){
				isHasNoOprerate = true;
				reallyBeginDownload(mUpdateGameList.get(i),dl);
				continue;
			}
			// The callback captures index and dl, because the check may answer after the loop has
			// moved on.
			CommonUtil.isInstalledFreeInstall( UpdateManagerActivity.this, dl.getPackageName(), new GameDetailActivity.CheckIsFreeInstall() {
						@Override
						public void checkTrue(String path,
								String versionCode) {
							if (!mUpdateGameList.get(index).getVersion().equals(versionCode)) {
								isHasNoOprerate = true;
								reallyBeginDownload( mUpdateGameList.get(index),dl);
							}
						}

						@Override
						public void checkFalse() {
								
						}
					});
		}
		if (!isHasNoOprerate) {
			ToastUtil.showMyToast(UpdateManagerActivity.this, "暂无升级");
		}
	}

	/**
	 * Returns a bean built from the first matching provider row, or null when the cursor is null
	 * or empty. The finally block closes the cursor on both paths.
	 */
	private DownloadingListBean getStatusById(String gameid) {
		Cursor cursor = getContentResolver().query(Const.CONTENT_URI, null, "k_name=" + gameid, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				return new DownloadingListBean(cursor);
			}
		} finally {
			cursor.close();
		}
		return null;
	}
	
	/**
	 * Scans the whole list without breaking, so the last record with the same id wins.
	 */
	private DownloadingListBean getDownloadingListBean(UpdateGameBean updateGameBean, List<DownloadingListBean> downloadingListBean) {
		DownloadingListBean down = new DownloadingListBean();
		for (DownloadingListBean downItem : downloadingListBean) {
			if (downItem.getGameId().equals(updateGameBean.getGameId())) {
				down = downItem;
			}
		}
		return down;
	}

	@Override
	public void initData() {
		egameApplication = (EgameApplication) getApplication();
		egameApplication.getGameState();
		
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, mStateHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE, mSizeChangeHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_INSTALL_STATUS, mInstallHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, mHandler);
		// The list starts empty here; setUpdateDate refills it when an install message or download
		// state 1050 arrives.
		mUpdateGameList = new ArrayList<UpdateGameBean>();
		checkUploatGameTask();
	}

	public void checkUploatGameTask() {
	}

	/**
	 * Reloads the record list: doInBackground reads user apps and the download records off the
	 * main thread. onPostExecute then runs on the main thread, where it may safely touch the list
	 * and the adapter.
	 */
	class LoadGameDateTask extends AsyncTask<String, String, Boolean> {
		private String gameId;
		private List<DownloadingListBean> downloadingData;

		public LoadGameDateTask(String gameId) {
			this.gameId = gameId;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			packageList = LancherBiz.getUserApps(UpdateManagerActivity.this);
			downloadingData = DBUtils.getDownloadingData(UpdateManagerActivity.this);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The list is replaced rather than appended to, so records from an earlier load do not
			// pile up.
			if (mDownloadingListBeanList.size() > 0) {
				mDownloadingListBeanList.clear();
			}
			mDownloadingListBeanList.addAll(downloadingData);
			// loadInstallData returns true only on its synchronous path. When it starts
			// CheckInstalledTask instead, it returns false, and that task's callback redraws
			// through setAdapter.
			result = loadInstallData(gameId);
			if (result) {
				// Only rows whose id equals gameId are redrawn. For an empty gameId,
				// loadInstallData has already redrawn the whole grid.
				for (int i = 0; i < mUpdateGameList.size(); i++) {
					UpdateGameBean updateGameBean = mUpdateGameList.get(i);
					if (updateGameBean.getGameId().equals(gameId)) {
						notifyAdapterDate(i);
					}
				}
			}
		}
	}

	public void loadGameDateTask(String gameId) {
		LoadGameDateTask loadGameDateTask = new LoadGameDateTask(gameId);
		loadGameDateTask.execute("");
	}

	private class DownSizeChangeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerManager.HANDLER_DOWNSIZE_CHANGE:
				// msg.obj holds a list of DownItem, and one reload task is started for each item,
				// keyed by its keyName.
				List<DownItem> items = (List<DownItem>) msg.obj;
				for (DownItem d : items) {
					loadGameDateTask(d.keyName);
				}
				break;
			}
		}
	}

	private class DownloadStatusHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is compared as text, which matches plain integer comparison. 1030 reloads
			// that one game, 1050 rebuilds the update list and then reloads all rows, and 1000
			// sends a count-change message.
			String state = String.valueOf(msg.what);
			if (state.equals(String.valueOf(1030))) {
				loadGameDateTask((String) msg.obj);
			}else if(state.equals(String.valueOf(1050))){
				setUpdateDate();
				loadGameDateTask("");
			}else if(state.equals(String.valueOf(1000))){
				HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, 0);
				checkUploatGameTask();
			}
		}
	}
	
	private class InstallStatusHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Any install message, whatever its what, triggers a full rebuild and reload.
			setUpdateDate();
			loadGameDateTask("");
		}
	}
	
	private void setUpdateDate(){
		List<UpdateGameBean> updateList = loadUpdateGames();
		// The list is refilled in place, so every holder of mUpdateGameList sees the new rows.
		mUpdateGameList.clear();
		mUpdateGameList.addAll(updateList);
	}

	private void setAdapter() {
		dissDIalog();
		// With no rows, the empty layout takes focus and the update-all button is hidden;
		// otherwise the grid gets focus.
		if (mUpdateGameList.size() == 0) {
			// 显示无数据界面
			mGridView.setVisibility(View.INVISIBLE);
			mLoadNoResultLayout.setVisibility(View.VISIBLE);
			recommendBtn.requestFocus();
			mBtnAllUpdate.setVisibility(View.GONE);
		} else {
			mGridView.setVisibility(View.VISIBLE);
			mLoadNoResultLayout.setVisibility(View.GONE);
			mGridView.requestFocus();
			mBtnAllUpdate.setVisibility(View.VISIBLE);
		}
		
		// what defaults to 0, so mHandler refreshes the count label.
		Message msg = new Message();
		mHandler.sendMessage(msg);
	}

	private void notifyAdapterDate(int i) {
		dissDIalog();
		downLoadAdapter.updateView(i);
	}

	/**
	 * Reads every row from getUpdateGameList. The result is an empty list when the cursor is null
	 * or empty or when an exception is logged. The cursor and the database are closed in finally
	 * either way.
	 */
	private List<UpdateGameBean> loadUpdateGames() {
		ArrayList<UpdateGameBean> list = new ArrayList<UpdateGameBean>();
		DBService dbService = new DBService(this);
		dbService.open();
		Cursor cursor = null;
		try {
			cursor = dbService.getUpdateGameList();
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						UpdateGameBean bean = new UpdateGameBean(cursor);
						bean.getPackageName();
						list.add(bean);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			L.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dbService != null) {
				dbService.close();
			}
		}
		return list;
	}

	private boolean loadInstallData(final String gameId) {
		// isOff is refreshed on every call from the current network status.
		isOff = !ApnUtils.checkNetWorkStatus(this);
		if (isOff || !TextUtils.isEmpty(gameId)) {// 无网络或指定了游戏时使用本地安装数据
			// Installed records are appended after the download records, so for a game present in
			// both, getDownloadingListBean picks the installed one.
			mDownloadingListBeanList.addAll(DBUtils.getInstallData(UpdateManagerActivity.this));
			if (mDownloadingListBeanList.size() > 0) {
				L.d(TAG, "updateGameBeans.size:" + mUpdateGameList.size());
			} else {
				L.d(TAG, "目前无已安装的游戏");
			}
			// A reload for one game leaves the grid alone; onPostExecute redraws only that row.
			if (TextUtils.isEmpty(gameId)) {
				setAdapter();
			}
			return true;
		}
		// Online, with an empty id, installed apps are checked asynchronously. Each result is
		// replaced by its provider row when one exists, and the grid is rebuilt on success or
		// failure.
		new CheckInstalledTask(this, new CheckInstalledTask.InstalledAppListenter() {
			@Override
			public void installedAppCallSuccess(List<DownloadingListBean> result) {
				for (DownloadingListBean d : result) {
					Cursor cursor = getContentResolver().query(Const.CONTENT_URI, null, "k_name=" + d.getGameId(), null, null);
					if (cursor.moveToFirst()) {// 如果数据库中保存了已安装的游戏的下载数据，就用数据库中的
						DownloadingListBean down = new DownloadingListBean(cursor);
						mDownloadingListBeanList.add(down);
					} else {
						mDownloadingListBeanList.add(d);

					}
					cursor.close();
				}
				setAdapter();
				
			}
			
			@Override
			public void installedAppCallFailed() {
					setAdapter();
			}

			@Override
			public void notifyDataChange() {
			}
			
		}).execute();
		return false;
	}

	/**
	 * 拼接下载数据并发送下载广播
	 */
	public void reallyBeginDownload(UpdateGameBean bean, DownloadingListBean downloadingListBean) {
		
		UpdateGameBean updateBean = bean;
		DownloadingListBean downloadingBean = downloadingListBean;
		Cursor cursor = null;
		DBService dbService = new DBService(this);
		dbService.open();
		final String packageName = updateBean.getPackageName();
		final String gameId = updateBean.getGameId();
		final long filesize = updateBean.getGameSize();
		String cpid = downloadingBean.getCpId();
		String cpCode = downloadingBean.getCpCode();
		String serviceCode = downloadingBean.getServiceCode();
		final String gameName = updateBean.getGameName();
		String channelCode = downloadingBean.getChannelCode();
		final String picPath = updateBean.getIconurl();
		final String sortName = downloadingBean.getSortName();
		// The current account token is appended to the update URL as the access_token parameter.
		final String url = updateBean.getDownUrl() + "&access_token=" + AccountCache.getToken(this);
		String suffix = null;
		// Keeps the "play" extension of the previously stored file, which is passed on as the item
		// suffix; otherwise suffix stays null.
		if (CommonUtil.getExtensionName(downloadingListBean.getStorePath()).equals("play")) {
			suffix = "play";
		}
		try {
			cursor = getContentResolver().query(Const.CONTENT_URI, null, "k_name=" + gameId, null, null);
			L.d(TAG, "存在已卸载的记录,先删除老的条目,再重新下载");
			// Replaces the local DB entry for this game and deletes its provider row, so the
			// download starts from a fresh record. Integer.valueOf throws on a non-numeric id; the
			// exception is logged and the download still goes ahead.
			dbService.delGameByServiceId(Integer.valueOf(gameId));
			dbService.insert(gameId + "", cpid, cpCode, serviceCode, gameName, channelCode, picPath, sortName,"");
			getContentResolver().delete(Const.CONTENT_URI, "k_name=" + gameId, null);
		} catch (Exception e) {
			L.e(e);
		}

		// The download path depends on the update's file size; "Not_Download" stops here with a
		// toast.
		final String path = DownloadOperateHelper.setDownPath(UpdateManagerActivity.this, filesize);
		if (!TextUtils.isEmpty(path) && path.equals("Not_Download")) {
			ToastUtil.show(UpdateManagerActivity.this, "内部空间不足,请先清理一些空间,比如卸载一些游戏或者应用");
		}else{
			final String finalSuffix = suffix;
			// The broadcast is sent only if CommonUtil.check reports success for the URL; on
			// failure nothing happens.
			CommonUtil.check(UpdateManagerActivity.this, url, new CommonUtil.CheckListener() {
				@Override
				public void success() {
					L.e("下载path:" + path);
					sendBroadcastDownloadGame(gameId + "", url, gameName, picPath, path, filesize, sortName, packageName, finalSuffix);
				}
				
				@Override
				public void faild() {
				}
			});
		}
		// The cursor and database are closed right after the check starts; the callback uses only
		// the final locals captured above.
		if (cursor != null) {
			cursor.close();
		}
		if (dbService != null) {
			dbService.close();
		}
	}
	
	private void sendBroadcastDownloadGame(String gameId, String url, String gameName, String picPath, String storePath, long filesize, String sortName, String packageName, String suffix){
		for (int i = 1; i < 3; i++) {
		}
		// Builds the same start item as the retry path, and also sets the suffix before
		// broadcasting it to the download service.
		DownItem item = DownItemFactory.createStartItem(gameId + "", url, gameName, picPath, storePath, null, filesize, "", sortName, "");
		item.bak = packageName;
		item.suffix = suffix;
		Intent downloadIntent = new Intent("cn.egame.terminal.download.Start");
		downloadIntent.putExtra("extra_params", item);
		downloadIntent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(UpdateManagerActivity.this, downloadIntent);
	}
}
