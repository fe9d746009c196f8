/*
 * Supplies advert images to a Gallery, building a new ImageView for each position and drawing the
 * selected one larger. The caller moves the highlight through notifyDataSetChanged(int), which
 * stores the index and then has every item redrawn.
 */
package com.branovex.tv.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branovex.tv.R;
import com.branovex.tv.beans.TVAdvertBean;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	int mGalleryItemBackground;
	private Context mContext;
	private List<TVAdvertBean> list;
	private List<Integer> idList;
	/**
	 * Index of the highlighted advert; it starts at 0, so the first item is enlarged until the
	 * caller picks another.
	 */
	private int select = 0;

	public ImageAdapter(Context c, List<TVAdvertBean> list) {
		mContext = c;
		this.list = list;
	}

	public void notifyDataSetChanged(int select) {
		this.select = select;
		super.notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself, not the advert bean.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		RelativeLayout mlayout = new RelativeLayout(mContext);
		ImageView imageView = new ImageView(mContext);

		// The selected item gets the selected frame at 320x131 and the others get the normal frame
		// at 260x117, all with 10px padding; an advert with no icon shows only the logo
		// background.
		if (select == position) {

			if (list.get(position).getIcon() == null) {
				imageView.setBackgroundResource(R.drawable.egame_screen_shot_egame_logo);
			} else {
				imageView
						.setBackgroundResource(R.drawable.egame_ad_bg_selected);
				imageView.setImageDrawable(list.get(position).getIcon());
			}

			imageView.setPadding(10, 10, 10, 10);

			Gallery.LayoutParams params = new Gallery.LayoutParams(320, 131);

			imageView.setLayoutParams(params);
		} else {

			if (list.get(position).getIcon() == null) {
				imageView.setBackgroundResource(R.drawable.egame_screen_shot_egame_logo);
			} else {
				imageView.setBackgroundResource(R.drawable.egame_ad_bg_normal);
				imageView.setImageDrawable(list.get(position).getIcon());
			}
			imageView.setPadding(10, 10, 10, 10);
			Gallery.LayoutParams params = new Gallery.LayoutParams(260, 117);

			imageView.setLayoutParams(params);
		}

		return imageView;
	}

}
