/*
 * Provides the six input-device icons that the game adapters share. A subclass holder inherits the
 * icon fields, and getView(View, ViewHolder) binds them once when a cell is inflated. After that,
 * setControlSort and setOperateView run on every bind to set the images and to show only the
 * devices the game supports.
 */
package com.branovex.tv.adapters;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branovex.tv.R;
import com.branovex.tv.beans.GameBaseBean;

public abstract class GameListBaseAdapter extends BaseAdapter {
	/**
	 * Base holder; subclass holders extend it so that these helpers can reach the icons.
	 */
	static class ViewHolder {
		protected ImageView firstOperate;
		protected ImageView secondOperate;
		protected ImageView thirdOperate;
		protected ImageView fourthOperate;
		protected ImageView fifthOperate;
		protected ImageView sixOperate;
	}

	/**
	 * Must run on a newly inflated cell before the other two helpers, or the icon fields they use
	 * are null.
	 */
	protected void getView(View convertView, ViewHolder holder) {
		holder.firstOperate = (ImageView) convertView.findViewById(R.id.egame_first_operate);
		holder.secondOperate = (ImageView) convertView.findViewById(R.id.egame_second_operate);
		holder.thirdOperate = (ImageView) convertView.findViewById(R.id.egame_third_operate);
		holder.fourthOperate = (ImageView) convertView.findViewById(R.id.egame_fourth_operate);
		holder.fifthOperate = (ImageView) convertView.findViewById(R.id.egame_fifth_operate);
		holder.sixOperate = (ImageView) convertView.findViewById(R.id.egame_six_operate);
	}

	protected void setControlSort(ViewHolder holder){
		holder.firstOperate.setImageResource(R.drawable.tv5_icon_remote_control);
		holder.secondOperate.setImageResource(R.drawable.tv5_icon_gamepad);
		holder.thirdOperate.setImageResource(R.drawable.tv5_icon_phone);
		holder.fourthOperate.setImageResource(R.drawable.tv5_icon_somatosensory);
		holder.fifthOperate.setImageResource(R.drawable.tv5_icon_mouse);
		holder.sixOperate.setImageResource(R.drawable.tv5_icon_keyboard);
	}
	
	/**
	 * A flag of 0 hides its icon; any other value shows the icon and adds one to count.
	 */
	protected void setOperateView(GameBaseBean gameBean, ViewHolder holder) {
		int count = 0;
		if (gameBean.getIsRemoteControl() == 0) {
			holder.firstOperate.setVisibility(View.GONE);
		} else {
			count ++;
			holder.firstOperate.setVisibility(View.VISIBLE);
		}

		if (gameBean.getIsHandle() == 0) {
			holder.secondOperate.setVisibility(View.GONE);
		} else {
			count ++;
			holder.secondOperate.setVisibility(View.VISIBLE);
		}

		if (gameBean.getIsMobieControl() == 0) {
			holder.thirdOperate.setVisibility(View.GONE);
		} else {
			count++;
			holder.thirdOperate.setVisibility(View.VISIBLE);
		}

		if (gameBean.getIsSense() == 0) {
			holder.fourthOperate.setVisibility(View.GONE);
		} else {
			count++;
			holder.fourthOperate.setVisibility(View.VISIBLE);
		}

		if (gameBean.getIsMouse() == 0) {
			holder.fifthOperate.setVisibility(View.GONE);
		} else {
			count++;
			holder.fifthOperate.setVisibility(View.VISIBLE);
		}

		if (gameBean.getIsKeyboard() == 0) {
			holder.sixOperate.setVisibility(View.GONE);
		} else {
			count++;
			holder.sixOperate.setVisibility(View.VISIBLE);
		}
		// at most five icons are shown
		if(count == 6){
			holder.sixOperate.setVisibility(View.GONE);
		}
	}

}
