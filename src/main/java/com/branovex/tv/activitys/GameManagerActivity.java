/*
 * Shows the games being downloaded and the installed games in one grid, and opens a dialog per
 * game to run, update, install, pause, resume, retry, uninstall, delete or open its details.
 * onCreate builds the views, then initData registers three handlers with HandlerManager and starts
 * CheckUpdateTask and LoadGameDateTask. LoadGameDateTask reads the downloading rows off the UI
 * thread, then rebuilds mGameList with those rows first and the installed rows after them.
 * Installed rows come from getInstallData when offline, or from the CheckInstalledTask callback
 * when online. Update results go into checkedUpdates, are filtered by loadUpdateGames into
 * updateGameBeans, and are handed to the adapter and read by the dialog. Each handler message
 * starts a new load so the grid follows download and install changes.
 */
package com.branovex.tv.activitys;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.utils.ApnUtils;

import com.branovex.tv.R;
import com.branovex.tv.adapters.ManagerInstallGridAdapter;
import com.branovex.tv.beans.AppBean;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.UpdateGameBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.tasks.CheckInstalledTask;
import com.branovex.tv.tasks.CheckUpdateTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.LancherBiz;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.views.VerticalSmoothGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameManagerActivity extends BaseActivity implements CheckInstalledTask.InstalledAppListenter {
	private String TAG = "GameManagerActivity";
	private Context mContext;
	/**
	 * These dialog views are fields, and they are rebound each time showGameInfoDialog builds a
	 * new dialog.
	 */
	private TextView mCount, dialog_gameSize, dialog_gameName, dialog_gameStyle;
	private VerticalSmoothGridView mGridView;
	private ImageView dialog_icon;
	private Button recommendBtn, first_btn, seconde_btn, third_btn;
	/**
	 * Holds only the task started by initData, which onDestroy cancels; tasks started later by
	 * loadGameDateTask() are not kept here.
	 */
	private LoadGameDateTask loadGameDateTask;
	private CheckUpdateTask checkUpdateGameTask;
	// 管理跟新数据库的handler
	private DownSizeChangeHandler mSizeChangeHandler = new DownSizeChangeHandler();
	private DownloadStatusHandler mStateHandler = new DownloadStatusHandler();
	private InstallStatusHandler mInstallHandler = new InstallStatusHandler();
	private ManagerInstallGridAdapter mAdapter;
	// 文件的集合
	private List<DownloadingListBean> mInstallAllList = new ArrayList<DownloadingListBean>();
	/**
	 * The rows the grid shows, handed to the adapter in initView and again in setAdpter;
	 * showGameInfoDialog indexes into it by grid position.
	 */
	private ArrayList<DownloadingListBean> mGameList = new ArrayList<DownloadingListBean>();
	/**
	 * User apps with icons, filled in the background by LoadGameDateTask; the offline branch of
	 * the dialog takes its icon from here.
	 */
	private List<AppBean> packageList;
	private boolean isOff = false;
	// 下载右键点击继续次数
	private int count = 0;
	/**
	 * The entries of checkedUpdates whose server version code is higher than the installed one;
	 * read by isCanUpdate, getBeanById and the third dialog button, and shared with the adapter.
	 */
	private List<UpdateGameBean> updateGameBeans = new ArrayList<UpdateGameBean>();
	// 更新检查的结果(服务器上有新版本的已装游戏)
	private List<UpdateGameBean> checkedUpdates = new ArrayList<UpdateGameBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LinearLayout mLoadNoResultLayout;
	/**
	 * Two-step confirmation flag for the dialog's second button, reset each time a dialog opens.
	 */
	private boolean isClickOnce = false;

	public static final int TAG_INSTALLED = 0;
	public static final int TAG_DOWNLOADING = 1;
	public static final int TAG_CANUPDATE = 2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_manager_main);
		this.mContext = getApplicationContext();
		// initView must run first, since initEvent and initData use mGridView, mAdapter and
		// recommendBtn.
		initView();
		initEvent();
		initData();
	}

	public void initView() {
		this.mCount = ((TextView) super.findViewById(R.id.egame_tv_managerapp_count));
		this.mGridView = ((VerticalSmoothGridView) super.findViewById(R.id.egame_manager_gridview));
		// A transparent selector removes the grid's default highlight drawable.
		this.mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.mAdapter = new ManagerInstallGridAdapter(this.mGameList, this.mContext, mGridView);
		this.mGridView.setAdapter(mAdapter);
		this.mLoadNoResultLayout = (LinearLayout) super.findViewById(R.id.noresult);
		this.recommendBtn = (Button) super.findViewById(R.id.btn_recommend);
	}

	public void initEvent() {
		this.mGridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into mGameList, the list the adapter was given.
				showGameInfoDialog(position);
			}
		});
		this.recommendBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("hot_recommend", true);
				// Returns result code 1 with hot_recommend set to true, then closes this screen.
				setResult(1, intent);
				GameManagerActivity.this.finish();
			}
		});
	}

	public void initData() {
		// These three registrations are undone in onDestroy; every message they deliver starts a
		// reload of the grid.
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, this.mStateHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE, this.mSizeChangeHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_INSTALL_STATUS, this.mInstallHandler);
		// The check may finish before or after LoadGameDateTask: if it is earlier, the load path
		// filters checkedUpdates; if it is later, notifyDataChange refreshes the update list in
		// place.
		checkUpdateGameTask = new CheckUpdateTask(mContext, new CheckUpdateTask.CheckUpdateListenter() {
			@Override
			public void checkUpdateGameSuccess(ArrayList<IData> resultList) {
				// the server's newer versions of the installed games, as the update list's beans
				List<UpdateGameBean> updates = new ArrayList<UpdateGameBean>();
				for (IData data : resultList) {
					// Each result is cast to DownloadingListBean, so any other IData type throws
					// ClassCastException here.
					DownloadingListBean game = (DownloadingListBean) data;
					UpdateGameBean update = new UpdateGameBean(new JSONObject());
					update.setGameId(game.getGameId());
					update.setGameName(game.getGameName());
					update.setGameSize(game.getTotalsize());
					update.setPackageName(game.getPackageName());
					update.setVersionCode(game.getVersion_code());
					update.setDetailUrl(game.getDetailUrl());
					update.setDownUrl(game.getDownUrl());
					update.setIconurl(game.getGameIcon());
					updates.add(update);
				}
				// The whole list is replaced, not merged, and notifyDataChange then filters it
				// again against the installed apps.
				checkedUpdates = updates;
				notifyDataChange();
			}

			@Override
			public void checkUpdateGameFailed() {
			}
		});
		checkUpdateGameTask.execute("");
		loadGameDateTask = new LoadGameDateTask();
		// LoadGameDateTask.doInBackground ignores its parameters, so the empty string has no
		// effect.
		loadGameDateTask.execute("");
	}

	public void loadGameDateTask() {
		// A new task is made on each call because an AsyncTask instance can run only once; these
		// tasks are not stored, so onDestroy does not cancel them.
		LoadGameDateTask loadGameDateTask = new LoadGameDateTask();
		loadGameDateTask.execute("");
	}

	/**
	 * Does nothing when index is outside mGameList. Button labels follow the first matching state
	 * in this order: installed, finished but not installed, downloading, paused, error. For an
	 * installed game, an update turns "run" into "update"; in the other states it turns "delete"
	 * into "uninstall". If no state matches, the buttons keep their layout text.
	 */
	private void showGameInfoDialog(int index) {
		// Resetting here makes the second button need two clicks in every new dialog.
		isClickOnce = false;
		if ((mGameList != null) && (mGameList.size() > index)) {
			final DownloadingListBean bean = mGameList.get(index);
			// Read once when the dialog opens; the first and second button listeners use this
			// captured value, while the third button checks again.
			final boolean isInUpdate = isCanUpdate(bean.getGameId());
			LayoutInflater inflater = LayoutInflater.from(this);
			View layInf = inflater.inflate(R.layout.tv_manager_dialog1, null);
			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(layInf);
			dialog.show();
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog_icon = (ImageView) layInf.findViewById(R.id.game_icon);
			dialog_gameName = (TextView) layInf.findViewById(R.id.dialog_gamename);
			dialog_gameSize = (TextView) layInf.findViewById(R.id.dialog_gamesize);
			dialog_gameStyle = (TextView) layInf.findViewById(R.id.dialog_gameStyle);
			first_btn = (Button) layInf.findViewById(R.id.btn_first);
			seconde_btn = (Button) layInf.findViewById(R.id.btn_seconde);
			third_btn = (Button) layInf.findViewById(R.id.btn_third);
			isOff = !ApnUtils.checkNetWorkStatus(mContext);
			String packageName = bean.getPackageName();
			CommonUtil.onEvent(getApplicationContext(), "g_d_f_i_f_r", CommonUtil.buildMap(
					CommonUtil.getEventParmMap(mContext), "package_name", packageName), "管理点击对话框", "管理界面");
			// Offline, the icon comes from the packageList entry whose getName equals the package
			// name; if none matches, the layout's default image stays. Online, the icon is loaded
			// from its URL.
			if (isOff) {
				if ((packageList != null) && (packageList.size() > 0)) {
					for (AppBean info : packageList) {
						if (info.getName().equals(packageName)) {
							L.d(TAG, "已安装的包名为:" + packageName);
							dialog_icon.setImageDrawable(info.getIcon());
						}
					}
				}
			} else {
				L.d(TAG, "dialog_icon===" + dialog_icon);
				imageLoader.displayImage(bean.getIconurl(), dialog_icon, ImageOptionUtils.NORMAL_OPTION);
			}
			dialog_gameSize.setText(bean.getGameSizeM());
			L.d(TAG, "the gamesize==" + bean.getGameSizeM());
			dialog_gameStyle.setText(bean.getSortName());
			dialog_gameName.setText(bean.getGameName());
			// isDownloaded is given the package name and answers whether that package is
			// installed.
			if (isDownloaded(bean.getPackageName())) {
				if (isInUpdate) {
					first_btn.setText(R.string.egame_dialog_button_update);
				} else {
					first_btn.setText(R.string.run);
				}
				seconde_btn.setText(R.string.egame_dialog_button_uninstall);
			} else if (bean.isDownFinishAndNotInstall()) {
				first_btn.setText(R.string.egame_dialog_button_install);
				if (isInUpdate) {
					seconde_btn.setText(R.string.egame_dialog_button_uninstall);
				} else {
					seconde_btn.setText(R.string.egame_dialog_button_delete);
				}
			} else if (bean.isDownloading()) {
				first_btn.setText(R.string.egame_dialog_button_pause);
				if (isInUpdate) {
					seconde_btn.setText(R.string.egame_dialog_button_uninstall);
				} else {
					seconde_btn.setText(R.string.egame_dialog_button_delete);
				}
			} else if (bean.isPause()) {
				first_btn.setText(R.string.egame_dialog_button_contiune);
				if (isInUpdate) {
					seconde_btn.setText(R.string.egame_dialog_button_uninstall);
				} else {
					seconde_btn.setText(R.string.egame_dialog_button_delete);
				}
			} else if (bean.isDownError()) {
				first_btn.setText(R.string.retry);
				if (isInUpdate) {
					seconde_btn.setText(R.string.egame_dialog_button_uninstall);
				} else {
					seconde_btn.setText(R.string.egame_dialog_button_delete);
				}
			}

			// Each branch tests the same states in the same order as the labels above, so the
			// action matches the text the user saw unless the state changed in between.
			this.first_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 已安装:有更新则更新,否则运行
					if (isDownloaded(bean.getPackageName())) {
						if (isInUpdate) {
							// getBeanById returns null if updateGameBeans was refreshed without
							// this game after the dialog opened; then no download starts, but the
							// event is still recorded.
							UpdateGameBean updateBean = getBeanById(bean.getGameId());
							if (updateBean != null) {
								reallyBeginDownload(updateBean, bean);
							}
							CommonUtil.onEvent(getApplicationContext(), "g_d_f_i_f_r", CommonUtil.buildMap(
									CommonUtil.getEventParmMap(mContext), "package_name", bean.getPackageName()),
									"点击更新", "管理界面");
						} else {
							CommonUtil.playApp(GameManagerActivity.this, bean.getPackageName(), "管理界面");
						}
					} else if (bean.isDownFinishAndNotInstall()) {
						// The state is read again from DownloadOperateHelper at click time rather
						// than taken from the bean; when it is 1141, only a toast is shown.
						String state = DownloadOperateHelper.getGameState(mContext, bean.getGameId());
						// When CommonUtil.isBestvInstalling returns true, only a toast is shown
						// and the stored state is not consulted.
						boolean isBesTvInstalling = CommonUtil.isBestvInstalling(mContext, bean.getPackageName());
						if (isBesTvInstalling) {
							ToastUtil.show(mContext, "正在安装,请等待...");
						} else {
							if (String.valueOf(1141).equals(state)) {
								ToastUtil.show(mContext, "已经安装完成!");
							} else {
								CommonUtil.installGames(bean.getGameId(), GameManagerActivity.this, "管理界面");
								CommonUtil.onEvent(GameManagerActivity.this, "g_d_f_i_f_r", CommonUtil.buildMap(
										CommonUtil.getEventParmMap(mContext), "package_name", bean.getPackageName()),
										"点击安装", "管理界面");
							}

						}
					} else if (bean.isDownloading()) {
						String state = DownloadOperateHelper.getGameState(mContext, bean.getGameId());
						// Either stored state 1141 or 1000 skips stopDownload and shows a toast
						// instead.
						if (String.valueOf(1141).equals(state)
								|| state.equals(String.valueOf(1000))) {
							ToastUtil.showMyToast(mContext, "已经下载完成或者安装，不用暂停了!");
						} else {
							DownloadOperateHelper.stopDownload(mContext, bean.getGameId());
							CommonUtil.onEvent(GameManagerActivity.this, "g_d_f_i_f_r", CommonUtil.buildMap(
									CommonUtil.getEventParmMap(mContext), "package_name", bean.getPackageName()),
									"暂停", "管理界面");
						}
					} else if (bean.isPause()) {
						DownloadOperateHelper.continueDownload(mContext, bean.getGameId());
						CommonUtil.onEvent(GameManagerActivity.this, "g_d_f_i_f_r",
								CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name",
										bean.getPackageName()), "继续", "管理界面");
					} else if (bean.isDownError()) {
						L.d(TAG, "点击继续");
						// Retry path: state 1141 ends it with a log line; otherwise the provider
						// row's store_path decides between installing, continuing, or restarting
						// from scratch.
						String state = DownloadOperateHelper.getGameState(mContext, bean.getGameId());
						if (String.valueOf(1141).equals(state)) {
							L.d("已经下载完成或者安装，不用重试了!");
						} else {
							Cursor uricursor = null;
							String downPath = null;
							try {
								// The selection matches the k_name column against the game id, and
								// only the first matching row's store_path is used.
								uricursor = getContentResolver().query(Const.CONTENT_URI, null,
										"k_name=" + bean.getGameId(), null, null);
								if ((uricursor != null) && (uricursor.getCount() > 0)) {
									uricursor.moveToFirst();
									downPath = uricursor.getString(uricursor
											.getColumnIndex("store_path"));
								}
								L.d("下载的路径downPath=" + downPath);
								File file = null;
								if (!TextUtils.isEmpty(downPath)) {
									file = new File(downPath);
								}

								// 如果apk已经下载完成文件路径还存在，直接调安装
								if (file != null && file.exists()) {
									// A path that contains "apk" but not "ct" is treated as a
									// finished file: the row's state becomes 1000, the list
									// reloads, and installation starts. Any other existing path
									// just continues the download.
									if (downPath.contains("apk") && !downPath.contains("ct")) {
										ContentValues values = new ContentValues();
										values.put("state", Integer.valueOf(1000));
										// The provider update is done before the reload so that
										// the new query sees state 1000.
										mContext.getContentResolver().update(Const.CONTENT_URI, values,
												"k_name=" + bean.getGameId(), null);
										loadGameDateTask();
										L.d(TAG, "apk已经下载完成...安装");
										CommonUtil.installGames(bean.getGameId(), GameManagerActivity.this, "管理界面");
									} else {
										DownloadOperateHelper.continueDownload(mContext, bean.getGameId());
										CommonUtil.onEvent(GameManagerActivity.this, "g_d_f_i_f_r",
												CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name",
														bean.getPackageName()), "继续", "管理界面");
										// count is never reset, so it reads 0, 1 and 2 on the
										// first three continue clicks and the toast appears from
										// the fourth click on.
										if (count++ >= 3) {
											ToastUtil.showMyToast(mContext, "如果仍没有继续下载,请重新下载.");
										}
									}
								} else {
									// With no path or a missing file, the download is cancelled
									// and a fresh one is queued 2000 ms later with a new store
									// path.
									ToastUtil.showMyToast(mContext, "路径不存在，删除，重新下载");
									if (file != null) {
										file.delete();
									}
									DownloadOperateHelper.cancelDownload(mContext, bean.getGameId());
									// new Handler() here binds to the UI thread's looper, so the
									// restart runs on the UI thread after the delay.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											L.d("重新下载开始了...");
											String path = DownloadOperateHelper.setDownPath(mContext,
													bean.getTotalsize());
											// The "Not_Download" result from setDownPath gets the
											// storage-space toast instead of a start broadcast.
											if (!TextUtils.isEmpty(path) && path.equals("Not_Download")) {
												ToastUtil.show(mContext, "内部空间不足,请先清理一些空间,比如卸载一些游戏或者应用");
											} else {
												DownItem item = DownItemFactory.createStartItem(
														String.valueOf(bean.getGameId()), bean.getDownUrl(),
														bean.getGameName(), bean.getIconurl(), path, null,
														bean.getTotalsize(), "", bean.getSortName(), "");
												// The package name travels in item.bak, the same way
												// as in sendBroadcastDownloadGame.
												item.bak = bean.getPackageName();
												Intent startIntent = new Intent("cn.egame.terminal.download.Start");
												startIntent.putExtra("extra_params", item);
												startIntent.putExtra("extra_source", Config.getSource());
												DownBroadcastManager.sendBroadcast(GameManagerActivity.this,
														startIntent);
											}
										}
									}, 2000);
								}
							} catch (Exception e) {
								// Any failure in the lookup or restart is logged, and the click
								// still closes the dialog.
								L.e(e.getMessage());
							}
							// The cursor is closed outside the try so it is released whether or
							// not an exception was thrown.
							if (uricursor != null) {
								uricursor.close();
							}
						}
					}
					// The dialog closes after every first-button click, whichever branch ran.
					dialog.cancel();
				}
			});
			this.seconde_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The first click only relabels the button as confirm; the action runs and the
					// dialog closes on the second click.
					if (!isClickOnce) {
						seconde_btn.setText(R.string.egame_dialog_button_confrim);
						isClickOnce = true;
					} else {
						// 卸载
						if (isDownloaded(bean.getPackageName())) {
							if (isInUpdate) {
								DBService dbService = new DBService(mContext);
								dbService.open();
								if (null != dbService) {
									dbService.close();
								}
							}
							// An installed game is uninstalled by package name whether or not it
							// has an update.
							CommonUtil.uninstallGame(GameManagerActivity.this, bean.getPackageName(), "管理界面");
						} else {
							// 删除
							String gameId = bean.getGameId();
							String state = DownloadOperateHelper.getGameState(mContext, gameId);
							boolean isBesTvInstalling = CommonUtil.isBestvInstalling(mContext, bean.getPackageName());
							if (isBesTvInstalling) {
								ToastUtil.show(mContext, "正在安装,请等待...");
							} else {
								// 如果存在更新
								if (isInUpdate) {
									DBService dbService = new DBService(mContext);
									dbService.open();
									if (null != dbService) {
										dbService.close();
									}
									// A game that has an update but is not installed is sent to
									// uninstall rather than having its download cancelled.
									CommonUtil.uninstallGame(GameManagerActivity.this, bean.getPackageName(), "管理界面");
								} else {
									// 如果下载完成，就不让删除了，
									if (String.valueOf(1141).equals(state)) {
										ToastUtil.showMyToast(mContext, "已经安装了,删除无效,可以卸载!");
									} else {
										// For every other state besides 1141, the download record
										// for this id is cancelled.
										DownloadOperateHelper.cancelDownload(mContext, gameId);
										CommonUtil.onEvent(GameManagerActivity.this, "g_d_f_i_f_r", CommonUtil
												.buildMap(CommonUtil.getEventParmMap(mContext), "package_name",
														bean.getPackageName()), "删除", "管理界面");
									}
								}
							}
						}
						dialog.cancel();
					}

				}
			});
			this.third_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 如果是有更新的就跳转如果是更新的，就打开更新的url连接
					String gameId = bean.getGameId();
					String detailUrl = "";
					// Only a game with an update gets a detail URL; every other game opens the
					// detail screen with an empty URL plus its package name and id.
					if (isCanUpdate(bean.getGameId())) {
						for (UpdateGameBean updateBean : updateGameBeans) {
							if (updateBean.getGameId().equals(gameId)) {
								detailUrl = updateBean.getDetailUrl();
								break;
							}
						}
					}
					CommonUtil.openGameDetailActivity(GameManagerActivity.this, detailUrl, bean.getPackageName(),
							gameId, "游戏管理", "游戏管理>游戏详情", "管理界面");
					dialog.cancel();
				}
			});
		}
	}

	/**
	 * Replaces this game's DBService record with one that uses the update's name and icon and the
	 * installed row's cp, service, channel and sort fields, removes its provider row, and then
	 * broadcasts a start for the update's URL. Errors in the database steps are logged and the
	 * download is still tried.
	 */
	public void reallyBeginDownload(UpdateGameBean bean, DownloadingListBean downloadingListBean) {
		// 1.修改数据库然后
		Cursor cursor = null;
		DBService dbService = new DBService(mContext);
		dbService.open();
		String packageName = bean.getPackageName();
		// 数据库相关字段
		String gameId = bean.getGameId();
		long filesize = bean.getGameSize();
		String cpid = downloadingListBean.getCpId();
		String cpCode = downloadingListBean.getCpCode();
		String serviceCode = downloadingListBean.getServiceCode();
		String gameName = bean.getGameName();
		String channelCode = downloadingListBean.getChannelCode();
		String picPath = bean.getIconurl();
		String sortName = downloadingListBean.getSortName();
		try {
			cursor = this.getContentResolver().query(Const.CONTENT_URI, null, "k_name=" + gameId, null, null);
			L.d(TAG, "存在已卸载的记录,先删除老的条目,再重新下载");
			// 先删除数据库的数据再重新插入,再去下载
			dbService.delGameByServiceId(Integer.valueOf(gameId));
			dbService.insert(String.valueOf(gameId), cpid, cpCode, serviceCode, gameName, channelCode, picPath,
					sortName, "");
			// Deleting the provider row removes the old download entry for this id before the new
			// start is sent.
			this.getContentResolver().delete(Const.CONTENT_URI, "k_name=" + gameId, null);
		} catch (Exception e) {
			L.e(e.getMessage());
		}

		// 然后广播直接下载
		String url = bean.getDownUrl();
		String storePath = DownloadOperateHelper.setDownPath(mContext, filesize);
		// Only the exact "Not_Download" result blocks the start; an empty path still goes into the
		// broadcast.
		if (!TextUtils.isEmpty(storePath) && storePath.equals("Not_Download")) {
			ToastUtil.show(mContext, "内部空间不足,请先清理一些空间,比如卸载一些游戏或者应用");
		} else {
			sendBroadcastDownloadGame(String.valueOf(gameId), url, gameName, picPath, storePath, filesize, sortName,
					packageName);
		}
		// Both resources are closed after either outcome of the space check.
		if (cursor != null) {
			cursor.close();
		}
		if (dbService != null) {
			dbService.close();
		}
	}

	private void sendBroadcastDownloadGame(final String gameId, final String url, final String gameName,
			final String picPath, final String storePath, final long filesize, final String sortName,
			final String packageName) {
		for (int i = 1; i < 3; i++) {
		}
		// The factory gets null and empty strings for the fields this screen does not supply; the
		// item goes out as the extra_params extra together with the download source.
		DownItem item = DownItemFactory.createStartItem(String.valueOf(gameId), url, gameName, picPath, storePath,
				null, filesize, "", sortName, "");
		item.bak = packageName;
		Intent startIntent = new Intent("cn.egame.terminal.download.Start");
		startIntent.putExtra("extra_params", item);
		startIntent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(GameManagerActivity.this, startIntent);
	}

	private boolean isDownloaded(String gameid) {
		// Callers pass a package name despite the parameter name.
		return CommonUtil.isInstall(mContext, gameid);
	}

	/*
	 * 判断是否是有更新的游戏
	 */
	private boolean isCanUpdate(String gameid) {
		boolean isCanUpdate = false;
		if (updateGameBeans.size() != 0) {
			for (UpdateGameBean bean : updateGameBeans) {
				if (bean.getGameId().equals(gameid)) {
					isCanUpdate = true;
					return isCanUpdate;
				}
			}
		}
		return isCanUpdate;
	}

	/**
	 * Scans the whole list, so with duplicate ids the last match wins; returns null when there is
	 * none.
	 */
	private UpdateGameBean getBeanById(String gameId) {
		UpdateGameBean updateBean = null;
		for (UpdateGameBean bean : updateGameBeans) {
			if (bean.getGameId().equals(gameId)) {
				updateBean = bean;
			}
		}
		return updateBean;
	}

	/**
	 * Keeps each checked update whose package is installed and whose version code, parsed as a
	 * long, is higher than the installed one. For example, update "12" against installed "10" is
	 * kept, while "10" against "10" is dropped, and so is an update for a package that is not
	 * installed. A parse failure on any pair ends the whole scan in the catch, returning what was
	 * collected so far.
	 */
	private List<UpdateGameBean> loadUpdateGames() {
		List<AppBean> mAppBeanList = LancherBiz.getUserApps(mContext);
		List<UpdateGameBean> mUpdateList = new ArrayList<UpdateGameBean>();
		try {
			for (UpdateGameBean bean : checkedUpdates) {
				// 取出更新检查的游戏包名
				String packName = bean.getPackageName();
				for (AppBean appBean : mAppBeanList) {
					// 如果已经安装该游戏包名
					if (packName.equals(appBean.getPackageName())) {
						// 比较游戏版本
						// 从更新检查取得更新游戏的版本
						long updateVersionCode = Long.parseLong(bean.getVersionCode());
						// 从用户安装的取得安装游戏的版本
						long installVersionCode = Long.parseLong(appBean.getVersionCode());
						L.d(TAG, "updateVersionCode=" + updateVersionCode);
						L.d(TAG, "installVersionCode=" + installVersionCode);
						if (updateVersionCode > installVersionCode) {
							mUpdateList.add(bean);
						}
						// Only the first installed app with a matching package is compared.
						break;
					}
				}
			}
		} catch (Exception e) {
			L.e(e.getMessage());
		}
		return mUpdateList;
	}

	/**
	 * Runs on the UI thread from LoadGameDateTask.onPostExecute. When offline, installed rows are read here and
	 * true is returned, so onPostExecute renders the list. When online, CheckInstalledTask fills
	 * the list later and its callback renders it, so false is returned to skip the first render.
	 */
	private boolean loadInstallData() {
		// Network status is checked again on each load, so the path can change between loads.
		isOff = !ApnUtils.checkNetWorkStatus(mContext);
		if (isOff) {
			mInstallAllList = getInstallData();
			// 如果存在已下载的游戏
			if (mInstallAllList.size() > 0) {
				// Clearing first keeps repeated loads from piling up duplicate update entries.
				updateGameBeans.clear();
				L.d(TAG, "updateGameBeans.size===" + updateGameBeans.size());
				updateGameBeans.addAll(loadUpdateGames());
				mAdapter.setUpdateGameList(updateGameBeans);
			} else {
				L.d(TAG, "目前无已安装的游戏");
			}
			this.mGameList.addAll(mInstallAllList);
			return true;
		} else {
			// 获取管理界面中已安装的游戏
			new CheckInstalledTask(mContext, this).execute();
			return false;
		}
	}

	/**
	 * Pushes mGameList into the adapter and sets the count text, for example "共3款游戏" for three
	 * rows. An empty list hides the grid, shows the no-result layout and moves focus to the
	 * recommend button.
	 */
	private void setAdpter() {
		this.mAdapter.setList(this.mGameList);
		this.mAdapter.notifyDataSetChanged();
		this.mCount.setText("共" + this.mGameList.size() + "款游戏");
		if (this.mGameList.size() == 0) {
			this.mGridView.setVisibility(View.GONE);
			this.mLoadNoResultLayout.setVisibility(View.VISIBLE);
			recommendBtn.requestFocus();
		} else {
			this.mGridView.setVisibility(View.VISIBLE);
			this.mLoadNoResultLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the provider rows whose state is neither 1141 nor 1142, newest _id first. A failed
	 * query leaves the cursor null and gives an empty list, and a row that fails to parse stops
	 * the read, keeping the rows read before it.
	 */
	public List<DownloadingListBean> getDownloadingData() {
		Cursor uricursor = null;
		List<DownloadingListBean> mData = new ArrayList<DownloadingListBean>();
		try {
			uricursor = this.mContext.getContentResolver().query(Const.CONTENT_URI, null,
					"state!='1141' and state!='1142'", null,
					"_id desc");
		} catch (Exception e) {
			L.e(e);
		}
		if ((uricursor != null) && (uricursor.getCount() > 0)) {
			uricursor.moveToFirst();
			boolean next = false;
			do {
				try {
					DownloadingListBean bean = new DownloadingListBean(uricursor);
					mData.add(bean);
					next = uricursor.moveToNext();
				} catch (Exception e) {
					L.e(e.getMessage());
					break;
				}
			} while (next);

		} else {
			L.d("下载中的数据获取失败");
		}
		if (uricursor != null) {
			uricursor.close();
		}
		return mData;
	}

	/**
	 * Returns the provider rows with state 1141, newest _id first; any exception stops the read
	 * and returns the rows collected so far.
	 */
	public List<DownloadingListBean> getInstallData() {
		List<DownloadingListBean> mData = new ArrayList<DownloadingListBean>();
		List<String> nameList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = this.mContext.getContentResolver().query(Const.CONTENT_URI, null,
					"state=1141", null,
					"_id desc");
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				do {
					DownloadingListBean bean = new DownloadingListBean(cursor);
					String gameName = bean.getGameName();
					nameList.add(gameName);
					mData.add(bean);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			L.e(e.getMessage());
		}
		if (cursor != null) {
			cursor.close();
		}
		return mData;
	}

	@Override
	public void installedAppCallSuccess(List<DownloadingListBean> beans) {
		if (this.mInstallAllList.size() > 0) {
			this.mInstallAllList.clear();
		}
		this.mInstallAllList.addAll(beans);
		// 如果存在已下载的游戏
		if (this.mInstallAllList.size() > 0) {
			updateGameBeans.clear();
			updateGameBeans.addAll(loadUpdateGames());
			mAdapter.setUpdateGameList(updateGameBeans);
			if ((mGameList != null) && (mGameList.size() > 0)) {
				// 去除重复的数据
				for (DownloadingListBean bean : mGameList) {
					if (mInstallAllList.size() > 0) {
						for (int i = 0; i < mInstallAllList.size(); i++) {
							if (mInstallAllList.get(i).getPackageName().equals(bean.getPackageName())) {
								// i-- compensates for the shift after remove, so the element that
								// moved into index i is checked next.
								mInstallAllList.remove(i--);
							}
						}
					}
				}
			}
		} else {
			L.d(TAG, "目前无已安装的游戏");
		}
		GameManagerActivity.this.mGameList.addAll(mInstallAllList);
		setAdpter();
	}

	@Override
	public void installedAppCallFailed() {
		this.mInstallAllList = new ArrayList<DownloadingListBean>();
		this.mInstallAllList.addAll(getInstallData());
		if (this.mInstallAllList.size() > 0) {
			updateGameBeans.clear();
			updateGameBeans.addAll(loadUpdateGames());
			mAdapter.setUpdateGameList(updateGameBeans);
		} else {
			L.d(TAG, "目前无已安装的游戏");
		}
		this.mGameList.addAll(mInstallAllList);
		setAdpter();
	}

	@Override
	public void notifyDataChange() {
		this.updateGameBeans.clear();
		updateGameBeans.addAll(loadUpdateGames());
		this.mAdapter.setUpdateGameList(updateGameBeans);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These calls mirror the registrations in initData.
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, this.mStateHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE, this.mSizeChangeHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_INSTALL_STATUS, this.mInstallHandler);
		if (checkUpdateGameTask != null) {
			// cancel(true) also interrupts the worker thread if the task is still running.
			checkUpdateGameTask.cancel(true);
		}
		if (loadGameDateTask != null) {
			loadGameDateTask.cancel(true);
		}
	}

	private class DownSizeChangeHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each size-change message starts a separate full reload.
			case HandlerManager.HANDLER_DOWNSIZE_CHANGE:
				loadGameDateTask();
				break;
			}
		}
	}

	private class DownloadStatusHandler extends Handler {
		public void handleMessage(android.os.Message msg) {
			// Only what values 1030, 1050 and 1000 start a reload; all others are ignored.
			String state = String.valueOf(msg.what);
			if (state.equals(String.valueOf(1030))) {
				loadGameDateTask();
			} else if (state.equals(String.valueOf(1050))) {
				loadGameDateTask();
			} else if (state.equals(String.valueOf(1000))) {
				loadGameDateTask();
			}
		};
	}

	private class InstallStatusHandler extends Handler {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 安装状态变化后重新加载游戏数据
			loadGameDateTask();
		}

	}

	/**
	 * doInBackground fills packageList and downloadingData off the UI thread; onPostExecute runs
	 * on the UI thread and rebuilds the grid's lists from scratch. Online, the grid is rendered
	 * later by the CheckInstalledTask callback, so until then mGameList holds only the downloading
	 * rows.
	 */
	class LoadGameDateTask extends AsyncTask<String, String, Boolean> {
		private List<DownloadingListBean> downloadingData;

		@Override
		protected Boolean doInBackground(String... params) {
			packageList = LancherBiz.getUserAppsAndIcon(mContext);
			downloadingData = getDownloadingData();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean isFinish) {
			// Both lists are cleared before refilling, so each load replaces the previous contents
			// instead of appending to them.
			if ((mGameList != null) && (mGameList.size() > 0)) {
				mGameList.clear();
			}
			if (mInstallAllList.size() > 0) {
				mInstallAllList.clear();
			}
			mGameList.addAll(downloadingData);
			// The parameter is reused: only loadInstallData's result decides whether this method
			// renders.
			isFinish = loadInstallData();
			if (isFinish) {
				setAdpter();
			}
		}

	};
}
