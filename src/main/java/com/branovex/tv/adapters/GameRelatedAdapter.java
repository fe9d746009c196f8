/*
 * Shows recommended games as rows, each with an icon, a name and the input-device icons from the
 * base adapter. The list given to the constructor is kept by reference, so the adapter sees
 * changes to it the next time the view asks for rows.
 */
package com.branovex.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.RecommendGameBean;
import com.branovex.tv.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GameRelatedAdapter extends GameListBaseAdapter {
	private ArrayList<RecommendGameBean> mMorelikeList = new ArrayList<RecommendGameBean>();
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public GameRelatedAdapter(Context context,
			ArrayList<RecommendGameBean> morelikeList) {
		// The list is not copied or null-checked, so a null list makes getCount throw.
		mMorelikeList = morelikeList;
		mContext = context;
	}

	public int getCount() {
		return mMorelikeList.size();
	}

	public Object getItem(int position) {
		return mMorelikeList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendGameBean bean = mMorelikeList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.tv_detail_devices_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.egame_devices_item_logo);
			holder.gameName = (TextView) convertView
					.findViewById(R.id.egame_devices_item_title);
			super.getView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The icon is requested on every bind, without the URL tag check that GameListAdapter
		// uses.
		imageLoader.displayImage(bean.getIconurl(), holder.icon, ImageOptionUtils.NORMAL_OPTION);
		holder.gameName.setText(bean.getGameName());
		setControlSort(holder);
		setOperateView(bean, holder);
		return convertView;
	}

	/**
	 * This is an inner, non-static class, so each holder keeps a reference to its adapter.
	 */
	class ViewHolder extends GameListBaseAdapter.ViewHolder {
		private ImageView icon;
		private TextView gameName;
	}
}
