/*
 * Fills a GridView with game entries, inflating a new egame_grid_item view for every position
 * rather than reusing convertView. Each cell's height is a third or a quarter of the grid's
 * current height, depending on the ad flag. A corner tag is chosen by the rank, recommend and new
 * flags, in that order of precedence. The installed marker comes from the game id list held by
 * EgameApplication, read again on every getView call. The setters only change flags, so a change
 * shows once the grid rebuilds its cells.
 */
package com.branovex.tv.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.GameGridBean;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
	private List<GameGridBean> mList = new ArrayList<GameGridBean>();
	private Activity mContext;
	/**
	 * The defaults leave isRecommend and isNew on, so unless setRank(true) or setRecommend(false)
	 * is called, the recommend branch is the one taken.
	 */
	private Boolean isRank = false;
	private Boolean hasAd = true;
	private Boolean isRecommend = true;
	private Boolean isNew = true;
	private List<String> list;
	private EgameApplication egameApplication;
	private GridView gridView;

	public GridAdapter(List<GameGridBean> list, Activity context,
			GridView gridView) {
		mList = list;
		mContext = context;
		this.gridView = gridView;
		// The cast requires the activity's Application to be an EgameApplication, which supplies
		// the installed-game ids used in getView.
		egameApplication = (EgameApplication) context.getApplication();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RelativeLayout mLayout = null;
		mLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.egame_grid_item, null);

		ImageView ivInstalled = (ImageView) mLayout
				.findViewById(R.id.game_installed);
		ImageView ivTag = (ImageView) mLayout.findViewById(R.id.tag);
		ImageView ivIcon = (ImageView) mLayout.findViewById(R.id.icon);
		TextView tvType = (TextView) mLayout.findViewById(R.id.type);
		TextView tvName = (TextView) mLayout.findViewById(R.id.name);
		TextView tvPay = (TextView) mLayout.findViewById(R.id.pay);
		TextView tvTimes = (TextView) mLayout.findViewById(R.id.times);
		ImageView oper1 = (ImageView) mLayout.findViewById(R.id.oper1);
		ImageView oper2 = (ImageView) mLayout.findViewById(R.id.oper2);
		ImageView oper3 = (ImageView) mLayout.findViewById(R.id.oper3);
		ImageView oper4 = (ImageView) mLayout.findViewById(R.id.oper4);

		// Row height comes from the grid's measured height: a 600px grid gives 200px rows with the
		// ad flag set (three rows) and 150px rows without it (four rows).
		int pHight = gridView.getHeight();

		AbsListView.LayoutParams params = null;
		if (hasAd) {
			params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					pHight / 3);
		} else {
			params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					pHight / 4);
		}
		mLayout.setLayoutParams(params);

		// Rank mode sets badges only for positions 0 to 4; later positions keep the tag visible
		// but get no background.
		if (isRank) {
			ivTag.setVisibility(View.VISIBLE);
			if (position == 0) {
				ivTag.setBackgroundResource(R.drawable.egame_icon_num1);
			} else if (position == 1) {
				ivTag.setBackgroundResource(R.drawable.egame_icon_num2);
			} else if (position == 2) {
				ivTag.setBackgroundResource(R.drawable.egame_icon_num3);
			} else if (position == 3) {
				ivTag.setBackgroundResource(R.drawable.egame_icon_num4);
			} else if (position == 4) {
				ivTag.setBackgroundResource(R.drawable.egame_icon_num5);
			}
		} else if (isRecommend) {
			if (mList.get(position).isHot()) {
				ivTag.setBackgroundResource(R.drawable.egame_icon_hot);
			}
		} else if (isNew) {
			if (mList.get(position).isHot()) {
				ivTag.setBackgroundResource(R.drawable.egame_icon_new);
			}
		} else {
			// The tag is hidden only when all three flags are false; the other branches leave it
			// at the layout's default visibility.
			ivTag.setVisibility(View.GONE);
		}

		// A game without a loaded icon falls back to the logo drawable.
		if (mList.get(position).getIcon() == null) {
			ivIcon.setBackgroundResource(R.drawable.egame_icon_logo);
		} else {
			ivIcon.setBackgroundDrawable(mList.get(position).getIcon());
		}
		tvType.setText(mList.get(position).getGameInfo());
		tvName.setText(mList.get(position).getGameName());

		tvPay.setText(mList.get(position).getFeeName());

		// Concatenating with an empty string passes text, because setText(int) would instead look
		// the number up as a string resource id.
		tvTimes.setText(mList.get(position).getDownloadTimes() + "");

		// Each controller icon stays visible only when its flag equals exactly 1; any other value
		// hides it.
		if (mList.get(position).getIsMouse() != 1) {
			oper1.setVisibility(View.GONE);
		}

		if (mList.get(position).getIsKeyboard() != 1) {
			oper2.setVisibility(View.GONE);
		}

		if (mList.get(position).getIsRemoteControl() != 1) {
			oper3.setVisibility(View.GONE);
		}

		if (mList.get(position).getIsHandle() != 1) {
			oper4.setVisibility(View.GONE);
		}

		list = new ArrayList<String>();
		list = egameApplication.getGameInstall();
		// Installed ids are strings, so the numeric game id is converted before comparing; a match
		// anywhere in the list sets the installed marker, and a null or empty list leaves it
		// unset.
		if (list != null && list.size() > 0) {
			for (String ls : list) {
				if (ls.equals(String.valueOf(mList.get(position).getGameId()))) {
					ivInstalled.setBackgroundResource(R.drawable.game_installed);
				}
			}
		}

		return mLayout;
	}

	// 是否显示排行
	public void setRank(Boolean rank) {
		this.isRank = rank;
	}

	// 游戏详情 热门标签
	public void setRecommend(Boolean recommend) {
		this.isRecommend = recommend;
	}

	// 游戏详情 新上游戏
	public void setNew(Boolean gameNew) {
		this.isNew = gameNew;
	}

	// 是否显示广告栏
	public void setAd(Boolean ad) {
		this.hasAd = ad;
	}
}
