/*
 * Shows the user's collected games in the shared game-manager grid, reading them from the local
 * database through DBService. onCreate registers mHandler under two HandlerManager keys and
 * mInstallHandler under a third, then builds the views and calls initData. onDestroy removes the
 * same three registrations. Every reload, whether from onCreate or from either handler, runs
 * directly with no background task: loadGameDateTask clears mCollectAllList, refills it from a
 * cursor and closes the cursor and database, then setAdpter pushes the list to the adapter and
 * shows either the grid or the empty layout. isNeedShowToast is true only during the load started
 * by onCreate, so the "还有更多" toast does not reappear on refreshes.
 */
package com.branovex.tv.activitys.gm;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.branovex.tv.R;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.GameCollectBean;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.services.DBService;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 描述: 游戏管理:我的收藏
 */
public class MyCollectGameListActivity extends GameManagerBaseActivity {

	/**
	 * The same list object is cleared and refilled on each load; a click looks up the bean by grid
	 * position, which assumes the adapter keeps this order.
	 */
	private ArrayList<GameCollectBean> mCollectAllList = new ArrayList<GameCollectBean>();
	private InstallStatusHandler mInstallHandler = new InstallStatusHandler();
	private EgameApplication egameApplication;
	/**
	 * Set true just before the first load and cleared by both handlers before they reload, so only
	 * the first load can show the toast.
	 */
	private boolean isNeedShowToast;

	// 通过Handler刷新收藏列表
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isNeedShowToast = false;
				initData();
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_game_list_main);
		super.registerHander();
		HandlerManager.registerHandler(HandlerManager.HANDLER_COLLECT_REFRESH, mHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE,
				mHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_INSTALL_STATUS,
				mInstallHandler);
		// Kept so the install handler can call getGameState before reloading.
		egameApplication = (EgameApplication) this.getApplicationContext();
		initView();
		initEvent();
		// Must be set before initData, because setAdpter reads it during this same call.
		isNeedShowToast = true;
		initData();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Removes exactly the three registrations made in onCreate, using the same keys and
		// handler instances.
		super.unRegisterHander();
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_COLLECT_REFRESH, mHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE,
				mHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_INSTALL_STATUS,
				mInstallHandler);
	}
	
	@Override
	public void initView() {
		super.initView(4);
		mTvTitle.setText(R.string.collect_title);
		mTvNoResult.setText(String.format(
				getResources().getString(R.string.egame_result_note),
				getResources().getString(R.string.collect_nodata)));
		// The grid stays hidden until setAdpter picks between it and the empty layout.
		mGridView.setVisibility(View.INVISIBLE);

	}

	@Override
	public void initEvent() {

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mCollectAllList directly.
				GameCollectBean gameCollectBean = mCollectAllList.get(position);
				CommonUtil.openGameDetailActivity(
						MyCollectGameListActivity.this,
						gameCollectBean.getDetailUrl(),
						gameCollectBean.getPackageName(),
						gameCollectBean.getGameId(), "收藏", " 我的收藏 > 游戏详情",
						"收藏界面");

			}
		});
	}
	
	@Override
	public void initData() {
		loadGameDateTask();
	}

	private void loadGameDateTask() {
		mCollectAllList.clear();
		// A new DBService is opened on every load and closed after the cursor is closed.
		DBService db = new DBService(getApplicationContext());
		db.open();
		Cursor cursor = db.queryCollectList("");
		// With a null or empty cursor, the list stays empty and setAdpter shows the no-result
		// layout.
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					String packageName = cursor
							.getString(cursor
									.getColumnIndex("packagename"));
					String iconurl = cursor.getString(cursor
							.getColumnIndex("iconurl"));
					String gameName = cursor.getString(cursor
							.getColumnIndex("gamename"));
					String gameId = cursor.getString(cursor
							.getColumnIndex("gameid"));
					String detailUrl = cursor
							.getString(cursor
									.getColumnIndex("detailurl"));
					GameCollectBean gameCollect = new GameCollectBean();
					gameCollect.setGameId(gameId);
					gameCollect.setGameName(gameName);
					gameCollect.setDetailUrl(detailUrl);
					gameCollect.setIconUrl(iconurl);
					gameCollect.setPackageName(packageName);
					mCollectAllList.add(gameCollect);
				} while (cursor.moveToNext());
			}
		}
		// The cursor is closed on both the empty and the filled path.
		if(cursor!=null){
			cursor.close();
		}
		db.close();
		dissDIalog();
		setAdpter();
	}


	private void setAdpter() {
		dissDIalog();
		// The toast needs more than 10 items: 11 collected games on first open shows it, 10 do
		// not; isFinishing stops it once the activity is closing.
		if (mCollectAllList!=null&&mCollectAllList.size() > 10&&!isFinishing()&&isNeedShowToast){
			ToastUtil.showNextToast(MyCollectGameListActivity.this, "还有更多");
		}
		downLoadAdapter.addCollectList(mCollectAllList);
		mTvGameCount.setText(String.format(
				getResources().getString(R.string.egame_result_number),
				mCollectAllList.size()));
		// With no items, focus moves to recommendBtn, because the grid is hidden and cannot hold
		// it.
		if (mCollectAllList.size() == 0) {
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
	 * Listens on HANDLER_INSTALL_STATUS and reloads the collect list when a message with a
	 * matching code arrives.
	 */
	private class InstallStatusHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getPackageManager().getInstalledPackages(0);
			switch (msg.what) {
			// Both 1141 and 1142 take the same path: refresh the game state through the
			// application object, then reload with no toast.
			case 1141:
			case 1142:
				egameApplication.getGameState();
				isNeedShowToast = false;
				initData();
				break;
			default:
				break;
			}
		}
	}

}
