/*
 * Feeds recommended adverts to a Gallery as an endless loop: the reported count is
 * Integer.MAX_VALUE whenever there is at least one advert, and every position is reduced modulo
 * the list size. Views are inflated as BorderImageView items, sized from a resource array scaled
 * by screen density. Each returned view is recorded under its wrapped index, so callers can fetch
 * it later through getChildAt.
 */
package com.branovex.tv.adapters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.branovex.tv.R;
import com.branovex.tv.beans.TVAdvertBean;
import com.branovex.tv.uis.ad.BorderImageView;
import com.branovex.tv.utils.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Activity mContext;
	/**
	 * The size is captured once in the constructor, so later changes to the list do not affect the
	 * count or the wrap-around.
	 */
	private int mSize;

	private List<TVAdvertBean> mRecommends;
	private Map<Integer, BorderImageView> mChildren;
	private final Object mLock = new Object();

	public RecommendAdapter(Activity context, List<TVAdvertBean> recommends) {

		this.mContext = context;
		this.mRecommends = recommends;
		mInflater = LayoutInflater.from(context);
		mSize = mRecommends.size();
		mChildren = new HashMap<Integer, BorderImageView>();

	}

	public int getCount() {
		// An empty list reports 0 items; one or more adverts report Integer.MAX_VALUE, so the
		// gallery can scroll without end.
		return mSize < 1 ? mSize : Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return mSize == 0 ? null : mRecommends.get(position % mSize);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Wraps the virtual position onto the list: with 3 adverts, position 7 maps to advert 1.
		position = position % mSize;
		// Only new views get an image and a size; a recycled view is returned with whatever it
		// already shows.
		if (convertView == null) {
			BorderImageView imageView = (BorderImageView) mInflater.inflate(
					R.layout.egame_recommend_item, null);
			ViewHolder holder = new ViewHolder();
			if (mRecommends.get(position).getIcon() != null) {
				imageView.setImageDrawable(mRecommends.get(position).getIcon());
			}

			// 获取当前分辨率
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
			L.d("像素密度", "" + density);

			// 设置图片显示大小
			int[] params = mContext.getResources().getIntArray(
					R.array.gallery_img_layout_params);
			// The base size is the array's width and height multiplied by density and rounded; for
			// example, 200x100 at density 1.5 gives 300x150.
			imageView.setLayoutParams(new Gallery.LayoutParams((Math
					.round(params[0] * density)), (Math.round(params[1]
					* density))));

			// 设置放大后的尺寸
			DisplayMetrics dMetrics = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);

			DisplayMetrics dm1 = mContext.getResources().getDisplayMetrics();
			int maxX = dm1.widthPixels;
			int heightPixels = dm1.heightPixels;

			L.d("densityDpi:" + dMetrics.densityDpi);
			// At 160 dpi on screens wider than 1280px, the size is enlarged a further 1.5 times;
			// the params set here replace those set above.
			if (dMetrics.densityDpi == 160) {
				if (maxX <= 1280) {
					imageView.setLayoutParams(new Gallery.LayoutParams(Math
							.round((params[0] * density)), Math
							.round(params[1] * density)));

				} else {
					imageView
							.setLayoutParams(new Gallery.LayoutParams(
									(int) Math.round((params[0] * density * 1.5)),
									(int) Math.round((params[1] * density * 1.5))));

				}
			} else {
				imageView.setLayoutParams(new Gallery.LayoutParams(Math
						.round((params[0] * density)), (Math.round(params[1]
						* density))));
			}
			convertView = imageView;
			holder.icon = imageView;
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		// The map is keyed by wrapped index, so it holds the last view returned for each advert,
		// and a newer view replaces an earlier one for the same advert; the lock pairs with the
		// one in getChildAt.
		synchronized (mLock) {
			mChildren.put(position, (BorderImageView) convertView);
		}
		return convertView;
	}

	/**
	 * Returns null for an advert whose view has not been produced yet.
	 */
	public BorderImageView getChildAt(int position) {
		synchronized (mLock) {
			return mChildren.get(position);
		}
	}

	static class ViewHolder {
		BorderImageView icon;
	}
}
