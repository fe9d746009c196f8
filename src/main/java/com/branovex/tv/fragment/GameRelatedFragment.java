/*
 * Shows up to five related games in a grid on a game detail screen. onCreateView reads the request
 * URL from the arguments and starts the request, then finds the views and attaches listeners. A
 * successful response fills mMorelikeList, and setMoreGame either binds a GameRelatedAdapter or
 * shows a notice, then reports completion to the host. The host activity must implement
 * LoadingCompletedListener, and onDetach puts back a no-op listener. Build instances with
 * getInstance(makeFragmentData(url)) so the URL is in the arguments.
 */
package com.branovex.tv.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.adapters.GameRelatedAdapter;
import com.branovex.tv.beans.RecommendGameBean;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 游戏详情相关游戏
 * 
 */
public class GameRelatedFragment extends Fragment {
	// 游戏详情相关游戏数据
	private GameRelatedAdapter mAdapter;
	/**
	 * Bundle key shared by makeFragmentData and initData; both must use the same key for the URL
	 * to reach the fragment.
	 */
	private static String KEY_GAME_LIKE = "game_like_url";
	private String mRecommendGameUrl;
	/**
	 * Grid inflated by this instance; the focus listener reaches it through the instance.
	 */
	public GridView mGridView;
	private View mRootView;
	// 没有可推荐游戏时显示
	private TextView mTvNotify;

	private Activity mContext;

	private String TAG = "GameRelatedFragment";
	// 推荐游戏
	private ArrayList<RecommendGameBean> mMorelikeList = new ArrayList<RecommendGameBean>();

	// loading是否结束回调
	private LoadingCompletedListener mCallbacks = loadCallbacks;

	// 设置加载完成
	public interface LoadingCompletedListener {
		public void loadingCompleted(Boolean isLoadCompleted);
	}

	/**
	 * No-op listener used before onAttach and after onDetach, so setMoreGame has a listener to
	 * call even when no activity is attached.
	 */
	public static LoadingCompletedListener loadCallbacks = new LoadingCompletedListener() {
		@Override
		public void loadingCompleted(Boolean isLoadCompleted) {
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// The cast below needs this check, because setMoreGame reports completion to the host
		// through this interface.
		if (!(activity instanceof LoadingCompletedListener)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}
		mCallbacks = (LoadingCompletedListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.tv_detail_related, null);
		// initView must run before initEvent, which attaches listeners to the mGridView that
		// initView finds.
		initData();
		initView();
		initEvent();
		return mRootView;
	}

	public void initData() {
		Bundle bundle = getArguments();
		// getArguments returns null unless arguments were set, so create the fragment through
		// getInstance.
		mRecommendGameUrl = bundle.getString(KEY_GAME_LIKE);
		getMoreLikeTask();
	}

	public void initView() {
		mGridView = (GridView) mRootView
				.findViewById(R.id.egame_related_gridView);
		// 去掉选择边框
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 无可推荐游戏时的提示
		mTvNotify = (TextView) mRootView.findViewById(R.id.egame_related_nodevices);
	}

	public void initEvent() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// position indexes mMorelikeList, the same list the adapter was built on; the
				// current activity finishes before the detail activity for that game opens.
				mContext.finish();
				CommonUtil.openGameDetailActivity(mContext, "",
						mMorelikeList.get(position).getPackageName(),
						mMorelikeList.get(position).getGameId() + "", "详情推荐",
						"详情推荐>游戏详情", "游戏推荐界面");

			}
		});

		mGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if (!hasfocus) {
					mGridView.setSelection(-1);
				}
			}
		});
	}

	// 加载推荐游戏，最多取前5个
	private void getMoreLikeTask() {
		// A null or empty URL sends no request, so setMoreGame and the completion callback never
		// run.
		if (mRecommendGameUrl != null && !mRecommendGameUrl.equals("")) {
			HttpUtils.getString(
					mContext,
					false,
					mRecommendGameUrl,
					new TubeTask(mContext, new IResponse() {
						@Override
						public void response(ArrayList<IData> al_response,
								int responseCode, Object... objs)
								throws Exception {
							// Code 0 means success; any other code only shows a toast, leaving the
							// list and views as they were and skipping the completion callback.
							if (responseCode == 0) {
								// 请求成功
								int mInt = 0;
								int mSize = al_response.size();
								mMorelikeList.clear();
								for (IData data : al_response) {
									// Keeps only the first five items: e.g. 8 items give 5, while
									// mInt still counts all 8.
									if (mInt < 5) {
										// The cast assumes the response handler built
										// RecommendGameBean items; any other IData type throws
										// ClassCastException.
										RecommendGameBean detailData = (RecommendGameBean) data;
										mMorelikeList.add(detailData);
									}
									mInt++;
								}
								setMoreGame();
							} else {
								ToastUtil.showMyToast(mContext, "获取推荐游戏失败");
							}
						}

					}, 4, 0, false, mRecommendGameUrl));
		}
	}

	public void setMoreGame() {
		// An empty list hides the grid and shows the notice; completion is reported in both
		// branches.
		if (mMorelikeList == null || mMorelikeList.isEmpty()) {
			// 获取的列表为空
		    mTvNotify.setText("当前无可推荐游戏");
			mTvNotify.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
		} else {
			mAdapter = new GameRelatedAdapter(mContext, mMorelikeList);
			mGridView.setAdapter(mAdapter);
		}
		// 通知加载完成
		mCallbacks.loadingCompleted(Boolean.valueOf(true));
	}

	// 构造fragment所需要的参数
	public static Bundle makeFragmentData(String url) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_GAME_LIKE, url);
		return bundle;
	}

	public static GameRelatedFragment getInstance(Bundle data) {
		GameRelatedFragment mFragment = new GameRelatedFragment();
		mFragment.setArguments(data);
		return mFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Back to the no-op listener so a later completion does not call into the detached
		// activity.
		mCallbacks = loadCallbacks;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GameRelatedFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GameRelatedFragment");
	}

}
