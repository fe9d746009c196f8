/*
 * Binds game entries to list rows that show a poster, a name, and a download badge or progress bar
 * taken from the application's download-state map. A run badge overrides both when the package is
 * installed. Two handlers registered in the constructor receive size and status messages; each
 * passes a game id to up, which finds matching positions and redraws only the on-screen child
 * through updateView, outside the normal getView cycle. updateView needs setListView to have been
 * called first. The installed-package snapshot is taken at construction and replaced only through
 * setPackageInfo.
 */
package com.branovex.tv.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.download.model.DownItem;

import com.branovex.tv.R;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.waterfall.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewGameListAdapter extends BaseAdapter
{
	/**
	 * The adapter's own copy; setGameList refills it rather than keeping the caller's list.
	 */
	private ArrayList<GameGridBean> mGameList = new ArrayList<GameGridBean>();
	private Context mContext;
	/**
	 * Reassigned from the application's game map on every bind; maps a game id string to a state
	 * code string.
	 */
	private HashMap<String, String> mDownloadAppMap = new HashMap<String, String>();
	private DownSizeChangeHandler mSizeHander = new DownSizeChangeHandler();
	private DownloadStatusHandler mDownloadStatusHandler = new DownloadStatusHandler();
	/**
	 * Full progress bar width in pixels, read lazily from dx_168 and shared across instances
	 * because it is static.
	 */
	public static int mProgressBgWidth = 0;
	/**
	 * Scratch field written by each bind; it holds only the state of the row drawn most recently.
	 */
	private String state = "";
	

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Lets only the first bind of position 0 take focus, so later rebinds don't pull focus back to
	 * the top.
	 */
	private boolean isFirstRun = true;
	private EgameApplication egameApplication;
	private List<PackageInfo> packageList;
	

	public NewGameListAdapter(Context context, ArrayList<GameGridBean> gameList, XListView xv)
	{
		mContext = context;
		egameApplication = (EgameApplication) mContext.getApplicationContext();
		setGameList(gameList);
		// Both handlers are created with default constructors, so they are bound to the
		// constructing thread's Looper and their messages are handled on that thread.
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE, mSizeHander);
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, mDownloadStatusHandler);
		// A snapshot: games installed later still show as uninstalled until setPackageInfo
		// supplies a new list.
		packageList = mContext.getPackageManager().getInstalledPackages(0);
	}

	public void setGameList(ArrayList<GameGridBean> gameList)
	{
		// A null list is ignored and the previous rows stay.
		if (gameList != null)
		{
			mGameList.clear();
			mGameList.addAll(gameList);
		}
	}

	public ArrayList<GameGridBean> getmGameList()
	{
		// Returns the live internal list, so changes made by the caller affect rows without any
		// notification.
		return mGameList;
	}

	public void setPackageInfo(List<PackageInfo> packageList)
	{
		this.packageList = packageList;
		notifyDataSetChanged();
	}

	public void changeData(ArrayList<GameGridBean> gameList)
	{
		setGameList(gameList);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return mGameList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mGameList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * The id is ignored; every row is redrawn.
	 */
	public void notifyDataSetChanged(int id)
	{
		
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		GameGridBean gameBean = mGameList.get(position);
		final ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.game_list_item, null);
			holder.poster = ((ImageView) convertView.findViewById(R.id.egame_game_logo));
			holder.ivInstallInfo = ((ImageView) convertView.findViewById(R.id.egame_install_info_iv));
			holder.progeess = ((ImageView) convertView.findViewById(R.id.iv_progress));
			holder.progeessBg = ((ImageView) convertView.findViewById(R.id.iv_progress_bg));
			holder.tvProgress = ((TextView) convertView.findViewById(R.id.egame_text_download));
			holder.appName = ((TextView) convertView.findViewById(R.id.egame_game_name));
			holder.item = ((RelativeLayout) convertView.findViewById(R.id.item));

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Children give up focus so the row itself becomes the focus target and its listener
		// fires.
		setFalseFocus(holder);
		imageLoader.displayImage(gameBean.getGameIconurl(), holder.poster, ImageOptionUtils.GAMELIST_OPTION);
		// All overlays start hidden because a recycled row may still show the previous game's
		// progress or badge; only the branches below turn them on.
		holder.ivInstallInfo.setVisibility(View.INVISIBLE);
		holder.progeess.setVisibility(View.INVISIBLE);
		holder.progeessBg.setVisibility(View.INVISIBLE);
		holder.tvProgress.setVisibility(View.INVISIBLE);
		this.mDownloadAppMap = egameApplication.getGame_map();
		// With no map, or with the game id absent from it, the row keeps only the poster and name
		// unless showInstalled adds the run badge.
		if (this.mDownloadAppMap != null)
		{
			String gameId = String.valueOf(gameBean.getGameId());
			DownItem downItem = DownloadOperateHelper.getDownItemByGameId(mContext, gameId);
			state = mDownloadAppMap.get(gameId);
			if(state != null){
			// State "1000" shows the download badge; "1010", "1020", "1030" and "1040" show the
			// progress bar; any other value leaves the overlays hidden.
			if (state.equals(String.valueOf(1000)))
			{
				holder.ivInstallInfo.setBackgroundResource(R.drawable.tv5_subscript_download);
				holder.progeess.setVisibility(View.INVISIBLE);
				holder.progeessBg.setVisibility(View.INVISIBLE);
				holder.tvProgress.setVisibility(View.INVISIBLE);
				holder.ivInstallInfo.setVisibility(View.VISIBLE);
			}
			else if (state.equals(String.valueOf(1030))
					|| state.equals(String.valueOf(1020))
					|| state.equals(String.valueOf(1040))
					|| state.equals(String.valueOf(1010)))
			{
				int percentage = 0;
				if (downItem != null)
				{
					// A zero total would divide by zero, so the bar shows 0%; with no DownItem the
					// percentage also stays 0.
					if (downItem.totalSize == 0)
					{
						percentage = 0;
					}
					else
					{
						// For example, 30 of 120 units downloaded gives 100 * 30 / 120 = 25.
						percentage = (int) (100 * (downItem.downSize) / (downItem.totalSize));
					}

				}
				holder.progeess.setVisibility(View.VISIBLE);
				holder.progeessBg.setVisibility(View.VISIBLE);
				if (mProgressBgWidth <= 0)
				{
					mProgressBgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dx_168);
				}
				// Integer math with a 20 px floor: with a full width of 300 px, 25% gives 75 px,
				// and 3% gives 9 px, shown as 20.
				int width = mProgressBgWidth * percentage / 100;
				if (width < 20)
				{
					width = 20;
				}
				holder.progeess.getLayoutParams().width = width;
				holder.tvProgress.setVisibility(View.VISIBLE);
				// "1030" shows the paused text with the percentage, "1040" a failure text without
				// it, and the other two codes the downloading text.
				if (state.equals(String.valueOf(1030)))
				{
					holder.tvProgress.setText("已暂停," + percentage + "%");
				}
				else if (state.equals(String.valueOf(1040)))
				{
					holder.tvProgress.setText("下载失败");
				}
				else
				{
					holder.tvProgress.setText("下载中," + percentage + "%");
				}
				holder.ivInstallInfo.setVisibility(View.INVISIBLE);
			}
			}
		}
		// Runs after the download branches so an installed package's run badge wins over any
		// progress display.
		showInstalled(holder, gameBean);
		holder.appName.setText(gameBean.getGameName());
		
		convertView.setFocusable(true);
		if (isFirstRun && position == 0)
		{
			isFirstRun = false;
			convertView.requestFocus();
		}
		// The view id is reset to the row position on every bind, so a recycled view's id follows
		// its current row.
		convertView.setId(position);
		// A new listener replaces the old one on each bind. It swaps the name's background between
		// the highlight drawable and the transparent one as focus comes and goes.
		convertView.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					holder.appName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tv5_tab_bg_choose_2));
					
				}
				else
				{
					holder.appName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.egame_touming));
				}
			}
		});
		
		return convertView;
	}


	
	class ViewHolder
	{
		private ImageView poster;
		private ImageView ivInstallInfo;
		private TextView appName;
		private ImageView progeess;
		private ImageView progeessBg;
		private TextView tvProgress;
		private RelativeLayout item;
	}

	private void up(String gameId)
	{
		// Every position holding this game id is redrawn, so duplicate entries all update.
		for (int i = 0; i < mGameList.size(); i++)
		{
			GameGridBean ggb = mGameList.get(i);
			if (String.valueOf(ggb.getGameId()).equals(gameId))
			{
				updateView(i);
			}
		}
	}

	/**
	 * 列表滑动的控件
	 */
	private XListView listView;

	public void setListView(XListView listView)
	{
		this.listView = listView;
	}

	/**
	 * 更新此position内容
	 * 
	 * @param itemIndex
	 */
	private void updateView(int itemIndex)
	{

		// Maps the adapter index to a child index: with the first visible row at 10, item 12 is
		// child 2. Off-screen items give null and are left for getView to draw when they scroll
		// in.
		int visiblePosition = listView.getFirstVisiblePosition();
		View view = listView.getChildAt(itemIndex - visiblePosition);
		if (view == null)
			return;
		// Builds a fresh holder from the child's views instead of reading its tag. The download
		// state and the installed-package check are redrawn; focus setup is not repeated.
		final ViewHolder holder;
		{
			holder = new ViewHolder();
			holder.poster = ((ImageView) view.findViewById(R.id.egame_game_logo));
			holder.ivInstallInfo = ((ImageView) view.findViewById(R.id.egame_install_info_iv));
			holder.progeess = ((ImageView) view.findViewById(R.id.iv_progress));
			holder.progeessBg = ((ImageView) view.findViewById(R.id.iv_progress_bg));
			holder.tvProgress = ((TextView) view.findViewById(R.id.egame_text_download));
			holder.appName = ((TextView) view.findViewById(R.id.egame_game_name));
			holder.item = ((RelativeLayout) view.findViewById(R.id.item));
		}

		GameGridBean gameBean = mGameList.get(itemIndex);
		imageLoader.displayImage(gameBean.getGameIconurl(), holder.poster, ImageOptionUtils.GAMELIST_OPTION);

		holder.ivInstallInfo.setVisibility(View.INVISIBLE);
		holder.progeess.setVisibility(View.INVISIBLE);
		holder.progeessBg.setVisibility(View.INVISIBLE);
		holder.tvProgress.setVisibility(View.INVISIBLE);
		// The map is fetched again so the row reflects the latest state the application holds.
		this.mDownloadAppMap = egameApplication.getGame_map();

		if (this.mDownloadAppMap != null)
		{
			String gameId = String.valueOf(gameBean.getGameId());
			DownItem downItem = DownloadOperateHelper.getDownItemByGameId(mContext, gameId);
			state = mDownloadAppMap.get(gameId);
			if(state != null){
			if (state.equals(String.valueOf(1000)))
			{
				holder.ivInstallInfo.setBackgroundResource(R.drawable.tv5_subscript_download);
				holder.progeess.setVisibility(View.INVISIBLE);
				holder.progeessBg.setVisibility(View.INVISIBLE);
				holder.tvProgress.setVisibility(View.INVISIBLE);
				holder.ivInstallInfo.setVisibility(View.VISIBLE);
			}
			else if (state.equals(String.valueOf(1030))
					|| state.equals(String.valueOf(1020))
					|| state.equals(String.valueOf(1040))
					|| state.equals(String.valueOf(1010)))
			{
				int percentage = 0;
				if (downItem != null)
				{
					if (downItem.totalSize == 0)
					{
						percentage = 0;
					}
					else
					{
						percentage = (int) (100 * (downItem.downSize) / (downItem.totalSize));
					}

				}
				holder.progeess.setVisibility(View.VISIBLE);
				holder.progeessBg.setVisibility(View.VISIBLE);
				if (mProgressBgWidth <= 0)
				{
					mProgressBgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dx_168);
				}
				int width = mProgressBgWidth * percentage / 100;
				if (width < 20)
				{
					width = 20;
				}
				holder.progeess.getLayoutParams().width = width;
				holder.tvProgress.setVisibility(View.VISIBLE);
				if (state.equals(String.valueOf(1030)))
				{
					holder.tvProgress.setText("已暂停," + percentage + "%");
				}
				else if (state.equals(String.valueOf(1040)))
				{
					holder.tvProgress.setText("下载失败");
				}
				else
				{
					holder.tvProgress.setText("下载中," + percentage + "%");
				}
				holder.ivInstallInfo.setVisibility(View.INVISIBLE);
			}
			}
		}
		showInstalled(holder, gameBean);
	}

	private class DownSizeChangeHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
			
			super.handleMessage(msg);
			switch (msg.what)
			{
			case HandlerManager.HANDLER_DOWNSIZE_CHANGE:
				// The message carries a list of DownItems; each one's keyName is matched against
				// game ids in up.
				List<DownItem> items = (List<DownItem>) msg.obj;
				for (DownItem item : items)
					{
						up(item.keyName);
					}
				break;
			default:
				break;
			}
		}
	}

	/** An installed package shows the run badge in place of any progress display. */
	private void showInstalled(ViewHolder holder, GameGridBean gameBean)
	{
		// Each matching package sets the run badge and hides the progress views. A null or empty
		// snapshot leaves the row as the download state drew it.
		if (packageList != null && packageList.size() > 0)
		{
			for (PackageInfo p : packageList)
			{
				if (p.packageName.equals(gameBean.getPackageName()))
				{
					holder.ivInstallInfo.setBackgroundResource(R.drawable.tv5_subscript_run);
					holder.progeess.setVisibility(View.INVISIBLE);
					holder.progeessBg.setVisibility(View.INVISIBLE);
					holder.tvProgress.setVisibility(View.INVISIBLE);
					holder.ivInstallInfo.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void setFalseFocus(ViewHolder holder)
	{
		holder.poster.setFocusable(false);
		holder.ivInstallInfo.setFocusable(false);
		holder.progeess.setFocusable(false);
		holder.progeessBg.setFocusable(false);
		holder.tvProgress.setFocusable(false);
		holder.appName.setFocusable(false);
		holder.item.setFocusable(false);
	}
	
	@SuppressLint("HandlerLeak")
	private class DownloadStatusHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{

			super.handleMessage(msg);
			switch (msg.what)
			{
			// These status codes carry a game id string in obj and redraw that game's row; other
			// codes are ignored.
			case 1000:
				up((String) msg.obj);
				break;
			case 1010:
				up((String) msg.obj);
				break;
			case 1030:
				up((String) msg.obj);
				break;
			case 1050:
				up((String) msg.obj);
				break;
			case 1142:
				up((String) msg.obj);
				break;
			default:
				break;
			}
		}
	}
}
