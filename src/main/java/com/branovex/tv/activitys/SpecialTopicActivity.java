/*
 * Loads one topic from the URL in the link_url extra and shows its games as pages in a ViewPager
 * over the topic's background image. onCreate reads the intent, then shows a loading dialog and
 * finds the views, then sends the request, so linkUrl and the dialog exist before the response
 * arrives. The response callback dismisses the dialog and passes the first result, a
 * SpecialTopicBean, to setAdapter. setAdapter works out the page count and builds
 * MyFragmentPageAdapter.
 */
package com.branovex.tv.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.branovex.tv.R;
import com.branovex.tv.adapters.MyFragmentPageAdapter;
import com.branovex.tv.beans.GameListBean;
import com.branovex.tv.beans.SpecialTopicBean;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopicActivity extends FragmentActivity {

	private ViewPager mViewPager;

	private MyFragmentPageAdapter mAdapter;

	private LoadingDialog mProgressDialog;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Stays empty until initIntent runs; a missing extra makes it null.
	 */
	private String linkUrl = "";
	
	private ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_special_topic);
		initIntent();
		initView();
		initData();
	}

	private void initIntent() {
		Intent intent = getIntent();
		linkUrl = intent.getStringExtra("link_url");
	}

	/**
	 * Replaced by the topic's own list in setAdapter.
	 */
	private List<GameListBean> listGameBean = new ArrayList<GameListBean>();

	public void initView() {
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.show();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mImageView = (ImageView) findViewById(R.id.special_back);
		// ViewPager treats a limit below 1 as 1, so one page on each side is still kept.
		mViewPager.setOffscreenPageLimit(0);
	}

	public void initData() {
		getAdvList();
	}

	/**
	 * 获取专题数据的接口
	 */
	private void getAdvList() {
		HttpUtils.getString(this, true, linkUrl, new TubeTask(this,
				new IResponse() {

					@Override
					public void response(ArrayList<IData> resultList,
							int resultCode, Object... objects) throws Exception {
						// get(0) needs at least one result; an empty list throws before the dialog
						// is dismissed.
						SpecialTopicBean stb = (SpecialTopicBean) resultList
								.get(0);
						mProgressDialog.setGone();
						mProgressDialog.dismiss();
						setAdapter(stb);
					}
				}, 61, 0, true, ""));
	}

	/**
	 * Page count for the adapter, set from the game count in setAdapter; for example, 9 games give
	 * ceil(9 / 4.0) = 3 pages, and the last page holds one game.
	 */
	private int pages = 0;

	private void setAdapter(SpecialTopicBean stb) {
		listGameBean = stb.getListGameBean();
		// 每页显示4个游戏
		pages = (int) Math.ceil((double) listGameBean.size() / 4);
		
		imageLoader.displayImage(stb.getToicBackground(), mImageView,ImageOptionUtils.TOPIC_OPTION);

		// With no games, pages is 0 and no adapter is set, so the pager stays empty while the
		// background above still loads.
		if (listGameBean.size() > 0) {
			FragmentManager frame = getSupportFragmentManager();
			mAdapter = new MyFragmentPageAdapter(frame, pages, listGameBean);
			mViewPager.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CommonUtil.onResume and CommonUtil.onPause are called in the matching lifecycle
		// callbacks, each right after the superclass call.
		CommonUtil.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonUtil.onPause(this);
	}
}
