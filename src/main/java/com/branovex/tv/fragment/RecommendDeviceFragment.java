/*
 * Lists the devices recommended for a game as a row of tiles, each with a small image and a name,
 * or shows a notice when the list is empty. The device beans arrive as a parcelable list in the
 * arguments built by makeFragmentData. initData also collects each bean's big image URL in the
 * same order, so a tile's position indexes that URL list. Tapping a tile logs an event and opens
 * the image viewer on all the big images, starting at that tile. The strip and the package name
 * are static fields, so they hold the values of the most recently created instance.
 */
package com.branovex.tv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.activitys.DisplayImageActivity;
import com.branovex.tv.beans.RecommendDeviceBean;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendDeviceFragment extends Fragment {
	public static final String KEY_DEVICES = "devices";
	public static final String KEY_PACKAGE_NAME = "package_name";
	private static String TAG = "RecommendDeviceFragment";
	/**
	 * Static, so it is shared by all instances and overwritten by each call to initData.
	 */
	public static String packageName = "";
	public static List<View> views = new ArrayList<View>();
	public static LinearLayout mLinearLayout;
	private Activity mContext;
	private View root;
	private TextView tvNotify;
	/**
	 * Big image URLs in device order. The list is cleared and rebuilt in initData, so a recreated
	 * view does not append duplicates.
	 */
	private ArrayList<String> mDevicesImgUrls = new ArrayList<String>();
	private ArrayList<RecommendDeviceBean> list;
	private boolean isOnlyRemoteCtl = false;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.tv_detail_devices, null);

		initData();

		initView();

		initEvent();

		return root;
	}

	/**
	 * The device list key must be present, since the loop iterates the list directly.
	 * makeFragmentData writes only the list and the flag, so a caller that wants a package name
	 * must add it to the bundle under KEY_PACKAGE_NAME.
	 */
	private void initData() {
		Bundle bundle = getArguments();
		list = bundle.getParcelableArrayList(KEY_DEVICES);
		isOnlyRemoteCtl = bundle.getBoolean("isOnlyRemoteCtl");
		mDevicesImgUrls.clear();
		for (RecommendDeviceBean recommendDeviceBean : list) {
			mDevicesImgUrls.add(recommendDeviceBean.getBigImageUrl());
		}
		packageName = bundle.getString(KEY_PACKAGE_NAME);
	}

	/**
	 * Relies on initData having already filled list, because the empty check and the tile loop
	 * both read it.
	 */
	private void initView() {

		mContext = getActivity();
		tvNotify = (TextView) root.findViewById(R.id.egame_device_nodevices);

		mLinearLayout = (LinearLayout) root.findViewById(R.id.l_related);

		// For an empty list the row is hidden and the notice is shown. In remote-control-only mode
		// the text is not replaced, so the notice keeps the text set in the layout.
		if (list.size() == 0) {
			mLinearLayout.setVisibility(View.GONE);
			if (!isOnlyRemoteCtl) {
				tvNotify.setText("该游戏暂无推荐外设。");
			}
			tvNotify.setVisibility(View.VISIBLE);
		} else {

			setRecommendDevices();
			mLinearLayout.setVisibility(View.VISIBLE);
			tvNotify.setVisibility(View.GONE);

		}
	}

	private void initEvent() {


	}

	public static Bundle makeFragmentData(ArrayList<RecommendDeviceBean> deviceBeans, boolean isOnlyRemoteCtl) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(KEY_DEVICES, deviceBeans);
		bundle.putBoolean("isOnlyRemoteCtl", isOnlyRemoteCtl);
		return bundle;
	}

	public static RecommendDeviceFragment getInstance(Bundle bundle) {
		RecommendDeviceFragment f = new RecommendDeviceFragment();
		f.setArguments(bundle);
		return f;
	}

	private void setRecommendDevices() {

		// One params object sized from the dx_240 and dx_315 dimensions is shared by every tile
		// root. Setting its margins in each loop iteration changes that shared object, with the
		// same values each time.
		final LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.dx_240), mContext.getResources().getDimensionPixelOffset(R.dimen.dx_315));
		mLinearLayout.setFocusable(false);
		for (int i = 0; i < list.size(); i++) {
			 final int j=i;
			RecommendDeviceBean bean = list.get(i);
			View v = LayoutInflater.from(mContext).inflate(R.layout.tv_detail_devices_item, null);
			LP_WW.setMargins(2, 1, 2, 1);
			v.setLayoutParams(LP_WW);
			LinearLayout mLl = (LinearLayout) v.findViewById(R.id.relativeimage1);
			ImageView imageView = (ImageView) v.findViewById(R.id.egame_devices_item_logo);
			TextView gameName = (TextView) v.findViewById(R.id.egame_devices_item_title);
			View controlView = v.findViewById(R.id.control_view);
			// The control overlay is hidden on every tile.
			controlView.setVisibility(View.GONE);
			imageLoader.displayImage(bean.getSmallImageUrl(), imageView, ImageOptionUtils.NORMAL_OPTION);
			gameName.setText(bean.getDeviceName());
			mLinearLayout.addView(v);
			// The inner tile is set non-focusable. When its focus does change, the listener below
			// swaps the title background between the highlight drawable and the transparent
			// drawable.
			mLl.setFocusable(false);
			mLl.setOnFocusChangeListener(new View.OnFocusChangeListener() {


				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {//选中时换成选中背景

						v.findViewById(R.id.egame_devices_item_title).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv5_tab_bg_choose_2_ch));
					} else {
						v.findViewById(R.id.egame_devices_item_title).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.egame_touming));

					}

				}
			});

			mLl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CommonUtil.onEvent(mContext,
							"g_expand_equip", CommonUtil
									.buildMap(CommonUtil.getEventParmMap(mContext),
											KEY_PACKAGE_NAME, packageName), "游戏详情");

					Intent intent = new Intent(mContext, DisplayImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList(DisplayImageActivity.EXTRA_IMAGE_LIST, mDevicesImgUrls);
					// Example: tapping the third tile passes index 2, which is the third big image
					// URL, because both lists were built in the same order.
					bundle.putInt(DisplayImageActivity.EXTRA_INDEX, j);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static strip only if it is still this view's strip, leaving a newer
		// instance's strip in place.
		if (root != null && mLinearLayout == root.findViewById(R.id.l_related)) {
			mLinearLayout = null;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause, so analytics records each visible period under TAG.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
