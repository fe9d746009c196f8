/*
 * Shows a grid of images loaded by URL from a list of strings, one ImageView per cell. Cells are
 * reused through a ViewHolder stored as the view's tag.
 */
package com.branovex.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branovex.tv.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HorizontalGridAdapter extends BaseAdapter {

	private ArrayList<String> mAllImageList = new ArrayList<String>();

	LayoutInflater mInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public HorizontalGridAdapter(Context context, ArrayList<String> allImageList) {
		// Keeps the caller's list by reference and replaces the empty list the field started with,
		// so a null argument makes getCount throw.
		this.mAllImageList = allImageList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mAllImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAllImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.egame_screenshoot_gridview_item, null);
			// Pressing up from any cell moves focus to the view with id game_screen.
			convertView.setNextFocusUpId(R.id.game_screen);
			holder.mImg = (ImageView) convertView.findViewById(R.id.mImageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(mAllImageList.size()>0){
			// Each bind asks the shared ImageLoader for the URL at this position and shows it in
			// the reused ImageView.
			imageLoader.displayImage(mAllImageList.get(position), holder.mImg);
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView mImg;
	}
}
