/*
 * Shows a single scrollable row of image cells for one game, built from the URL lists and package
 * name passed as fragment arguments. Callers build those arguments with makeFragmentData and pass
 * them to getInstance; onCreateView then runs initData, initView and initEvent in that order,
 * because the grid adapter and its width depend on the lists loaded first. A click on a position
 * below the number of video paths opens the video player with that path; any other position opens
 * the image viewer on the screenshot list. Selecting a cell scrolls the row so that cell is
 * brought into view, and each click and page visit is reported to the analytics service.
 */
package com.branovex.tv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.branovex.tv.R;
import com.branovex.tv.activitys.DisplayImageActivity;
import com.branovex.tv.activitys.EgameEnlargeVideoActivity;
import com.branovex.tv.adapters.HorizontalGridAdapter;
import com.branovex.tv.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GameScreenShootFragment extends Fragment {

	/**
	 * Page name reported to MobclickAgent in onResume and onPause; both calls must use the same
	 * value so the start and end of a visit are paired.
	 */
	private String Tag = "GameScreenShootFragment";
	/**
	 * Data
	 */
	public static final String KEY_ALLIMAGES = "allImages";
	/**
	 * Argument keys shared by makeFragmentData, which writes them, and initData, which reads them
	 * back.
	 */
	public static final String KEY_SCREENSHOOTS = "screenshoots";
	public static final String KEY_PACKAGE_NAME = "package_name";
	public static final String KEY_VIDEOPATHS = "videopaths";

	private Activity mContext;

	private HorizontalGridAdapter mGridAdapter;

	private String packageName = "";

	/*** 图片与视频长度 ***/
	private static int CELL_WIDTH_SMALL = 370;
	private static int CELL_WIDTH_LARGE = 555;
	private static int WIDTH_720P = 1280;
	/**
	 * Cell width in pixels, set in initView and reused by the selection listener to compute scroll
	 * offsets.
	 */
	private int cWidth;
	/**
	 * The default of 10 is replaced in initView by the dx_10 dimension in pixels.
	 */
	private int hSpacing = 10;

	/**
	 * These empty lists are replaced in initData by the lists from the arguments.
	 */
	private ArrayList<String> mVideoPathList = new ArrayList<String>();
	private ArrayList<String> mScreenShootList = new ArrayList<String>();
	private ArrayList<String> mAllImageUrlList = new ArrayList<String>();

	/**
	 * Views
	 */
	private View root;
	/**
	 * Static, so the grid from the most recently created view replaces it for every instance of
	 * this fragment.
	 */
	public static GridView mGridView;

	/*** 滚动条 ***/
	public HorizontalScrollView mScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.tv_detail_screenshoot, null);
		// initData must come first: initView builds the adapter from mAllImageUrlList and sizes
		// the grid from its count.
		initData();
		initView();
		initEvent();
		return root;
	}

	public void initData() {
		mContext = getActivity();
		Bundle bundle = getArguments();
		mAllImageUrlList = bundle.getStringArrayList(KEY_ALLIMAGES);
		mScreenShootList = bundle.getStringArrayList(KEY_SCREENSHOOTS);
		mVideoPathList = bundle.getStringArrayList(KEY_VIDEOPATHS);
		packageName = bundle.getString(KEY_PACKAGE_NAME);
	}

	public void initView() {
		mGridView = (GridView) root.findViewById(R.id.mGridView);
		// A transparent selector stops the grid from drawing its default highlight behind the
		// selected cell.
		mGridView.setSelector(new ColorDrawable(0));
		mScrollView = (HorizontalScrollView) root.findViewById(R.id.mHorizontalScroll);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mGridAdapter = new HorizontalGridAdapter(mContext, mAllImageUrlList);
		mGridView.setAdapter(mGridAdapter);
		cWidth = this.getResources().getDimensionPixelSize(R.dimen.dx_370); // 获取分辨率像素值
		hSpacing = this.getResources().getDimensionPixelSize(R.dimen.dx_10); // 获取分辨率像素值
		// The grid is sized to hold every cell side by side, for example 5 cells at 370 px with 10
		// px spacing give (370 + 10) * 5 = 1900 px, wider than the screen, so the enclosing
		// HorizontalScrollView does the scrolling.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(cWidth + hSpacing) * mGridAdapter.getCount(),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(cWidth);
		mGridView.setHorizontalSpacing(hSpacing);
		mGridView.setStretchMode(GridView.NO_STRETCH);
		// One column per item keeps every cell in a single row, and NO_STRETCH keeps each column
		// at exactly cWidth.
		mGridView.setNumColumns(mGridAdapter.getCount());
	}

	public void initEvent() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions below the video count are treated as videos, so the all-images list is
				// expected to start with the video entries.
				if (mVideoPathList.size() > 0
						&& position < mVideoPathList.size()) {
					CommonUtil.onEvent(
							mContext,
							"g_detail_vedio",
							CommonUtil.buildMap(
									CommonUtil.getEventParmMap(mContext),
									"package_name", packageName),
							"游戏详情");
					Intent intent = new Intent(mContext,
							EgameEnlargeVideoActivity.class);
					intent.putExtra("videoPath",
							mVideoPathList.get(position));
					startActivity(intent);
				} else {
					CommonUtil.onEvent(
							mContext,
							"g_detail_expand_pic",
							CommonUtil.buildMap(
									CommonUtil.getEventParmMap(mContext),
									"package_name", packageName),
							"游戏详情");
					Intent intent = new Intent(mContext,
							DisplayImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList(DisplayImageActivity.EXTRA_IMAGE_LIST, mScreenShootList);
					// Removes the video cells from the position, for example 2 videos and a click
					// on position 3 give screenshot index 1.
					bundle.putInt(DisplayImageActivity.EXTRA_INDEX,
							position - mVideoPathList.size());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view /* 选中的View */,
					int location /* 在Adapter中的位置 */, long id) {
				// Scrolls so the selected cell's left edge lines up with the left of the view, for
				// example location 3 with 370 px cells and 10 px spacing scrolls to x = 1140.
				mScrollView.smoothScrollTo((cWidth + hSpacing) * location, 0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//失去焦点时清除选中项
		mGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Clearing the selection when focus leaves means no cell stays highlighted.
					mGridView.setSelection(-1);
				}
			}
		});
	}

	/**
	 * The last argument is stored under the package-name key and is later used as the package_name
	 * parameter of the click events.
	 */
	public static Bundle makeFragmentData(
			ArrayList<String> allImageUrlList,
			ArrayList<String> screenShootList, ArrayList<String> videoPathList,
			String pageName) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(KEY_ALLIMAGES, allImageUrlList);
		bundle.putStringArrayList(KEY_SCREENSHOOTS, screenShootList);
		bundle.putStringArrayList(KEY_VIDEOPATHS, videoPathList);
		bundle.putString(KEY_PACKAGE_NAME, pageName);
		return bundle;
	}

	public static GameScreenShootFragment getInstance(Bundle bundle) {
		GameScreenShootFragment fragment = new GameScreenShootFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Tag);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Tag);
	}
}
