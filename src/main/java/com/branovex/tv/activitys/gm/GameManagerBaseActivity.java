/*
 * Base screen for the game-management lists. A subclass calls initView with a manager type, which
 * builds the grid and its DownLoadManagerAdapter and shows a loading dialog that stays up until
 * dissDIalog runs. showGameInfoDialog opens a dialog for one game, labels its three buttons from
 * the game's install and download state, and passes the chosen action to a StatusCallBack supplied
 * by the caller. Two Handler subclasses, added through HandlerManager by registerHander and
 * removed by unRegisterHander, refresh adapter rows when download size or status messages arrive.
 * managerType is set in initView and read by both handlers and by the dialog, so initView must run
 * before either is used.
 */
package com.branovex.tv.activitys.gm;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.utils.ApnUtils;

import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.activitys.GameDetailActivity;
import com.branovex.tv.adapters.DownLoadManagerAdapter;
import com.branovex.tv.beans.AppBean;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.UpdateGameBean;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DBUtils;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.LoadingDialog;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.views.VerticalSmoothGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 游戏管理界面基类
 * 
 */
public abstract class GameManagerBaseActivity extends BaseActivity {

	protected VerticalSmoothGridView mGridView;
	protected TextView mTvGameCount;
	protected TextView mTvTitle;
	protected Button mBtnAllUpdate;
	protected RelativeLayout mLoadNoResultLayout;
	protected TextView mTvNoResult;
	protected Button recommendBtn;
	protected LoadingDialog mProgressDialog;
	protected DownLoadManagerAdapter downLoadAdapter;
	/**
	 * Set in showGameInfoDialog to true when no network is available. While it is true, the dialog
	 * icon comes from the installed-app list instead of being loaded by URL.
	 */
	protected boolean isOff = false;//定义网络标志变量
	protected String TAG = "GameManagerBaseActivity";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Stored by initView. Types 0 and 1 choose the dialog title and event label, and the handlers
	 * branch on 0, 4 or any other value to pick the adapter update method.
	 */
	private int managerType;

	boolean isClickOnce = false;
	/**
	 * Static, so the throttle in checkTimes is shared by every instance of every subclass in the
	 * process.
	 */
	private static long lastTime = 0;

	/**
	 * Minimum gap, in milliseconds, between two clicks that checkTimes accepts.
	 */
	private static Long HEAT_BEAT_UI = 2000L;

	/**
	 * Returns true and records the time when at least 2000 ms have passed since the last accepted
	 * call. Otherwise it returns false and leaves lastTime unchanged. For example, after a call
	 * accepted at t=10000, a call at 11500 gives 1500 < 2000 and is rejected, while a call at
	 * 12000 gives exactly 2000 and is accepted.
	 */
	protected static boolean checkTimes() {
		long nowtime = System.currentTimeMillis();

		if (nowtime - lastTime < HEAT_BEAT_UI) {
			return false;
		}

		lastTime = System.currentTimeMillis();

		return true;
	}
	private DownSizeChangeHandler mSizeHander = new DownSizeChangeHandler();

	/**
	 * Must be paired with unRegisterHander, which removes the same two handler instances under the
	 * same keys.
	 */
	protected void registerHander() {
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE,
				mSizeHander);
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS,
				mDownloadStatusHandler);
	}

	protected void unRegisterHander() {
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE,
				mSizeHander);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS,
				mDownloadStatusHandler);
	}

	/**
	 * Must run after setContentView, because every view is looked up by id in the current layout.
	 * It also creates and shows the loading dialog, which stays visible until dissDIalog is
	 * called.
	 */
	public void initView(int type) {
		managerType = type;
		mLoadNoResultLayout = (RelativeLayout) findViewById(R.id.noresult);
		mTvNoResult = (TextView) findViewById(R.id.egame_empty_text);
		recommendBtn = (Button) findViewById(R.id.btn_recommend);
		mGridView = (VerticalSmoothGridView) findViewById(R.id.egame_vertical_gridview);

		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.show();
		mTvTitle = (TextView) findViewById(R.id.egame_tv_list_title);
		mTvGameCount = (TextView) findViewById(R.id.egame_tv_app_count);
		downLoadAdapter = new DownLoadManagerAdapter(this, type);
		downLoadAdapter.setListView(mGridView);
		mGridView.setAdapter(downLoadAdapter);
		// A colour of 0 is fully transparent, so the grid draws no default selection highlight.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.requestFocus();
		mBtnAllUpdate = (Button) findViewById(R.id.righttopbutton);
		recommendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("hot_recommend", true);
				// Result code 0 equals Activity.RESULT_CANCELED, so the calling screen has to read
				// the hot_recommend extra rather than test for RESULT_OK.
				setResult(0, intent);
				finish();
			}
		});
	}

	/**
	 * initView must have run first, because mProgressDialog is only created there.
	 */
	public void dissDIalog() {
		mProgressDialog.setGone();
		mProgressDialog.dismiss();
	}

	/**
	 * Receives the action chosen in showGameInfoDialog. The dialog changes no download state
	 * itself; each button only calls one of these methods with the game's bean.
	 */
	public interface StatusCallBack {

		public void update(DownloadingListBean downBean);

		public void stop(DownloadingListBean downBean);

		public void remain(DownloadingListBean downBean);

		public void delete(DownloadingListBean downBean, boolean isInUpdate);

		public void install(DownloadingListBean downBean);

		public void retry(DownloadingListBean downBean);

		public void scanDetail(DownloadingListBean downBean);
	};

	// 统一管理，提取方法，自定义对话框
	private TextView mTvDialogTitle;
	private TextView dialog_gameSize;
	private TextView dialog_gameStyle;
	private TextView dialog_gameName;
	private ImageView dialog_icon;
	private Button first_btn, third_btn;
	Button seconde_btn;

	/**
	 * Each call inflates and shows a new dialog and repoints the dialog view fields at it.
	 * appBeans is only used when offline, to find an icon for an installed game.
	 */
	public void showGameInfoDialog(int position,
			final DownloadingListBean bean,
			List<AppBean> appBeans,
			final boolean isInUpdate, final StatusCallBack statucCallback) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.tv_manager_dialog1, null);

		final Dialog dialog = new Dialog(this, R.style.changhong_dialog);

		dialog.setContentView(view);
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);
		mTvDialogTitle = (TextView) view.findViewById(R.id.egame_gm_title);
		dialog_icon = (ImageView) view.findViewById(R.id.game_icon);
		dialog_gameSize = (TextView) view.findViewById(R.id.dialog_gamesize);
		dialog_gameStyle = (TextView) view.findViewById(R.id.dialog_gameStyle);
		dialog_gameName = (TextView) view.findViewById(R.id.dialog_gamename);
		first_btn = (Button) view.findViewById(R.id.btn_first);
		seconde_btn = (Button) view.findViewById(R.id.btn_seconde);
		third_btn = (Button) view.findViewById(R.id.btn_third);
		isOff = !ApnUtils.checkNetWorkStatus(GameManagerBaseActivity.this);// 非网络加载图片的标志
		final String packName = bean.getPackageName();
		String from = null;
		// Only types 0 and 1 set a title and an event label. For any other type the title keeps
		// its layout text and from stays null in the event call.
		if (managerType == 0) {
			mTvDialogTitle.setText(R.string.down_dialog_title);
			from = "下载管理";
		}
		if (managerType == 1) {

			mTvDialogTitle.setText(R.string.update_dialog_title);
			from = "升级管理";
		}
		CommonUtil.onEvent(getApplicationContext(), "g_d_f_i_f_r",
				CommonUtil.buildMap(CommonUtil.getEventParmMap(this),
						"package_name", packName),
				"管理点击对话框", from);

		// Offline, the icon is taken from the installed app whose name equals the package name.
		// Every match is applied, so the last match wins. With no match, the icon view keeps its
		// layout image.
		if (isOff) {
			if ((appBeans != null) && appBeans.size() > 0) {
				for (AppBean info : appBeans) {
					if (info.getName().equals(packName)) {
						L.d(TAG, "已安装的包名为:" + packName);
						dialog_icon.setImageDrawable(info.getIcon());
					}
				}
			}
		} else {
			L.d(TAG, "dialog_icon===" + dialog_icon);
			// Online, gameIcon is used first, and iconurl is used when gameIcon is null or empty.
			if (bean.getGameIcon() == null || "".equals(bean.getGameIcon())) {
				imageLoader.displayImage(bean.getIconurl(), dialog_icon,
						ImageOptionUtils.NORMAL_OPTION);
			} else {
				imageLoader.displayImage(bean.getGameIcon(), dialog_icon,
						ImageOptionUtils.NORMAL_OPTION);
			}
		}
		dialog_gameSize.setText(bean.getGameSizeM());
		L.d(TAG, "the gamesize==" + bean.getGameSizeM());
		dialog_gameStyle.setText(bean.getSortName());
		dialog_gameName.setText(bean.getGameName());

		// 判断按钮的显示
		if (isInstall(bean.getPackageName())
				&& !isInDownLoading(bean.getGameId())) {
			if (isInUpdate) {
				first_btn.setText(R.string.egame_dialog_button_update);
			} else {
				first_btn.setText(R.string.run);
			}
			if ((null != bean.getStorePath())
					&& (bean.getStorePath().contains(".play"))) {
				seconde_btn.setText(R.string.egame_dialog_button_delete);
			} else {
				if ("1".equals(bean.getIsFreeInstall())) {
					seconde_btn.setText(R.string.egame_dialog_button_delete);
				} else {
					seconde_btn
							.setText(R.string.egame_dialog_button_uninstall);
				}
			}
		} else if (bean.isDownFinishAndNotInstall()) {
			if ((null != bean.getStorePath())
					&& (bean.getStorePath().contains(".play"))) {
				if (isInUpdate) {
					first_btn.setText(R.string.egame_dialog_button_update);
				} else {
					first_btn.setText(R.string.run);
				}
				seconde_btn.setText(R.string.egame_dialog_button_delete);
			} else {// 不是play包
				if ("1".equals(bean.getIsFreeInstall())) {
					if (isInUpdate) {
						first_btn.setText(R.string.egame_dialog_button_update);
					} else {
						first_btn.setText(R.string.run);
					}
					seconde_btn.setText(R.string.egame_dialog_button_delete);
				} else {
					first_btn.setText(R.string.egame_dialog_button_install);
					seconde_btn
							.setText(isInUpdate ? R.string.egame_dialog_button_delete
									: R.string.egame_dialog_button_delete);
				}

			}

		} else if (bean.isDownloading()) {
			first_btn.setText(R.string.egame_dialog_button_pause);
			seconde_btn
					.setText(isInUpdate ? R.string.egame_dialog_button_delete
							: R.string.egame_dialog_button_delete);
		} else if (bean.isPause()) {
			first_btn.setText(R.string.egame_dialog_button_contiune);
			seconde_btn
					.setText(isInUpdate ? R.string.egame_dialog_button_delete
							: R.string.egame_dialog_button_delete);
		} else if (bean.isDownError()) {
			first_btn.setText(R.string.retry);
			seconde_btn
					.setText(isInUpdate ? R.string.egame_dialog_button_delete
							: R.string.egame_dialog_button_delete);
		}
		first_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks within 2000 ms of the last accepted click on any manager screen only show
				// a toast and leave the dialog open.
				if (!checkTimes()) {
					ToastUtil.showMyToast(GameManagerBaseActivity.this,
							"操作过快");
					return;
				}
				L.d("点击前的State:" + bean.getState());

				// The action is chosen inside this check's callbacks. checkTrue always sends
				// update, even outside the update list. checkFalse repeats the same state order
				// used for the labels.
				CommonUtil.isInstalledFreeInstall(
						GameManagerBaseActivity.this, bean.getPackageName(),
						new GameDetailActivity.CheckIsFreeInstall() {

							@Override
							public void checkTrue(String path,
									String versionCode) {
								L.d("安装成功，点击升级");
								statucCallback.update(bean);

							}

							@Override
							public void checkFalse() {
								L.d("没有安装");
								if (isInstall(bean.getPackageName())
										&& !isInDownLoading(bean.getGameId())) {
									// An installed game opened outside the update list gets no
									// callback here, even though its button is labelled run.
									if (isInUpdate) {
										statucCallback.update(bean);
									}
								} else if (bean.isDownFinishAndNotInstall()) { // 安装
									statucCallback.install(bean);
								} else if (bean.isDownloading()) { // 下载的暂停
									statucCallback.stop(bean);
								} else if (bean.isPause()) { // 暂停的继续
									statucCallback.remain(bean);
								} else if (bean.isDownError()) {
									statucCallback.retry(bean);
								}

							}
						});

				// The dialog is cancelled as soon as the check has been started, whatever the
				// check reports.
				dialog.cancel();
			}
		});
		seconde_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// isInUpdate is passed on unchanged, so the receiver knows which mode the dialog
				// was opened in.
				statucCallback.delete(bean, isInUpdate);
			}
		});
		third_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				statucCallback.scanDetail(bean);
				dialog.cancel();
			}
		});
	}

	/**
	 * Searches the install table from DBUtils by package name first, and calls
	 * CommonUtil.isInstall only when no row matches. packageName must not be null, because equals
	 * is called on it.
	 */
	protected boolean isInstall(String packageName) {
		List<AppBean> appBeens = new ArrayList<AppBean>();
		List<DownloadingListBean> install_list = DBUtils
				.getInstallData(GameManagerBaseActivity.this);
		for (DownloadingListBean down : install_list) {
			String dex = down.getPackageName();
			if (packageName.equals(dex)) {
				return true;
			}
		}
		return CommonUtil.isInstall(GameManagerBaseActivity.this, packageName);
	}
	/**
	 * Returns true when any entry's game id equals gameCode, and false for a null or empty list.
	 * Each entry's id must be non-null, because equals is called on it.
	 */
	boolean isCanUpdate(List<UpdateGameBean> canUpdateList, String gameCode) {
		if (canUpdateList == null || canUpdateList.size() == 0)
			return false;

		for (UpdateGameBean bean : canUpdateList) {
			if (bean.getGameId().equals(gameCode))
				return true;
		}

		return false;
	}

	/**
	 * Starts a download by broadcasting a start item built from the arguments. The package name
	 * travels in the item's bak field, and the source from Config is added as an extra.
	 */
	private void sendBroadcastDownloadGame(String gameId, String d_url,
			String title, String url, String path, long size, String gameType,
			String package_name) {

		int i = 1;
		for (i = 1; i < 3; i++) {

		}

		DownItem downItem = DownItemFactory.createStartItem("" + gameId,
				d_url, title, url, path, null, size, "", gameType, "");
		downItem.bak = package_name;

		Intent intent = new Intent("cn.egame.terminal.download.Start");
		intent.putExtra("extra_params", downItem);
		intent.putExtra("extra_source",
				Config.getSource());
		DownBroadcastManager.sendBroadcast(this, intent);
	}

	/**
	 * Reads the downloading table on every call and matches on game id. Each stored bean must have
	 * a non-null id.
	 */
	private boolean isInDownLoading(String gameId) {
		List<DownloadingListBean> downLoadList = DBUtils
				.getDownloadingData(GameManagerBaseActivity.this);
		for (DownloadingListBean bean : downLoadList) {
			if (bean.getGameId().equals(gameId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 管理页面更新进度条
	 * 
	 */
	private class DownSizeChangeHandler extends Handler {
		/**
		 * Expects msg.obj to be a list of DownItem, and each item's keyName refreshes one adapter
		 * row. Type 0 uses update, type 4 uses updateCollect, and every other type uses updateT.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerManager.HANDLER_DOWNSIZE_CHANGE:
				List<DownItem> list = (List<DownItem>) msg.obj;
				for (DownItem downitem : list) {
					if (managerType == 0) {
						downLoadAdapter.update(downitem.keyName);
					} else if (managerType == 4) {
						downLoadAdapter.updateCollect(downitem.keyName);
					} else {
						downLoadAdapter.updateT(downitem.keyName);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	private DownloadStatusHandler mDownloadStatusHandler = new DownloadStatusHandler();

	private class DownloadStatusHandler extends Handler {

		/**
		 * Five status codes share one action: msg.obj is taken as the row key and passed to update
		 * for types 0 and 4, or to updateT for any other type. Other codes are ignored. Here type
		 * 4 uses update, whereas the size handler uses updateCollect for it.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1000:
				if ((managerType == 0)
						|| (managerType == 4)) {
					downLoadAdapter.update((String) msg.obj);
				} else {
					downLoadAdapter.updateT((String) msg.obj);
				}
				break;
			case 1010:
				if ((managerType == 0)
						|| (managerType == 4)) {
					downLoadAdapter.update((String) msg.obj);
				} else {
					downLoadAdapter.updateT((String) msg.obj);
				}
				break;
			case 1030:
				if ((managerType == 0)
						|| (managerType == 4)) {
					downLoadAdapter.update((String) msg.obj);
				} else {
					downLoadAdapter.updateT((String) msg.obj);
				}
				break;
			case 1050:
				if ((managerType == 0)
						|| (managerType == 4)) {
					downLoadAdapter.update((String) msg.obj);
				} else {
					downLoadAdapter.updateT((String) msg.obj);
				}
				break;
			case 1142:
				if ((managerType == 0)
						|| (managerType == 4)) {
					downLoadAdapter.update((String) msg.obj);
				} else {
					downLoadAdapter.updateT((String) msg.obj);
				}
				break;

			default:
				break;
			}
		}

	};

}
