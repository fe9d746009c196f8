/*
 * Shows the games the signed-in user has bought, in the shared management grid with manager type
 * 5. onCreate registers handlers, builds the views and then checks login: success loads the list,
 * and failure shows the login prompt and closes the loading dialog. Message 0 on any registered
 * key reloads the list through initData. loadGameDateTask fetches the list over HTTP and hands it
 * to setAdpter, which fills the adapter and switches between the grid and the no-result view.
 * mBuyList is both the adapter's data and the source for item clicks, so clicks assume the grid
 * shows it in the same order.
 */
package com.branovex.tv.activitys.gm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.branovex.tv.R;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.newuser.EgameUserUtils;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;

import java.util.ArrayList;

/**
 * 已经购买游戏展示列表
 * 
 */

public class MyBuyGameListActivity extends GameManagerBaseActivity {

	private EgameApplication egameApplication;
	private ArrayList<GameGridBean> mBuyList = new ArrayList<GameGridBean>();
	private boolean isNeedShowToast;

	private RelativeLayout mRlUnloginNote;
	private Button mBtnLogin;

	/**
	 * Registered under two keys; message 0 from either one reloads the list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message mes) {
			super.handleMessage(mes);
			switch (mes.what) {
			case 0:
				isNeedShowToast = false;
				initData();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * On message 0 it hides the login prompt before reloading, so logging in from this screen
	 * replaces the prompt with the list.
	 */
	private Handler mLoginHandler = new Handler() {

		public void handleMessage(Message mes) {
			super.handleMessage(mes);
			switch (mes.what) {
			case 0:
				mRlUnloginNote.setVisibility(View.GONE);
				isNeedShowToast = false;
				initData();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_game_list_main);
		// The handlers registered here are removed under the same keys in onDestroy.
		super.registerHander();
		HandlerManager.registerHandler(47,
				mHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE,
				mHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_USER_LOGINSTATE_CHANGE,
				mLoginHandler);

		egameApplication = (EgameApplication) getApplicationContext();
		initView();
		initEvent();

		// initView must run before this check, because both outcomes touch views it sets up.
		EgameUserUtils.checkLogin(this, new EgameUserUtils.CheckLoginListener() {
			
			@Override
			public void onSuccess() {
				L.d("---------------------","success");
				isNeedShowToast = true;
				initData();
			}
			
			@Override
			public void onFail() {
				L.d("---------------------","faild");
				mRlUnloginNote.setVisibility(View.VISIBLE);
				mBtnLogin.requestFocus();
				mLoadNoResultLayout.setVisibility(View.GONE);
				dissDIalog();
			}
		}, false);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		super.unRegisterHander();
		HandlerManager.unRegisterHandler(47,
				mHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE,
				mHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_USER_LOGINSTATE_CHANGE,
				mLoginHandler);
	}

	@Override
	public void initView() {
		// With type 5, both base handlers send row updates to updateT, and the dialog title keeps
		// its layout text. The grid stays invisible until setAdpter finds data.
		super.initView(5);
		mTvTitle.setText(R.string.buy_title);
		mTvNoResult.setText(String.format(getResources().getString(
				R.string.egame_result_note), getResources().getString(
				R.string.buy_nodata)));
		mGridView.setVisibility(View.INVISIBLE);
		mRlUnloginNote = (RelativeLayout) findViewById(R.id.buy_unlogin);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		// Swaps the text colour when focus changes, so the focused login button stands out.
		mBtnLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					L.e("____________");
					mBtnLogin
							.setTextColor(getResources().getColor(R.color.egame_text_white));
				} else {
					L.e("+++++++++++++++");
					mBtnLogin
							.setTextColor(getResources().getColor(R.color.egame_ch_title_text_color));
				}
			}
		});
	}

	@Override
	public void initEvent() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mBuyList directly, which relies on the adapter holding the same
				// list in the same order.
				GameGridBean gameGridBean = mBuyList.get(position);
				CommonUtil.openGameDetailActivity(MyBuyGameListActivity.this,
						gameGridBean.getDetailUrl(), gameGridBean
								.getPackageName(), gameGridBean.getGameId()
								+ "", "订购游戏", " 已经购买 > 游戏详情", "已购游戏界面");
			}
		});
		mBtnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EgameUserUtils.startLoginActivityWithoutDialog(MyBuyGameListActivity.this);

			}
		});

	}

	@Override
	public void initData() {
		loadGameDateTask();

	}

	private void loadGameDateTask() {
		String url = Urls.getWholeInfoPayGameList(MyBuyGameListActivity.this);
		HttpUtils.getUserString(getApplicationContext(), false, url
				+ Urls.getTvLogParams(getApplicationContext()), new TubeTask(
				getApplicationContext(), new IResponse() {

					@Override
					public void response(ArrayList<IData> result,
							int responseCode, Object... extend)
							throws Exception {
						// The list is replaced only on response code 0. Any other code keeps the
						// old list and shows it, or the no-result view when it is empty.
						if (responseCode == 0) {
							mBuyList.clear();
							for (IData data : result) {
								// Every result item is cast to GameGridBean. An item of any other
								// type throws, which response is declared to allow.
								mBuyList.add((GameGridBean) data);
							}
						}
						setAdpter();
					}
				}, 41, 0, false, ""));
	}

	private void setAdpter() {
		// Runs on every response, so the loading dialog also closes when the request returns a
		// non-zero code.
		dissDIalog();
		downLoadAdapter.addBuyList(mBuyList);
		mTvGameCount.setText(String.format(
				getResources().getString(R.string.egame_result_number),
				mBuyList.size()));

		// With an empty list, focus moves to the recommend button in the no-result view, so it
		// lands on a visible control instead of the hidden grid.
		if (mBuyList.size() == 0) {
			mGridView.setVisibility(View.INVISIBLE);
			mLoadNoResultLayout.setVisibility(View.VISIBLE);
			recommendBtn.requestFocus();
		} else {
			mGridView.setVisibility(View.VISIBLE);
			mGridView.requestFocus();
			mLoadNoResultLayout.setVisibility(View.GONE);
		}
	}

}
