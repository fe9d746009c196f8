/*
 * Lists the user's games in the shared game-manager grid and starts one when its item is clicked.
 * initData starts a LoadGameDateTask whose background step, loadInstallData, checks the network.
 * When offline, it fills mInstallAllList from local records with state=1141 and returns true, so
 * onPostExecute calls setAdpter. When online, it starts a CheckInstalledTask and returns false,
 * leaving that task's listener to refill the list and call setAdpter itself; success uses the list
 * the task returns, and failure falls back to the local query. mHandler is registered in initView
 * and removed in onDestroy, and a message with what 0 reloads the list.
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
import com.branovex.tv.tasks.CheckInstalledTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 我的游戏
 */
public class MyGameListActivity extends GameManagerBaseActivity {

	/**
	 * Refilled in place by the success callback but replaced by a new list on the offline and
	 * failure paths; clicks read it by grid position.
	 */
	private ArrayList<DownloadingListBean> mInstallAllList = new ArrayList<DownloadingListBean>();
	/**
	 * Recomputed at the start of every load from the current network status.
	 */
	private boolean isOff = false;
	/**
	 * Set in initView and used by the click callback for the analytics event.
	 */
	private Context mContext;

	/**
	 * 收到消息后重新加载列表
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initData();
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
		initView();
		initEvent();
		// Runs after initView, because setAdpter needs the views and the handler registration.
		initData();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		super.unRegisterHander();
		// Undoes the registration made in initView.
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, mHandler);
	}
	
	@Override
	public void initView() {
		super.initView(3);
		// 描述页面title
		mTvTitle.setText(R.string.mygame_title);
		mContext = this;
		mTvNoResult.setText(String.format(
				getResources().getString(R.string.egame_result_note),
				getResources().getString(R.string.mygame_nodata)));
		mGridView.setVisibility(View.INVISIBLE);
		HandlerManager.registerHandler(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE,
				mHandler);
	}

	@Override
	public void initEvent() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// final so the anonymous callbacks below can read it.
				final DownloadingListBean dl = mInstallAllList.get(position);
				// checkTrue receives a path and launches the game through startGameFreeInstall,
				// then logs an event; checkFalse launches it through playApp by package name.
				CommonUtil.isInstalledFreeInstall(MyGameListActivity.this,
						dl.getPackageName(), new GameDetailActivity.CheckIsFreeInstall() {

							@Override
							public void checkTrue(String path,
									String versionCode) {
								CommonUtil.startGameFreeInstall(MyGameListActivity.this, dl.getGameId(),
										dl.getPackageName(), path);
								CommonUtil.onEvent(mContext, "g_d_f_i_f_r",
										CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name",
												dl.getPackageName()),
												"运行",
												"我的游戏");
							}

							@Override
							public void checkFalse() {
								CommonUtil.playApp(MyGameListActivity.this,
										dl.getPackageName(), "我的游戏");
							}
						});
			}
		});

	}
	@Override
	public void initData() {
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
			// A false result means the CheckInstalledTask listener handles setAdpter, so nothing
			// is done here.
			if (result){
				setAdpter();
			}
		}
	}

	/**
	 * 加载已安装游戏列表
	 * 
	 */
	private boolean loadInstallData() {
		isOff = !ApnUtils.checkNetWorkStatus(this);
		if (isOff) {
			// Replaces the list with the one read locally; onPostExecute then displays it.
			mInstallAllList = getInstallData();// 读取本地已安装的应用
			return true;
		} else {
			new CheckInstalledTask(this, new CheckInstalledTask.InstalledAppListenter() {

				@Override
				public void notifyDataChange() {
				}

				@Override
				public void installedAppCallSuccess(List<DownloadingListBean> l) {
					// Clearing and refilling keeps the same list object rather than replacing it.
					if (mInstallAllList.size() > 0) {
						mInstallAllList.clear();
					}
					mInstallAllList.addAll(l);
					setAdpter();

				}

				@Override
				public void installedAppCallFailed() {

					// 远程提交失败读取本地信息
					mInstallAllList = new ArrayList<DownloadingListBean>();
					mInstallAllList.addAll(getInstallData());
					setAdpter();
				}

			}).execute();

		}
		// Reached on the online path, while the CheckInstalledTask is still pending.
		return false;
	}

	private void setAdpter() {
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

	public ArrayList<DownloadingListBean> getInstallData() {
		ArrayList<DownloadingListBean> downloadingListBeans = new ArrayList<DownloadingListBean>();

		ArrayList<String> donotLoadDatas = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Only rows with state=1141 are read, ordered by _id descending, so the rows with the
			// highest _id come first.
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
			// Any exception is only logged, and the beans read before it are still returned.
			L.e(e);
		}
		if (cursor != null) {
			cursor.close();
		}
		return downloadingListBeans;
	}

}
