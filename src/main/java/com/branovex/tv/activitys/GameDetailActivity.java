/*
 * Shows one game's details on a TV screen and drives its download, install, run, delete, favorite
 * and paid-purchase actions. onCreate registers four handlers with HandlerManager, reads the game
 * id, detail URL and title from the intent, binds the views, then fetches the detail over HTTP.
 * The response fills mGameInfo and mDeviceBeans, and getGameResult then sets the button state, the
 * info labels and the ViewPager pages. The shared downloadState field is written by setDownloadBtn
 * and by the status handlers, and operateAccordState reads it to decide what a download-button
 * click does. For paid games a click chains getCode, getToken and getCpParams before calling the
 * pay SDK, and a successful payment starts the download.
 */
package com.branovex.tv.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;
import cn.egame.terminal.sdk.pay.tv.entrance.EgameTvPay;
import cn.egame.terminal.utils.ApnUtils;
import cn.egame.terminal.utils.Intents;

import com.changhong.chusercenter.taskmonitor.tool.TasksDataDeliver;
import com.branovex.tv.R;
import com.branovex.tv.adapters.ViewPageAdapter;
import com.branovex.tv.app.fee.EgameFee;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.FreeInstallbean;
import com.branovex.tv.beans.GameDetailInfo;
import com.branovex.tv.beans.RecommendDeviceBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.fragment.GameDescFragment;
import com.branovex.tv.fragment.GameRelatedFragment;
import com.branovex.tv.fragment.NewGameRelatedFragment;
import com.branovex.tv.fragment.NewGameScreenShootFragment;
import com.branovex.tv.fragment.RecommendDeviceFragment;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.newuser.EgameUserUtils;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DialogUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.LoadingDialog;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.common.SecretUtilTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏下载界面
 *
 */
@SuppressLint("HandlerLeak")
public class GameDetailActivity extends BaseFragmentActivity implements View.OnFocusChangeListener, View.OnClickListener, GameRelatedFragment.LoadingCompletedListener {

	private String LOG_TAG = "GameDetailActivity";

	/**
	 * 游戏详情数据
	 */
	private GameDetailInfo mGameInfo;

	private ImageView mIcon;

	private TextView mGameName;

	// 游戏下载大小
	private TextView mSize;

	private TextView mGameVerision;

	// 下载按钮
	private Button mDownBtn;

	// 删除,卸载按钮
	private Button mDeleteBtn;

	private TextView mGameFeeStyle;

	// 下载次数
	private TextView mDownloadCount;

	private TextView mGamestyle;

	private TextView mGameVendor;

	// 收藏按钮
	private Button mFavoritesBtn;

	/**
	 * Tab identifiers passed to diposeCheck. Both onPageSelected and onClick pair 1 with page 0, 2
	 * with page 1, 3 with page 2 and 4 with page 3.
	 */
	private static final int GAME_DISPLAY_CHECKED = 1;

	private static final int GAME_DESC_CHECKED = 2;

	private static final int GAME_RECOMMEND_CHECKED = 3;

	private static final int GAME_DEVICE_CHECKED = 4;

	private static final String FEE_GAME = "1";

	/**
	 * Measured pixel width of the progress background, refreshed by the pre-draw listener set in
	 * initData. setDownloadBtn falls back to the dx_168 dimension while this is still 0 or less,
	 * so progress math never multiplies by zero before the first draw.
	 */
	private int mProgressBgWidth;

	private ImageView mProgressBg;

	private ImageView mProgress;

	private TextView mTitle;

	public LoadingDialog mProgressDialog;

	/**
	 * Whether the installed version code is lower than the server's. setDownloadBtn caches it, and
	 * the delete click and setProcessingShow read it.
	 */
	private boolean mIsUpdate;

	private Context mContext;

	private ImageView mImageViewSaile;

	private TextView mTextViewSailePrice;

	private ImageView mImageViewGuideFirst;

	private ImageView mImageViewGuideSecond;

	/**
	 * Step of the first-visit help overlay: 0 means none is shown, 1 means the first image is
	 * shown, 2 means the second. It is static, so every instance of this activity in the process
	 * shares one value, and onKeyDown advances it.
	 */
	private static int GUIDE_COUNT = 0;

	private ViewPager mViewPager;

	private ArrayList<String> videoPathList;

	/**
	 * Six slots for the supported input-type labels. setOperaterType fills them in order and uses
	 * operaCount as the next free index, which matches the six flags checked in initViewData.
	 */
	private TextView[] mOperas = new TextView[6];
	private int operaCount = 0;
	private TextView mGameScreen;
	private TextView mGameDesc;
	private TextView mGameRelated;
	private TextView mDevices;

	private ViewPageAdapter mPageAdapter;

	/**
	 * Video icons first, then screenshot URLs. setScreenShoot rebuilds it and the screenshot page
	 * receives it.
	 */
	private ArrayList<String> allImageUrlList;

	/**
	 * Screenshot URLs only, without the video icons, so the screenshot page can tell the two kinds
	 * apart.
	 */
	private ArrayList<String> screenIconUrl;

	/**
	 * The four handlers are created while the activity is constructed on the main thread, so their
	 * messages are handled on the main thread and may touch views.
	 */
	private DownloadStatusHandler stateHandler = new DownloadStatusHandler();

	private DownSizeChangeHandler sizeHander = new DownSizeChangeHandler();

	private InstallStatusHandler mInstallHandler = new InstallStatusHandler();

	private LoginStatusHandler mLoginStatusHandler = new LoginStatusHandler();

	private TextView tvDownProgres;

	/**
	 * Last known download or install state code, -1 until setDownloadBtn or a handler sets it. The
	 * existing comments in operateAccordState name the codes: 1010 downloading, 1020 queued, 1030
	 * paused, 1040 error, 1000 finished, 1050 cancelled, 1141 installed, 1145 installing.
	 */
	private int downloadState = -1;

	private ArrayList<RecommendDeviceBean> mDeviceBeans = new ArrayList<RecommendDeviceBean>();

	/**
	 * Counts retry clicks that resume an unfinished file in reStartDownload. From the third such
	 * click onward a hint to delete and download again is shown.
	 */
	private int clickRetryCount = 0;

	/**
	 * Starts as the intent's game_id. initViewData replaces it with the server's id once the
	 * detail arrives.
	 */
	private String mGameId = "";

	private LinearLayout mDetailLayoutHome;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * A non-empty detail_url from the intent takes priority over building the URL from mGameId.
	 */
	private String game_detail_url = "";
	private String detail_title = "";
	private String package_name = "";

	/**
	 * Private preferences file mapping each package name to the server version code. initViewData
	 * writes to it on every detail load.
	 */
	private SharedPreferences logshare = null;
	/**
	 * Installed version code found by checkIsUpdate. It is a field so the free-install listener
	 * inside checkIsUpdate can assign it, and 0 means no version was found.
	 */
	private int install_version = 0;

	TasksDataDeliver tasksDeliver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_egame_detail);
		mContext = getApplicationContext();
		registerHandler();
		initIntent();
		initView();
		initEvent();
		initData();
	}

	/**
	 * Each handler is registered under its own HandlerManager key. unRegisterHandler mirrors this
	 * list, and onDestroy calls it.
	 */
	private void registerHandler() {
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, stateHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE, sizeHander);
		HandlerManager.registerHandler(HandlerManager.HANDLER_INSTALL_STATUS, mInstallHandler);
		HandlerManager.registerHandler(HandlerManager.HANDLER_USER_LOGINSTATE_CHANGE, mLoginStatusHandler);
	}

	private void unRegisterHandler() {
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, stateHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE, sizeHander);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_INSTALL_STATUS, mInstallHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_USER_LOGINSTATE_CHANGE, mLoginStatusHandler);
	}

	/**
	 * The launching intent must carry extras. getExtras returns null otherwise, and the first
	 * getString would then fail.
	 */
	private void initIntent() {
		Bundle bundle = getIntent().getExtras();
		mGameId = bundle.getString("game_id");
		game_detail_url = bundle.getString("detail_url");
		detail_title = bundle.getString("title");
	}

	/**
	 * The loading dialog shown here stays up until loadingCompleted(true) dismisses it, either
	 * after the detail is laid out or when the request fails.
	 */
	public void initView() {
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.show();
		mTitle = (TextView) findViewById(R.id.egame_detail_title);
		mTitle.setText(detail_title);
		mIcon = (ImageView) findViewById(R.id.egame_icon);
		mGameName = (TextView) findViewById(R.id.egame_gametitle);

		tvDownProgres = (TextView) findViewById(R.id.egame_text_download);
		mProgressBg = (ImageView) findViewById(R.id.iv_progress_bg);
		mProgress = (ImageView) findViewById(R.id.iv_progress);

		mSize = (TextView) findViewById(R.id.gamesize_num);

		mGameVerision = (TextView) findViewById(R.id.egame_veision_num);
		mDownBtn = (Button) findViewById(R.id.egame_down_btn);
		// Focus starts on the download button so the remote's OK key acts on it at once.
		mDownBtn.requestFocus();
		mDeleteBtn = (Button) findViewById(R.id.egame_delete_btn);

		mGameFeeStyle = (TextView) findViewById(R.id.egame_feestyle_text);

		mDownloadCount = (TextView) findViewById(R.id.downloadtimes_num);

		mGamestyle = (TextView) findViewById(R.id.gamestyle_text);

		mGameVendor = (TextView) findViewById(R.id.gamevendor_text);

		mFavoritesBtn = (Button) findViewById(R.id.egame_favorites);

		// 帮助引导
		mImageViewGuideFirst = (ImageView) findViewById(R.id.iv_detail_guide_first);
		mImageViewGuideSecond = (ImageView) findViewById(R.id.iv_detail_guide_second);

		// 收费游戏价格布局
		mTextViewSailePrice = (TextView) findViewById(R.id.egame_sail);
		mImageViewSaile = (ImageView) findViewById(R.id.icon_sale);

		mOperas[0] = (TextView) findViewById(R.id.tv_opera1);
		mOperas[1] = (TextView) findViewById(R.id.tv_opera2);
		mOperas[2] = (TextView) findViewById(R.id.tv_opera3);
		mOperas[3] = (TextView) findViewById(R.id.tv_opera4);
		mOperas[4] = (TextView) findViewById(R.id.tv_opera5);
		mOperas[5] = (TextView) findViewById(R.id.tv_opera6);

		mGameScreen = (TextView) findViewById(R.id.game_screen);
		mGameDesc = (TextView) findViewById(R.id.game_desc);
		mGameRelated = (TextView) findViewById(R.id.game_related);
		mDevices = (TextView) findViewById(R.id.recommend_device);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mDetailLayoutHome = (LinearLayout) findViewById(R.id.egame_detail_ll_home);

		tasksDeliver = new TasksDataDeliver(mContext);

		logshare = mContext.getSharedPreferences("share_game_versioncode", Activity.MODE_PRIVATE);
	}

	/**
	 * The delete button starts unfocusable. clearAllFocus(true) later makes it focusable once the
	 * detail has loaded and any guide is closed.
	 */
	public void initEvent() {
		mDownBtn.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		mDeleteBtn.setFocusable(false);
		mFavoritesBtn.setOnClickListener(this);

		mGameDesc.setOnFocusChangeListener(this);
		mGameScreen.setOnFocusChangeListener(this);
		mGameRelated.setOnFocusChangeListener(this);
		mDevices.setOnFocusChangeListener(this);

		mGameScreen.setOnClickListener(this);
		mGameDesc.setOnClickListener(this);
		mGameRelated.setOnClickListener(this);
		mDevices.setOnClickListener(this);

		// Swiping or paging moves the tab highlight along with the page, using the same
		// page-to-tab pairing as the tab clicks.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				L.d(LOG_TAG, "position=" + position);
				if (position == 0) {
					diposeCheck(GAME_DISPLAY_CHECKED);
				} else if (position == 1) {
					diposeCheck(GAME_DESC_CHECKED);
				} else if (position == 2) {
					diposeCheck(GAME_RECOMMEND_CHECKED);
				} else if (position == 3) {
					diposeCheck(GAME_DEVICE_CHECKED);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
	}

	/**
	 * Leaves exactly one of the four tabs selected for a known identifier. An unknown value falls
	 * to default and changes nothing.
	 */
	private void diposeCheck(int checkType) {
		switch (checkType) {
		case GAME_DISPLAY_CHECKED: {
			mGameScreen.setSelected(true);
			mGameDesc.setSelected(false);
			mGameRelated.setSelected(false);
			mDevices.setSelected(false);
			break;
		}
		case GAME_DESC_CHECKED: {
			mGameScreen.setSelected(false);
			mGameDesc.setSelected(true);
			mGameRelated.setSelected(false);
			mDevices.setSelected(false);
			break;
		}
		case GAME_RECOMMEND_CHECKED: {
			mGameScreen.setSelected(false);
			mGameDesc.setSelected(false);
			mGameRelated.setSelected(true);
			mDevices.setSelected(false);
			break;
		}
		case GAME_DEVICE_CHECKED: {
			mGameScreen.setSelected(false);
			mGameDesc.setSelected(false);
			mGameRelated.setSelected(false);
			mDevices.setSelected(true);
			break;

		}
		default:
			break;
		}
	}

	/**
	 * The tags 0 to 3 mirror the page indexes of the four tabs.
	 */
	public void initData() {
		mGameScreen.setTag(0);
		mGameDesc.setTag(1);
		mGameRelated.setTag(2);
		mDevices.setTag(3);

		ViewTreeObserver vto = mProgressBg.getViewTreeObserver();
		// Runs before every frame, so mProgressBgWidth follows any later layout change. Returning
		// true lets each draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				mProgressBgWidth = mProgressBg.getMeasuredWidth();
				return true;
			}
		});

		diposeCheck(GAME_DISPLAY_CHECKED);

		getgGameDetailTask();
		// 获取计费游戏列表
		CommonUtil.getPayGameList(this);
	}

	/**
	 * Installed version comes from CommonUtil.getPackageNameVersion for free-install games and
	 * from PackageManager for the others. A package that PackageManager does not know returns
	 * false at once. For free-install games the listener assigns install_version, and the
	 * comparison below reads whatever install_version holds when the call returns.
	 */
	private boolean checkIsUpdate() {
		boolean isUpdate = false;
		if (mGameInfo.getIsFreeInstall() == 1) {
			CommonUtil.getPackageNameVersion(mContext, false, new CommonUtil.GetPackageListener() {

				@Override
				public void Result(List<FreeInstallbean> freeInstallList) {
					// The scan stops at the first null entry or at the first entry whose package
					// name matches.
					for (FreeInstallbean free : freeInstallList) {
						if (free == null) {
							break;
						}
						if (free.getPackageName().equals(mGameInfo.getPackageName())) {
							install_version = Integer.parseInt(free.getVersonCode());
							break;
						}
					}
				}
			});
		} else {
			PackageInfo info = null;
			try {
				info = getPackageManager().getPackageInfo(mGameInfo.getPackageName(), 0);

			} catch (PackageManager.NameNotFoundException e1) {
				L.e(e1);
			}
			if (info == null) {
				return isUpdate;
			} else {
				install_version = info.versionCode;
			}
		}

		// Example: installed 12 and server "15" gives true. Installed 15 and server "15" gives
		// false. An install_version of 0 skips the comparison and reports no update.
		if (install_version != 0) {
			if (install_version < Integer.parseInt(mGameInfo.getVerison_code())) {// 需要更新
				isUpdate = true;
			} else {// 不需要更新
				isUpdate = false;
			}
		}
		return isUpdate;
	}

	/**
	 * Any favorites row for mGameId counts as favorited, and the button then offers to cancel the
	 * favorite. The cursor is closed before the database.
	 */
	private void getGameCollectFlag() {

		DBService dbService = new DBService(mContext);
		dbService.open();

		Cursor cursor = dbService.queryCollectList(mGameId);
		int count = cursor.getCount();
		cursor.close();
		if (count != 0) {
			mFavoritesBtn.setText(R.string.egame_detail_cancel_collect);
		} else {
			mFavoritesBtn.setText(R.string.egame_detail_collect);
		}

		if (dbService != null) {
			dbService.close();
		}
	}

	/**
	 * The detail request is the start of the whole screen. On a non-zero result code the user sees
	 * a toast, the loading dialog is dismissed and the activity finishes, so no later step runs
	 * without mGameInfo.
	 */
	public void getgGameDetailTask() {
		String url = "";
		if (null != game_detail_url && !game_detail_url.equals("")) {
			url = game_detail_url + Urls.getTvLogParams(mContext);
		} else {
			url = Urls.getGameDetailUrl(mGameId, PreferenceUtil.getTerminalId(mContext));
		}
		HttpUtils.getString(mContext, false, url, new TubeTask(mContext, new IResponse() {

			@Override
			public void response(ArrayList<IData> resultList, int resultCode, Object... strArray) throws Exception {
				if (resultCode == 0) {
					getDetailResult(resultList);
				} else {
					ToastUtil.showMyToast(GameDetailActivity.this, CommonUtil.getStringById(GameDetailActivity.this, R.string.egame_detail_get_error));
					loadingCompleted(true);
					finish();
				}
			}
		}, 3, 0, false, url));
	}

	/**
	 * The first result item is the game detail and every later item is a recommended device. j
	 * counts the devices taken, and only the first five are kept: with 8 items, items 1 to 5 are
	 * added and items 6 and 7 are dropped.
	 */
	private void getDetailResult(ArrayList<IData> resultList) {
		int i, j;
		if (null != resultList) {
			if (resultList.size() > 0) {
				mGameInfo = (GameDetailInfo) resultList.get(0);
				// The download size is reset to 0 so progress math starts from nothing until a
				// download report arrives.
				mGameInfo.setDownloadSize(0);
			}

			if (resultList.size() > 1) {// 有推荐外设
				for (i = 1, j = 0; i < resultList.size(); i++, j++) {
					if (j < 5) {
						mDeviceBeans.add((RecommendDeviceBean) resultList.get(i));
					}
				}
			} else {
				L.d(LOG_TAG, "推荐外设为空");
			}
		}

		getGameResult();
	}

	/**
	 * Three cases, keyed on stored preferences. With no stored flag it shows the first image and
	 * saves step 1. With the flag and a count of 1 it shows the second image and saves step 2.
	 * Otherwise both images are hidden and focus returns to the download button. Only the
	 * pay-code-64 path in getGameResult calls this.
	 */
	private void showDetailGuide() {
		if (PreferenceUtil.getDetailAppeared(this)) {
			if (PreferenceUtil.getDetailAppearedCount(this) == 1) {
				GUIDE_COUNT = 2;
				mImageViewGuideFirst.setVisibility(View.INVISIBLE);
				mImageViewGuideSecond.setVisibility(View.VISIBLE);
				mImageViewGuideSecond.requestLayout();
				mImageViewGuideSecond.setImageBitmap(CommonUtil.readBitMap(mContext, R.drawable.bg_mask_details));
				clearAllFocus(false);
				PreferenceUtil.setDetailAppeared(this, true, GUIDE_COUNT);
			} else {
				GUIDE_COUNT = 0;
				mImageViewGuideFirst.setVisibility(View.INVISIBLE);
				mImageViewGuideSecond.setVisibility(View.INVISIBLE);
				clearAllFocus(true);
				mDownBtn.requestFocus();
			}
		} else {
			GUIDE_COUNT = 1;
			mImageViewGuideFirst.setVisibility(View.VISIBLE);
			mImageViewGuideFirst.setImageBitmap(CommonUtil.readBitMap(mContext, R.drawable.bg_mask_pay));
			mImageViewGuideFirst.requestFocus();
			mImageViewGuideSecond.setVisibility(View.INVISIBLE);
			clearAllFocus(false);
			PreferenceUtil.setDetailAppeared(this, true, GUIDE_COUNT);
		}
	}

	/**
	 * Toggles focusability of every control here and of the items in the fragments' static
	 * layouts. While a guide image covers the screen, the D-pad therefore cannot move focus to the
	 * controls underneath. The device and screenshot layouts are checked for null, while the
	 * related layout is read directly.
	 */
	private void clearAllFocus(boolean isFocus) {
		mDownBtn.setFocusable(isFocus);
		mDeleteBtn.setFocusable(isFocus);
		mGameScreen.setFocusable(isFocus);
		mGameDesc.setFocusable(isFocus);
		mGameRelated.setFocusable(isFocus);
		mDevices.setFocusable(isFocus);
		mFavoritesBtn.setFocusable(isFocus);
		mViewPager.setFocusable(isFocus);
		for (int i = 0; RecommendDeviceFragment.mLinearLayout != null && i < RecommendDeviceFragment.mLinearLayout.getChildCount(); i++) {
			RecommendDeviceFragment.mLinearLayout.getChildAt(i).findViewById(R.id.relativeimage1).setFocusable(isFocus);
		}
		for (int i = 0; i < NewGameRelatedFragment.mLinearLayout.getChildCount(); i++) {
			NewGameRelatedFragment.mLinearLayout.getChildAt(i).findViewById(R.id.relativeimage1).setFocusable(isFocus);
		}
		for (int i = 0; NewGameScreenShootFragment.mLinearLayout != null && i < NewGameScreenShootFragment.mLinearLayout.getChildCount(); i++) {
			NewGameScreenShootFragment.mLinearLayout.getChildAt(i).setFocusable(isFocus);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
			if (GUIDE_COUNT == 1) {
				GUIDE_COUNT = 2;
				mImageViewGuideFirst.setVisibility(View.INVISIBLE);
				mImageViewGuideSecond.setVisibility(View.VISIBLE);
				mImageViewGuideSecond.setImageBitmap(CommonUtil.readBitMap(mContext, R.drawable.bg_mask_details));
				PreferenceUtil.setDetailAppeared(this, true, GUIDE_COUNT);
			} else if (GUIDE_COUNT == 2) {
				GUIDE_COUNT = 0;
				mImageViewGuideFirst.setVisibility(View.INVISIBLE);
				mImageViewGuideSecond.setVisibility(View.INVISIBLE);
				clearAllFocus(true);
				mDownBtn.requestFocus();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * setDownloadBtn runs first so the button reflects the download state before the page fills
	 * in. Pages are added in a fixed order, screenshots, description, related games, devices, but
	 * only when their data exists, so the ViewPager can hold fewer than four pages.
	 */
	private void getGameResult() {
		setDownloadBtn(String.valueOf(mGameInfo.getGameId()));

		initViewData();

		// 截屏
		setScreenShoot();

		// 获取收藏标示
		getGameCollectFlag();

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		if (allImageUrlList != null && allImageUrlList.size() > 0) {
			fragments.add(NewGameScreenShootFragment.getInstance(NewGameScreenShootFragment.makeFragmentData(allImageUrlList, screenIconUrl, videoPathList, package_name)));
		}

		if (mGameInfo.getIntroduction().length() >= 0) {
			fragments.add(GameDescFragment.getInstance(GameDescFragment.makeFragmentData(mGameInfo.getIntroduction())));
		}

		// The related page reports when its data has loaded. Pay-code-64 games then show the help
		// guide, and the others simply make every control focusable.
		if (null != mGameInfo.getGameLikeUrl() && !mGameInfo.getGameLikeUrl().equals("")) {
			Bundle bundleForRelated = NewGameRelatedFragment.makeFragmentData(mGameInfo.getGameLikeUrl());
			fragments.add(NewGameRelatedFragment.getInstance(bundleForRelated, new NewGameRelatedFragment.RecommendDataListener() {

				@Override
				public void loadingFinish() {
					if (mGameInfo.getPayCode().equals("64")) {
						showDetailGuide();
					} else {
						clearAllFocus(true);
					}

				}
			}));
		}

		if (null != mDeviceBeans) {
			boolean isOnlyRemoteCtl = false;
			int remoteControl = mGameInfo.getIsRemoteControl();
			int keyboard = mGameInfo.getIsKeyboard();
			int handle = mGameInfo.getIsHandle();
			int mouse = mGameInfo.getIsMouse();
			int sense = mGameInfo.getIsSense();

			// True only when the remote-control flag is 1 and the keyboard, gamepad, mouse and
			// motion flags are all 0. The mobile-control flag is not part of this test. For
			// example, remote 1 with gamepad 1 gives false.
			if (remoteControl == 1 && keyboard == 0 && handle == 0 && mouse == 0 && sense == 0) {
				isOnlyRemoteCtl = true;
			}

			fragments.add(RecommendDeviceFragment.getInstance(RecommendDeviceFragment.makeFragmentData(mDeviceBeans, isOnlyRemoteCtl)));
		}

		// The loading dialog is dismissed before the adapter is set, so the content layout becomes
		// visible while its pages are still being attached.
		loadingCompleted(true);

		mPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), null, fragments);
		mViewPager.setAdapter(mPageAdapter);
		// Keeps up to three pages on each side of the current one, so all four pages stay created.
		// Their static layouts stay available to clearAllFocus.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setCurrentItem(0);
	}

	/**
	 * mGameId and package_name are overwritten from the server data here, and the handlers and
	 * click paths later match incoming messages against them.
	 */
	private void initViewData() {
		mGameId = String.valueOf(mGameInfo.getGameId());
		package_name = mGameInfo.getPackageName();
		imageLoader.displayImage(mGameInfo.getIconurl(), mIcon, ImageOptionUtils.NORMAL_OPTION);
		mGameName.setText(mGameInfo.getGameName());
		mGameFeeStyle.setText(mGameInfo.getFeeName());
		mDownloadCount.setText(mGameInfo.getDownloadTimes());
		mGameVerision.setText(mGameInfo.getVersion());
		// Records the server version code under the package name. The write is committed
		// synchronously.
		SharedPreferences.Editor edit = logshare.edit();
		edit.putString(package_name, mGameInfo.getVerison_code());
		edit.commit();
		mSize.setText(mGameInfo.getFileSizeM());
		mGamestyle.setText(mGameInfo.getTypeName() + " | " + mGameInfo.getClassName());
		mGameVendor.setText(mGameInfo.getProvider());

		// Input-type labels fill the slots in this fixed order, so the remote-control label always
		// takes the first free slot when its flag is set.
		if (mGameInfo.getIsRemoteControl() != 0) {
			setOperaterType(R.drawable.tv5_icon_remote_control, getResources().getString(R.string.egame_detail_remote_control));
		}
		if (mGameInfo.getIsHandle() != 0) {
			setOperaterType(R.drawable.tv5_icon_gamepad, getResources().getString(R.string.egame_detail_gamepad));
		}
		if (mGameInfo.getIsMobieControl() != 0) {
			setOperaterType(R.drawable.tv5_icon_phone, getResources().getString(R.string.egame_detail_phone));
		}
		if (mGameInfo.getIsSense() != 0) {
			setOperaterType(R.drawable.tv5_icon_somatosensory, getResources().getString(R.string.egame_detail_somatosensory));
		}
		if (mGameInfo.getIsMouse() != 0) {
			setOperaterType(R.drawable.tv5_icon_mouse, getResources().getString(R.string.egame_detail_mouse));
		}
		if (mGameInfo.getIsKeyboard() != 0) {
			setOperaterType(R.drawable.tv5_icon_keyboard, getResources().getString(R.string.egame_detail_keyboard));
		}
	}

	/**
	 * setCompoundDrawables draws the icon at the bounds set here, dx_40 square, rather than at its
	 * intrinsic size. Each call consumes one of the six slots by advancing operaCount.
	 */
	public void setOperaterType(int drawableId, String operaterName) {
		Resources res = getResources();
		Drawable img_icon = res.getDrawable(drawableId);
		// 在代码设置drawable的大小
		img_icon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dx_40), getResources().getDimensionPixelSize(R.dimen.dx_40));
		mOperas[operaCount].setCompoundDrawables(img_icon, null, null, null);
		mOperas[operaCount].setText(operaterName);
		mOperas[operaCount].setVisibility(View.VISIBLE);
		operaCount++;
	}

	/**
	 * Example: one video icon and three screenshots give allImageUrlList four entries, the video
	 * icon first, while screenIconUrl holds only the three screenshots. videoPathList ends up as
	 * the list the detail object returns.
	 */
	private void setScreenShoot() {
		allImageUrlList = new ArrayList<String>();
		videoPathList = new ArrayList<String>();
		videoPathList = (ArrayList<String>) mGameInfo.getVideoFilePathList();
		screenIconUrl = new ArrayList<String>();
		if(mGameInfo.getScreenVideoIcon() != null){
			if (mGameInfo.getScreenVideoIcon().length > 0) {
				for (int i = 0; i < mGameInfo.getScreenVideoIcon().length; i++) {
					allImageUrlList.add(mGameInfo.getScreenVideoIcon()[i].getIconurl());
				}
			}
		}
		if(mGameInfo.getScreenShotIcons() != null){
			if (mGameInfo.getScreenShotIcons().length > 0) {
				for (int i = 0; i < mGameInfo.getScreenShotIcons().length; i++) {
					screenIconUrl.add(mGameInfo.getScreenShotIcons()[i].getIconurl());
					allImageUrlList.add(mGameInfo.getScreenShotIcons()[i].getIconurl());
				}
			}
		}
	}

	/**
	 * For the download button, a game that is not free-install either launches when the button
	 * reads run, or hands off to checkDownloadState. A free-install game is first looked up: if
	 * present it updates or launches. If absent while the button still reads 运行, the stored
	 * package is treated as broken. Otherwise login is required, then a purchased game downloads
	 * and an unpurchased one enters the fee flow.
	 */
	@Override
	public void onClick(View v) {
		// 下载删除
		if (v == mDownBtn) {// 下载
			if (mGameInfo != null) {
				if (mGameInfo.getIsFreeInstall() != 1) {
					if (mDownBtn.getText().equals(getString(R.string.run))) {
						CommonUtil.playApp(GameDetailActivity.this, mGameInfo.getPackageName(), "游戏详情");
					} else {
						checkDownloadState();
					}
				} else {
					L.d("111111111" + System.currentTimeMillis());
					CommonUtil.isInstalledFreeInstall(mContext, mGameInfo.getPackageName(), new CheckIsFreeInstall() {

						@Override
						public void checkTrue(String path, String versionCode) {
							L.d("44444444444444" + System.currentTimeMillis());
							if (checkIsUpdate()) {
								startDownloadStep();
							} else {
								CommonUtil.onEvent(mContext, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", mGameInfo.getPackageName()), "运行", "游戏详情");
								CommonUtil.startGameFreeInstall(mContext, mGameInfo.getGameId() + "", mGameInfo.getPackageName(), path);
							}
						}

						@Override
						public void checkFalse() {
							L.d("555555555555" + System.currentTimeMillis());
							if (mDownBtn.getText().toString().equals("运行") && mGameInfo.getIsFreeInstall() == 1) {
								ToastUtil.showMyToast(mContext, "该游戏包有错误，请重新下载");
							} else {
								EgameUserUtils.checkLogin(GameDetailActivity.this, new EgameUserUtils.CheckLoginListener() {

									@Override
									public void onSuccess() {
										L.d("6666666666666" + System.currentTimeMillis());
										if (CommonUtil.isHasBuy(mContext, mGameId)) {
											L.d("2222222" + System.currentTimeMillis());
											checkDownloadState();
										} else {
											checkDownloadFee();

										}
									}

									@Override
									public void onFail() {

									}
								}, false);
							}
						}

					});
				}
			}
		} else if (v == mDeleteBtn) {
			// 删除按钮
			if (mGameId != null && !mGameId.equals("")) {
				// A free-install game whose button shows neither 运行 nor 升级 during an update is
				// taken to be mid-update, so deleting it is refused.
				if (mIsUpdate && mGameInfo.getIsFreeInstall() == 1 && !mDownBtn.getText().toString().equals("运行") && !mDownBtn.getText().toString().equals("升级")) {
					ToastUtil.showMyToast(mContext, "游戏正在升级，请稍后");
				} else {
					// A present free-install package gets a confirm dialog. Otherwise an installed
					// app whose delete button does not read delete is uninstalled, and anything
					// else has its download cancelled.
					CommonUtil.isInstalledFreeInstall(mContext, mGameInfo.getPackageName(), new CheckIsFreeInstall() {

						@Override
						public void checkTrue(String path, String versionCode) {
							popDialog(mGameInfo);
						}

						@Override
						public void checkFalse() {
							String deleteStr = mDeleteBtn.getText().toString();
							if (Intents.isInstallByPackageName(mContext, mGameInfo.getPackageName()) && !deleteStr.equals(getResources().getString(R.string.egame_dialog_button_delete))) {
								// 已经安装,不显示popDialog
								CommonUtil.uninstallGame(GameDetailActivity.this, package_name, "游戏详情");
							} else {
								DownloadOperateHelper.cancelDownload(mContext, mGameId);
								CommonUtil.onEvent(GameDetailActivity.this, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", package_name), "删除", "游戏详情");
							}
						}

					});
				}

			}
		} else if (v == mFavoritesBtn) {

			onClickCollectBtn();
		} else if (v == mGameScreen) {
			// Tab clicks select the tab and jump to the page that the same index pairs with in
			// onPageSelected.
			diposeCheck(GAME_DISPLAY_CHECKED);
			mViewPager.setCurrentItem(0);
		} else if (v == mGameDesc) {
			diposeCheck(GAME_DESC_CHECKED);
			mViewPager.setCurrentItem(1);
		} else if (v == mGameRelated) {
			diposeCheck(GAME_RECOMMEND_CHECKED);
			mViewPager.setCurrentItem(2);
		} else if (v == mDevices) {
			diposeCheck(GAME_DEVICE_CHECKED);
			mViewPager.setCurrentItem(3);
		}

	}

	/**
	 * 收藏
	 */
	private void onClickCollectBtn() {
		// The button's current text decides the action: the collect label adds a favorite, and any
		// other text removes it. Each outcome logs its own event.
		if (getString(mFavoritesBtn).equals(CommonUtil.getStringById(this, R.string.egame_detail_collect))) {
			addCollectData();
			CommonUtil.onEvent(GameDetailActivity.this, "g_detail_collect", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", package_name), "收藏", "游戏详情");
		} else {
			deleteCollectData();
			CommonUtil.onEvent(GameDetailActivity.this, "g_detail_cancel_collect", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", package_name), "取消收藏", "游戏详情");
		}
	}

	private String getString(TextView textView) {
		return textView.getText().toString();
	}

	/**
	 * insert returns the new row id, so any value above 0 counts as success. Success flips the
	 * label and notifies HANDLER_COLLECT_REFRESH so the favorites list can reload.
	 */
	private void addCollectData() {

		DBService dbService = new DBService(mContext);
		dbService.open();

		if (mGameInfo != null) {
			long row = dbService.insert(mGameInfo.getGameId() + "", mGameInfo.getGameName(), mGameInfo.getDetailUrl(), mGameInfo.getGameIconurl(), mGameInfo
					.getPackageName());
			if (row > 0) {
				mFavoritesBtn.setText(CommonUtil.getStringById(this, R.string.egame_detail_cancel_collect));
				ToastUtil.showMyToast(this, CommonUtil.getStringById(this, R.string.egame_detail_collect_success));
				HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_COLLECT_REFRESH, 0);
			} else {
				ToastUtil.showMyToast(this, CommonUtil.getStringById(this, R.string.egame_detail_collect_fail));
			}

			if (dbService != null) {
				dbService.close();
			}
		}
	}

	/**
	 * delGameByGameId returns the number of rows removed. Above 0 the label returns to collect and
	 * the same refresh message is sent.
	 */
	private void deleteCollectData() {
		DBService dbService = new DBService(mContext);
		dbService.open();

		int result = dbService.delGameByGameId(mGameInfo.getGameId());
		if (result > 0) {
			mFavoritesBtn.setText(CommonUtil.getStringById(this, R.string.egame_detail_collect));
			ToastUtil.showMyToast(this, CommonUtil.getStringById(this, R.string.egame_detail_cancel_collect_sucess));
			HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_COLLECT_REFRESH, 0);
		} else {
			ToastUtil.showMyToast(this, CommonUtil.getStringById(this, R.string.egame_detail_cancel_collect_fail));
		}

		if (dbService != null) {
			dbService.close();
		}

	}

	/**
	 * Entry point of the purchase chain: getCode, then getToken, then getCpParams, then the pay
	 * SDK. Each step runs only from the previous step's successful callback.
	 */
	private void checkDownloadFee() {
		getCode();
		CommonUtil.onEvent(mContext, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", mGameInfo.getPackageName()), "订购游戏", "游戏详情");
	}

	/**
	 * The account token builds the code URL. On result 0, objects[0] carries the code string
	 * passed to getToken, and any other result only shows a busy toast.
	 */
	private void getCode() {
		String token = AccountCache.getToken(mContext);
		String url = Urls.getFeeSDKCode(token);
		HttpUtils.getStringWithoutClientId(mContext, false, url, new TubeTask(mContext, new IResponse() {

			@Override
			public void response(ArrayList<IData> resultList, int resultCode, Object... objects) throws Exception {
				if (resultCode == 0) {
					String code = (String) objects[0];
					L.d("获取code");
					getToken(code);

				} else {
					ToastUtil.show(mContext, "系统繁忙，请稍后重试");
					L.d("获取code失败 code = " + resultCode);
				}
			}
		}, 66, -1, false, ""));

	}

	/**
	 * The signature is the MD5 of version, code, user id, hall game code and sign key concatenated
	 * in that order. The server must build it in the same order for the request to match.
	 */
	private void getToken(final String code) {
		L.d("开始获取code");

		try {
			String version = "1.0";
			String userId = AccountCache.getUid(mContext);

			String gameCodeHall = "YOUR_GAME_CODE_HALL";
			String gameIdHall = "YOUR_GAME_ID_HALL";
			String clientType = "1";

			String md5Str = version + code + userId + gameCodeHall + "YOUR_SDK_SIGN_KEY";
			String tokenMd5Content = SecretUtilTools.encryptForMD5(md5Str);

			String urlString = Urls.getFeeSDKToken(mContext, version, code, userId, gameCodeHall, gameIdHall, clientType, tokenMd5Content);

			HttpUtils.getString(mContext, false, urlString, new TubeTask(mContext, new IResponse() {

				@Override
				public void response(ArrayList<IData> resultList, int resultCode, Object... objects) throws Exception {
					if (resultCode == 0) {
						String extStr = (String) objects[0];
						// 获取通行码Token
						if (extStr.indexOf("access_token") != -1 && extStr.indexOf("login_type") != -1) {
							// The token is cut out by fixed offsets, so the response must keep
							// this exact compact layout. For
							// {"access_token":"abc","login_type":1}, access_token starts at 2, so
							// head is 17. login_type starts at 23, so end is 20, and substring(17,
							// 20) gives abc.
							int head = extStr.indexOf("access_token") + 15;
							int end = extStr.indexOf("login_type") - 3;
							String reString = extStr.substring(head, end);
							String token = reString;
							getCpParams(token);
						}
					} else {
						ToastUtil.show(mContext, "系统繁忙，请稍后重试");
						L.d("获取Token失败 code = " + resultCode);
					}

				}
			}, 67, -1, false, ""));

		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * Requests the payment parameters for this game, then opens the TV pay SDK with them. A parse
	 * failure of the price in the request-building part is caught and only logged.
	 */
	private void getCpParams(final String token) {
		try {
			int gameId = mGameInfo.getGameId();
			String gameCode = mGameInfo.getGameCode();
			final String gamePackageName = mGameInfo.getPackageName();
			final String gameVersionCode = mGameInfo.getVerison_code();

			L.d(LOG_TAG, "the gamePackageName and the gameVersionCode is " + gamePackageName + "   " + gameVersionCode);

			String gameCodeHall = "YOUR_GAME_CODE_HALL";
			String gameIdHall = "YOUR_GAME_ID_HALL";

			String userId = AccountCache.getUid(mContext);
			// The price is multiplied by 100 before signing, so a price of "6" is sent as "600".
			String fee = String.valueOf((Integer.parseInt(mGameInfo.getPrice()) * 100));
			final String imsi = UUIDUtils.getGenerateOpenUDID(mContext);
			String clientType = "1";

			// Signed fields in order: game id, game code, hall code, user id, access token, fee,
			// client type, sign key.
			String md5Str = gameId + gameCode + gameCodeHall + userId + token + fee + clientType + "YOUR_SDK_SIGN_KEY";
			String tokenMd5Content = SecretUtilTools.encryptForMD5(md5Str);

			String urlString = Urls.getFeeSDKCpParam(mContext, gameId, gameCode, gameCodeHall, gameIdHall, userId, token, fee, imsi, clientType, tokenMd5Content);

			HttpUtils.getString(mContext, false, urlString, new TubeTask(mContext, new IResponse() {

				@Override
				public void response(ArrayList<IData> resultList, int resultCode, Object... objects) throws Exception {
					if (resultCode == 0) {
						String cpParam = (String) objects[0];

						final String priceString = mGameInfo.getPrice();
						final int priceInt = Integer.parseInt(priceString);
						HashMap<String, String> payParams = new HashMap<String, String>();
						payParams.put("toolsPrice", priceString);
						payParams.put("cpParams", cpParam);
						payParams.put("gameName", mGameInfo.getGameName());

						EgameTvPay.pay(mContext, payParams, new EgameTvPayListener() {

							@Override
							public void paySuccess(Map params) {
								// After a successful payment the purchased-games list is refreshed
								// and the sale price is hidden. A price tier code is then reported
								// with the price, and the download starts through
								// checkDownloadState.
								L.d("支付成功");
								CommonUtil.getPayGameList(mContext);
								mDownBtn.setText("下载");
								mImageViewSaile.setVisibility(View.GONE);
								mTextViewSailePrice.setVisibility(View.GONE);
								String CHopCode = null;

								// The first threshold the price meets picks the code. For example
								// 30 takes the >= 30 branch and 7 takes the >= 5 branch. A price
								// below 1 leaves the code null.
								if (priceInt >= 500) {
									CHopCode = "ayx0011";
								} else if (priceInt >= 200) {
									CHopCode = "ayx0010";
								} else if (priceInt >= 100) {
									CHopCode = "ayx0009";
								} else if (priceInt >= 50) {
									CHopCode = "ayx0008";
								} else if (priceInt >= 30) {
									CHopCode = "ayx0007";
								} else if (priceInt >= 20) {
									CHopCode = "ayx0006";
								} else if (priceInt >= 10) {
									CHopCode = "ayx0002";
								} else if (priceInt >= 5) {
									CHopCode = "ayx0005";
								} else if (priceInt >= 1) {
									CHopCode = "ayx0004";
								}
								tasksDeliver.deliverTasksSchedule(CHopCode, Integer.parseInt(priceString), "com.branovex.tv", gameVersionCode, gamePackageName);
								L.d(LOG_TAG, "the parameter is " + CHopCode + " " + priceString + " " + gameVersionCode + " " + gamePackageName);

								checkDownloadState();
								HandlerManager.notifyEmptyMessage(51, 0);
							}

							@Override
							public void payFailed(Map params, int errorInt) {
								ToastUtil.show(mContext, "付费失败 code =" + errorInt);
								L.d("支付失败 ， error code= " + errorInt);
							}

							@Override
							public void payCancel(Map params) {
								L.d("支付取消");

							}
						});
					} else {
						ToastUtil.show(mContext, "获取流水号失败");
					}

				}
			}, 68, -1, false, ""));

		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * mGameInfo must be loaded and mGameId non-empty. Otherwise a toast reports that the game info
	 * is missing. A wap game opens its wap URL instead of downloading.
	 */
	public void checkDownloadState() {
		if (mGameInfo != null && mGameId.length() > 0) {

			if (mGameInfo.isWap()) {
				if (mGameInfo.getWapURL() != null) {
					CommonUtil.loadUrl(mContext, mGameInfo.getWapURL());
				}
			} else {
				L.d("3333333333" + System.currentTimeMillis());
				operateAccordState();
			}
		} else {
			ToastUtil.showMyToast(this, CommonUtil.getStringById(this, R.string.egame_detail_get_gameinfo_error));
		}
	}

	/**
	 * A free-install package that is already present updates or launches. Otherwise the click is
	 * chosen by downloadState: pause while downloading or queued, resume when paused, retry after
	 * an error, install when finished, update or launch when installed, and only a toast while
	 * installing.
	 */
	private void operateAccordState() {

		CommonUtil.isInstalledFreeInstall(mContext, mGameInfo.getPackageName(), new CheckIsFreeInstall() {

			@Override
			public void checkTrue(String apkName, String versionCode) {

				if (checkIsUpdate()) {
					startDownloadStep();
				} else {
					CommonUtil.startGameFreeInstall(GameDetailActivity.this, mGameInfo.getGameId() + "", mGameInfo.getPackageName(), apkName);
					CommonUtil.onEvent(mContext, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", mGameInfo.getPackageName()), "运行", "游戏详情");
				}
			}

			@Override
			public void checkFalse() {
				L.d("", "downloadstate = " + downloadState);
				switch (downloadState) {
				case 1010:// 正在下载
					DownloadOperateHelper.stopDownload(mContext, mGameId);
					CommonUtil.onEvent(getApplicationContext(), "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", package_name), "暂停", "游戏详情");
					break;
				case 1020:// 排队

					L.d(LOG_TAG, "点击了..暂停,当前状态是..排队等待!");
					DownloadOperateHelper.stopDownload(mContext, mGameId);
					CommonUtil.onEvent(getApplicationContext(), "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", package_name), "暂停", "游戏详情");
					break;
				case 1030:// 暂停

					DownloadOperateHelper.continueDownload(mContext, mGameId);
					CommonUtil.onEvent(getApplicationContext(), "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", package_name), "继续", "游戏详情");
					break;
				case 1040:// 下载错误

					reStartDownload(mGameId);
					CommonUtil.onEvent(getApplicationContext(), "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", package_name), "重试", "游戏详情");
					break;
				// For this state, a cancelled record and any unknown state, pay code "1" goes
				// through the purchase chain first. Every other pay code downloads directly.
				case 1142:

					if ("1".equals(mGameInfo.getPayCode())) {
						checkDownloadFee();
					} else {
						startDownloadStep();
					}
					break;
				case 1000: // 下载完成

					L.d(LOG_TAG, "点击了..安装,当前状态是..下载完成!");
					CommonUtil.installGames(mGameId + "", GameDetailActivity.this, "游戏详情");
					CommonUtil.onEvent(mContext, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", package_name), "点击安装", "游戏详情");
					break;

				case 1050:// 用户取消下载
					L.d(LOG_TAG, "点击了..下载,当前状态是..取消已经删除!");

					if ("1".equals(mGameInfo.getPayCode())) {
						checkDownloadFee();
					} else {
						startDownloadStep();
					}
					break;

				case 1141: // 已安装
					if (checkIsUpdate()) {
						startDownloadStep();
					} else {
						CommonUtil.playApp(GameDetailActivity.this, mGameInfo.getPackageName(), "游戏详情");
					}
					break;

				case 1145: // 正在安装

					L.d(LOG_TAG, "点击了正在安装 ...");
					boolean isInstalling = CommonUtil.isBestvInstalling(mContext, mGameInfo.getPackageName());
					if (isInstalling) {
						ToastUtil.show(mContext, CommonUtil.getStringById(mContext, R.string.egame_detail_installing_toast));
					}
					break;

				default:

					L.d(LOG_TAG, "当前状态是...default");

					if ("1".equals(mGameInfo.getPayCode())) {
						checkDownloadFee();
					} else {
						startDownloadStep();
					}
					break;
				}
			}

		});

	}

	/**
	 * Both branches require a network connection before downloading. They differ only in the
	 * logged event and in the isUpdate flag passed on.
	 */
	public void startDownloadStep() {
		if (checkIsUpdate()) {
			CommonUtil.onEvent(getApplicationContext(), "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", package_name), "点击更新", "游戏详情");

			if (ApnUtils.checkNetWorkStatus(mContext)) {
				reallyBeginDownload(true);
			} else {
				ToastUtil.show(this, CommonUtil.getStringById(this, R.string.egame_detail_download_error));
			}

		} else {
			CommonUtil.onEvent(getApplicationContext(), "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", package_name), "开始下载", "游戏详情");

			if (ApnUtils.checkNetWorkStatus(mContext)) {
				reallyBeginDownload(false);
			} else {
				ToastUtil.show(this, CommonUtil.getStringById(this, R.string.egame_detail_download_error));
			}
		}

	}

	/**
	 * Reconciles two stores before downloading: the download provider at Const.CONTENT_URI, keyed
	 * by k_name, and the local download table. It then picks a storage path and sends the start
	 * broadcast, after a server check first for pay-code-64 games. The provider cursor and
	 * database are closed at the end whether or not an exception was caught.
	 */
	public void reallyBeginDownload(boolean isUpdate) {
		Cursor cursor = null;

		DBService dbService = new DBService(mContext);
		dbService.open();

		final String packageName = mGameInfo.getPackageName();
		final String gameId = String.valueOf(mGameInfo.getGameId());
		final long filesize = Long.valueOf(mGameInfo.getGameSize());
		final String cpid = mGameInfo.getCpId();
		final String cpCode = mGameInfo.getCpCode();
		final String serviceCode = mGameInfo.getServiceCode();
		final String gameName = mGameInfo.getGameName();
		final String channelCode = mGameInfo.getChannelCode();
		final String picPath = mGameInfo.getIconurl();
		final String sortName = mGameInfo.getClassName();
		final String url = mGameInfo.getDownloadUrl();
		final int isFreeInstall = mGameInfo.getIsFreeInstall();

		try {
			final String suffix;
			if (isFreeInstall == 1) {
				suffix = "play";
			} else {
				suffix = null;
			}

			// 查询是否已经存在记录 并获取cursor
			cursor = getContentResolver().query(Const.CONTENT_URI, null, "k_name=" + gameId, null, null);

			// 查询下载表中是否已有该游戏记录
			Cursor oldcursor = dbService.getGameByServiceId(gameId);

			if (cursor != null && cursor.getCount() >= 1) {
				// 当前存在数据
				cursor.moveToFirst();
				DownloadingListBean downloadBean = new DownloadingListBean(cursor);// 获取游戏基本信息

				L.d(LOG_TAG, downloadBean.getState() + "");
				// An error or paused record is kept as it is. An uninstalled record is replaced in
				// the local table and removed from the provider. An installed record, or a
				// finished but uninstalled free-install one, loses its provider row so it can
				// download again.
				if (downloadBean.isDownError() || downloadBean.isPause()) {
					// 下载出错或暂停, 继续下载
					L.d(LOG_TAG, "已中断,重新下载");

				} else if (downloadBean.isUnInstalled()) {
					L.d(LOG_TAG, "存在已卸载的记录,先删除老的条目,再重新下载");
					dbService.delGameByServiceId(Integer.valueOf(gameId));// 删除下载表数据
					dbService.insert(gameId + "", cpid, cpCode, serviceCode, gameName, channelCode, picPath, sortName, "");
					getContentResolver().delete(Const.CONTENT_URI, "k_name=" + gameId, null); // 删除下载管理数据
				} else if (downloadBean.isInstalled() || (mGameInfo.getIsFreeInstall() == 1 && downloadBean.isDownFinishAndNotInstall())) {
					L.d(LOG_TAG, "升级下载");
					if (null != mGameInfo) {
						mGameInfo.setDownloadSize(0);
					}
					getContentResolver().delete(Const.CONTENT_URI, "k_name=" + gameId, null); // 删除老的下载管理数据
				}

				// In every existing-record case the old file at store_path is deleted, so the
				// download starts again from an empty file.
				String downPath = cursor.getString(cursor.getColumnIndex("store_path"));
				L.d("删除文件的路径downPath=" + downPath);
				if (!TextUtils.isEmpty(downPath)) {
					new File(downPath).delete();
				}

			} else {
				// 当前不存在数据
				L.d(LOG_TAG, "记录不存在,添加记录重新下载");
				// With no provider record, a local row is inserted only when the local table has
				// none for this game, which avoids duplicate rows.
				if (null == oldcursor || oldcursor.getCount() < 1) {
					// 往下载表里面添加一条数据
					dbService.insert(gameId + "", cpid, cpCode, serviceCode, gameName, channelCode, picPath, sortName, "");
				}
			}
			if (oldcursor != null) {
				oldcursor.close();
			}

			final String path = DownloadOperateHelper.setDownPath(mContext, filesize);

			// setDownPath returns Not_Download when there is not enough space for filesize. The
			// app list dialog is then shown so the user can free space.
			if (!TextUtils.isEmpty(path) && path.equals("Not_Download")) {// 内存不足
				DialogUtil.showAllAppList(this);
			} else {
				// 64为新的付费方式, 需先校验再下载
				if (Integer.parseInt(mGameInfo.getPayCode()) != 64) {
					setProgressVisible(0);
					sendBroadcastDownloadGame(gameId + "", url, gameName, picPath, path, filesize, sortName, packageName, suffix);
				} else {
					final String payId = gameId;
					// The check URL carries the current access token. Only when it passes does the
					// download start and the free-install row for the package get deleted. A
					// failed check sends the user into the purchase chain.
					CommonUtil.check(mContext, url + "&access_token=" + AccountCache.getToken(this), new CommonUtil.CheckListener() {

						@Override
						public void success() {// 校验通过后开始下载
							setProgressVisible(0);

							sendBroadcastDownloadGame(payId, url, gameName, picPath, path, filesize, sortName, packageName, suffix);

							DBService dbService = new DBService(mContext);
							dbService.open();
							boolean isDeleteSuccess = dbService.deletFreeInstall(packageName);
							L.d("isDeleteSuccess" + isDeleteSuccess);

						}

						@Override
						public void faild() {
							checkDownloadFee();
						}
					});
				}
			}
		} catch (Exception e) {
			L.e(e);
			L.d("", "开始下载时,异常");
		}

		if (cursor != null) {
			cursor.close();
		}

		if (dbService != null) {
			dbService.close();
		}
	}

	/**
	 * Chooses between resuming and installing by looking at the stored file path. A missing file
	 * cancels the record and, after 2000 ms, re-runs checkDownloadState so the click acts on the
	 * refreshed state.
	 */
	public void reStartDownload(String gameId) {
		Cursor uricursor = null;
		String downPath = null;
		try {

			uricursor = mContext.getContentResolver().query(Const.CONTENT_URI, null, "k_name=" + gameId, null, null);
			if (null != uricursor && uricursor.getCount() > 0) {
				uricursor.moveToFirst();
				downPath = uricursor.getString(uricursor.getColumnIndex("store_path"));
			}

			L.d("", "下载的路径downPath=" + downPath);

			File file = null;
			if (null != downPath) {
				file = new File(downPath);
			}

			if (null != file && file.exists()) {
				// A path without apk, or one containing both ct and apk, counts as an unfinished
				// download and is resumed. The third and later resume clicks also show the hint to
				// delete and download again.
				if (!downPath.contains("apk") || (downPath.contains("ct") && downPath.contains("apk"))) {// 表示没有下载成功
					DownloadOperateHelper.continueDownload(this, gameId);
					clickRetryCount++;
					if (clickRetryCount >= 3) {
						ToastUtil.showMyToast(this, CommonUtil.getStringById(this, R.string.delete_retry_download));
					}
				} else {// 已经下载完成
					// A finished file is marked state 1000 in the provider before the button is
					// refreshed, so setDownloadBtn reads it as complete. Only games that are not
					// free-install are then installed.
					ContentValues values = new ContentValues();
					values.put("state", 1000);

					mContext.getContentResolver().update(Const.CONTENT_URI, values, "k_name=" + gameId, null);
					setDownloadBtn(gameId);
					L.d(LOG_TAG, "apk已经下载完成了...安装");
					if (mGameInfo.getIsFreeInstall() != 1) {// 不是插件
						CommonUtil.installGames(gameId, this, "游戏详情");
					}
					CommonUtil.onEvent(mContext, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(this), "package_name", package_name), "点击安装", "游戏详情");
				}

			} else {// 不存在
				ToastUtil.showMyToast(mContext, "路径不存在,删除了,重新下载");
				DownloadOperateHelper.cancelDownload(mContext, gameId);
				if (file != null) {
					file.delete();
				}
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						checkDownloadState();
					}
				}, 2000);
			}
		} catch (Exception e) {
			L.e(e);
		}

		if (null != uricursor) {
			uricursor.close();
		}
	}

	/**
	 * 发送下载广播
	 */
	private void sendBroadcastDownloadGame(String gameid, String url, String gamename, String picpath, String path, long filesize, String sortname, String packagename, String suffix) {
		// The access token and log parameters are appended to the URL here, so callers pass the
		// bare download URL. bak carries the package name, and suffix is play for free-install
		// games and null for the others.
		DownItem item = DownItemFactory.createStartItem(gameid + "", url + "&access_token=" + AccountCache.getToken(this) + Urls.getTvLogParams(mContext), gamename, picpath, path, null, filesize, "", sortname, "");
		item.bak = packagename;
		item.suffix = suffix;
		Intent downloadIntent = new Intent("cn.egame.terminal.download.Start");
		downloadIntent.putExtra("extra_params", item);
		L.d("", "Config.getSource()" + Config.getSource());
		downloadIntent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(mContext, downloadIntent);
		// 打印日志
		L.d(LOG_TAG, "客户端发送下载广播给下载参数：" + "gameid:" + gameid + " url:" + url + Urls.getTvLogParams(mContext) + " gamename:" + gamename
				+ " picpath:" + picpath + " storepath:" + path + " filesize:" + filesize + " sortname:" + sortname + " packagename:" + packagename);
		L.d(LOG_TAG, "客户端发送下载广播给下载模块成功");
	}

	/**
	 * Sets the button texts and downloadState from the install and download records. Order:
	 * installing first, then installed, with an update check, then wap games, then the download
	 * record. For free-install games it checks the stored package, login and purchase.
	 */
	private void setDownloadBtn(String gameid) {
		L.d(LOG_TAG, "setDownloadBtn");

		// The bar may be sized before the first draw has measured the background, so the dimension
		// is used as a fallback width.
		if (mProgressBgWidth <= 0) {
			mProgressBgWidth = getResources().getDimensionPixelSize(R.dimen.dx_168);
		}
		mDownBtn.setVisibility(View.VISIBLE);
		// 判断APK是否正在安装
		boolean idInstalling = CommonUtil.isBestvInstalling(mContext, mGameInfo.getPackageName());
		if (idInstalling) {
			mDownBtn.setText(R.string.installing);
			tvDownProgres.setVisibility(View.INVISIBLE);
			mDeleteBtn.setVisibility(View.GONE);
			mProgressBg.setVisibility(View.INVISIBLE);
			mProgress.setVisibility(View.INVISIBLE);
			downloadState = 1145;
		} else {
			if (Intents.isInstallByPackageName(mContext, mGameInfo.getPackageName())) {
				mIsUpdate = checkIsUpdate();
				if (mIsUpdate) {
					DownItem downItem = DownloadOperateHelper.getDownItemByGameId(mContext, gameid);
					if (null != downItem) {
						int state = downItem.state;
						downloadState = downItem.state;
						// Only an installed record gets the update and uninstall texts here. Other
						// states are left to setProcessingShow.
						if (downloadState == 1141) {// 已安装
							mDownBtn.setText(R.string.egame_dialog_button_update);
							mDeleteBtn.setVisibility(View.VISIBLE);
							mDeleteBtn.setText(R.string.uninstall);
						}
						setProcessingShow(downItem, state);
					} else {
						// 本地没有下载任务,但已安装,但是版本需要更新,小概率事件

						mDownBtn.setText(R.string.egame_dialog_button_update);
						mDeleteBtn.setVisibility(View.VISIBLE);
						mDeleteBtn.setText(R.string.uninstall);

					}
				} else {
					// 已安装
					mDownBtn.setText(R.string.run);
					downloadState = 1141;
					mDeleteBtn.setVisibility(View.VISIBLE);
					mDeleteBtn.setText(R.string.uninstall);
					tvDownProgres.setVisibility(View.INVISIBLE);
					mProgressBg.setVisibility(View.INVISIBLE);
					mProgress.setVisibility(View.INVISIBLE);
				}

			} else if (null != gameid) {
				if (mGameInfo.isWap()) {
					mDownBtn.setText(R.string.start);
					mDeleteBtn.setVisibility(View.GONE);
				} else {
					final DownItem downItem = DownloadOperateHelper.getDownItemByGameId(mContext, gameid);
					int state = -1;
					if (null != downItem) {
						state = downItem.state;
						downloadState = downItem.state;
					}

					if (mGameInfo.getIsFreeInstall() != 1) {
						setProcessingShow(downItem, state);
					} else {
						mIsUpdate = checkIsUpdate();
						L.d("-------------mIsUpdate-----------", mIsUpdate + "");
						final int state2 = state;
						CommonUtil.isInstalledFreeInstall(mContext, mGameInfo.getPackageName(), new CheckIsFreeInstall() {

							@Override
							public void checkTrue(String apkName, String versionCode) {
								if (mIsUpdate) {
									mDownBtn.setText("升级");
								} else {
									mDownBtn.setText("运行");
								}
								mDeleteBtn.setVisibility(View.VISIBLE);
								mDeleteBtn.setText("删除");

							}

							@Override
							public void checkFalse() {

								if (Integer.parseInt(mGameInfo.getPayCode()) != 64) {

									setProcessingShow(downItem, state2);
								} else {

									// Pay-code-64 games show the price button until the user is
									// logged in and has bought the game.
									if (!AccountCache.isHighLevel(mContext)) {// 用户没有登录
										// 对按钮进行显示
										setOriginBtn();
									} else {
										if (CommonUtil.isHasBuy(mContext, mGameInfo.getGameId() + "")) {// 已经付费
											// 不显示的原价
											mImageViewSaile.setVisibility(View.GONE);
											mTextViewSailePrice.setVisibility(View.GONE);
											// A finished but uninstalled download of a bought game
											// is shown as 1050, cancelled, so the button offers a
											// fresh download instead of install.
											if (state2 == 1000) {// 下载完成但是没有安装
												downloadState = 1050;
												setProcessingShow(downItem, 1050);
											} else {
												setProcessingShow(downItem, state2);
											}
										} else {
											setOriginBtn();
										}
									}
								}

							}

						});
					}
				}
			}
		}

	}

	/**
	 * Only pay-code-64 games get a price button, and other pay codes leave the button untouched. A
	 * discount shows the original price struck through, with the sale price in a separate label.
	 */
	private void setOriginBtn() {
		if (mGameInfo.getPayCode().equals("64")) {
			if (mGameInfo.getIsDiscount().equals("1")) {// 优惠
				String text = "购买" + "  <font color =#bbbbbb><small>￥" + mGameInfo.getOriginalPrice() + "</small></font>";
				String text1 = "购买  ￥" + mGameInfo.getOriginalPrice();
				mDownBtn.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE); // 给文字加上动态删除线
				Spannable spannable = (Spannable) mDownBtn.getText();
				// The span end is measured on the plain string text1. For an original price of 30,
				// text1 is 7 characters long, so the span runs from index 3 to 6.
				spannable.setSpan(new StrikethroughSpan(), 3, text1.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTextViewSailePrice.setText("￥" + mGameInfo.getPrice());
				mImageViewSaile.setVisibility(View.VISIBLE);
				mTextViewSailePrice.setVisibility(View.VISIBLE);
			} else {
				mDownBtn.setText("购买  ￥" + mGameInfo.getPrice());
				mImageViewSaile.setVisibility(View.GONE);
				mTextViewSailePrice.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * For downloading, error, finished, paused and queued states the delete button offers delete.
	 * The button text comes from getDetailDownBtnRes, a two-element array whose first entry is a
	 * string id, and 0 means no text.
	 */
	private void setProcessingShow(DownItem downItem, int state2) {
		if (downloadState == 1010 || downloadState == 1040 || downloadState == 1000 || downloadState == 1030
				|| downloadState == 1020) {// 需要删除按钮
			mDeleteBtn.setVisibility(View.VISIBLE);
			mDeleteBtn.setText(R.string.egame_dialog_button_delete);
		}
		boolean isFreeinstall = mGameInfo.getIsFreeInstall() == 1;

		int[] res = DownloadOperateHelper.getDetailDownBtnRes(state2, mIsUpdate, isFreeinstall);
		if (null != downItem && null != res && res.length == 2 && res[0] != 0) {
			// Sizes are stored only while incomplete, so a finished item leaves the last partial
			// sizes in mGameInfo.
			if (downItem.downSize < downItem.totalSize) {
				mGameInfo.setDownloadSize(downItem.downSize);
				mGameInfo.setTotalSize(downItem.totalSize);
			}
			if (res[0] == R.string.pause || res[0] == R.string.continu || res[0] == R.string.retry) {
				int downSizePro = 0;
				if (downItem.totalSize != 0) {
					// Percent is clamped to 0 to 100. For example 30 of 120 bytes gives 25, and
					// with a 400-pixel background the bar becomes 100 pixels wide.
					downSizePro = (int) (downItem.downSize * 100 / downItem.totalSize);
				}
				if (downSizePro < 0) {
					downSizePro = 0;
				} else if (downSizePro > 100) {
					downSizePro = 100;
				}
				mDownBtn.setText(res[0]);
				if (res[0] == R.string.continu) {// 暂停状态
					mProgressBg.setVisibility(View.VISIBLE);
					mProgress.setVisibility(View.VISIBLE);
					tvDownProgres.setVisibility(View.VISIBLE);
					int progress = mProgressBgWidth * downSizePro / 100;
					setProgressWidth(progress);
					tvDownProgres.setText(R.string.download_pause);
				} else if (res[0] == R.string.retry || res[0] == R.string.continu) {// 重试
					tvDownProgres.setVisibility(View.VISIBLE);
					tvDownProgres.setText(R.string.download_error);
				} else {// 下载中
					mProgressBg.setVisibility(View.VISIBLE);
					mProgress.setVisibility(View.VISIBLE);
					tvDownProgres.setVisibility(View.VISIBLE);
					int progress = mProgressBgWidth * downSizePro / 100;
					setProgressWidth(progress);
					tvDownProgres.setText("下载中," + downSizePro + "%");
				}

			} else {
				mDownBtn.setText(res[0]);
				mProgressBg.setVisibility(View.INVISIBLE);
				mProgress.setVisibility(View.INVISIBLE);
				tvDownProgres.setVisibility(View.INVISIBLE);
			}
		} else {
			// With no record or no button text, the button falls back on whether the free-install
			// package is present: run with delete, or a plain download.
			CommonUtil.isInstalledFreeInstall(mContext, mGameInfo.getPackageName(), new CheckIsFreeInstall() {

				@Override
				public void checkTrue(String apkName, String versionCode) {

					mDownBtn.setText(R.string.run);
					mDeleteBtn.setVisibility(View.VISIBLE);
					mDeleteBtn.setText(R.string.egame_dialog_button_delete);
				}

				@Override
				public void checkFalse() {
					mDownBtn.setText(R.string.download);
					tvDownProgres.setVisibility(View.INVISIBLE);
					mProgressBg.setVisibility(View.INVISIBLE);
					mProgress.setVisibility(View.INVISIBLE);
				}
			});

		}
	}

	/**
	 * 设置下载进度条百分比
	 *
	 * @param percent 下载进度百分比
	 */
	private void setProgressVisible(final int percent) {
		// Posted to the UI thread, so it is safe to call from download callbacks. A percent of 0
		// computes width 0, which setProgressWidth raises to 20.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				L.d("___________________", "展示进度条");
				mProgressBg.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.VISIBLE);
				tvDownProgres.setVisibility(View.VISIBLE);
				L.d("___________________", mProgressBg.getVisibility() + "::::" + mProgress.getVisibility() + "::::" + tvDownProgres.getVisibility() + "~~~" + View.VISIBLE);
				tvDownProgres.setText("下载中," + percent + "%");
				int progressCurrentWidth = mProgressBgWidth * percent / 100;
				L.d(LOG_TAG, "reallyBeginDownload");
				setProgressWidth(progressCurrentWidth);
			}
		});

	}

	/**
	 * 设置进度条的当前宽度
	 *
	 * @param width 宽度, 最小为20
	 */
	public void setProgressWidth(int width) {
		// The minimum of 20 keeps a just-started bar visible. The width is written into the layout
		// params, so it shows on the view's next layout pass.
		int currentwidth = width;
		L.d(LOG_TAG, "width:" + width);
		if (currentwidth < 20) {
			currentwidth = 20;
		}
		mProgress.getLayoutParams().width = currentwidth;
	}

	/**
	 * The shown callers treat checkTrue as the game being present as a free-install package, with
	 * a path or name to launch it, and checkFalse as absent.
	 */
	public interface CheckIsFreeInstall extends com.branovex.tv.activitys.detailinterface.CheckIsFreeInstall {
		public void checkTrue(String apkName, String versonCode);

		public void checkFalse();
	}

	/**
	 * msg.obj is matched against either the package name or the game id, and msg.what carries the
	 * state. The percent is computed from the sizes that DownSizeChangeHandler last stored in
	 * mGameInfo.
	 */
	private class DownloadStatusHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			L.d(LOG_TAG, "DownloadStatusHandler");
			if (mGameInfo != null && msg.obj != null) {
				if (mGameInfo.getPackageName().equals(msg.obj.toString()) || String.valueOf(mGameInfo.getGameId()).equals(msg.obj.toString())) {

					downloadState = msg.what;
					int downSizePro = 0;
					if (mGameInfo.getTotalSize() != 0) {
						downSizePro = (int) (mGameInfo.getDownloadSize() * 100 / mGameInfo.getTotalSize());
					}
					if (downSizePro < 0) {
						downSizePro = 0;
					} else if (downSizePro > 100) {
						downSizePro = 100;
					}

					switch (downloadState) {
					case 1000:
						tvDownProgres.setVisibility(View.INVISIBLE);
						mProgressBg.setVisibility(View.INVISIBLE);
						mProgress.setVisibility(View.INVISIBLE);
						if (null != mGameInfo && mGameInfo.getIsFreeInstall() == 1) {
							CommonUtil.onEvent(mContext, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", mGameInfo.getPackageName()), "下载完成", "游戏详情");
							mDownBtn.setText(R.string.run);
							mDeleteBtn.setVisibility(View.VISIBLE);
						} else {
							mDownBtn.setText(R.string.install);
							mDeleteBtn.setVisibility(View.VISIBLE);
						}

						break;
					case 1010:
						mDownBtn.setText(R.string.pause);
						mDeleteBtn.setVisibility(View.VISIBLE);
						mDeleteBtn.setText(R.string.egame_dialog_button_delete);
						// Progress is drawn only once a total size is known, which avoids dividing
						// by zero.
						if (mGameInfo.getTotalSize() != 0) {
							tvDownProgres.setText("下载中," + downSizePro + "%");
							int progress = mProgressBgWidth * downSizePro / 100;
							setProgressWidth(progress);
							tvDownProgres.setVisibility(View.VISIBLE);
							mProgressBg.setVisibility(View.VISIBLE);
							mProgress.setVisibility(View.VISIBLE);
						}
						break;

					case 1020:
						mDownBtn.setText(R.string.pause);
						mDeleteBtn.setVisibility(View.VISIBLE);
						mDeleteBtn.setText(R.string.egame_dialog_button_delete);
						if (mGameInfo.getTotalSize() != 0) {
							tvDownProgres.setText("下载中," + downSizePro + "%");
							tvDownProgres.setVisibility(View.VISIBLE);
							int progress = mProgressBgWidth * downSizePro / 100;
							setProgressWidth(progress);
							mProgressBg.setVisibility(View.VISIBLE);
							mProgress.setVisibility(View.VISIBLE);
						}
						break;
					case 1030:
						mDeleteBtn.setVisibility(View.VISIBLE);
						mDeleteBtn.setText(R.string.egame_dialog_button_delete);
						int progress = mProgressBgWidth * downSizePro / 100;
						setProgressWidth(progress);
						tvDownProgres.setText(R.string.download_pause);
						mProgressBg.setVisibility(View.VISIBLE);
						mProgress.setVisibility(View.VISIBLE);
						tvDownProgres.setVisibility(View.VISIBLE);
						mDownBtn.setText(R.string.continu);
						break;
					case 1050:
						L.d(LOG_TAG, "删除下载1050");
						mProgress.getLayoutParams().width = 0;
						tvDownProgres.setText("");
						mGameInfo.setDownloadSize(0);
						// After a cancel, an installed app offers run and uninstall. A
						// free-install game shows download or its price depending on login and
						// purchase. Any other game offers update and uninstall when a newer
						// version exists, and plain download otherwise.
						if (CommonUtil.isInstall(mGameInfo.getPackageName(), GameDetailActivity.this)) {
							mDownBtn.setText(R.string.run);
							mDeleteBtn.setVisibility(View.VISIBLE);
							tvDownProgres.setVisibility(View.INVISIBLE);
							mProgressBg.setVisibility(View.INVISIBLE);
							mProgress.setVisibility(View.INVISIBLE);
							mDeleteBtn.setVisibility(View.VISIBLE);
							mDeleteBtn.setText(R.string.uninstall);

						} else {
							if (mGameInfo.getIsFreeInstall() == 1) {
								if (!AccountCache.isHighLevel(mContext)) {// 用户没有登录
									// 对按钮进行显示
									if (mGameInfo.getPayCode().equals("64")) {
										setOriginBtn();
									} else {
										mDownBtn.setText(R.string.download);
									}
								} else {
									if (CommonUtil.isHasBuy(mContext, mGameInfo.getGameId() + "")) {// 已经付费
										mDownBtn.setText(R.string.download);
									} else {
										setOriginBtn();
									}
								}

								mDeleteBtn.setVisibility(View.GONE);
							} else {
								if (checkIsUpdate()) {
									mDownBtn.setText(R.string.egame_dialog_button_update);
									mDeleteBtn.setVisibility(View.VISIBLE);
									mDeleteBtn.setText(R.string.egame_dialog_button_uninstall);
								} else {
									mDownBtn.setText(R.string.download);
									mDeleteBtn.setVisibility(View.GONE);
								}

							}

							tvDownProgres.setVisibility(View.INVISIBLE);
							mProgressBg.setVisibility(View.INVISIBLE);
							mProgress.setVisibility(View.INVISIBLE);

						}

						break;
					case 1040:

						L.d(LOG_TAG, "下载错误1040");
						mDeleteBtn.setVisibility(View.VISIBLE);
						mDeleteBtn.setText(R.string.egame_dialog_button_delete);
						mProgressBg.setVisibility(View.INVISIBLE);
						mProgress.setVisibility(View.INVISIBLE);
						tvDownProgres.setVisibility(View.VISIBLE);
						tvDownProgres.setText(R.string.download_error);
						mDownBtn.setText(R.string.retry);
						break;

					case 1060:
						ToastUtil.showMyToast(getApplicationContext(), "正在操作中,请稍候重试");
						mProgressBg.setVisibility(View.GONE);
						mProgress.setVisibility(View.GONE);
						tvDownProgres.setVisibility(View.GONE);
						break;

					case 1142:
						if (CommonUtil.isInstall(mGameInfo.getPackageName(), GameDetailActivity.this)) {
							mDownBtn.setText(R.string.run);
							tvDownProgres.setVisibility(View.INVISIBLE);
							mProgressBg.setVisibility(View.INVISIBLE);
							mProgress.setVisibility(View.INVISIBLE);
							mDeleteBtn.setVisibility(View.VISIBLE);
							mDeleteBtn.setText(R.string.uninstall);
						} else {
							mDownBtn.setText(R.string.download);
							tvDownProgres.setVisibility(View.INVISIBLE);
							mProgressBg.setVisibility(View.INVISIBLE);
							mProgress.setVisibility(View.INVISIBLE);
							mDeleteBtn.setVisibility(View.GONE);
						}
						break;
					default:
						L.d(LOG_TAG, "defalt");
						mDownBtn.setText(R.string.download);
						mDeleteBtn.setVisibility(View.GONE);
						tvDownProgres.setVisibility(View.INVISIBLE);
						mProgressBg.setVisibility(View.INVISIBLE);
						mProgress.setVisibility(View.INVISIBLE);
						break;
					}

					// State 1145 first falls through to default, which sets the download text.
					// This check then overrides it to installing, but only when obj is the package
					// name.
					if (msg.obj.toString().equals(mGameInfo.getPackageName()) && msg.what == 1145) {
						mDownBtn.setText(R.string.installing);
						mProgressBg.setVisibility(View.INVISIBLE);
						mProgress.setVisibility(View.INVISIBLE);
						tvDownProgres.setVisibility(View.INVISIBLE);
						downloadState = 1145;
					}
				}
			}

		}

	}

	/**
	 * Each message carries a list of items. The first item whose keyName equals the game id
	 * updates the stored sizes and the bar, and the scan then stops.
	 */
	private class DownSizeChangeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerManager.HANDLER_DOWNSIZE_CHANGE:
				List<DownItem> downItems = (List<DownItem>) msg.obj;
				for (DownItem downItem : downItems) {
					if (mGameInfo != null && String.valueOf(mGameInfo.getGameId()).equals(downItem.keyName)) {
						mGameInfo.setDownloadSize(downItem.downSize);
						mGameInfo.setTotalSize(downItem.totalSize);
						L.d("gamedetail", "downSize:" + downItem.downSize);

						int downSizePro = 0;
						if (downItem.totalSize != 0) {
							downSizePro = (int) (downItem.downSize * 100 / downItem.totalSize);
						}
						if (downSizePro < 0) {
							downSizePro = 0;
						} else if (downSizePro > 100) {
							downSizePro = 100;
						}
						setProgressVisible(downSizePro);
						break;

					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Install events are matched by package_name, set once the detail has loaded. Only codes 1141
	 * and 1142 change the buttons.
	 */
	private class InstallStatusHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!TextUtils.isEmpty(msg.obj.toString()) && !TextUtils.isEmpty(package_name) && package_name.equals(msg.obj.toString())) {
				downloadState = msg.what;
				switch (msg.what) {
				case 1141:
					mDownBtn.setText(R.string.run);
					tvDownProgres.setVisibility(View.INVISIBLE);
					mProgressBg.setVisibility(View.INVISIBLE);
					mProgress.setVisibility(View.INVISIBLE);
					mDeleteBtn.setVisibility(View.VISIBLE);
					mDeleteBtn.setText(R.string.uninstall);
					break;
				case 1142:
					if (CommonUtil.isInstall(mGameInfo.getPackageName(), GameDetailActivity.this)) {
						mDownBtn.setText(R.string.run);
						tvDownProgres.setVisibility(View.INVISIBLE);
						mProgressBg.setVisibility(View.INVISIBLE);
						mProgress.setVisibility(View.INVISIBLE);
						mDeleteBtn.setVisibility(View.VISIBLE);
						mDeleteBtn.setText(R.string.uninstall);
					} else {
						mDownBtn.setText(R.string.download);
						tvDownProgres.setVisibility(View.INVISIBLE);
						mProgressBg.setVisibility(View.INVISIBLE);
						mProgress.setVisibility(View.INVISIBLE);
						mDeleteBtn.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
	}

	/**
	 * Login changes alter purchase and price display, so the button state is rebuilt once the
	 * detail is known.
	 */
	private class LoginStatusHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			L.d("...........................", "刷新按钮" + mGameId);
			if (mGameInfo != null) {
				setDownloadBtn(mGameId);
			}
		}
	}

	/**
	 * Opens the EgameFee screen with the price, ids, name, tool code and cp code. onActivityResult
	 * only calls super, so the result changes nothing here.
	 */
	public void pay(String consumeCode, int price) {
		String prices = String.valueOf(price);

		Intent intent = new Intent(mContext, EgameFee.class);
		intent.putExtra("price", prices);
		intent.putExtra("gameId", mGameInfo.getGameId() + "");
		intent.putExtra("gameName", mGameInfo.getGameName());
		intent.putExtra("toolId", consumeCode);
		intent.putExtra("cpCode", mGameInfo.getCpCode());
		intent.putExtra("desc", "收费游戏");
		intent.putExtra("isdownload", 1);
		startActivityForResult(intent, 0);
	}

	/**
	 * On confirm, the quick-start handler receives 1142 with the package name, the download is
	 * cancelled and the free-install file is deleted. Only when the file delete succeeds is the
	 * local free-install row removed and the buttons reset as in the cancelled state.
	 */
	public void popDialog(final GameDetailInfo dBean) {
		DialogUtil.showUserDialog(this, "温馨提示", DialogUtil.getCommonText("确定要删除该游戏及相关数据吗？（已购买的游戏您可以随时再进行免费下载）"), new DialogUtil.DialogOnclick() {

			@Override
			public void sureOnlick() {
				CommonUtil.onEvent(GameDetailActivity.this, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", package_name), "删除", "游戏详情");
				Message message = new Message();
				message.what = 1142;
				message.obj = dBean.getPackageName();
				HandlerManager.notifyMessage(HandlerManager.HANDLER_CHANGE_QUICK_START, message);
				DownloadOperateHelper.cancelDownload(mContext, dBean.getGameId() + "");// 删除游戏
				boolean isDelete = CommonUtil.deleteFreeInstallFile(mContext, dBean.getGameId() + "");// 删除本地下载文件
				if (isDelete) {
					DBService dbService = new DBService(mContext);
					dbService.open();
					boolean isDeleteSuccess = dbService.deletFreeInstall(dBean.getPackageName());// 删除总表本地数据
					if (!isDeleteSuccess) {
						ToastUtil.showMyToast(mContext, "删除失败");
					} else {
						if (!AccountCache.isHighLevel(mContext)) {
							if (mGameInfo.getPayCode().equals("64")) {// 对按钮进行显示
								setOriginBtn();
							} else {
								mDownBtn.setText(R.string.download);
							}

						} else {
							if (CommonUtil.isHasBuy(mContext, mGameInfo.getGameId() + "")) {// 已经付费
								mDownBtn.setText(R.string.download);
							} else {// 反之没有付费就显示原价
								setOriginBtn();
							}
						}

						mDeleteBtn.setVisibility(View.GONE);
						tvDownProgres.setVisibility(View.INVISIBLE);
						mProgressBg.setVisibility(View.INVISIBLE);
						mProgress.setVisibility(View.INVISIBLE);
					}
				} else {
					ToastUtil.showMyToast(mContext, "删除失败");
				}
			}

			@Override
			public void disActivity() {
			}

			@Override
			public void cancelOnclick() {
			}
		}, 2, "", "", "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Handlers are unregistered so HandlerManager stops delivering messages that would touch
		// this destroyed activity's views.
		super.onDestroy();
		unRegisterHandler();
		if (null != mProgressDialog) {
			mProgressDialog = null;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.game_screen: {
			if (hasFocus) {
				mViewPager.setCurrentItem(0, true);
				mGameScreen.setSelected(true);
				v.startAnimation(CommonUtil.getZoonOutAnimation());
			} else {
				v.startAnimation(CommonUtil.getZoonInAnimation());
			}
			break;
		}

		case R.id.game_desc: {
			if (hasFocus) {
				mViewPager.setCurrentItem(1, true);
				v.startAnimation(CommonUtil.getZoonOutAnimation());
			} else {
				v.startAnimation(CommonUtil.getZoonInAnimation());
			}
			break;
		}

		case R.id.recommend_device: {
			if (hasFocus) {
				mViewPager.setCurrentItem(3, true);
				v.startAnimation(CommonUtil.getZoonOutAnimation());
			} else {
				v.startAnimation(CommonUtil.getZoonInAnimation());
			}
			break;
		}
		case R.id.game_related: {
			if (hasFocus) {
				mViewPager.setCurrentItem(2, true);
				v.startAnimation(CommonUtil.getZoonOutAnimation());
			} else {
				v.startAnimation(CommonUtil.getZoonInAnimation());
			}
			break;
		}

		default:
			break;
		}

	}

	@Override
	public void loadingCompleted(Boolean result) {
		if (result) {
			mProgressDialog.dismiss();
			mProgressDialog.setGone();
			mDetailLayoutHome.setVisibility(View.VISIBLE);
			mDownBtn.requestFocus();
		}
	}

}
