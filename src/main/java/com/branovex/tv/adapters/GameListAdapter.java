/*
 * Binds a list of GameGridBean items to the cells of a VerticalSmoothGridView, showing each game's
 * icon, name, price or purchase label, input-device icons, and a download or install badge.
 * getView reuses cells through a tagged ViewHolder and passes each cell to setItemView (download
 * progress from the application's game map plus a free-install check), to setInstallView (an
 * AsyncTask that marks installed packages) and to the base class's device-icon helpers. Callers
 * use updateView and updateDownloadStatusView to repaint one visible cell without a full
 * notifyDataSetChanged; both find the cell as position minus the grid's first visible position.
 * The mGameList, state and mProgressBgWidth fields are shared by every cell and callback.
 */
package com.branovex.tv.adapters;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.utils.Intents;

import com.branovex.tv.R;
import com.branovex.tv.activitys.GameDetailActivity;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.views.VerticalSmoothGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.HashMap;

public class GameListAdapter extends GameListBaseAdapter {

	/**
	 * The adapter owns this list; setGameList copies the caller's entries into it, so later
	 * changes to the caller's list do not show up here.
	 */
	private ArrayList<GameGridBean> mGameList = new ArrayList<GameGridBean>();
	/**
	 * Replaced on every setItemView call by the application's game map, which is keyed by the game
	 * id as a string.
	 */
	private HashMap<String, String> mDownloadAppMap = new HashMap<String, String>();
	private Activity mContext;
	private VerticalSmoothGridView mGridView;
	/**
	 * Pixel width of the full progress bar. It stays 0 until first needed, is then loaded from
	 * dx_168 and reused, and is public so callers can set it in advance.
	 */
	public int mProgressBgWidth;
	/**
	 * Download state of the cell being bound, read from the game map. It is a field so the
	 * free-install callback in setItemView can read and overwrite it.
	 */
	private String state = "";

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private EgameApplication egameApplication;

	public GameListAdapter(Activity context, ArrayList<GameGridBean> list, VerticalSmoothGridView mGridView) {
		this.mContext = context;
		// The cast requires the application class to be EgameApplication, or the constructor
		// throws ClassCastException.
		egameApplication = (EgameApplication) mContext.getApplicationContext();
		this.mGridView = mGridView;

		setGameList(list);
	}

	/**
	 * A null list leaves the current contents as they are; any other list replaces the old items
	 * with its entries.
	 */
	public void setGameList(ArrayList<GameGridBean> list) {
		if (null != list) {
			if (mGameList.size() > 0) {
				mGameList.clear();
			}
			mGameList.addAll(list);
		}
	}

	public ArrayList<GameGridBean> getmGameList() {
		return mGameList;
	}

	/**
	 * replace data and refresh
	 * 
	 * @param list
	 */
	public void changeData(ArrayList<GameGridBean> list) {
		setGameList(list);
		notifyDataSetChanged();
	}

	/**
	 * 加载新数据
	 * 
	 * @param list
	 */
	public void addData(ArrayList<GameGridBean> list) {
		// There is no null check here, so a null list throws NullPointerException, unlike
		// changeData.
		mGameList.addAll(list);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mGameList.size();
	}

	public Object getItem(int position) {
		return mGameList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GameGridBean gameBean = mGameList.get(position);
		ViewHolder holder = null;
		// Only a newly inflated cell looks up its child views; a recycled cell gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.game_list_item, null);
			holder.poster = (ImageView) convertView.findViewById(R.id.egame_game_logo);
			holder.ivInstallInfo = (ImageView) convertView.findViewById(R.id.egame_install_info_iv);
			holder.progeess = (ImageView) convertView.findViewById(R.id.iv_progress);
			holder.progeessBg = (ImageView) convertView.findViewById(R.id.iv_progress_bg);
			holder.tvProgress = (TextView) convertView.findViewById(R.id.egame_text_download);
			holder.appName = (TextView) convertView.findViewById(R.id.egame_game_name);
			holder.controlView = convertView.findViewById(R.id.egame_game_operate);
			holder.tvGamePrice = (TextView) convertView.findViewById(R.id.tv_game_price);
			holder.ivSailPrice = (ImageView) convertView.findViewById(R.id.egame_sail);
			// Fills the six device-icon fields in the base ViewHolder, which setControlSort and
			// setOperateView below require.
			super.getView(convertView, holder);
			// Saves the layout's own id before the setId calls at the end of getView change it, so
			// a cell in one of the first five positions can get that id back.
			holder.layoutId = convertView.getId();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		boolean isFreeInstall = false;
		// Any value other than 0 or 1 also leaves the flag false.
		if (gameBean.getIsFreeInstall() == 0) {
			isFreeInstall = false;
		} else if (gameBean.getIsFreeInstall() == 1) {
			isFreeInstall = true;
		}

		setItemView(holder, String.valueOf(gameBean.getGameId()), isFreeInstall, gameBean.getPackageName());

		// set install view according to packageName
		setInstallView(gameBean.getPackageName(), holder, position);
		// The icon images are set again on every bind, so a recycled cell always shows the fixed
		// icon order before visibility is chosen for this game.
		setControlSort(holder);
		setOperateView(gameBean, holder);

		// The icon URL is kept as the poster's tag, so binding the same game again skips the load,
		// while a recycled cell showing another game loads the new icon. The false argument tells
		// the loader not to measure the view's actual size.
		if (holder.poster.getTag() == null || !holder.poster.getTag().equals(gameBean.getGameIconurl())) {
			ImageViewAware imageAware = new ImageViewAware(holder.poster, false);
			imageLoader.displayImage(gameBean.getGameIconurl(), imageAware, ImageOptionUtils.GAMELIST_OPTION);
			holder.poster.setTag(gameBean.getGameIconurl());
		}

		holder.appName.setText(gameBean.getGameName());

		// Price display applies only when payCode is "64": a bought game shows a purchased label,
		// a discount flag of "1" shows the sale image, and any other case shows the price text.
		// Any other payCode hides both views.
		if (gameBean.getPayCode().equals("64")) {
			if (CommonUtil.isHasBuy(mContext, gameBean.getGameId() + "")) {
				holder.tvGamePrice.setText("已购买");
				holder.ivSailPrice.setVisibility(View.GONE);
				holder.tvGamePrice.setVisibility(View.VISIBLE);			}else 
				if (gameBean.getIsDiscount().equals("1")) {
				holder.ivSailPrice.setVisibility(View.VISIBLE);
				holder.tvGamePrice.setVisibility(View.GONE);
			} else {
				holder.ivSailPrice.setVisibility(View.GONE);
				holder.tvGamePrice.setVisibility(View.VISIBLE);				
				holder.tvGamePrice.setText("￥"+gameBean.getPrice());
			}
		} else {
			holder.ivSailPrice.setVisibility(View.GONE);
			holder.tvGamePrice.setVisibility(View.GONE);
		}

		// Cells at positions above 4 take their position as the view id, and the first five get
		// back the saved layout id, so a recycled cell that moves into the first five drops a
		// leftover position id.
		if (position > 4) {
			convertView.setId(position);
		} else {
			convertView.setId(holder.layoutId);
		}
		return convertView;
	}

	/**
	 * update view
	 * 
	 * @param downItem
	 * @param position
	 */
	public void updateView(DownItem downItem, int position, final VerticalSmoothGridView mGridView) {
		// The child index is the adapter position minus the first visible position. A negative
		// index means the cell is scrolled above the screen and nothing is drawn; a null child
		// means it is not currently laid out.
		if (position - mGridView.getFirstVisiblePosition() >= 0) {
			View view = mGridView.getChildAt(position - mGridView.getFirstVisiblePosition());
			if (view != null) {
				int percent = 0;
				if (downItem != null && downItem.totalSize != 0L) {

					// Multiplying by 100 in long before dividing keeps the whole-number
					// percentage: downSize 50 of totalSize 200 gives 25. A null item or a zero
					// total leaves the percentage at 0.
					percent = (int) (downItem.downSize * 100L / downItem.totalSize);
				}

				if (mProgressBgWidth <= 0) {
					mProgressBgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dx_168);
				}
				// With a 168 px bar at 25 percent, width becomes 42. Any result below 20 px,
				// including 0 percent, is raised to 20 so part of the bar always shows.
				int width = mProgressBgWidth * percent / 100;
				if (width < 20) {
					width = 20;
				}
				ImageView im = (ImageView) view.findViewById(R.id.iv_progress);
				TextView tv = (TextView) view.findViewById(R.id.egame_text_download);
				int height = mContext.getResources().getDimensionPixelOffset(R.dimen.dx_33);
				// The new layout params have no RelativeLayout rules, so they replace any
				// placement rules the layout file gave the bar. The height comes from dx_33.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
				im.setLayoutParams(lp);
				tv.setText("下载中," + percent + "%");
			}
		}
	}

	/**
	 * Repaints the download state of one game, found by id. If that game's cell is on screen, this
	 * fills a temporary holder from the cell's child views and runs setItemView on it. The scan
	 * stops at a null gameId or at the first null bean, and it returns if the cell is not a
	 * current child.
	 */
	public void updateDownloadStatusView(String gameId, final VerticalSmoothGridView mGridView) {
		for (int i = 0; i < mGameList.size(); i++) {
			GameGridBean ggb = mGameList.get(i);
			if (gameId == null || ggb == null) {
				break;
			}
			if (gameId.equals("" + ggb.getGameId())) {
				int position = i;
				if (position - mGridView.getFirstVisiblePosition() >= 0) {
					// This uses a new holder instead of the cell's tag, and fills only the fields
					// that setItemView uses.
					ViewHolder holder = new ViewHolder();
					View convertView = mGridView.getChildAt(position - mGridView.getFirstVisiblePosition());
					if (convertView == null) {
						return;
					}
					holder.poster = (ImageView) convertView.findViewById(R.id.egame_game_logo);
					holder.ivInstallInfo = (ImageView) convertView.findViewById(R.id.egame_install_info_iv);
					holder.progeess = (ImageView) convertView.findViewById(R.id.iv_progress);
					holder.progeessBg = (ImageView) convertView.findViewById(R.id.iv_progress_bg);
					holder.tvProgress = (TextView) convertView.findViewById(R.id.egame_text_download);
					holder.appName = (TextView) convertView.findViewById(R.id.egame_game_name);
					holder.controlView = convertView.findViewById(R.id.egame_game_operate);

					boolean isFreeInstall = false;
					if (ggb.getIsFreeInstall() == 0) {
						isFreeInstall = false;
					} else if (ggb.getIsFreeInstall() == 1) {
						isFreeInstall = true;
					}
					setItemView(holder, gameId, isFreeInstall, ggb.getPackageName());
				}
			}
		}

	}

	static class ViewHolder extends GameListBaseAdapter.ViewHolder {
		private ImageView poster;
		private TextView appName;
		private ImageView ivInstallInfo;
		private ImageView progeess;
		private ImageView progeessBg;
		private TextView tvProgress;
		private View controlView;
		private TextView tvGamePrice;
		private ImageView ivSailPrice;
		private int layoutId;
	}

	/**
	 * set item view
	 * 
	 * @param holder
	 * @param gameId
	 * @param isFreeInstall
	 * @param packageName
	 */
	private void setItemView(final ViewHolder holder, String gameId, boolean isFreeInstall, String packageName) {
		// hide item install info
		holder.ivInstallInfo.setVisibility(View.INVISIBLE);
		// download progress
		showProgress(holder, false);
		holder.progeess.setVisibility(View.INVISIBLE);
		holder.progeessBg.setVisibility(View.INVISIBLE);
		holder.tvProgress.setVisibility(View.INVISIBLE);
		// The map is read again from the application on every bind, so download states are always
		// current; a null map skips everything below it, and the cell keeps the reset state above.
		mDownloadAppMap = egameApplication.getGame_map();
		if (null != mDownloadAppMap) {
			// Looked up before the callback so that checkFalse can use its sizes to compute the
			// percentage.
			DownItem downItem = DownloadOperateHelper.getDownItemByGameId(mContext, gameId);
			state = mDownloadAppMap.get(gameId);

			// The callback sets the badge and progress. checkTrue shows the run subscript and sets
			// state to "1000". checkFalse branches on the state taken from the game map.
			CommonUtil.isInstalledFreeInstall(mContext, packageName, new GameDetailActivity.CheckIsFreeInstall() {

				@Override
				public void checkTrue(String path, String versionCode) {
					state = String.valueOf(1000);
					holder.controlView.setVisibility(View.GONE);
					holder.ivInstallInfo.setVisibility(View.VISIBLE);
					holder.controlView.setVisibility(View.VISIBLE);
					holder.ivInstallInfo.setBackgroundResource(R.drawable.tv5_subscript_run);
				}

				@Override
				public void checkFalse() {
					if (null != state) {
						holder.controlView.setVisibility(View.GONE);
						// A state of "1000" shows the download subscript with progress hidden. The
						// four codes below show the bar and text. Any other state, or a null
						// state, only shows the control view.
						if (state.equals(String.valueOf(1000))) {
							holder.ivInstallInfo.setVisibility(View.VISIBLE);
							holder.controlView.setVisibility(View.VISIBLE);
							holder.ivInstallInfo.setBackgroundResource(R.drawable.tv5_subscript_download);
							showProgress(holder, false);
						} else if (state.equals(String.valueOf(1030)) || state.equals(String.valueOf(1020))
								|| state.equals(String.valueOf(1040)) || state.equals(String.valueOf(1010))) {
							// 1030:已暂停 1040:下载失败 其余:下载中
							int percent = 0;
							if (downItem != null && downItem.totalSize != 0L) {
								percent = (int) (downItem.downSize * 100L / downItem.totalSize);
							}
							showProgress(holder, true);
							if (mProgressBgWidth <= 0) {
								mProgressBgWidth = mContext.getResources().getDimensionPixelSize(
										R.dimen.dx_168);
							}
							// Uses the same width rule as updateView: that percentage of
							// mProgressBgWidth, but never less than 20 px.
							int width = mProgressBgWidth * percent / 100;
							if (width < 20) {
								width = 20;
							}
							// Edits the bar's existing layout params in place, so the rules from
							// the layout file stay.
							holder.progeess.getLayoutParams().width = width;
							if (state.equals(String.valueOf(1030))) {
								holder.tvProgress.setText("已暂停," + percent + "%");
							} else if (state.equals(String.valueOf(1040))) {
								holder.tvProgress.setText("下载失败");
							} else {
								holder.tvProgress.setText("下载中," + percent + "%");
							}

							// The badge stays hidden while the progress bar is shown.
							holder.ivInstallInfo.setVisibility(View.INVISIBLE);
						} else {
							holder.controlView.setVisibility(View.VISIBLE);
						}
					} else {
						holder.controlView.setVisibility(View.VISIBLE);
					}
				}
			});

		}
	}

	/**
	 * Checks on a background thread whether the package is installed; a false result changes
	 * nothing. For an installed package, onPostExecute runs on the UI thread, finds the cell now
	 * at this position through the grid, shows the run subscript and hides progress. The holder
	 * argument is not used by the task.
	 */
	private void setInstallView(String packageName, final ViewHolder holder, final int position) {
		new AsyncTask<String, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(String... arg0) {
				return Intents.isInstallByPackageName(mContext, packageName);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					if (position - mGridView.getFirstVisiblePosition() >= 0) {
						ViewHolder holder = new ViewHolder();
						View convertView = mGridView.getChildAt(position - mGridView.getFirstVisiblePosition());
						if (convertView != null) {
							holder.poster = (ImageView) convertView.findViewById(R.id.egame_game_logo);
							holder.ivInstallInfo = (ImageView) convertView.findViewById(R.id.egame_install_info_iv);
							holder.progeess = (ImageView) convertView.findViewById(R.id.iv_progress);
							holder.progeessBg = (ImageView) convertView.findViewById(R.id.iv_progress_bg);
							holder.tvProgress = (TextView) convertView.findViewById(R.id.egame_text_download);
							holder.appName = (TextView) convertView.findViewById(R.id.egame_game_name);
							holder.controlView = convertView.findViewById(R.id.egame_game_operate);

							holder.ivInstallInfo.setBackgroundResource(R.drawable.tv5_subscript_run);
							showProgress(holder, false);
							holder.ivInstallInfo.setVisibility(View.VISIBLE);

						}
					}
				}
			}
		}.execute();

	}

	/**
	 * Does not switch threads; it runs on the caller's thread. A true flag sets the badge
	 * background to resid, and false hides the badge with GONE.
	 */
	public void runUiThread(final ViewHolder holder, final int resid, final boolean isVisible) {
		if (isVisible) {
			holder.ivInstallInfo.setBackgroundResource(resid);
		} else {
			holder.ivInstallInfo.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows or hides the bar, its background and its text together. Hiding uses INVISIBLE, so the
	 * views keep their space in the layout.
	 */
	private void showProgress(final ViewHolder holder, final boolean isShow) {
		if (isShow) {
			holder.progeess.setVisibility(View.VISIBLE);
			holder.progeessBg.setVisibility(View.VISIBLE);
			holder.tvProgress.setVisibility(View.VISIBLE);
		} else {
			holder.progeess.setVisibility(View.INVISIBLE);
			holder.progeessBg.setVisibility(View.INVISIBLE);
			holder.tvProgress.setVisibility(View.INVISIBLE);
		}
	}
}
