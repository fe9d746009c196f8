/*
 * Binds app beans into grid cells that show an icon, a name and a check overlay. Whether the
 * overlay shows comes from a map keyed by package name that setAppMap replaces as a whole before
 * refreshing the grid. getView hides the overlay first and shows it only for a package whose map
 * value is exactly "clicked", so recycled cells never keep a stale check mark.
 */
package com.branovex.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.AppBean;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopChooseAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<AppBean> appList = new ArrayList<AppBean>();
	/**
	 * Keys are package names and a value of "clicked" marks the app as chosen; it starts empty so
	 * getView works before setAppMap is ever called.
	 */
	private HashMap<String,String> map = new HashMap<String, String>();

	
	public PopChooseAdapter
	(
		Context context,
		List<AppBean> appList
	)
	{
		mContext = context;
		this.appList = appList;
	}
	
	public void setIsInsert( boolean isInsert ){
		notifyDataSetChanged();
	}
	
	
	
	/**
	 * The given map is kept by reference and read again on every bind, so changes made to it later
	 * also show after a refresh.
	 */
	public void setAppMap(HashMap<String,String> map ){
		this.map = map;
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		private ImageView appIcon;
		private TextView appName;
		private ImageView overIcon;
	}

	@Override
	public int getCount() {
		 return appList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return appList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		 return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
        // Child views are looked up once per inflated cell and then reused through the view's tag.
        if (convertView == null) {
        	viewHolder = new ViewHolder();
        	 convertView = LayoutInflater.from(mContext).inflate(R.layout.game_choose_item, null);
        	 viewHolder.appIcon = (ImageView) convertView.findViewById(R.id.egame_game_logo);
        	 viewHolder.appName = (TextView) convertView.findViewById(R.id.egame_game_name);
        	 viewHolder.overIcon = (ImageView) convertView.findViewById(R.id.egame_install_info_iv);
        	 convertView.setTag(viewHolder);
        } else {
        	 viewHolder = (ViewHolder) convertView.getTag();
        }
        AppBean appBean = appList.get(position);
        
        viewHolder.appIcon.setImageDrawable(appBean.getIcon());
		viewHolder.appName.setText(appBean.getName());
		
        // With no map, an empty map, or a package missing from it, the overlay stays hidden.
        viewHolder.overIcon.setVisibility(View.GONE);
        if(map != null && map.size() > 0 ){
        	
        	L.d("map.toString" + map.toString());
        	
					if(map.containsKey(appBean.getPackageName())){
						
						String text = map.get(appBean.getPackageName());
						// The comparison is exact and case-sensitive, so a package mapped to any
						// other value, "Clicked" included, keeps the overlay hidden.
						if(text.equals("clicked")){
							L.d("clicked_adapter");
							viewHolder.overIcon.setVisibility(View.VISIBLE);
							// The check image is applied as the background each time the overlay
							// is shown, not once at inflation.
							viewHolder.overIcon.setBackgroundResource(R.drawable.tv5_icon_multiple_choice);
						}else{
							L.d("clicked_adapter_not");
							viewHolder.overIcon.setVisibility(View.GONE);
						}
					}
		}
        
		return convertView;
	}
	
	

}
