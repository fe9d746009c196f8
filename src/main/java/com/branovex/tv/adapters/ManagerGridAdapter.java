/*
 * Shows downloads in a GridView, inflating a fresh egame_manager_grid_item for each position with
 * a height of a quarter of the grid. Icons are not held by the beans but looked up in a map passed
 * in by the caller, keyed by each bean's service id. Both the list and the map are kept as the
 * caller's references, not copied, so changes the caller makes appear on the next getView once the
 * grid is refreshed.
 */
package com.branovex.tv.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerGridAdapter extends BaseAdapter {
	
	public static final String LOG_TAG = "ManagerGridAdapter";

	Map<String, Bitmap> iconMap = new HashMap<String, Bitmap>();
	List<DownloadingListBean> mList = new ArrayList<DownloadingListBean>();
	Activity context;
    private GridView gridView;

	public ManagerGridAdapter(List<DownloadingListBean> list, Activity context,
			Map<String, Bitmap> iconMap, GridView gridView) {
		this.context = context;
		mList = list;
		this.iconMap = iconMap;
        this.gridView = gridView;
		// The list must be non-null here, since its size is logged during construction.
		L.d(LOG_TAG, "ManagerGridAdapter===="+mList.size());

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadingListBean bean = mList.get(position);
		RelativeLayout mLayout = null;

		mLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.egame_manager_grid_item, null);
        // A quarter of the grid's height, so four rows fill the visible area; for example, a 640px
        // grid gives 160px rows.
        int pHight = gridView.getHeight();
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                pHight / 4);

        mLayout.setLayoutParams(params);
		ImageView ivIcon = (ImageView) mLayout.findViewById(R.id.icon);
		TextView tvType = (TextView) mLayout.findViewById(R.id.type);
		TextView tvName = (TextView) mLayout.findViewById(R.id.name);
		TextView tvDownComplete = (TextView) mLayout
				.findViewById(R.id.downComplete);
		ProgressBar progressBar = (ProgressBar) mLayout
				.findViewById(R.id.progressBar);

		// The icon is found by the bean's service id in the shared map.
		BitmapDrawable bd = new BitmapDrawable(iconMap.get(bean.getServiceid()));
		if (bd != null) {
			ivIcon.setBackgroundDrawable(bd);
		}
		
		tvName.setText(bean.getGamename());
		// The category name is preferred as the subtitle; when it is null or empty, the game size
		// is shown instead.
		if(TextUtils.isEmpty(bean.getSortName())){
			tvType.setText(bean.getGameSizeM());
		}else{
			tvType.setText(bean.getSortName());
		}
		
		// A download that is finished but not installed swaps the progress bar for the completion
		// label; otherwise the bar shows and the label hides, and both visibilities are set on
		// each new view.
		if (bean.isDownFinishAndNotInstall()) {
			L.d(LOG_TAG,"下载完成,进度条消失:::" + bean.getGamename());
			progressBar.setVisibility(View.GONE);
			tvDownComplete.setVisibility(View.VISIBLE);
		} else {
			L.d(LOG_TAG,"下载未完成,进度条显示:::" + bean.getGamename());
			progressBar.setVisibility(View.VISIBLE);
			tvDownComplete.setVisibility(View.GONE);
		}
		
		// Progress is applied in both states, though it is only seen while the bar is visible.
		progressBar.setProgress(bean.getPercentage());
		return mLayout;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
