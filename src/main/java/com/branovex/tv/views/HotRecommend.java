/*
 * Builds a horizontally scrolling "hot recommend" panel of 15 fixed tiles, each a focus frame,
 * poster and caption, loaded once from a server list. The constructor runs initView, initEvent and
 * initData in that order, since listeners and data binding index into the three view arrays that
 * initView fills. getAllData appends the response to list_hotBeans, hides unused tiles and loads
 * posters by slot. Focus changes animate a tile and show its caption, and clicks map the tile back
 * to the same list index to open a detail, list, web page or special topic.
 */
package com.branovex.tv.views;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.net.FastTube;

import com.branovex.tv.R;
import com.branovex.tv.activitys.SpecialTopicActivity;
import com.branovex.tv.beans.HotRecommendBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门推荐
 */
public class HotRecommend extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

	private static String TAG = "HotRecommend";
	
	private Context mContext;
	/**
	 * Public so callers can scroll it; onDestory sets it to null.
	 */
	public MyRecommendHorizontalScrollView mHsScrollView;
	/**
	 * The three arrays run in parallel: slot i of each belongs to tile i, and list_hotBeans.get(i)
	 * fills it.
	 */
	public FrameLayout[] mFls = new FrameLayout[15];  //游戏的焦点框
	private TextView[] mTxts = new TextView[15];     //游戏话题的文字描述
	public ImageView[] mPosts = new ImageView[15];  // 游戏海报
	
	private FastTube mFastTube;
	/**
	 * 请求的结果的列表集合
	 */
	private List<HotRecommendBean> list_hotBeans = new ArrayList<HotRecommendBean>();
	private String url_type,link_url;  //模块的连接,对应的行为(models specialTopic detailpage)
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Static, so every instance shares and overwrites the same count; it is capped at 15 to match
	 * the arrays.
	 */
	public static int showCount = 0;  //显示的数目
	
	public HotRecommend(Context context) {
		super(context);
		this.mContext = context;
		initView();
		initEvent();
		initData();
		
	}

	public void initView() {
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.tv_recommend_hot, null);
		mHsScrollView = (MyRecommendHorizontalScrollView) view
				.findViewById(R.id.center_horiScrollView);
		addView(view);

		// The id arrays must stay in slot order, since the loop position becomes the array index
		// used everywhere else.
		int[] frameId = { R.id.hot_frame_0, R.id.hot_frame_1, R.id.hot_frame_2,
				R.id.hot_frame_3, R.id.hot_frame_4, R.id.hot_frame_5,
				R.id.hot_frame_6, R.id.hot_frame_7, R.id.hot_frame_8,
				R.id.hot_frame_9, R.id.hot_frame_10, R.id.hot_frame_11,
				R.id.hot_frame_12, R.id.hot_frame_13, R.id.hot_frame_14 };
		for (int i = 0; i < frameId.length; i++) {
			mFls[i] = (FrameLayout) findViewById(frameId[i]);  //游戏焦点框
		}

		int[] imgId = { R.id.hot_image_0, R.id.hot_image_1, R.id.hot_image_2,
				R.id.hot_image_3, R.id.hot_image_4, R.id.hot_image_5,
				R.id.hot_image_6, R.id.hot_image_7, R.id.hot_image_8,
				R.id.hot_image_9, R.id.hot_image_10, R.id.hot_image_11,
				R.id.hot_image_12, R.id.hot_image_13, R.id.hot_image_14 };
		for (int i = 0; i < imgId.length; i++) {
			mPosts[i] = (ImageView) findViewById(imgId[i]);  //应用海报
		}

		int[] txtId = { R.id.hot_txt_0, R.id.hot_txt_1, R.id.hot_txt_2,
				R.id.hot_txt_3, R.id.hot_txt_4, R.id.hot_txt_5, R.id.hot_txt_6,
				R.id.hot_txt_7, R.id.hot_txt_8, R.id.hot_txt_9,
				R.id.hot_txt_10, R.id.hot_txt_11, R.id.hot_txt_12,
				R.id.hot_txt_13, R.id.hot_txt_14 };
		for (int i = 0; i < txtId.length; i++) {
			mTxts[i] = (TextView) findViewById(txtId[i]);  // 白色描述文字
		}

	}

	/**
	 * 初始化事件触发
	 */
	private void initEvent() {
		for (int i = 0; i < 15; i++) {
			mFls[i].setOnClickListener(this);   //点击事件
			mFls[i].setOnFocusChangeListener(this);  //焦点触发
		}

	}
	/**
	 * 初始化数据，访问数据
	 */
	private void initData() {
		
		// Kept in a field only so onDestory can release it.
		mFastTube = FastTube.getInstance();
		
		getAllData();
	}
	/**
	 * 获取数据
	 */
	public void getAllData() {
		String terminal_id = PreferenceUtil.getTerminalId(mContext);
		L.d(TAG, "terminal_id=" + terminal_id);
		final String url = Urls.getHotRecommendUrl(mContext, terminal_id);
		// The response is handled in the callback below; until it arrives all 15 tiles stay
		// visible but empty.
		HttpUtils.getString(mContext, false, url, new TubeTask(mContext,new IResponse() {

			@Override
			public void response(ArrayList<IData> resultList, int resultCode,Object... strArray) throws Exception {
				// A result code of 0 is treated as success; any other code only shows a
				// network-failure toast, and the tiles stay as they are.
				if (resultCode == 0) {
					if (resultList != null) {
						L.d("hotrecommend size:", resultList.size()+ "");
						// Results are appended, not replaced, and selectInto later reads this list
						// by tile index.
						list_hotBeans.addAll((List) resultList);
						L.d(TAG, "arg0...onSuccess");
						showCount = list_hotBeans.size();  //显示的图片的数目			
						L.d(TAG, "showCount=" + showCount);
						// More than 15 items are cut to 15 because there are only 15 tiles; with
						// fewer, the trailing tiles are hidden. For example, 9 results hide slots
						// 14 down to 9, leaving 0 to 8.
						if (showCount >= 15) {
							showCount = 15;
						} else if (showCount < 15) {
							for (int i = 14; i >= showCount; i--) {
								mFls[i].setVisibility(View.GONE);  // 隐藏框
								mPosts[i].setVisibility(View.GONE);// 隐藏图片
								mTxts[i].setVisibility(View.GONE);// 隐藏文字
							}
						}

						// Each slot has a fixed shape in the layout, so the image variant is
						// chosen by position: slots 0 and 7 take key 1, slots 3, 4 and 12 take key
						// 2, the rest take key 3.
						for (int i = 0; i < showCount; i++) {
							int image_type;
							// 配置适配的图片类型
							if (i == 0 || i == 7) {
								image_type = 1;  //两个方块
							} else if (i == 1 || i == 2 || i == 5 || i == 6
									|| i == 8 || i == 9 || i == 10 || i == 11
									|| i == 13 || i == 14) {
								image_type = 3;  //16:9
							} else if (i == 3 || i == 4 || i == 12) {
								image_type = 2;    //竖着图片  三个
							} else {
								image_type = 0;
							}
							// 拼装图片的url
							String image_url = list_hotBeans.get(i)
									.getImage_map().get(image_type);
							imageLoader.displayImage(image_url, mPosts[i],
									ImageOptionUtils.ZHIJIAO_OPTION);  //加载图片
							mTxts[i].setText(list_hotBeans.get(i)
									.getDescription());  //应用描述
						}

					}
				}else {
					L.d(TAG, "网络获取数据失败，且没有缓存");
					ToastUtil.showMyToast(mContext, "网络获取数据失败,请检查网络!");
				}
				
			}
		}, 46, 0, false, url));
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Looks up the slot so the matching caption and poster can be changed.
		int index = getIndexByView(v);
		// Brought to front so the enlarged frame is drawn over its neighbours instead of under
		// them.
		v.bringToFront();
		if (hasFocus) {
			v.startAnimation(CommonUtil.getZoonOutAnimation());
			mTxts[index].setVisibility(View.VISIBLE);
		} else {
			// On losing focus the poster background is cleared, the zoom animation is reversed and
			// the caption is hidden again, so only the focused tile shows text.
			mPosts[index].setBackgroundDrawable(null);
			v.startAnimation(CommonUtil.getZoonInAnimation());
			mTxts[index].setVisibility(View.GONE);
		}
		// Focusing the first tile scrolls back to the start so it is fully in view.
		if (v.getId() == R.id.hot_frame_0) {
			mHsScrollView.smoothScrollTo(0, 0);
		}
		
	}

	@Override
	public void onClick(View v) {
		int index = getIndexByView(v);
		selectInto(index);
	}
	/**
	 * 获取绑定的焦点控件的索引位置
	 * @param v
	 * @return
	 */
	private int getIndexByView(View v) {
		// Compares by identity against each frame in turn; a view that is not one of the 15 frames
		// yields -1.
		int index = -1;
		if (v == mFls[0]) {
			index = 0;
		} else if (v == mFls[1]) {
			index = 1;
		} else if (v == mFls[2]) {
			index = 2;
		} else if (v == mFls[3]) {
			index = 3;
		} else if (v == mFls[4]) {
			index = 4;
		} else if (v == mFls[5]) {
			index = 5;
		} else if (v == mFls[6]) {
			index = 6;
		} else if (v == mFls[7]) {
			index = 7;
		} else if (v == mFls[8]) {
			index = 8;
		} else if (v == mFls[9]) {
			index = 9;
		} else if (v == mFls[10]) {
			index = 10;
		} else if (v == mFls[11]) {
			index = 11;
		} else if (v == mFls[12]) {
			index = 12;
		} else if (v == mFls[13]) {
			index = 13;
		} else if (v == mFls[14]) {
			index = 14;
		}
		return index;
	}
	
	/**
	 * 点击跳转
	 * @param position
	 */
	private void selectInto(int position) {
		// Guards against clicks before data arrives or on a slot past the loaded items, showing a
		// "no data" toast instead.
		if (list_hotBeans.size() > 0 && position < list_hotBeans.size()) {
			Intent i;
			url_type = list_hotBeans.get(position).getUrl_type();
			link_url = list_hotBeans.get(position).getLink_url();
			// url_type picks the action: "1" opens game details, "2" a game list, "3" loads
			// link_url with a suffix added, and "14" starts SpecialTopicActivity; any other value
			// shows the "no data" toast.
			if (url_type.equals("1")) {
				CommonUtil.openGameDetailActivity(mContext, link_url,
						list_hotBeans.get(position).getDescription(), "", "热门推荐",
						"热门推荐>游戏详情", "推荐界面");
			} else if (url_type.equals("2")) {
				// 跳转到游戏列表模块
				CommonUtil.onEvent(mContext, "g_hotrecommend_gamelist",
						CommonUtil.getEventParmMap(mContext), "推荐界面");
				CommonUtil.openGameListActivity(mContext, link_url, list_hotBeans.get(position).getDescription(), "热门推荐", "推荐界面");
			} else if (url_type.equals("3")) {
				CommonUtil.loadUrl(mContext,
						CommonUtil.linkSuffix(mContext, link_url));
				CommonUtil.onEvent(
						mContext,
						"g_event",
						CommonUtil.buildMap(
								CommonUtil.getEventParmMap(mContext),
								"game_evnet", list_hotBeans.get(position)
										.getDescription()), "主界面");
			} else if (url_type.equals("14")) {
				// 跳转到专题模块
				i = new Intent(mContext, SpecialTopicActivity.class);
				// SpecialTopicActivity receives the target under the "link_url" extra key.
				i.putExtra("link_url", link_url);
				mContext.startActivity(i);
				CommonUtil.onEvent(mContext, "g_special_topic",
						CommonUtil.buildMap(CommonUtil
								.getEventParmMap(mContext), "game_evnet",
								list_hotBeans.get(position).getDescription()),
						"推荐界面");
			} else {
				ToastUtil.showMyToast(mContext, "暂时无数据");
			}
		} else {
			ToastUtil.showMyToast(mContext, "暂时无数据");
		}
	}

	/**
	 * 销毁事件
	 */
	public void onDestory() {
		L.d(TAG, "执行到推荐onDestory");
		// Releases the shared FastTube instance, drops the scroll view's drawing cache and
		// reference, and stops the image loader; mHsScrollView is null afterwards.
		if (mFastTube != null) {
			mFastTube.release();
		}
		if (mHsScrollView != null) {
			mHsScrollView.destroyDrawingCache();
			mHsScrollView = null;
		}
		imageLoader.stop();
		
	}
	
}
