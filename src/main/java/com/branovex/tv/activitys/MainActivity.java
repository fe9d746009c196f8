/*
 * Builds and runs the main TV screen. On launch it reads intent extras and may first open a
 * browser page or a game-detail screen. When the open flag holds its default it then builds a
 * pager of five pages that stays in step with a row of radio-button tabs. It loads the installed
 * games, either through CheckInstalledTask or from local data when offline, and merges them with
 * installed third-party shortcut rows from the database. It passes that list to ShotcutDataTask,
 * whose callbacks hand the result to myGameView. Message handlers registered with HandlerManager
 * in initData reload this data when downloads, installs, shortcuts or USB storage change, and
 * onDestroy removes them before ending the process.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Scroller;

import cn.egame.terminal.utils.ApnUtils;

import com.changhong.chusercenter.taskmonitor.tool.TasksDataDeliver;
import com.branovex.tv.R;
import com.branovex.tv.adapters.AllPagesAdapter;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.ShotCutBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.DatabaseChangeObserver;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.tasks.CheckInstalledTask;
import com.branovex.tv.tasks.ShotcutDataTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DialogUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ShotcutUtils;
import com.branovex.tv.views.GameManager;
import com.branovex.tv.views.HotRecommend;
import com.branovex.tv.views.MyGameView;
import com.branovex.tv.views.MyViewPager;
import com.branovex.tv.views.SortGame;
import com.branovex.tv.views.TimeNetWeaSet;
import com.branovex.tv.views.UserCenter_CH;
import com.branovex.tv.webview.EgameBrowserActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both task listener interfaces so CheckInstalledTask and ShotcutDataTask can call back
 * into this activity with their results.
 */
public class MainActivity extends BaseActivity
		implements CheckInstalledTask.InstalledAppListenter, ShotcutDataTask.ShotcutListenter {

	private static final String TAG = "MainActivity";

	/**
	 * The openFlag extra defaults to this value, so a launch without the extra builds the UI; any
	 * other value makes onCreate finish at once.
	 */
	private static final int OPEN_FLAG_YES = 0;

	// 标题按钮
	private RadioGroup titleGroup;
	// 搜索小图标
	private LinearLayout searchText;
	// 游戏管理
	private LinearLayout gameManger;

	// 添加卡片
	private MyViewPager viewPager;
	/**
	 * Add order here sets the page index; the code uses one index for both a tab in titleGroup and
	 * a page, so this order must match the tab order.
	 */
	private ArrayList<View> pages = new ArrayList<View>();
	private MyGameView myGameView;
	private HotRecommend mLayout;
	private SortGame mGameSort;
	private UserCenter_CH mUserCenter;
	private GameManager mGameManager;

	// 当前标识
	private int TITLE_CHECK_INDEX;

	// 数据库监听
	private DatabaseChangeObserver dbChangeObserver;
	/**
	 * Created with the activity so the same instances exist when initData registers them and when
	 * onDestroy unregisters them.
	 */
	private DownloadStatusHandler stateHandler = new DownloadStatusHandler();
	private InstallStatusHandler mInstallHandler = new InstallStatusHandler();
	private ShotCutStatusHandler mShotCutHandler = new ShotCutStatusHandler();
	private DeleteFreeFileHandler mDeleteHandler = new DeleteFreeFileHandler();
	private ChangeShotCutHandler mChangeHandler = new ChangeShotCutHandler();

	private EgameApplication application;

	private SharedPreferences logshare = null;
	
	/**
	 * Registered under key 53 in initData and removed under the same key in onDestroy.
	 */
	private USBHandler mhandler = new USBHandler();
	/**
	 * Set by getGameData from the network check; true makes it read local install data instead of
	 * starting CheckInstalledTask.
	 */
	private boolean isOff = false;
	// 保存游戏的列表
	private List<DownloadingListBean> gameList = new ArrayList<DownloadingListBean>();
	/**
	 * Refilled in place by getDataByShotcut and ShotCutStatusHandler, but replaced by a new list
	 * in the ShotcutDataTask callbacks.
	 */
	private List<ShotCutBean> shotCutList = new ArrayList<ShotCutBean>();
	private boolean isFirst = true;
	
	//tv 交互获取任务系统提交数据
	TasksDataDeliver tasksDeliver ;
	

	/**
	 * Updated in onPageSelected and read by onKeyDown to send focus back to the tab of the page on
	 * screen.
	 */
	private int currentPage;// 记录当前页
	private TimeNetWeaSet timeNetWeaSet;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getApplicationContext();
		//接受第三方应用的直接链接
		int intoType = getIntent().getIntExtra("intoType", 0);
		// Read before the branches below, so a forwarded launch with a non-default flag opens the
		// target screen and then finishes this one.
		int openFlag = getIntent().getIntExtra("openFlag", OPEN_FLAG_YES);
		// Value 2 opens the given link in the browser activity and value 1 opens the detail screen
		// for the given game id; with the default flag the main screen is still built underneath,
		// so Back returns here.
		if (intoType == 2) {
			String link = getIntent().getStringExtra("linkurl");
			L.d(TAG, "第三方应用打开链接地址:" + CommonUtil.linkSuffix(mContext, link));
			Intent intent = new Intent(this, EgameBrowserActivity.class);
			intent.putExtra("url", link);
			this.startActivity(intent);
		}else if(intoType == 1){
			String gameid = getIntent().getStringExtra("gameid");
			Bundle bundle = new Bundle();
			bundle.putString("game_id", gameid);
			bundle.putString("title", "游戏详情");
			Intent intent = new Intent(this,GameDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
		// Order matters: screen metrics are stored before the pages are created, initView creates
		// the views that initEvent wires up, and initData then loads data into myGameView.
		if(openFlag==OPEN_FLAG_YES){
			setContentView(R.layout.tv_activity_main);
			setScreenWidth();
			initView();
			initEvent();
			initData();
			// Logs the JSON from getDeviceInfo, which may be null if building it threw.
			L.d(TAG, MainActivity.getDeviceInfo(mContext));
		}else{
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	


	/**
	 * 初始化View
	 */
	@Override
	public void initView() {
		titleGroup = (RadioGroup) findViewById(R.id.title_group);
		myGameView = new MyGameView(this);
		mLayout = new HotRecommend(this);
		mGameSort = new SortGame(this);
		mUserCenter = new UserCenter_CH(this);
		mGameManager = new GameManager(this);
		// Index 0 my games, 1 hot recommend, 2 sort, 3 game manager, 4 user center.
		pages.add(myGameView);
		pages.add(mLayout);
		pages.add(mGameSort);
		pages.add(mGameManager);
		pages.add(mUserCenter);
		viewPager = (MyViewPager) findViewById(R.id.main_layout_pager);
		viewPager.setAdapter(new AllPagesAdapter(pages));
		// The screen opens on the hot recommend page; initEvent checks and focuses the matching
		// tab.
		viewPager.setCurrentItem(1);
		
		//提交数据到任务系统
		tasksDeliver = new TasksDataDeliver(mContext);
	
		// 通过反射替换ViewPager的滚动器，固定翻页时长
		try {
			// Swaps the support ViewPager's private mScroller field for a FixedScroller so every
			// page change takes 500 ms; if the field cannot be found or set, the exception is
			// swallowed and the default scroller stays.
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
			FixedScroller scroller = new FixedScroller(viewPager.getContext(),
					sInterpolator);
			mScroller.set(viewPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		searchText = (LinearLayout) findViewById(R.id.main_search);
		gameManger = (LinearLayout) findViewById(R.id.gameManger);
		// Every child of titleGroup is cast to RadioButton, here and in the listeners, so a child
		// of another type would throw ClassCastException.
		for (int i = 0; i < titleGroup.getChildCount(); i++) {
			((RadioButton) titleGroup.getChildAt(i))
					.setOnCheckedChangeListener(onCheckChangeListener);
		}
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {

		// Starts the game list load before the observers and handlers are registered; online, the
		// result arrives later through the task callbacks.
		getGameData();
		timeNetWeaSet = (TimeNetWeaSet) findViewById(R.id.set);

		// The Handler is created on the thread running onCreate, so observer callbacks are posted
		// to the main thread.
		dbChangeObserver = new DatabaseChangeObserver(new Handler());
		dbChangeObserver.setContext(mContext);
		// Passing true also notifies for changes to URIs below CONTENT_URI.
		getContentResolver().registerContentObserver(Const.CONTENT_URI, true,
				dbChangeObserver);
		// 处理下载中的游戏
		DownloadOperateHelper.dealDownloadingGame(mContext,
				1010);

		// Each key and handler pair registered here is removed in onDestroy, so a handler added
		// here must also be removed there.
		HandlerManager
				.registerHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, stateHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_INSTALL_STATUS,
				mInstallHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLET_SHOTCUT_STATUS,
				mShotCutHandler);

		HandlerManager.registerHandler(HandlerManager.HANDLET_DELETE_FILE,
				mDeleteHandler);

		HandlerManager
				.registerHandler(HandlerManager.HANDLER_CHANGE_QUICK_START, mChangeHandler);
		HandlerManager.registerHandler(53,mhandler);
	}

	/**
	 * 获取当前的快捷方式中的信息
	 */
	private void getDataByShotcut() {

		// Package names of platform-installed games, used below so their database shortcut rows
		// are not added a second time.
		List<String> localpackage = new ArrayList<String>();
		// Cleared so repeated reloads do not pile up entries.
		shotCutList.clear();

		for (DownloadingListBean downLoad : gameList) {
			ShotCutBean shotCutBean = new ShotCutBean();
			shotCutBean.setPackageName(downLoad.getPackageName());
			shotCutBean.setGameName(downLoad.getGameName());
			shotCutBean.setIconUrl(downLoad.getIconurl());
			L.e("游戏url" + downLoad.getIconurl());
			localpackage.add(downLoad.getPackageName());
			shotCutList.add(shotCutBean);
		}
		L.e("本平台安装的游戏数目" + shotCutList.size());
		DBService db = new DBService(mContext);
		db.open();
		// 第三方安装的游戏当做本平台安装的一起显示
		Cursor cursor = db.queryShotCutCursor();
		// A database row not already in the list is added only if its package is currently
		// installed, taking name and icon from the row. Example: gameList holds A, rows are A, B,
		// C and only B is installed, so the list ends as A, B.
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					String packageName = cursor.getString(cursor
							.getColumnIndex("shotcut_packagename"));

					if (!localpackage.contains(packageName)) {
						// The installed package list is fetched again for each row that reaches
						// this point.
						List<PackageInfo> list = getPackageManager()
								.getInstalledPackages(4096);
						for (PackageInfo packageInfo : list) {

							if (packageName.equals(packageInfo.packageName)) {
								ShotCutBean shotCutBean = new ShotCutBean();

								shotCutBean.setPackageName(packageName);
								shotCutBean
										.setGameName(cursor.getString(cursor
												.getColumnIndex("shotcut_name")));
								shotCutBean.setIconUrl(cursor.getString(cursor
										.getColumnIndex("shotcut_icon_path")));
								shotCutList.add(shotCutBean);
							}
						}
					}

				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		L.e("快速启动的游戏数目" + shotCutList.size());
		// Hands the merged list to ShotcutDataTask, which reports back through ShotcutSuccess or
		// ShotcutFailed.
		new ShotcutDataTask(mContext, shotCutList, MainActivity.this).execute();

	}

	/**
	 * 初始化事件
	 */
	@Override
	public void initEvent() {
		// Starts on page 1 with tab 1 checked and focused, matching the item set in initView.
		viewPager.setCurrentItem(1, true);
		TITLE_CHECK_INDEX = 1;
		((RadioButton) titleGroup.getChildAt(1)).setChecked(true);
		((RadioButton) titleGroup.getChildAt(1)).requestFocus();

		// Shared by every tab. Gaining focus makes that tab the current index, moves the pager and
		// dims the other tabs. Losing focus unchecks all tabs. If no tab holds focus because it
		// moved into a page, the current tab stays white so the shown page is still marked; if
		// another tab holds it, all tabs are dimmed before that tab's own gain branch checks it.
		View.OnFocusChangeListener foclistener = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The tag is the child index set in the loop below; the listener needs it to pick
				// the page.
				int index = (Integer) view.getTag();
				if (hasFocus) {
					TITLE_CHECK_INDEX = index;
					L.d("TAG", "获取焦点" + index);
					viewPager.setCurrentItem(index, true);
					((RadioButton) titleGroup.getChildAt(index))
							.setChecked(true);
					L.d(TAG, "titleGroup焦点改变了...index=" + index);
					for (int i = 0; i < titleGroup.getChildCount(); i++) {
						if (i != TITLE_CHECK_INDEX)
							((RadioButton) titleGroup.getChildAt(i))
									.setTextColor(getResources().getColor(
											R.color.egame_text_title_unselected));
					}
				} else {
					// Unchecking fires onCheckChangeListener, so the previously checked tab plays
					// the zoom-in animation.
					titleGroup.clearCheck();
					for (int i = 0; i < titleGroup.getChildCount(); i++) {
						if (!isHasFoucus()) {
							((RadioButton) titleGroup
									.getChildAt(TITLE_CHECK_INDEX))
									.setTextColor(getResources().getColor(
											R.color.egame_text_white));
						} else {
							((RadioButton) titleGroup.getChildAt(i))
									.setTextColor(getResources().getColor(
											R.color.egame_text_title_unselected));
						}
					}
				}
			}
		};

		// Tags are set before any focus can reach a tab, so the focus listener always finds an
		// Integer.
		for (int i = 0; i < titleGroup.getChildCount(); i++) {
			View tab = titleGroup.getChildAt(i);
			tab.setTag(i);
			tab.setOnFocusChangeListener(foclistener);
			// A click moves focus into the first element of the matching page. My games is skipped
			// while gameList is empty, and any exception, such as a page field not yet set, is
			// swallowed.
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						if (arg0.getId() == R.id.myGame) {
							if (gameList.size() > 0)
								myGameView.setFristViewFocus();
						} else if (arg0.getId() == R.id.hotRecommend) {
							mLayout.mFls[0].requestFocus();
						} else if (arg0.getId() == R.id.sortGame) {
							mGameSort.allgame_Frame.requestFocus();
						} else if (arg0.getId() == R.id.gameUser) {
							mUserCenter.mFlSelfInfo.requestFocus();
						} else if (arg0.getId() == R.id.gameManager) {
							mGameManager.mFlGmDownLoad.requestFocus();
						}
					} catch (Exception e) {
					}
				}
			});
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				L.d(TAG, "当前页是" + currentPage);
				// Reports the tab event with the page index as a string.
				CommonUtil.onEvent(mContext, "g_tab",
						CommonUtil.getEventParmMap(mContext), position + "", "主界面");
				// Guards against a page index with no matching tab.
				if (position < titleGroup.getChildCount()) {
					// When the tab row holds focus, the matching tab takes it, which runs the
					// focus listener. Otherwise only the colours change, so swiping pages from
					// inside a page does not pull focus out of it.
					if (isHasFoucus()) {
						((RadioButton) titleGroup.getChildAt(position))
								.setChecked(true);
						((RadioButton) titleGroup.getChildAt(position))
								.requestFocus();
					} else {
						TITLE_CHECK_INDEX = position;
						for (int i = 0; i < titleGroup.getChildCount(); i++) {
							if (i == TITLE_CHECK_INDEX) {
								((RadioButton) titleGroup
										.getChildAt(TITLE_CHECK_INDEX))
										.setTextColor(getResources().getColor(
												R.color.egame_text_white));
							} else {
								((RadioButton) titleGroup.getChildAt(i))
										.setTextColor(getResources().getColor(
												R.color.egame_bg_dark));
							}
						}
					}
				}

			}
		});
		// 搜索框事件
		searchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						SearchActivity.class);
				// Both launched screens use request code 0; onActivityResult checks only the
				// hot_recommend extra.
				startActivityForResult(intent, 0);
				CommonUtil.onEvent(mContext, "g_search",
						CommonUtil.getEventParmMap(mContext), "主界面");

			}
		});
		gameManger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						GameManagerActivity.class);
				startActivityForResult(intent, 0);
				CommonUtil.onEvent(mContext, "g_manage",
						CommonUtil.getEventParmMap(mContext), "主界面");
			}
		});

	}

	/**
	 * 判断当前标题组中的某个标签是否保有焦点.
	 * 
	 * @return true 表示标题组中的某个标签保有焦点, false 表示标题组中的标签都不保有焦点.
	 */
	private boolean isHasFoucus() {
		// hasFocus is also true when a descendant of the tab holds focus.
		for (int i = 0; i < titleGroup.getChildCount(); i++) {
			if (titleGroup.getChildAt(i).hasFocus()) {
				return true;
			}
		}
		return false;
	}

	/** A page may take the default focus only while the tab row does not hold it. */
	public boolean canRequestDefaultFocus() {
		// Returns false before initView has set titleGroup.
		return titleGroup != null && !isHasFoucus();
	}

	/**
	 * 获取屏幕宽度信息，并赋值给系统公用Application EgameApplication(全局)
	 */
	private void setScreenWidth() {
		// Stores width and height in pixels and density in dpi on the application object before
		// any page is built.
		application = (EgameApplication) getApplication();
		DisplayMetrics disMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
		int screenWidth = disMetrics.widthPixels;
		application.setScreenWidth(screenWidth);
		int screenHeight = disMetrics.heightPixels;
		application.setScreenHeight(screenHeight);
		int screenDpi = disMetrics.densityDpi;
		application.setDensityDpi(screenDpi);
	}

	/**
	 * Synchronized on the activity. The list is cleared first on both paths. Offline, local
	 * install data is loaded and the shortcuts are rebuilt at once; online, the refill happens
	 * later in installedAppCallSuccess or installedAppCallFailed.
	 */
	private synchronized void getGameData() {
		// 判断是否联网

		if (!ApnUtils.checkNetWorkStatus(mContext)) {
			isOff = true;
		} else {
			isOff = false;
		}
		if (gameList.size() > 0) {
			gameList.clear();
		}
		if (isOff) {
			gameList.addAll(DownloadOperateHelper.getInstallData(mContext));
			getDataByShotcut();
		} else {
			new CheckInstalledTask(mContext, MainActivity.this).execute();
		}

	}

	@Override
	public void installedAppCallSuccess(List<DownloadingListBean> bean) {
		this.gameList.clear();
		gameList.addAll(bean);
		getDataByShotcut();
	}

	@Override
	public void installedAppCallFailed() {
		gameList.clear();
		gameList.addAll(DownloadOperateHelper.getInstallData(mContext));
		getDataByShotcut();
	}

	/**
	 * A checked tab turns white and plays the zoom-out animation, and an unchecked tab plays
	 * zoom-in; the dimmed colours are set by the focus and page listeners.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				buttonView.setTextColor(getResources().getColor(
						R.color.egame_text_white));
				buttonView.startAnimation(CommonUtil.getZoonOutAnimation());
			} else {
				buttonView.startAnimation(CommonUtil.getZoonInAnimation());
			}
		}
	};

	/**
	 * 安装游戏
	 * 
	 * @param gameId
	 */
	public void installDialog(String gameId) {
		CommonUtil.installGames(gameId, this, "主界面");
	}

	/**
	 * msg.what is a download status and msg.obj a game id. The status is recorded per game, and
	 * only status 1000 sends task-system reports and opens the install prompt.
	 */
	private class DownloadStatusHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Refreshes the manager count before any other check, so it runs even when msg.obj is
			// null.
			CommonUtil.updateGameManagerNum(mContext);
			if (msg.obj != null) {
				String GameId = msg.obj.toString();
				String keyTemp = String.valueOf(msg.what);
				if (!TextUtils.isEmpty(GameId) && !TextUtils.isEmpty(keyTemp)) {
					// keyTemp comes from an int and is never empty, so only an empty game id skips
					// this map update.
					application.getGame_map().put(GameId, keyTemp);
				}
				if (keyTemp.equals(String.valueOf(1000))){
					
					if(!TextUtils.isEmpty(GameId)){
						
						DBService db = new DBService(mContext);
						db.open();
						// Reads the package name from the bak column of the first matching row;
						// with no row, packageName stays empty and the lookup below uses the empty
						// key.
						Cursor mCursor= mContext.getContentResolver().query(Const.CONTENT_URI,null, "k_name="+GameId, null, null);
						String packageName = "";
						if(null != mCursor && mCursor.getCount() > 0){
							mCursor.moveToFirst();
							packageName =mCursor.getString(mCursor.getColumnIndex("bak"));
						}
						if (null != mCursor) {
							mCursor.close();
						}
						logshare = mContext.getSharedPreferences("share_game_versioncode",MODE_PRIVATE);
						// Version codes are stored per package name in this preferences file; a
						// missing entry gives an empty string.
						String gameVersionCode =logshare.getString(packageName,"");
						L.d(TAG, "the packageName and the gameVersionCode is"+packageName+" "+gameVersionCode);
						
						//对tv任务系统提交游戏数据
						tasksDeliver.deliverTasksSchedule("ayx0001",1,"com.branovex.tv",gameVersionCode,packageName);
						//对tv任务统提交游戏下载数据
						tasksDeliver.deliverTasksSchedule("download",1,"com.branovex.tv",gameVersionCode,packageName);
						//对tv任务系统提交游戏玩家数据
						tasksDeliver.deliverTasksSchedule("gamer",1,"com.branovex.tv",gameVersionCode,packageName);
						
						// The install prompt opens only after the three reports are sent.
						installDialog(GameId);
					}
					
				}
			}
		}
	}

	/**
	 * 重新刷新快捷方式。
	 */
	private class InstallStatusHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// What 1142 removes the package's shortcut row and 1141 adds one. Any message then
			// refreshes the manager count and reloads the game list, which rebuilds the merged
			// shortcut list.
			super.handleMessage(msg);
			if (msg.what == 1142) {
				String packageName = (String) msg.obj;
				// 删除游戏的时候删除快捷方式的数据库中的字段
				ShotcutUtils.deteleShotCutData(mContext, packageName);
			} else if (msg.what == 1141) {
				String packageName = (String) msg.obj;
				// 添加已经安装过的游戏快捷方式
				ShotcutUtils.addInstalledToShotCut(mContext, packageName);
			}
			CommonUtil.updateGameManagerNum(mContext);
			getGameData();
		}

	}

	/**
	 * Unlike getDataByShotcut, this rebuilds the list straight from the shortcut rows, with no
	 * merge with gameList and no install check, and shows it at once.
	 */
	public class ShotCutStatusHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			shotCutList.clear();
			DBService db = new DBService(mContext);
			db.open();
			Cursor cursor = db.queryShotCutCursor();
			L.d("刷新 " + cursor.getCount());
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						String packageName = cursor.getString(cursor
								.getColumnIndex("shotcut_packagename"));
						String iconurl = cursor.getString(cursor
								.getColumnIndex("shotcut_icon_path"));
						String name = cursor.getString(cursor
								.getColumnIndex("shotcut_name"));
						ShotCutBean loadBean = new ShotCutBean();
						loadBean.setPackageName(packageName);
						loadBean.setIconUrl(iconurl);
						loadBean.setGameName(name);
						shotCutList.add(loadBean);
						L.d("数据的启动 package= " + packageName);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();
			myGameView.setView(shotCutList);
			// what为1时模拟一次返回键
			if (msg.what == 1) {
				// Runs the shell command as a separate process; an IOException is only printed.
				Runtime runtime = Runtime.getRuntime();
				try {
					runtime.exec("input keyevent 4");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void notifyDataChange() {
	}

	@Override
	protected void onDestroy() {
		// Every observer and handler registered in initData is removed here before the pages are
		// destroyed.
		super.onDestroy();
		if (dbChangeObserver != null) {
			getContentResolver().unregisterContentObserver(dbChangeObserver);
		}
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS,
				stateHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_INSTALL_STATUS,
				mInstallHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLET_SHOTCUT_STATUS,
				mShotCutHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLET_DELETE_FILE,
				mDeleteHandler);
		HandlerManager
				.unRegisterHandler(HandlerManager.HANDLER_CHANGE_QUICK_START, mChangeHandler);
		HandlerManager.unRegisterHandler(53,mhandler);
		if (mLayout != null) {
			mLayout.onDestory();
		}
		if(myGameView!=null){
			myGameView.onDestory();
		}
		if (timeNetWeaSet != null)
			timeNetWeaSet.onDestroy();
		if (mGameSort != null) {
			mGameSort.onDestory();
		}
		// Ends the whole process after cleanup, so no code placed after this line runs.
		System.exit(0);
	}

	/**
	 * Pages left of centre (-1 to 0) are shown unchanged. Pages to the right (0 to 1) fade and are
	 * shifted back by their offset so they stay in place while shrinking toward 0.8. Example:
	 * position 0.5 gives alpha 0.5, scale 0.8 + 0.2 × 0.5 = 0.9, translation -0.5 × width.
	 */
	public class DepthPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.8F;

		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			if (position < -1.0F) {
				view.setAlpha(0.0F);
			} else if (position <= 0.0F) {
				view.setAlpha(1.0F);
				view.setTranslationX(0.0F);
				view.setScaleX(1.0F);
				view.setScaleY(1.0F);
			} else if (position <= 1.0F) {
				view.setAlpha(1.0F - position);
				view.setTranslationX(pageWidth * -position);
				float scaleFactor = MIN_SCALE + (1.0F - MIN_SCALE)
						* (1.0F - Math.abs(position));
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
			} else {
				view.setAlpha(0.0F);
			}
		}
	}

	/**
	 * Scale is 1 - |position| but never below 0.7, and alpha maps scale 0.7 to 1 onto 0.5 to 1.
	 * Example: position 0.2 gives scale 0.8 and alpha 0.1 / 0.3 × 0.5 + 0.5 ≈ 0.67; position 0.5
	 * is clamped to scale 0.7 and alpha 0.5.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_ALPHA = 0.5F;
		private static final float MIN_SCALE = 0.7F;

		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();
			if (position < -1.0F) {
				view.setAlpha(0.0F);
			} else if (position <= 1.0F) {
				float scaleFactor = Math.max(MIN_SCALE, 1.0F - Math.abs(position));
				float vertMargin = pageHeight * (1.0F - scaleFactor) / 2.0F;
				float horzMargin = pageWidth * (1.0F - scaleFactor) / 2.0F;
				if (position < 0.0F) {
					view.setTranslationX(horzMargin - vertMargin / 2.0F);
				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2.0F);
				}
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setAlpha((scaleFactor - MIN_SCALE) / (1.0F - MIN_SCALE)
						* (1.0F - MIN_ALPHA) + MIN_ALPHA);
			} else {
				view.setAlpha(0.0F);
			}
		}
	}

	/**
	 * Both startScroll overloads ignore any requested duration and use mDuration, so every pager
	 * animation runs 500 ms.
	 */
	public class FixedScroller extends Scroller {
		private int mDuration = 500;

		public FixedScroller(Context context) {
			super(context);
		}

		public FixedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		}
	}

	/**
	 * Back moves focus step by step toward tab 1 before offering exit. Example: on page 3 with
	 * focus inside the page, the first Back focuses tab 3, the second focuses tab 1 (the focus
	 * listener moves the pager to page 1), and the third shows the exit dialog. Any exception here
	 * also shows the dialog. The method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		L.d("onKeyDown", "keyCode = " + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int curFoucusId = -1;
			try {
				if (null != getCurrentFocus())
					curFoucusId = getCurrentFocus().getId();
				if (curFoucusId != titleGroup.getChildAt(1).getId()) {// 第二项
					if (curFoucusId != titleGroup.getChildAt(currentPage)
							.getId())
						titleGroup.getChildAt(currentPage).requestFocus();
					else {
						titleGroup.getChildAt(1).requestFocus();
					}
				} else {
					showExit();
				}
			} catch (Exception e) {
				showExit();
				L.e(e);
			}
		}
		return false;
	}
	
	private void showExit() {
		// The left button closes the dialog and finishes the activity, which leads to onDestroy;
		// the right button only closes the dialog.
		DialogUtil.showCHDialog(MainActivity.this, getExitContentView(),"确认退出", "狠心退出", "再玩会儿",
				DialogUtil.TWOBUTTON, new DialogUtil.DialogListener() {
					@Override
					public void disActivity() {
					}

					@Override
					public void RightClickListener() {
						DialogUtil.disExitDialog();
					}

					@Override
					public void LeftClickListener() {
						DialogUtil.disExitDialog();
						MainActivity.this.finish();
					}
				});
		
	}

	/**
	 * Inflated with no parent, so the root takes no layout params from a container.
	 */
	private View getExitContentView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.egame_exit_dialog_content,
				null);
		return view;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回数据要求时切换到热门页面
		super.onActivityResult(requestCode, resultCode, data);
		// A result with hot_recommend true switches to page 1; a null intent or a false extra
		// leaves the page unchanged.
		if (data!=null){
			L.d(TAG, "data = "+data.getBooleanExtra("hot_recommend", false));
			if (data.getBooleanExtra("hot_recommend", false)) {
				L.d( "mid=" + mLayout.getId());
				viewPager.setCurrentItem(1, true);
			}
		}
	}


	/**
	 * 获取deviceId
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceInfo(Context context) {
		// device_id falls back from the telephony device id to the Wi-Fi MAC and then to
		// ANDROID_ID; the JSON always carries the MAC too. Any exception makes the method return
		// null.
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context.getContentResolver(),
								Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			L.e(e);
		}
		return null;
	}

	// 快捷方式监听
	@Override
	public void ShotcutSuccess(List<ShotCutBean> bean) {
		// Takes the task's list as the new shortcut list, replacing the old reference.
		this.shotCutList = bean;
		myGameView.setView(shotCutList);
	}

	@Override
	public void ShotcutFailed(List<ShotCutBean> bean) {
		L.d("快捷方式中没有数据...");
		this.shotCutList = bean;
		myGameView.setView(shotCutList);
	}
	
	 /**
	  * Any message rebuilds the free-install records in the database; the message content is not
	  * read.
	  */
	 class USBHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d("U盘状态改变", "重新刷新免安装库");
			CommonUtil.setFreeInstallDataToDB(MainActivity.this);
			
		}
		
	}

	/**
	 * U盘删除以前的游戏id
	 */
	private class DeleteFreeFileHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (CommonUtil.isFreeInstallAccoundGameId(mContext,
					String.valueOf(msg.what))) {
				DownloadOperateHelper.cancelDownload(mContext,
						String.valueOf(msg.what));
				// 删除游戏
				CommonUtil.deleteFreeInstallFile(mContext,
						String.valueOf(msg.what));
			}
		}
	}

	/**
	 * Same steps as InstallStatusHandler, but registered under the change-quick-start key.
	 */
	private class ChangeShotCutHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1142) {
				String packageName = (String) msg.obj;
				// 删除游戏的时候删除快捷方式的数据库中的字段
				ShotcutUtils.deteleShotCutData(mContext, packageName);
			} else if (msg.what == 1141) {
				String packageName = (String) msg.obj;
				// 添加已经安装过的游戏快捷方式
				ShotcutUtils.addInstalledToShotCut(mContext, packageName);
			}
			CommonUtil.updateGameManagerNum(mContext);
			getGameData();
		}
	}
}
