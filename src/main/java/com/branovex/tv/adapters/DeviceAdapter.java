/*
 * Shows a list of DeviceSupport items as rows with a thumbnail and a device name. Clicking a row
 * opens DeviceActivity with that device's big image URLs, and focus recolors the name text.
 * getView inflates the device_support layout only when no recycled view is given and stores a
 * ViewHolden of its three subviews as the view's tag. Every call, new or recycled, then rebinds
 * the image, the text and both listeners for the current position.
 */
package com.branovex.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.activitys.DeviceActivity;
import com.branovex.tv.beans.DeviceSupport;
import com.branovex.tv.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {

	Context context;
	/**
	 * Shared loader that fetches the thumbnails asynchronously into the row's ImageView.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Raw list; getView casts each element to DeviceSupport, so any other element type throws
	 * ClassCastException.
	 */
	private List list;

	public DeviceAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Reports one row for each item in the list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolden viewholder = new ViewHolden();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.device_support, null);
			viewholder.imageView = (ImageView) convertView
					.findViewById(R.id.image_device_view);
			viewholder.textView = (TextView) convertView
					.findViewById(R.id.text_device_view);
			viewholder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_device_view);
			convertView.setTag(viewholder);
		} else {
			// A recycled row already has its holder in the tag, so the subviews are not looked up
			// again.
			viewholder = (ViewHolden) convertView.getTag();
		}
		final DeviceSupport deviceSupport = (DeviceSupport) list.get(position);
		imageLoader.displayImage(deviceSupport.getSmallImageUrl(),
				viewholder.imageView, ImageOptionUtils.GAMELIST_OPTION);
		viewholder.textView.setText(deviceSupport.getDeviceName());
		// The listener captures this position's deviceSupport and replaces whatever listener a
		// recycled row carried, so a click always opens the item now shown.
		viewholder.linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceActivity.start(context,
						deviceSupport.getBigImageUrlList());
			}
		});
		// The focus listener below needs a final reference to the holder it recolors.
		final ViewHolden finalViewholder = viewholder;
		View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					finalViewholder.textView.setTextColor(context.getResources()
							.getColor(R.color.text_focused_color));
				} else {
					finalViewholder.textView.setTextColor(context.getResources()
							.getColor(R.color.white));
				}
			}
		};
		viewholder.linearLayout.setOnFocusChangeListener(onFocusChangeListener);
		return convertView;
	}

	/**
	 * Holds the row's subviews so recycled rows skip findViewById.
	 */
	class ViewHolden {
		ImageView imageView;
		TextView textView;
		LinearLayout linearLayout;
	}
}
