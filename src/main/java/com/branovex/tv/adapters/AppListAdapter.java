/*
 * Supplies AppBean entries to an Android adapter view, inflating the game_list_item layout only
 * for rows that have no recycled view and caching their icon and name views in a ViewHolder stored
 * as the view tag. The adapter tracks the focused position and the one before it. Callers report
 * focus changes through notifyDataSetChanged(int), and on the next redraw getView scales the new
 * item up to 1.2 and the old one back to 1.0 over 100 ms. The list passed in is held by reference.
 */
package com.branovex.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.AppBean;
import com.branovex.tv.utils.AnimationEffect;

import java.util.ArrayList;

/** 
 * 列表适配器<br/>
 * <br/>
 * 类详细描述:应用列表适配器，选中项放大显示<br/>
 *
 */
public class AppListAdapter extends BaseAdapter {

	private Context mContext;
	// 应用列表数据
	private ArrayList<AppBean> mAppBeanList;
	// 动画
	private AnimationEffect animEffect = new AnimationEffect();
	// 选中项位置
	private int mSelectedId = -1;
	// 上次选中项
	private int mLastSelectedId = -1;

	public AppListAdapter(Context context, ArrayList<AppBean> datas) {
        this.mContext = context;
        setAppList(datas);
    }
	
	/** 
	 *  更改数据UI刷新<br/>
	 * @param datas 新的应用列表
	 */
	public void changData(ArrayList<AppBean> datas) {
		// Skipping the clear when the same list is passed keeps the new data from being emptied;
		// otherwise the old list, which the caller may still hold, is cleared before the swap.
		if (mAppBeanList != datas) {
			mAppBeanList.clear();
		}
		setAppList(datas);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAppBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppBeanList.get(position);
	}
	
	public void setAppList(ArrayList<AppBean> appBeanList) {
		// A null list is replaced by an empty one, so getCount returns 0 rather than failing.
		if(null!=appBeanList){
			this.mAppBeanList = appBeanList;
		} else{
			this.mAppBeanList = new ArrayList<AppBean>();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 焦点发生改变时，UI刷新和动画绘制
	 * @param position
	 */
	public void notifyDataSetChanged(int position) {
		// The old selection must be saved before it is overwritten: moving focus from 2 to 3
		// leaves last=2 and selected=3.
		mLastSelectedId = mSelectedId;
		mSelectedId = position;
		super.notifyDataSetChanged();
	}
	

	/**
	 * 列表的创建方法 
	 * 如果convertView可以复用则不用再进行控件创建工作，否则反复初始化UI会比较卡顿
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppBean bean = mAppBeanList.get(position);
		ViewHolder holder = null;
		
        if(null == convertView) {
        	holder = new ViewHolder();
        	convertView = (FrameLayout)LayoutInflater.from(mContext)
                    .inflate(R.layout.game_list_item, null);
        	holder.poster=(ImageView) convertView.findViewById(R.id.egame_game_logo);
        	holder.appName=(TextView) convertView.findViewById(R.id.egame_game_name);
			convertView.setTag(holder);
        } else{
        	holder = (ViewHolder) convertView.getTag();
        }
		if (mSelectedId == position) {
			// Raised above its siblings so the enlarged item is not hidden behind its neighbours.
			convertView.bringToFront();
			animEffect.setAttributs(1.0f, 1.2f, 1.0f, 1.2f, 100L);
			Animation anim = animEffect.createAnimation();
			convertView.startAnimation(anim);
		}
		if (mLastSelectedId == position) {
			animEffect.setAttributs(1.2f, 1.0f, 1.2f, 1.0f, 100L);
			Animation anim = animEffect.createAnimation();
			convertView.startAnimation(anim);
		}
		holder.poster.setImageDrawable(bean.getIcon());
		holder.appName.setText(bean.getName());
		return convertView;
	}

	/**
	 * 列表项的UI组件
	 *
	 */
	class ViewHolder {
		private ImageView poster; 						// 应用图标
		private TextView appName; 							// app名称
	}
}
