/*
 * Turns a list of download records into grid rows for the game manager. Each row shows an icon, a
 * name, and either a progress bar with a status line or a badge. getView picks the icon source
 * from the network state and the installed packages, then picks the row's look from the record's
 * state flags, tested in a fixed order. The caller supplies rows through a constructor or setList
 * and known updates through setUpdateGameList, then asks for a refresh. isNeedUpdate compares
 * version codes against that update list to choose the upgrade badge for finished rows.
 */
package com.branovex.tv.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.utils.ApnUtils;

import com.branovex.tv.R;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.UpdateGameBean;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ManagerInstallGridAdapter extends BaseAdapter
{

	public static final String LOG_TAG = "ManagerInstallGridAdapter";
	private List<DownloadingListBean> list = new ArrayList<DownloadingListBean>();
	private Context context;
	/**
	 * Width in pixels of a full progress bar. It is read from the dx_168 dimension on the first
	 * getView and, being static, shared by every instance; zero means it has not been read yet.
	 */
	private static int mProgressBgWidth = 0;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set again on every getView from a fresh network check, so rows drawn at different times may
	 * use different icon sources.
	 */
	private boolean isOff = false;
	private List<UpdateGameBean> mUpdateGameBeans = new ArrayList<UpdateGameBean>();

	/**
	 * The older manager grid's form: icons are loaded by the image loader, so the icon map is not needed; the grid
	 * refills its list in place, so the rows are that list itself.
	 */
	public ManagerInstallGridAdapter(List<DownloadingListBean> mlist, Context mcontext,
			java.util.Map<String, android.graphics.Bitmap> iconMap, GridView gridView) {
		this(mlist, mcontext, gridView);
		// The delegated constructor first copies mlist into the adapter's own list; this line then
		// replaces that list with mlist itself. Later changes the caller makes to mlist therefore
		// show after a refresh without calling setList.
		this.list = mlist;
	}

	public ManagerInstallGridAdapter(List<DownloadingListBean> mlist, Context mcontext, GridView gridView)
	{
		this.context = mcontext;
		setList(mlist);
	}

	public void setList(List<DownloadingListBean> mlist)
	{
		// Copies first because this.list may be the very object passed in, as after the
		// four-argument constructor. Clearing it before copying would empty the source too and
		// leave the grid with no rows. A null mlist throws from addAll.
		List<DownloadingListBean> mlist1 = new ArrayList<DownloadingListBean>();
		mlist1.addAll(mlist);
		if (this.list != null)
		{
			this.list.clear();
			this.list.addAll(mlist1);
		}
	}

	public void notifyDataSetChanged(int id)
	{
		// The id is ignored; the whole grid is redrawn.
		notifyDataSetChanged();
	}

	public void setUpdateGameList(List<UpdateGameBean> list)
	{
		// Only stores the list; badges change on the next refresh.
		mUpdateGameBeans.clear();
		mUpdateGameBeans.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DownloadingListBean bean = list.get(position);

		final ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.game_manager_item, null);
			holder.icon = ((ImageView) convertView.findViewById(R.id.egame_game_logo));
			holder.installInfo = ((ImageView) convertView.findViewById(R.id.egame_install_info_iv));
			holder.progeess = ((ImageView) convertView.findViewById(R.id.iv_progress));
			holder.progeessBg = ((ImageView) convertView.findViewById(R.id.iv_progress_bg));
			holder.tvProgress = ((TextView) convertView.findViewById(R.id.egame_text_download));
			holder.name = ((TextView) convertView.findViewById(R.id.egame_game_name));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Offline, an installed game takes its icon from the package manager, so no network load
		// is tried; an uninstalled one still goes to the image loader.
		this.isOff = (!ApnUtils.checkNetWorkStatus(this.context));
		if (this.isOff)
		{
			if (CommonUtil.checkApkExist(context, bean.getPackageName()))
			{
				try
				{
					holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(
							bean.getPackageName()));
				}
				catch (PackageManager.NameNotFoundException e)
				{
					// If the lookup fails after the existence check passed, the default picture is
					// shown instead.
					L.e(e.getMessage());
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.tv5_pic_default));
				}
			}
			else
			{
				imageLoader.displayImage(bean.getIconurl(), holder.icon, ImageOptionUtils.GAMELIST_OPTION);
			}
		}
		else
		{
			L.d(LOG_TAG, "holder.icon===" + holder.icon);
			imageLoader.displayImage(bean.getIconurl(), holder.icon, ImageOptionUtils.GAMELIST_OPTION);
		}
		if (mProgressBgWidth <= 0)
		{
			mProgressBgWidth = context.getResources().getDimensionPixelSize(R.dimen.dx_168);
		}
		// States are tested in this order, and each branch sets all four overlay views, because a
		// recycled row keeps whatever the previous bean left visible.
		if (bean.isDownFinishAndNotInstall())
		{
			holder.progeess.setVisibility(View.INVISIBLE);
			holder.progeessBg.setVisibility(View.INVISIBLE);
			holder.tvProgress.setVisibility(View.INVISIBLE);
			holder.installInfo.setVisibility(View.VISIBLE);
			holder.installInfo.setImageResource(R.drawable.tv5_subscript_download);
		}
		else if (bean.isDownloading())
		{
			holder.progeess.setVisibility(View.VISIBLE);
			holder.progeessBg.setVisibility(View.VISIBLE);
			holder.installInfo.setVisibility(View.INVISIBLE);
			// Integer math: if the full bar were 300 px, 45% gives 300 * 45 / 100 = 135 px; 5%
			// gives 15 px, which setProgressWidth raises to 20.
			setProgressWidth(mProgressBgWidth * bean.getPercentage() / 100, holder.progeess);
			holder.tvProgress.setVisibility(View.VISIBLE);
			holder.tvProgress.setText("下载中," + bean.getPercentage() + "%");
			L.d("Manager", "width=" + mProgressBgWidth + ",percentage=" + bean.getPercentage() + ",下载中");
		}
		else if (bean.isPause())
		{
			holder.progeess.setVisibility(View.VISIBLE);
			holder.progeessBg.setVisibility(View.VISIBLE);
			setProgressWidth(mProgressBgWidth * bean.getPercentage() / 100, holder.progeess);
			holder.tvProgress.setVisibility(View.VISIBLE);
			holder.installInfo.setVisibility(View.INVISIBLE);
			holder.tvProgress.setText("已暂停," + bean.getPercentage() + "%");
			L.d("Manager", "width=" + mProgressBgWidth + ",percentage=" + bean.getPercentage() + ",已暂停");
		}
		else if (bean.isDownError())
		{
			holder.progeess.setVisibility(View.VISIBLE);
			holder.progeessBg.setVisibility(View.VISIBLE);
			holder.installInfo.setVisibility(View.INVISIBLE);
			setProgressWidth(mProgressBgWidth * bean.getPercentage() / 100, holder.progeess);
			holder.tvProgress.setVisibility(View.VISIBLE);
			// The failure state keeps the bar at its last percentage, but the text shows no
			// number.
			holder.tvProgress.setText("下载失败,请重试");
		}
		else
		{
			holder.progeess.setVisibility(View.INVISIBLE);
			holder.progeessBg.setVisibility(View.INVISIBLE);
			holder.tvProgress.setVisibility(View.INVISIBLE);
			holder.installInfo.setVisibility(View.VISIBLE);
			L.d(LOG_TAG, "已下载过的");
			//update
			if (mUpdateGameBeans.size() > 0)
			{
				// With an empty update list every finished row shows the run badge; otherwise
				// isNeedUpdate chooses between the upgrade and run badges.
				if (isNeedUpdate(bean.getGameId(), bean.getVersion_code()))
				{
					holder.installInfo.setImageResource(R.drawable.tv5_subscript_upgrade);
				}
				else
				{
					holder.installInfo.setImageResource(R.drawable.tv5_subscript_run);
				}
			}
			else
			{
				holder.installInfo.setImageResource(R.drawable.tv5_subscript_run);
			}
		}
		holder.name.setText(bean.getGameName());
		return convertView;
	}

	public void setProgressWidth(int width, ImageView progeess)
	{
		// Floors the width at 20 px so 0% or a tiny share still shows a stub; the width is written
		// into the view's existing layout params.
		if (width < 20)
		{
			width = 20;
		}
		progeess.getLayoutParams().width = width;
	}

	@Override
	public int getCount()
	{
		return this.list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Rows have no stable ids, so the position serves as the id.
		return position;
	}

	/**
	 * Returns true when an update entry with this game id has a version code numerically greater
	 * than the installed one, e.g. "12" against "10". Entries with an equal or lower code are
	 * skipped and the scan goes on. A code that fails to parse, including null, ends the scan with
	 * false. A null gameid throws at equals.
	 */
	private boolean isNeedUpdate(String gameid, String versionCode)
	{
		for (UpdateGameBean updateGameBean : mUpdateGameBeans)
		{
			if (gameid.equals(updateGameBean.getGameId()))
			{
				try
				{
					if (Integer.parseInt(updateGameBean.getVersionCode()) > Integer.parseInt(versionCode))
					{
						return true;
					}
					// not newer: keep looking at further entries for this game
					continue;
				}
				catch (NumberFormatException e)
				{
				}
				break;
			}
		}

		return false;
	}

	/**
	 * Caches the child views found once at inflation, so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		private ImageView icon;
		private TextView name;
		private ImageView progeess;
		private ImageView progeessBg;
		private ImageView installInfo;
		private TextView tvProgress;
	}
}
