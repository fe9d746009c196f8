/*
 * Loads a list of recommended games from a URL given in the fragment arguments and adds up to five
 * game cards to a horizontal layout. The host activity must implement
 * GameRelatedFragment.LoadingCompletedListener, which onAttach enforces, and getInstance stores a
 * static RecommendDataListener; both are told when a successful result has been shown.
 * onCreateView runs initView before initData because the request started in initData writes into
 * the views found by initView. Each card shows the game's icon, its name and one icon for each
 * controller type the game supports. Clicking a card closes the current activity and opens the
 * detail screen for that game.
 */
package com.branovex.tv.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.GameBaseBean;
import com.branovex.tv.beans.RecommendGameBean;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewGameRelatedFragment extends Fragment {

	/**
	 * Argument key under which makeFragmentData stores the recommendation URL and initData reads
	 * it back.
	 */
	private static String KEY_GAME_LIKE = "game_like_url";
	/**
	 * Views
	 */
	private View mRootView;
	/**
	 * Static, so each new view replaces this layout reference for every instance of the fragment.
	 */
	public static LinearLayout mLinearLayout;
	private TextView mTvNotify;

	/**
	 * Holds the shared default from GameRelatedFragment until onAttach replaces it with the host
	 * activity, and gets it back in onDetach so a detached activity is not called.
	 */
	private GameRelatedFragment.LoadingCompletedListener mCallbacks = GameRelatedFragment.loadCallbacks;

	/**
	 * Datas
	 */
	private String TAG = "GameRelatedFragment";

	private String mRecommendGameUrl;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Static and set only by getInstance; setMoreGame calls it with no null check, so it must be
	 * set before any successful response arrives.
	 */
	private static RecommendDataListener rListener;

	private Activity mContext;

	private ArrayList<RecommendGameBean> mMorelikeList = new ArrayList<RecommendGameBean>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// Fails attachment at once rather than later, when setMoreGame calls the callback.
		if (!(activity instanceof GameRelatedFragment.LoadingCompletedListener)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}
		mCallbacks = (GameRelatedFragment.LoadingCompletedListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.tv_detail_related, null);
		mContext = getActivity();
		initView();
		initData();
		initEvent();
		return mRootView;
	}

	public void initData() {
		Bundle bundle = getArguments();
		mRecommendGameUrl = bundle.getString(KEY_GAME_LIKE);
		getMoreLikeTask();
	}

	public void initView() {
		mTvNotify = (TextView) mRootView.findViewById(R.id.egame_related_nodevices);
		mLinearLayout=(LinearLayout)mRootView.findViewById(R.id.l_related);
	}

	private void setRecommendGame() {
		// A single params object is shared by every card, so all cards are 240 by 315 in dx units
		// with 2 px margins left and right and 1 px top and bottom.
		LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
				mContext.getResources().getDimensionPixelOffset(R.dimen.dx_240),
				mContext.getResources().getDimensionPixelOffset(R.dimen.dx_315));
		// The container itself does not take focus, so focus moves between the cards' inner
		// layouts.
		mLinearLayout.setFocusable(false);
		for (int i = 0; i < mMorelikeList.size(); i++) {
			ViewHolder holder = new ViewHolder();
			// A final copy of the loop index, so the click listener can use it after the loop has
			// moved on.
			final int index=i;
			RecommendGameBean bean = mMorelikeList.get(i);
			View view =LayoutInflater.from(mContext).inflate(R.layout.tv_detail_devices_recommend_item,null);
			LP_WW.setMargins(2, 1, 2, 1);
			view.setLayoutParams(LP_WW);
			LinearLayout mLl=(LinearLayout) view.findViewById(R.id.relativeimage1);
			holder.icon = (ImageView) view.findViewById(R.id.egame_devices_item_logo);
			holder.gameName= (TextView) view.findViewById(R.id.egame_devices_item_title);
			imageLoader.displayImage(bean.getIconurl(), holder.icon,ImageOptionUtils.NORMAL_OPTION);
			holder.gameName.setText(bean.getGameName());
			// getView must run before setControlSort and setOperateView, because both use the icon
			// views it puts into the holder.
			getView(view,holder);
			setControlSort(holder);
			setOperateView(bean,holder);
			mLinearLayout.addView(view);
			
		
			mLl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// v is the card's inner layout, so the title has to be a child of
						// relativeimage1 for this lookup to find it.
						v.findViewById(R.id.egame_devices_item_title).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv5_tab_bg_choose_2_ch));
					} else {
						v.findViewById(R.id.egame_devices_item_title).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.egame_touming));
					}
				}
			});
			
			mLl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The current activity is finished before the new detail screen is opened, so
					// going back does not return to the previous game's detail screen.
					mContext.finish();
					CommonUtil.openGameDetailActivity(mContext, 
							"",
							mMorelikeList.get(index).getPackageName(),
							mMorelikeList.get(index).getGameId()+"", "详情推荐",
							"详情推荐>游戏详情",
							"游戏推荐界面");
				    
				}
			});
			
			}
		
	}

	public void initEvent() {
	}

	/**
	 * 相关推荐
	 */
	private void getMoreLikeTask() {
		// With no URL nothing is requested, the empty-list notice is not shown and neither
		// listener is told that loading finished.
		if (null == mRecommendGameUrl
				|| mRecommendGameUrl.equals("")) {
			return;
		}
		HttpUtils.getString(
				mContext,
				false,
				mRecommendGameUrl,
				new TubeTask(mContext, new IResponse() {
					@Override
					public void response(ArrayList<IData> resultList,
							int resultCode, Object... params) throws Exception {
						// A result code of 0 counts as success; any other code only shows a toast
						// and leaves the listeners without a call.
						if (resultCode == 0) {
							mMorelikeList.clear();
							int count = resultList.size();
							int i = 0;
							for (IData iData : resultList) {
								// Keeps only the first five results, for example 8 results give t
								// from 0 to 7 and only t 0 to 4 are added; every item is cast to
								// RecommendGameBean.
								int t = i++;
								if (t < 5)
									mMorelikeList.add((RecommendGameBean) iData);
							}
							setMoreGame();
						} else {
							ToastUtil.showMyToast(mContext, "获取推荐游戏失败");
						}
					}
				}, 4, 0, false,
				mRecommendGameUrl));
	}

	public void setMoreGame() {
		// On an empty list the notice is shown, setRecommendGame adds no cards, and both listeners
		// are still notified.
		if (null == mMorelikeList || mMorelikeList.isEmpty()) {
			mTvNotify.setText("当前无可推荐游戏");
			mTvNotify.setVisibility(View.VISIBLE);
		}
	      setRecommendGame();

		rListener.loadingFinish();
		mCallbacks.loadingCompleted(true);
	}

	public static Bundle makeFragmentData(String url) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_GAME_LIKE, url);
		return bundle;
	}

	/**
	 * Because rListener is static, each call replaces the listener used by every instance,
	 * including ones created before.
	 */
	public static NewGameRelatedFragment getInstance(Bundle bundle,
			RecommendDataListener dataListener) {
		rListener = dataListener;
		NewGameRelatedFragment fragment = new NewGameRelatedFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = GameRelatedFragment.loadCallbacks;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	public interface RecommendDataListener {
		public void loadingFinish();
	}
	/***
	 * 相关游戏的机型
	 */
	static class ViewHolder {
		/*** 游戏的名称 ***/
		private TextView gameName;
		private ImageView icon;
		
		protected ImageView firstOperate;
		protected ImageView secondOperate;
		protected ImageView thirdOperate;
		protected ImageView fourthOperate;
		protected ImageView fifthOperate;
		protected ImageView sixOperate;
	}
	/**
	 * Looks up the six controller icon slots in the card and stores them in the holder.
	 */
	protected void getView(View convertView,ViewHolder holder) {
		holder.firstOperate = (ImageView) convertView.findViewById(R.id.egame_first_operate);
		holder.secondOperate = (ImageView) convertView.findViewById(R.id.egame_second_operate);
		holder.thirdOperate = (ImageView) convertView.findViewById(R.id.egame_third_operate);
		holder.fourthOperate = (ImageView) convertView.findViewById(R.id.egame_fourth_operate);
		holder.fifthOperate = (ImageView) convertView.findViewById(R.id.egame_fifth_operate);
		holder.sixOperate = (ImageView) convertView.findViewById(R.id.egame_six_operate);
	}
	
	/**
	 * Each slot always shows the same icon, in this order: remote control, gamepad, phone, motion
	 * sensing, mouse, keyboard.
	 */
	protected void setControlSort(ViewHolder holder) {
		holder.firstOperate.setImageResource(R.drawable.tv5_icon_remote_control);
		holder.secondOperate.setImageResource(R.drawable.tv5_icon_gamepad);
		holder.thirdOperate.setImageResource(R.drawable.tv5_icon_phone);
		holder.fourthOperate.setImageResource(R.drawable.tv5_icon_somatosensory);
		holder.fifthOperate.setImageResource(R.drawable.tv5_icon_mouse);
		holder.sixOperate.setImageResource(R.drawable.tv5_icon_keyboard);
	}
	
	/**
	 * Each flag equal to 0 hides its icon, and any other value shows it and adds one to sum; a
	 * RecommendGameBean is passed here as a GameBaseBean.
	 */
	protected void setOperateView(GameBaseBean gameBean, ViewHolder holder) {
		int sum = 0;
		// 遥控器
		if (gameBean.getIsRemoteControl() == 0) {
			//GONE
			holder.firstOperate.setVisibility(View.GONE);
		} else {
			sum ++;
			//VISIBLE
			holder.firstOperate.setVisibility(View.VISIBLE);
		}
		// 手柄
		if (gameBean.getIsHandle() == 0) {
			holder.secondOperate.setVisibility(View.GONE);
		} else {
			sum ++;
			holder.secondOperate.setVisibility(View.VISIBLE);
		}
		// 手机遥控
		if (gameBean.getIsMobieControl() == 0) {
			holder.thirdOperate.setVisibility(View.GONE);
		} else {
			sum ++;
			holder.thirdOperate.setVisibility(View.VISIBLE);
		}
		// 体感
		if (gameBean.getIsSense() == 0) {
			holder.fourthOperate.setVisibility(View.GONE);
		} else {
			sum ++;
			holder.fourthOperate.setVisibility(View.VISIBLE);
		}
		// 鼠标
		if (gameBean.getIsMouse() == 0) {
			holder.fifthOperate.setVisibility(View.GONE);
		} else {
			sum ++;
			holder.fifthOperate.setVisibility(View.VISIBLE);
		}
		// 键盘
		if (gameBean.getIsKeyboard() == 0) {
			holder.sixOperate.setVisibility(View.GONE);
		} else {
			sum ++;
			holder.sixOperate.setVisibility(View.VISIBLE);
		}
		// When all six flags are set, the keyboard icon is hidden again, so only five icons show;
		// for example all flags equal to 1 give sum 6 and the sixth slot is set to GONE.
		if (sum == 6) {
			holder.sixOperate.setVisibility(View.GONE);
		}
	
	}

}
