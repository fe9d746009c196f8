/*
 * Shows a single, unpaged game list from the URL passed in the intent inside an XListView, and
 * opens a game's detail screen when Enter or the D-pad centre is pressed. One request loads the
 * whole list. The count label shows how many items arrived, not a server total. Back, whether
 * pressed in the loading dialog or on the screen, closes the activity.
 */
package com.branovex.tv.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branovex.tv.R;
import com.branovex.tv.adapters.NewGameListAdapter;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.LoadingDialog;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.waterfall.XListView;

import java.util.ArrayList;

public class NewGameListActivity extends BaseActivity {
	private XListView mAdapterView = null;
	private NewGameListAdapter mAdapter;
	private ArrayList<GameGridBean> mGameList;
	private TextView mTitle;
	private String mAllGameUrl;
	private TextView mGameCounts;
	private LoadingDialog mProgressDialog;
	private String mListTitle = "";
	/**
	 * The adapter and HTTP calls use the application context, and the activity reference is kept
	 * only for the isFinishing check.
	 */
	private Context mContext;
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_game_waterfall_main);
		mContext = getApplicationContext();
		activity = this;
		Bundle bundle = getIntent().getExtras();
		// The extras must be read before initView, because the title view is filled from
		// mListTitle.
		mAllGameUrl = bundle.getString("list_url");
		mListTitle = bundle.getString("list_name");
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.show();
		/* 标题 */
		mTitle = (TextView) findViewById(R.id.egame_tv_list_title);
		mTitle.setText(mListTitle);

		mGameList = new ArrayList<GameGridBean>();
		/* 多少款游戏 */
		mGameCounts = (TextView) findViewById(R.id.egame_tv_app_count);
		/* XListView */
		mAdapterView = (XListView) findViewById(R.id.egame_vertical_gridview);
		mAdapter = new NewGameListAdapter(mContext, mGameList, mAdapterView);
		mAdapterView.setAdapter(mAdapter);
		mAdapterView.setSelector(new ColorDrawable(0));
		// 把XListView设置给Adapter
		mAdapter.setListView(mAdapterView);
		mAdapterView.setFocusable(true);
		mAdapterView.requestFocus();
	}

	@Override
	public void initEvent() {
		// Returns false, so keys pressed in the loading dialog are never marked as consumed. Enter
		// only shows the current position.
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mProgressDialog.dismiss();
					finish();
				}
				if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
					mAdapterView.getSelectPosition();
					Toast.makeText(NewGameListActivity.this, "position " + mAdapterView.getSelectPosition(), Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The bounds check keeps a selection beyond the loaded items, for example while the list
		// is still empty, from reaching mGameList.get.
		if (((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
				&& mAdapterView.getSelectPosition() < mGameList.size()) {
			GameGridBean bean = mGameList.get(mAdapterView.getSelectPosition());
			Toast.makeText(NewGameListActivity.this, bean.getGameName(), Toast.LENGTH_SHORT).show();
			CommonUtil.openGameDetailActivity(NewGameListActivity.this, bean.getDetailUrl(), bean.getPackageName(), bean.getGameId() + "", "游戏列表",
					mListTitle + ">游戏详情", "游戏列表界面");
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Back is finished here and then still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initData() {
		doTask();
	}

	private void doTask() {
		if (mAllGameUrl != null && !mAllGameUrl.equals("")) {
			// The URL is requested as given, with no paging or log parameters added.
			HttpUtils.getString(mContext, false, mAllGameUrl, new TubeTask(mContext, new IResponse() {

				@Override
				public void response(ArrayList<IData> resultList, int resultCode, Object... objects) throws Exception {

					mProgressDialog.setGone();
					mProgressDialog.dismiss();
					if (resultCode == 0) {
						int i = resultList.size();
						// The count comes from the size of this response, so it counts only the
						// items actually returned.
						mGameCounts.setText("(" + "共" + i + "款)");
						// Items are appended without clearing first, so running doTask a second
						// time would duplicate the list.
						for (IData data : resultList) {
							mGameList.add((GameGridBean) data);
						}
						if (mGameList != null && mGameList.size() > 10) {

							// The toast is skipped once the activity is finishing.
							if (activity != null && !activity.isFinishing()) {
								ToastUtil.showNextToast(mContext, "还有更多");
							}
						}
						mAdapter.changeData(mGameList);
					} else {
						// On failure the empty-state view and a no-data toast are shown, and the
						// list stays empty.
						findViewById(R.id.nodata).setVisibility(View.VISIBLE);
						ToastUtil.showMyToast(getApplicationContext(), getString(R.string.no_data));
					}
				}

			}, 41, 0, false, mAllGameUrl));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
