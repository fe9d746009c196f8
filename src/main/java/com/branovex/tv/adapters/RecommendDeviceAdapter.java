/*
 * Lists recommended devices as grid cells with an image, a name and a price. Images load
 * asynchronously through the shared Universal Image Loader instance with the app's normal display
 * options, while the name and a formatted price are set directly from each bean.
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
import com.branovex.tv.beans.RecommendDeviceBean;
import com.branovex.tv.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecommendDeviceAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private ArrayList<RecommendDeviceBean> mDevicesList;

	/**
	 * getInstance returns the library's process-wide loader, so its cache and request queue are
	 * shared with every other user of it.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();


	public RecommendDeviceAdapter(Context context,ArrayList<RecommendDeviceBean> devicesList ) {
		 this.mDevicesList = devicesList;
		 this.mContext = context;
	}


	@Override
	public int getCount() {
		return mDevicesList.size();
	}


	@Override
	public Object getItem(int arg0) {
		return mDevicesList.get(arg0);
	}


	@Override
	public long getItemId(int arg0) {
		 return arg0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		RecommendDeviceBean mDevice;
		
		mDevice = mDevicesList.get(position);
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tv_detail_devices_item,null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.egame_devices_item_logo);
			viewHolder.devicesName = (TextView) convertView.findViewById(R.id.egame_devices_item_title);
			viewHolder.prices = (TextView) convertView.findViewById(R.id.egame_devices_item_price);
			// The control view is hidden once at inflation; nothing here shows it again, so
			// recycled cells keep it hidden.
			convertView.findViewById(R.id.control_view).setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Runs on every bind, recycled cells included, so the icon always follows the URL of the
		// row now being shown.
		imageLoader.displayImage(mDevice.getSmallImageUrl(), viewHolder.icon,ImageOptionUtils.NORMAL_OPTION);
		viewHolder.devicesName.setText(mDevice.getDeviceName());
		// The price is wrapped in a currency prefix and suffix, so a price of 99 is shown as "￥
		// 99元".
		viewHolder.prices.setText("￥ " + mDevice.getDevicePrice() + "元");
		
		return convertView;
	}

    class ViewHolder {
    	private ImageView icon;
		private TextView devicesName;
		private TextView prices;
	}

	@Override
	public void onClick(View v) {
		
		
	}

}
