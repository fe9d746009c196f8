/*
 * Lists games for removal in the shared game-manager grid and carries out the removal. Loading
 * follows the same path as the game list: LoadGameDateTask calls loadInstallData, which reads
 * local state=1141 records when offline or waits for CheckInstalledTask callbacks when online, and
 * setAdapter then shows the result. A click asks isInstalledFreeInstall first: free-install games
 * go through the confirm dialog in popDialog, and others go to uninstallGame. mHandler is
 * registered in initData under HANDLER_INSTALL_STATUS; on what 1142 it drops the entries whose
 * package name matches msg.obj and redraws. onDestroy unregisters it before calling
 * super.onDestroy.
 */
package com.branovex.tv.activitys.gm;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.egame.terminal.utils.ApnUtils;

import com.branovex.tv.R;
import com.branovex.tv.activitys.GameDetailActivity;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.tasks.CheckInstalledTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DialogUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 游戏管理:卸载管理
 */
public class UninstallManagerActivity extends GameManagerBaseActivity {
	/**
	 * Shared by the loader, the click callbacks and the removal handler; the offline and failure
	 * paths replace it with a new list.
	 */
	private ArrayList<DownloadingListBean> mInstallAllList = new ArrayList<DownloadingListBean>();
	private boolean isOff = false;
	/**
	 * Set in onCreate before initView and initEvent, because the click and dialog code pass it on.
	 */
	private Context mContext;

	// 通过Handler更新卸载列表
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1142:
				// msg.obj must be a non-null String here, since equals is called on it.
				String mPackageName = (String) msg.obj;
				if (mInstallAllList == null || mInstallAllList.size() <= 0) {
					return;
				}
				for (int i = 0; i < mInstallAllList.size(); i++) {
					if (mPackageName.equals(mInstallAllList.get(i)
							.getPackageName())) {
						mInstallAllList.remove(i);
						// setAdapter runs once for each matching entry that is removed.
						setAdapter();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.registerHander();
		setContentView(R.layout.new_game_list_main);
		mContext = this;
		initView();
		initEvent();
		initData();
	}
	
	protected void onDestroy() {
		// Unregisters the handler that initData registered, before the base class teardown runs.
		super.unRegisterHander();
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_INSTALL_STATUS,
				mHandler);
		super.onDestroy();
	}

	@Override
	public void initView() {
		super.initView(2);
		// The grid stays hidden until setAdapter picks between it and the empty layout.
		mGridView.setVisibility(View.INVISIBLE);
		mTvTitle.setText(R.string.uninstall_title);
		mTvNoResult.setText(String.format(
				getResources().getString(R.string.egame_result_note),
				getResources().getString(R.string.uninstall_nodata)));

	}
	
	@Override
	public void initEvent() {
		// 点击条目删除或卸载游戏
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The callbacks read the list at position again when they run, not when the click
				// happens.
				CommonUtil.isInstalledFreeInstall(mContext,
						mInstallAllList.get(position).getPackageName(),
						new GameDetailActivity.CheckIsFreeInstall() {
							@Override
							public void checkTrue(String path,
									String versionCode) {
								// A free-install game is removed only after the user confirms the
								// dialog.
								popDialog(mInstallAllList.get(position));
							}

							@Override
							public void checkFalse() {
								// Any other game goes to uninstallGame with its package name.
								CommonUtil.uninstallGame(
										UninstallManagerActivity.this,
										mInstallAllList.get(position)
												.getPackageName(), "卸载管理");

							}
						});

			}
		});
	}
	/**
	 * Shows a confirm dialog; only sureOnlick does anything, and it performs the whole deletion
	 * for dBean.
	 */
	public void popDialog(final DownloadingListBean dBean) {
		DialogUtil.showUserDialog(UninstallManagerActivity.this, "温馨提示",
				DialogUtil.getCommonText("确定要删除该游戏及相关数据吗？（已购买的游戏您可以随时再进行免费下载）"),
				new DialogUtil.DialogOnclick() {
					@Override
					public void sureOnlick() {
						// 发送统计：卸载管理 - 删除游戏
						CommonUtil.onEvent(
								UninstallManagerActivity.this,
								"g_d_f_i_f_r",
								CommonUtil.buildMap(
										CommonUtil.getEventParmMap(mContext),
										"package_name",
										dBean.getPackageName()),
								"删除",
								"卸载管理");
						// 通知该游戏已被删除
						Message message = new Message();
						// Same what code and package-name payload that mHandler handles, but sent
						// to HANDLER_CHANGE_QUICK_START.
						message.what = 1142;
						message.obj = dBean.getPackageName();
						HandlerManager.notifyMessage(
								HandlerManager.HANDLER_CHANGE_QUICK_START, message);
						// Cancels any download for this game id before its files are deleted.
						DownloadOperateHelper.cancelDownload(mContext, dBean.getGameId());
						// 删除免安装文件
						CommonUtil.deleteFreeInstallFile(mContext,
								dBean.getGameId());
						// The reload starts in the background before the free-install record is
						// deleted below.
						loadGameDateTask();
						DBService dbService = new DBService(mContext);
						dbService.open();
						// A false result from deletFreeInstall is reported only by the "删除失败"
						// toast.
						boolean isDeleteSuccess = dbService
								.deletFreeInstall(dBean.getPackageName());
						if (!isDeleteSuccess) {
							ToastUtil.showMyToast(mContext, "删除失败");
						}

					}

					@Override
					public void disActivity() {

					}

					@Override
					public void cancelOnclick() {
					}
				}, 2, "", "", "");

	}

	public void initData() {
		// Registration happens here rather than in onCreate; onDestroy removes it.
		HandlerManager.registerHandler(HandlerManager.HANDLER_INSTALL_STATUS, mHandler);
		loadGameDateTask();
	}

	public void loadGameDateTask() {
		// A new task is created for every load because an AsyncTask instance can run only once.
		LoadGameDateTask loadGameDateTask = new LoadGameDateTask();
		loadGameDateTask.execute("");
	}

	class LoadGameDateTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// Runs off the UI thread; the result is true only on the offline path.
			return loadInstallData();
		}

		protected void onPostExecute(Boolean result) {
			// A false result means the CheckInstalledTask listener has taken over calling
			// setAdapter.
			if (result) {
				setAdapter();
			}
		}
	}

	private void setAdapter() {
		dissDIalog();
		downLoadAdapter.addInstallList(mInstallAllList);
		mTvGameCount.setText(String.format(
				getResources().getString(R.string.egame_result_number),
				mInstallAllList.size()));
		// With an empty list, the grid is hidden and focus moves to recommendBtn on the no-result
		// layout.
		if (mInstallAllList.size() == 0) {
			mGridView.setVisibility(View.INVISIBLE);
			mLoadNoResultLayout.setVisibility(View.VISIBLE);
			recommendBtn.requestFocus();
		} else {
			mGridView.setVisibility(View.VISIBLE);
			mGridView.requestFocus();
			mLoadNoResultLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载已安装游戏列表
	 * 
	 */
	private boolean loadInstallData() {
		isOff = !ApnUtils.checkNetWorkStatus(this);
		if (isOff) {
			// When offline, only the local records are shown and the server check is skipped.
			mInstallAllList = getInstallData();// 读取本地已安装的应用
			return true;
		} else {
			new CheckInstalledTask(this, new CheckInstalledTask.InstalledAppListenter() {

				@Override
				public void notifyDataChange() {
				}

				@Override
				public void installedAppCallSuccess(List<DownloadingListBean> l) {
					// Clearing and refilling keeps the list object that mHandler and the click
					// callbacks read.
					if (mInstallAllList != null && mInstallAllList.size() > 0) {
						mInstallAllList.clear();
					}
					mInstallAllList.addAll(l);
					setAdapter();
				}

				@Override
				public void installedAppCallFailed() {
					// 远程提交失败读取本地信息
					mInstallAllList = new ArrayList<DownloadingListBean>();
					mInstallAllList.addAll(getInstallData());
					setAdapter();
				}

			}).execute();

		}
		// Reached on the online path, while the CheckInstalledTask is still pending.
		return false;
	}

	public ArrayList<DownloadingListBean> getInstallData() {
		ArrayList<DownloadingListBean> downloadingListBeans = new ArrayList<DownloadingListBean>();
		ArrayList<String> donotLoadDatas = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Reads only rows with state=1141, with the highest _id first.
			cursor = getContentResolver().query(Const.CONTENT_URI, null,
					"state=1141",
					null, "_id desc");
			// getCount is checked first, so the do-while never reads from an empty cursor.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					DownloadingListBean downloadingListBean = new DownloadingListBean(
							cursor);

					String downloadDataKeyStr = downloadingListBean
							.getGameName();
					donotLoadDatas.add(downloadDataKeyStr);
					downloadingListBeans.add(downloadingListBean);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Any exception is only logged, and the beans built before it are returned.
			L.e(e);
		}
		if (cursor != null) {
			cursor.close();
		}

		return downloadingListBeans;
	}

}
