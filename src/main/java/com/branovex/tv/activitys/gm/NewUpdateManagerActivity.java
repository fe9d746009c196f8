/*
 * Shows the games that have updates and lets the user download, pause, resume, retry, install or
 * delete each one. CheckUpdateTask fills mDownloadingListBeanList with the remote update entries.
 * exChangeDate then swaps each entry for the matching local record in mAllDownBean, copying over
 * the remote version, URL and icon, and setAdapter pushes the merged list to the grid.
 * Download-state, size and install messages arrive through handlers that initData registers with
 * HandlerManager and onDestroy removes. Size and pause events redraw one cell, while cancel,
 * completion and install events rerun the whole check.
 */
package com.branovex.tv.activitys.gm;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

import com.branovex.tv.R;
import com.branovex.tv.activitys.GameDetailActivity;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.AppBean;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.tasks.CheckUpdateTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DBUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.LancherBiz;
import com.branovex.tv.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewUpdateManagerActivity extends GameManagerBaseActivity {
	private String TAG = "UpdateManagerActivity";
	/**
	 * Games shown in the grid, in grid order. Item-click positions and redraw indexes both index
	 * this list, so it must stay in step with the adapter's data.
	 */
	private ArrayList<DownloadingListBean> mDownloadingListBeanList = new ArrayList<DownloadingListBean>();
	/**
	 * Local download and install records, reloaded by getAllDownItemBean and used only as the
	 * source of replacements in exChangeDate.
	 */
	private ArrayList<DownloadingListBean> mAllDownBean = new ArrayList<DownloadingListBean>();

	/**
	 * Counts continue attempts in getGameDateFromExistPath and is never reset. The post-increment
	 * compares the old value, so attempts one to three see 0, 1 and 2, and the hint toast appears
	 * from the fourth attempt onward.
	 */
	private int count = 0;
	private DownSizeChangeHandler mSizeChangeHandler = new DownSizeChangeHandler();
	private DownloadStatusHandler mStateHandler = new DownloadStatusHandler();
	private InstallStatusHandler mInstallHandler = new InstallStatusHandler();
	/**
	 * Receives game-count change messages registered in initData. setAdapter sends a fresh Message
	 * whose what defaults to 0, so every list refresh rewrites the count label from the list size.
	 * Other what values, such as the 2 sent after a delete, are ignored here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 刷新升级游戏数量
				mTvGameCount.setText(String.format(getResources().getString(
						R.string.egame_result_number),
						Integer.valueOf(mDownloadingListBeanList.size())));
				break;
			default:
				break;
			}
		}
	};
	private EgameApplication egameApplication;
	private Context mContext;
	/**
	 * Remote version of the last clicked game, compared as a string with mInstallVersion in the
	 * click callback.
	 */
	private String mRemoteVersion;
	private String mInstallVersion;
	/**
	 * Installed user apps with their icons, loaded once in initView and handed to every info
	 * dialog.
	 */
	private List<AppBean> packageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.registerHander();
		setContentView(R.layout.new_game_list_main);
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the same four handlers that initData registered, so later download and install
		// messages no longer reach this destroyed activity.
		super.unRegisterHander();
		egameApplication = null;
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS,
				mStateHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE,
				mSizeChangeHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_INSTALL_STATUS,
				mInstallHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, mHandler);

	}

	@Override
	public void initView() {
		super.initView(1);
		mContext = this;
		// The grid stays hidden until setAdapter finds at least one update.
		mGridView.setVisibility(View.INVISIBLE);
		mTvTitle.setText(R.string.update_title);
		mTvNoResult.setText(String.format(getResources().getString(
				R.string.egame_result_note),
				getResources().getString(R.string.update_nodata)));
		mGridView.isUpdate(true);
		// Reads the app list once at startup, so apps installed later are not reflected in the
		// dialog.
		packageList = LancherBiz.getUserAppsAndIcon(this);
	}

	@Override
	public void initEvent() {
		mBtnAllUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateAll();
				CommonUtil.onEvent(NewUpdateManagerActivity.this, "g_d_f_i_f_r",
						CommonUtil.getEventParmMap(NewUpdateManagerActivity.this),
						"全部升级", "升级管理");

			}
		});
		// Reloads local records and merges them before reading the clicked entry, so the dialog
		// sees the current download state rather than the state at the last refresh.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (mDownloadingListBeanList != null) {
					getAllDownItemBean();
					exChangeDate();
					final DownloadingListBean downloadItem = mDownloadingListBeanList
							.get(position);
					if (downloadItem == null) {
						ToastUtil.showMyToast(NewUpdateManagerActivity.this,
								"状态获取异常，请稍后再试");
						return;
					} else if (TextUtils.isEmpty(downloadItem.getGameId())) {

						ToastUtil.showMyToast(NewUpdateManagerActivity.this,
								"状态获取异常，请稍后再试");
						return;
					}
					L.d("弹出对话框之前的state:" + downloadItem.getState());
					L.d("版本号：："+downloadItem.getVersion_code());
					mRemoteVersion = downloadItem.getVersion_code();
					// When an installed copy is reported, its version is compared as a string with
					// the remote one. For example, remote "12" and installed "12" show the
					// "already downloaded, waiting for refresh" toast and no dialog, while
					// installed "11" opens the dialog. When no installed copy is reported, the
					// dialog always opens.
					CommonUtil.isInstalledFreeInstall(mContext,
							downloadItem.getPackageName(),
							new GameDetailActivity.CheckIsFreeInstall() {

								@Override
								public void checkTrue(String path,
										String versionCode) {
									mInstallVersion = versionCode;
									if (mRemoteVersion.equals(mInstallVersion)) {
										ToastUtil.showMyToast(mContext, "已经下载完毕，等待刷新");
									}else{
										showUpdateGmDialog(position, downloadItem);
									}
								}

								@Override
								public void checkFalse() {
									showUpdateGmDialog(position, downloadItem);

								}
							});

				}

			}
		});
	}

	/**
	 * 软件升级管理
	 * 
	 * @param position
	 * @param downloadItem
	 */
	private void showUpdateGmDialog(final int position,
			final DownloadingListBean downloadItem) {
		L.d("isUpdate:"+mDownloadingListBeanList.contains(downloadItem));
		// Passes whether the entry is still in the list and routes each dialog action to the
		// matching click method; only update also receives the grid position.
		showGameInfoDialog(position, downloadItem, packageList,
				mDownloadingListBeanList.contains(downloadItem),
				new StatusCallBack() {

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
					public void delete(DownloadingListBean bean,
							boolean isInUpdate) {
						unInstallOnClick(bean, isInUpdate);
					}

					@Override
					public void update(DownloadingListBean bean) {
						updateOnClick(bean, position);
					}
				});
	}

	/**
	 * Used by retry when the stored file is missing. It deletes any leftover file and cancels the
	 * download, then waits 2000 ms before choosing a new path and broadcasting a fresh start. The
	 * Handler binds to the calling thread's looper.
	 */
	private void getGameDateFromErrorPath(final DownloadingListBean bean,
			File file) {
		ToastUtil.showMyToast(NewUpdateManagerActivity.this, "路径不存在，删除，重新下载");
		if (file != null) {
			file.delete();// 删除文件
		}
		DownloadOperateHelper.cancelDownload(NewUpdateManagerActivity.this,
				bean.getGameId());
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				L.d("重新下载开始了...");
				String path = DownloadOperateHelper.setDownPath(
						NewUpdateManagerActivity.this, bean.getTotalsize());
				// "Not_Download" is the value setDownPath returns when internal space is short, as
				// the toast text says. Unlike sendBroadcastDownloadGame, this start item gets no
				// suffix.
				if (!TextUtils.isEmpty(path) && path.equals("Not_Download")) {
					ToastUtil
							.show(NewUpdateManagerActivity.this,
									"内部空间不足,请先清理一些空间,比如卸载一些游戏或者应用");
				} else {
					DownItem item = DownItemFactory.createStartItem(bean
							.getGameId() + "", bean.getDownUrl(), bean
							.getGameName(), bean.getIconurl(), path, null,
							bean.getTotalsize(), "", bean.getSortName(), "");
					item.bak = bean.getPackageName();
					Intent downloadIntent = new Intent(
							"cn.egame.terminal.download.Start");
					downloadIntent.putExtra("extra_params", item);
					downloadIntent.putExtra("extra_source",
							Config.getSource());
					DownBroadcastManager.sendBroadcast(
							NewUpdateManagerActivity.this, downloadIntent);
				}
			}
		}, 2000);
	}

	private void getGameDateFromExistPath(DownloadingListBean bean,
			String downPath) {
		// This is a substring test on the whole path. "/data/g/a.apk" counts as a finished
		// package, while any path containing "ct" anywhere, including in a folder name, takes the
		// resume branch.
		if (downPath.contains("apk") && !downPath.contains("ct")) {
			// 表示apk已经下好,去安装游戏
			// 修改下载状态为1000
			ContentValues values = new ContentValues();
			// 1000 is the completed state, the same value DownloadStatusHandler treats as download
			// finished. The row is matched by game id in the k_name column, concatenated unquoted.
			values.put("state", Integer.valueOf(1000));
			getContentResolver().update(Const.CONTENT_URI, values,
					"k_name=" + bean.getGameId(), null);
			// Refreshes the list before installing, so the grid shows the completed state.
			checkUploatGameTask();
			L.d(TAG, "apk已经下载完成...安装");
			CommonUtil.installGames(bean.getGameId(), this, "升级管理");
		} else {
			DownloadOperateHelper.continueDownload(this, bean.getGameId());
			CommonUtil.onEvent(NewUpdateManagerActivity.this, "g_d_f_i_f_r",
					CommonUtil.buildMap(CommonUtil
							.getEventParmMap(NewUpdateManagerActivity.this),
							"package_name", bean.getPackageName()), "重试",
					"升级管理");
			// 如果重试3次都没继续下载，建议用户重新下载
			if (count++ >= 3) {
				ToastUtil.showMyToast(NewUpdateManagerActivity.this,
						"如果仍没有继续下载,请重新下载.");
			}

		}
	}

	/**
	 * Set to false at the start of updateAll and to true whenever a download is started; the "no
	 * upgrades" toast appears only if it is still false after the loop.
	 */
	private boolean isHasNoOprerate = true;

	/**
	 * 全部更新
	 */
	private void updateAll() {
		isHasNoOprerate = false;
		for (int i = 0; i < mDownloadingListBeanList.size(); i++) {
			final DownloadingListBean dl = mDownloadingListBeanList.get(i);
			/*
			 * 说明没下，所有状态都应该干掉，再重新下
			 */
			if (getStatusById(dl.getGameId()) == null) {
				isHasNoOprerate = true;
				reallyBeginDownload(dl, false);
			} else if (getStatusById(dl.getGameId()).getState() != 1030
					&& getStatusById(dl.getGameId()).getState() != 1010
					&& getStatusById(dl.getGameId()).getState() != 1000) {
				isHasNoOprerate = true;
				reallyBeginDownload(dl, false);
			} else if (getStatusById(dl.getGameId()).getState() == 1000) {
				/*
				 * 下载完成,比较已安装的版本后再决定是否重新下载
				 */
				CommonUtil.isInstalledFreeInstall(mContext,
						dl.getPackageName(), new GameDetailActivity.CheckIsFreeInstall() {

							@Override
							public void checkTrue(String path,
									String versionCode) {
								// Despite its name, this holds the listed (remote) version. For
								// example, listed 5 and installed 4 restarts the download, while
								// listed 4 and installed 5 does nothing. A non-numeric code makes
								// parseInt throw NumberFormatException.
								String installVersion = dl.getVersion_code();
								if (Integer.parseInt(installVersion) >= Integer
										.parseInt(versionCode)) {
									isHasNoOprerate = true;
									reallyBeginDownload(dl, true);
								}

							}

							@Override
							public void checkFalse() {

							}
						});
			}

		}
		if (!isHasNoOprerate) {
			ToastUtil.showMyToast(NewUpdateManagerActivity.this, "暂无升级");
		}

	}

	/**
	 * 根据游戏ID从下载数据库中查询对应的下载实体类
	 * 
	 * @param gameId
	 * @return
	 */
	private DownloadingListBean getStatusById(String gameId) {
		Cursor cursor = getContentResolver().query(Const.CONTENT_URI, null,
				"k_name=" + gameId, null, null);
		DownloadingListBean bean = null;
		if (cursor.moveToFirst()) {
			bean = new DownloadingListBean(cursor);

		}
		cursor.close();
		return bean;
	}

	@Override
	public void initData() {
		egameApplication = (EgameApplication) this.getApplication();
		// Called only for its effect, because the return value is ignored.
		egameApplication.getGameState();
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS,
				mStateHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE,
				mSizeChangeHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_INSTALL_STATUS,
				mInstallHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, mHandler);
		// The handlers are registered before the first check, so status messages that arrive while
		// the task runs are already delivered.
		checkUploatGameTask();

	}

	/********** 检测更新的任务 *******************/
	public void checkUploatGameTask() {

		getAllDownItemBean();
		CheckUpdateTask checkUpdateGameTask = new CheckUpdateTask(
				NewUpdateManagerActivity.this,
				new CheckUpdateTask.CheckUpdateListenter() {
					@Override
					public void checkUpdateGameSuccess(
							ArrayList<IData> resultList) {

						mDownloadingListBeanList.clear();
						for (IData idata : resultList) {
							DownloadingListBean down = (DownloadingListBean) idata;
							mDownloadingListBeanList.add(down);
						}
						exChangeDate();
						setAdapter();
						CommonUtil.updateGameManagerNum(NewUpdateManagerActivity.this);
					}

					@Override
					public void checkUpdateGameFailed() {

					}
				});
		checkUpdateGameTask.execute("");
	}

	/**
	 * 步骤2 如果下载的文件大小有进度变化的话，更新界面
	 * 
	 */
	private class DownSizeChangeHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerManager.HANDLER_DOWNSIZE_CHANGE:
				List<DownItem> l = (List<DownItem>) msg.obj;
				for (DownItem d : l) {
					L.d("大小有改变");
					updateThePositonView(d.keyName);
				}

			}
		}
	}

	/**
	 * Redraws the cell of every listed entry with this game id; ids not in the list are ignored.
	 * Every entry must have a non-null game id, or equals throws.
	 */
	private void updateThePositonView(String gameId) {
		for (DownloadingListBean mDownBean : mDownloadingListBeanList) {
			if (mDownBean.getGameId().equals(gameId)) {
				int i = mDownloadingListBeanList.indexOf(mDownBean);
				notifyAdapterDate(i);
			}
		}
	}

	/**
	 * 步骤3 更新适配器或者添加适配器
	 */
	private void setAdapter() {
		dissDIalog();
		if (mDownloadingListBeanList.size() == 0) {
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
		Message msg = new Message();
		mHandler.sendMessage(msg);
		downLoadAdapter.addUpdateDatas(mDownloadingListBeanList);
	}

	/**
	 * 步骤4 adapter数据更新
	 */
	private void notifyAdapterDate(int i) {
		dissDIalog();
		downLoadAdapter.updateView(i);
	}

	/**
	 * 读取运行时候数据
	 */
	private void getAllDownItemBean() {
		mAllDownBean.clear();
		mAllDownBean.addAll(DBUtils.getDownloadingData(mContext));
		mAllDownBean.addAll(DBUtils.getInstallData(mContext));
	}

	/**
	 * 交换数据
	 */
	private void exChangeDate() {
		/* 直接拿avaliable中过来冲掉version，版本号为及时版本号，其他状态为本地状态 */
		for (int i = 0; i < mDownloadingListBeanList.size(); i++) {
			DownloadingListBean d1 = mDownloadingListBeanList.get(i);
			for (DownloadingListBean d2 : mAllDownBean) {
				if (d1.getGameId().equals(d2.getGameId())) {
					d2.setVersion_code(d1.getVersion_code());
					d2.setDownUrl(d1.getDownUrl());
					d2.setGameIcon(d1.getGameIcon());
					d2.setVersion(d1.getVersion());

					{
						// Removing and then inserting at i keeps the size unchanged, so the outer
						// index stays valid.
						mDownloadingListBeanList.remove(d1);
						mDownloadingListBeanList.add(i, d2);
					}

					break;
				}
			}
		}

	}

	/**
	 * 开始真实下载
	 * 
	 * @param downloadingListBean
	 */
	public void reallyBeginDownload(DownloadingListBean downloadingListBean,
			boolean isUpdate) {
		DownloadingListBean downloadingBean ;
		downloadingBean = downloadingListBean;
		Cursor cursor = null;
		DBService dbService = new DBService(this);
		dbService.open();
		String packageName = downloadingBean.getPackageName();
		String gameId = downloadingBean.getGameId();
		long filesize =downloadingBean.getTotalsize();

		String cpid = downloadingBean.getCpId();
		String cpCode = downloadingBean.getCpCode();
		String serviceCode = downloadingBean.getServiceCode();
		String gameName = downloadingBean.getGameName();
		String channelCode = downloadingBean.getChannelCode();
		String picPath = downloadingBean.getGameIcon();
		String sortName = downloadingBean.getSortName();

		// The token is joined with "&", so it extends whatever query string the download URL
		// already carries.
		final String url = downloadingBean.getDownUrl()
				+ "&access_token="
				+ AccountCache
						.getToken(NewUpdateManagerActivity.this);
		String suffix = null;
		if (CommonUtil.getExtensionName(downloadingListBean.getStorePath()).equals("play")) {
			suffix = "play";
		}
		try {
			cursor = getContentResolver().query(Const.CONTENT_URI, null,
					"k_name=" + gameId, null, null);
			// 先删除老的条目,再重新插入
			L.d(TAG, "存在已卸载的记录,先删除老的条目,再重新下载");
			// A non-numeric game id makes Integer.valueOf throw. The catch then skips the reinsert
			// and the provider delete, but the download steps below still run.
			dbService.delGameByServiceId(Integer.valueOf(gameId));
			dbService.insert(gameId + "", cpid, cpCode, serviceCode, gameName,
					channelCode, picPath, sortName, "");
			// Once the provider row is gone, getStatusById returns null for this game until the
			// downloader writes a new row.
			getContentResolver().delete(Const.CONTENT_URI,
					"k_name=" + gameId, null);

		} catch (Exception e) {
			L.e(e);
		}

		final String path = DownloadOperateHelper.setDownPath(this, filesize);
		if (!TextUtils.isEmpty(path) && path.equals("Not_Download")) {
			ToastUtil.show(NewUpdateManagerActivity.this, "内部空间不足,请先清理一些空间,比如卸载一些游戏或者应用");
		} else {
			final String playSuffix = suffix;
			// On success, the start is broadcast with the chosen path and suffix, and the game's
			// record is removed with deletFreeInstall. On failure, the toast asks the user to log
			// in and purchase before upgrading.
			CommonUtil.check(NewUpdateManagerActivity.this, url,
					new CommonUtil.CheckListener() {

						@Override
						public void success() {
							L.d("下载path:" + path);
							sendBroadcastDownloadGame(gameId + "", url,
									gameName, picPath, path, filesize, sortName,
									packageName, playSuffix);
							// Opens its own DBService because the outer one is closed when this
							// method returns.
							DBService dbService = new DBService(mContext);
							dbService.open();
							boolean isDeleteSuccess = dbService
									.deletFreeInstall(packageName);
							L.d("isDeleteSuccess" + isDeleteSuccess);

						}

						@Override
						public void faild() {
							Looper.prepare();
							ToastUtil.show(mContext, "请登录并购买后再升级");
							Looper.loop();
						}
					});
		}
		if (cursor != null) {
			cursor.close();
		}
		if (dbService != null) {
			dbService.close();
		}
	}

	private void sendBroadcastDownloadGame(String gameId, String url,
			String gameName, String picPath, final String path, long filesize,
			String sortName, String packageName, String suffix) // 发送下载广播
	{
		int times = 1;
		while (times < 3) {

			times++;
		}
		DownItem item = DownItemFactory.createStartItem(gameId + "", url,
				gameName, picPath, path, null, filesize, "", sortName, "");
		// bak carries the package name, and suffix is "play" or null, as decided in
		// reallyBeginDownload.
		item.bak = packageName;
		item.suffix = suffix;
		Intent downloadIntent = new Intent(
				"cn.egame.terminal.download.Start");
		downloadIntent.putExtra("extra_params", item);
		downloadIntent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(
				NewUpdateManagerActivity.this, downloadIntent);
	}

	/*********************** 点击触发事件 ****************************************/
	/**
	 * 点击时触发暂停
	 * 
	 * @param bean
	 */
	private void stopOnClick(DownloadingListBean bean) {
		String state = DownloadOperateHelper.getGameState(
				NewUpdateManagerActivity.this, bean.getGameId());
		// States 1141 and 1000 are treated as already downloaded or installed, per the toast, and
		// no stop is sent.
		if (String.valueOf(1141).equals(state)
				|| state.equals(String.valueOf(1000))) {
			ToastUtil.showMyToast(NewUpdateManagerActivity.this,
					"已经下载完成或者安装，不用暂停了!");
			return;
		} else {
			DownloadOperateHelper.stopDownload(NewUpdateManagerActivity.this,
					bean.getGameId());
			CommonUtil.onEvent(NewUpdateManagerActivity.this, "g_d_f_i_f_r",
					CommonUtil.buildMap(CommonUtil
							.getEventParmMap(NewUpdateManagerActivity.this),
							"package_name", bean.getPackageName()), "暂停",
					"升级管理");
		}
	}

	/**
	 * 点击详情触发的动作
	 * 
	 * @param bean
	 */
	private void scanDetailOnClick(DownloadingListBean bean) {
		String gameId = bean.getGameId();
		String detailUrl = bean.getDetailUrl();
		CommonUtil.openGameDetailActivity(NewUpdateManagerActivity.this,
				detailUrl, bean.getPackageName(), gameId, "游戏管理",
				"游戏管理>游戏详情", "升级管理");
	}

	/**
	 * 点击重试触发的动作
	 * 
	 * @param bean
	 */
	private void retryOnClick(DownloadingListBean bean) {
		L.d(TAG, "点击继续");
		String state = DownloadOperateHelper.getGameState(
				NewUpdateManagerActivity.this, bean.getGameId());
		if (String.valueOf(1141).equals(state)) {
			L.d("已经下载完成或者安装，不用重试了!");
		} else {
			Cursor uricursor = null;
			String downPath = null;
			try {
				uricursor = getContentResolver().query(Const.CONTENT_URI,
						null, "k_name=" + bean.getGameId(), null, null);
				// 如果存在，取出下载路径
				if (uricursor != null && uricursor.getCount() > 0) {
					uricursor.moveToFirst();
					downPath = uricursor.getString(uricursor
							.getColumnIndex("store_path"));
				}

				L.d("下载的路径downPath=" + downPath);

				File file = null;
				if (!TextUtils.isEmpty(downPath)) {
					file = new File(downPath);
				}
				if (file != null && file.exists()) {
					getGameDateFromExistPath(bean, downPath);

				} else {
					/*
					 * 说明当前文件没了,删除,重新下载
					 */
					getGameDateFromErrorPath(bean, file);

				}
			} catch (Exception e) {
				L.e(e);
			}
			if (uricursor != null) {
				uricursor.close();
			}

		}
	}

	/**
	 * 继续
	 * 
	 * @param bean
	 */
	private void remainOnClick(DownloadingListBean bean) {
		// Resumes unconditionally, without checking the current state first.
		DownloadOperateHelper.continueDownload(NewUpdateManagerActivity.this,
				bean.getGameId());
		CommonUtil.onEvent(NewUpdateManagerActivity.this, "g_d_f_i_f_r",
				CommonUtil.buildMap(CommonUtil
						.getEventParmMap(NewUpdateManagerActivity.this),
						"package_name", bean.getPackageName()), "继续",
				"升级管理");
	}

	/**
	 * 安装游戏
	 * 
	 * @param bean
	 */
	private void installOnClick(DownloadingListBean bean) {
		String state = DownloadOperateHelper.getGameState(
				NewUpdateManagerActivity.this, bean.getGameId());
		
		/* 内部自己的安装广播检测 */
		boolean isBesTvInstalling = CommonUtil.isBestvInstalling(
				NewUpdateManagerActivity.this, bean.getPackageName());
		// An install already in progress takes precedence over the state check, so a second
		// install is never started while one runs.
		if (isBesTvInstalling) {
			ToastUtil.show(NewUpdateManagerActivity.this, "正在安装,请等待...");
			return;
		} else {
			// State 1141 only shows "installation complete"; any other state starts installing.
			if (String.valueOf(1141).equals(state)) {
				ToastUtil
						.show(NewUpdateManagerActivity.this, "已经安装完成!");
			} else {
				CommonUtil.installGames(bean.getGameId(),
						NewUpdateManagerActivity.this, "升级管理");
				CommonUtil.onEvent(NewUpdateManagerActivity.this,
						"g_d_f_i_f_r", CommonUtil
								.buildMap(CommonUtil
										.getEventParmMap(NewUpdateManagerActivity.this),
										"package_name", bean.getPackageName()),
						"点击安装", "升级管理");
			}
		}

	}

	/**
	 * 卸载,检测bestv,内部
	 * 
	 * @param bean
	 * @param isInUpdate
	 */
	private void unInstallOnClick(final DownloadingListBean bean,
			boolean isInUpdate) {
		// 先判断bestv,内部的卸载

		if (isInstall(bean.getPackageName())) {
			// When a record is reported, the delete is handled here. It logs the event, sends
			// message 1142 with the package name to the quick-start handler, cancels the download,
			// deletes the file and then its database record, and reruns the check on success.
			// Without a record, it falls back to CommonUtil.uninstallGame.
			CommonUtil.isInstalledFreeInstall(NewUpdateManagerActivity.this, bean.getPackageName(),
					new GameDetailActivity.CheckIsFreeInstall() {

						@Override
						public void checkTrue(String path, String versionCode) {
							// 用来标识是内部删除
							CommonUtil.onEvent(
									NewUpdateManagerActivity.this,
									"g_d_f_i_f_r",
									CommonUtil.buildMap(
											CommonUtil
													.getEventParmMap(mContext),
											"package_name",
											bean.getPackageName()), "删除",
									"升级管理");
							Message message1 = new Message();
							message1.what = 1142;
							message1.obj = bean.getPackageName();
							HandlerManager.notifyMessage(
									HandlerManager.HANDLER_CHANGE_QUICK_START, message1);

							DownloadOperateHelper.cancelDownload(mContext,
									bean.getGameId() + "");
							boolean isDelete = CommonUtil
									.deleteFreeInstallFile(mContext,
											bean.getGameId() + "");
							if (isDelete) {
								DBService dbService = new DBService(mContext);
								dbService.open();
								boolean isDeleteSuccess = dbService
										.deletFreeInstall(bean.getPackageName());
								if (!isDeleteSuccess) {
									ToastUtil.showMyToast(mContext, "删除失败");
								} else {
									checkUploatGameTask();
								}
							} else {
								ToastUtil.showMyToast(mContext, "删除失败");
							}

						}

						@Override
						public void checkFalse() {
							// 标识是bestv的卸载
							CommonUtil.uninstallGame(
									NewUpdateManagerActivity.this,
									bean.getPackageName(),
									"升级管理");

						}
					});

		} else {
			ToastUtil.showMyToast(mContext, "游戏正在升级，请稍后");
		}
		// Both count messages are sent whichever branch ran, including the "upgrading, please
		// wait" branch. This activity's mHandler acts only on 0.
		HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE,
				0);
		HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE,
				2);
	}

	/**
	 * 更新
	 * 
	 * @param bean
	 * @param position
	 */
	private void updateOnClick(final DownloadingListBean bean,
			int position) {
		// Always passes true for isUpdate and logs the click afterward, whatever the download
		// outcome.
		reallyBeginDownload(bean, true);
		CommonUtil.onEvent(
				getApplicationContext(),
				"g_d_f_i_f_r",
				CommonUtil.buildMap(CommonUtil.getEventParmMap(this),
						"package_name", bean.getPackageName()),
				"点击更新", "升级管理");

	}

	/**
	 * Any install message reruns the full check; the message content is ignored.
	 */
	private class InstallStatusHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			checkUploatGameTask();
		}
	}

	/**
	 * msg.what is the download state. 1030 (paused) redraws the cell whose game id is in msg.obj,
	 * 1050 (cancelled) and 1000 (completed) rerun the full check, and other states are ignored.
	 */
	private class DownloadStatusHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			String state = String.valueOf(msg.what);
			if (state.equals(String.valueOf(1030))) {
				L.d("暂停");
				updateThePositonView((String) msg.obj);
			}
			// 点击取消,刷新界面
			else if (state.equals(String
					.valueOf(1050))) {
				L.d("下载取消");
				checkUploatGameTask();

			} else if (state
					.equals(String.valueOf(1000))) {
				/*** 下载完成，刷新列表界面 */

				L.d("下载完成");
				checkUploatGameTask();
			}
		}
	}

}
