/*
 * Shows a game's media as a horizontal strip of thumbnails, one per URL in the all-images
 * argument, and opens a video player or an image viewer when one is tapped. Callers build the
 * arguments with makeFragmentData and pass them to getInstance. onCreateView then runs initData,
 * initView and addImageViews in that order, because addImageViews needs both the host activity
 * from initData and the strip from initView. Thumbnails at positions below the video count open a
 * video, and the rest open the screenshot list at the position shifted by that count.
 */
package com.branovex.tv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branovex.tv.R;
import com.branovex.tv.activitys.DisplayImageActivity;
import com.branovex.tv.activitys.EgameEnlargeVideoActivity;
import com.branovex.tv.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewGameScreenShootFragment extends Fragment {

	/**
	 * Argument keys shared by makeFragmentData and initData, so a key changed in one must also
	 * change in the other.
	 */
	public static final String KEY_ALLIMAGES = "allImages";
	public static final String KEY_SCREENSHOOTS = "screenshoots";
	public static final String KEY_VIDEOPATHS = "videopaths";
	public static final String KEY_PACKAGE_NAME = "package_name";

	/**
	 * Static, so it refers to the strip of the most recently created view of any instance, until
	 * that view is destroyed.
	 */
	public static LinearLayout mLinearLayout;
	private static int CELL_WIDTH_SMALL = 370;
	private static int CELL_WIDTH_LARGE = 555;
	private static int WIDTH_720P = 1280;
	private String Tag = "GameScreenShootFragment";
	private Activity mContext;
	private View root;
	private String packageName = "";
	private int hSpacing = 10;
	/**
	 * Video URLs, one per leading thumbnail; the list's size is the offset between a thumbnail
	 * position and its screenshot index.
	 */
	private ArrayList<String> mVideoPathList = new ArrayList<String>();
	private ArrayList<String> mScreenShootList = new ArrayList<String>();
	private ArrayList<String> mAllImageUrlList = new ArrayList<String>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	public HorizontalScrollView mScrollView;
	/**
	 * A single params instance given to every thumbnail image, so all thumbnails get the same
	 * width and height.
	 */
	private LinearLayout.LayoutParams LP_WW;
	private int cWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.tv_detail_screenshoot_new, null);

		initData();

		initView();

		addImageViews(mAllImageUrlList);

		initEvent();

		return root;
	}

	/**
	 * Copies the arguments into fields. getArguments must be non-null, and each list key must be
	 * present, because addImageViews and the click handler call size on these lists.
	 */
	public void initData() {
		mContext = getActivity();
		Bundle bundle = getArguments();
		mAllImageUrlList = bundle.getStringArrayList(KEY_ALLIMAGES);
		mScreenShootList = bundle.getStringArrayList(KEY_SCREENSHOOTS);
		mVideoPathList = bundle.getStringArrayList(KEY_VIDEOPATHS);
		packageName = bundle.getString(KEY_PACKAGE_NAME);
	}


	public void initView() {
		mLinearLayout = (LinearLayout) root.findViewById(R.id.ll_game_screen);
		mScrollView = (HorizontalScrollView) root.findViewById(R.id.mHorizontalScroll);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mScrollView.setFocusable(false);
		cWidth = getResources().getDimensionPixelSize(R.dimen.dx_370);
		hSpacing = getResources().getDimensionPixelSize(R.dimen.dx_10);

	}

	/**
	 * Adds one inflated item per URL to the strip in list order, so an item's position equals its
	 * index in the all-images list.
	 */
	private void addImageViews(ArrayList<String> mAllImageUrlList) {

		// The fixed thumbnail size comes from dimension resources and is applied to the image, not
		// to the item root.
		LP_WW = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.dx_370), mContext.getResources().getDimensionPixelOffset(R.dimen.dx_200));
		mLinearLayout.setFocusable(false);

		for (int i = 0; i < mAllImageUrlList.size(); i++) {
			// A final copy of the loop index, so the click listener can read the position it was
			// created for.
			final int j=i;
			String url = mAllImageUrlList.get(i);
			View v = LayoutInflater.from(mContext).inflate(R.layout.egame_screenshoot_gridview_item, null);


			ImageView mImageView = (ImageView) v.findViewById(R.id.mImageView);
			mImageView.setLayoutParams(LP_WW);
			imageLoader.displayImage(url, mImageView);

			// Replaces the layout id with the list position, so the thumbnails get ids 0, 1, 2 and
			// so on.
			mImageView.setId(i);
			mLinearLayout.addView(v);

			// 前面的项是视频，其余为截图
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Example: with 2 videos and 5 thumbnails, positions 0 and 1 play videos, and
					// position 3 opens the screenshot viewer at index 3 - 2 = 1.
					if(mVideoPathList.size()>0 && j< mVideoPathList.size()){

						CommonUtil.onEvent(mContext,
								"g_detail_vedio", CommonUtil
										.buildMap(CommonUtil.getEventParmMap(mContext),
												KEY_PACKAGE_NAME, packageName), "游戏详情");

						Intent intent = new Intent(mContext, EgameEnlargeVideoActivity.class);
						intent.putExtra("videoPath", mVideoPathList.get(j));
						startActivity(intent);

					}else{
						CommonUtil.onEvent(mContext,
								"g_detail_expand_pic", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext),
										KEY_PACKAGE_NAME, packageName), "游戏详情");

						// The viewer receives the whole screenshot list and starts at the shifted
						// index, not at the thumbnail position.
						Intent intent = new Intent(mContext, DisplayImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList(DisplayImageActivity.EXTRA_IMAGE_LIST, mScreenShootList);
						bundle.putInt(DisplayImageActivity.EXTRA_INDEX, (j-mVideoPathList.size()));
						intent.putExtras(bundle);
						startActivity(intent);


					}

				}
			});

		}
	}

	public void initEvent() {

	}

	public static Bundle makeFragmentData(ArrayList<String> allImageUrlList, ArrayList<String> screenShootList, ArrayList<String> videoPathList, String pageName) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(KEY_ALLIMAGES, allImageUrlList);
		bundle.putStringArrayList(KEY_SCREENSHOOTS, screenShootList);
		bundle.putStringArrayList(KEY_VIDEOPATHS, videoPathList);
		bundle.putString(KEY_PACKAGE_NAME, pageName);
		return bundle;
	}

	public static NewGameScreenShootFragment getInstance(Bundle bundle) {
		NewGameScreenShootFragment f = new NewGameScreenShootFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the shared strip only if it still belongs to this view, so a strip from a newer
		// instance stays reachable.
		if (root != null && mLinearLayout == root.findViewById(R.id.ll_game_screen)) {
			mLinearLayout = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause, so each period the page is visible is reported under
		// Tag.
		MobclickAgent.onPageStart(Tag);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Tag);
	}
}
