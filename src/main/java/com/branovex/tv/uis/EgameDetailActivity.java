/*
 * Shows one game's detail page and drives its download, install and launch actions. onCreate reads
 * the game id and two tracking codes from the launch extras, registers a download-state receiver
 * and starts GameDetailTask, whose getGameResult callback fills the views and starts the icon,
 * screenshot and "more like" tasks. The button label and the click action both depend on the state
 * string that GameState reads from the local database, and that string is kept in a field between
 * the two. Tapping a recommended game clears the screenshot and recommendation views and reloads
 * details for that game in this same activity. Paid games run CheckDownloadTask first, and a
 * successful EgameFee result re-enters download().
 */
package com.branovex.tv.uis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.app.fee.EgameFee;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.GameInfo;
import com.branovex.tv.beans.IconBeanImpl;
import com.branovex.tv.beans.MoreLikeBean;
import com.branovex.tv.beans.biz.DownloadToRomBizBean;
import com.branovex.tv.beans.interfaces.DownGameAble;
import com.branovex.tv.configs.Const;
import com.branovex.tv.receivers.EgameDetailReceiver;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.DownloadServiceNew;
import com.branovex.tv.task.CheckDownloadTask;
import com.branovex.tv.task.CheckUaTask;
import com.branovex.tv.task.GameDetailTask;
import com.branovex.tv.task.GameIconTask;
import com.branovex.tv.task.GameScreentShotIconTask;
import com.branovex.tv.task.MoreLikeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import cn.egame.terminal.utils.ApnUtils;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the task and download listener interfaces so that the background tasks report back
 * into this activity; everything it shows depends on the gameinfo field, which stays null until
 * GameDetailTask succeeds.
 */
public class EgameDetailActivity extends Activity implements View.OnClickListener,
		GameDetailTask.GameResultListener,DownGameAble,
		CheckUaTask.CheckUaResultListener, CheckDownloadTask.CheckDownloadListener {

	/**
	 * 付费游戏标识
	 */
	private static final String FEE_GAME = "1";

	/**
	 * Tag
	 */
	private static final String LOG_TAG = "EgameDetailActivity";

	/**
	 * 下载控件
	 */
	private Button mDownbut;

	/**
	 * 图标
	 */
	private ImageView mGameicon;

	/**
	 * 游戏名称
	 */
	private TextView mGamename;

	/**
	 * 游戏大小、下载次数、类型、标签
	 */
	private TextView mStyle, mDowncount, mDownsize, mGamestyle, mGametag, mGametime,
			mProvider,topGameName;

	/**
	 * 介绍标题
	 */
	private TextView mGamedesctab;

	/**
	 * 图片列表
	 */
	private ImageView mImage1, mImage2, mImage3, mImage4;

	/**
	 * 更多游戏的图片列表
	 */
	private ImageView mGameimage1, mGameimage2, mGameimage3, mGameimage4, mGameimage5;

	/**
	 * 更多游戏的游戏名称
	 */
	private TextView mGamename1, mGamename2, mGamename3, mGamename4, mGamename5;

	/**
	 * 列表
	 */
	private ImageView[] mImage;

	/**
	 * 更多介绍
	 */
	private TextView tv_more;

	/**
	 * 更多游戏布局
	 */
	private LinearLayout MoreLikelinear;

	/**
	 * 主要页面
	 */
	private LinearLayout mainLayout;

	/**
	 * pb 截屏布局
	 */
	private LinearLayout pbScreenShot;

	/**
	 * 更多游戏布局
	 */
	private LinearLayout moreLikeLinear1, moreLikeLinear2, moreLikeLinear3,
			moreLikeLinear4, moreLikeLinear5;

	/**
	 * 截图布局
	 **/
	private LinearLayout screenPic1, screenPic2, screenPic3, screenPic4;
	
	/**
	 * RelivateImage1\RelivateImage2
	 **/
	private RelativeLayout RelivateImage1, RelivateImage2,RelivateImage3,RelivateImage4,RelivateImage5;

	/**
	 * screenPic1\screenPic2
	 **/
	private LinearLayout[] screenPic;

	/**
	 * bitmap
	 **/
	private List<BitmapDrawable> imageList = new ArrayList<BitmapDrawable>();

	/**
	 * state
	 **/
	private String state = "";
	/**
	 * operation
	 * */
	private ImageView operation1,operation2,operation3,operation4;
	/**
	 * 文件大小计算
	 */
	long contentLength = 100;

	/**
	 * 广播接收者
	 */
	private EgameDetailReceiver egameDetailReceiver;

	/**
	 * 游戏信息
	 */
	private GameInfo gameinfo;

	/**
	 * 启动参数
	 */
	private Bundle bundle;

	/**
	 * 应用实例
	 */
	private EgameApplication application;

	/**
	 * gameId
	 */
	private String gameId;

	/**
	 * 更多游戏列表
	 */
	List<MoreLikeBean> moreLikeList = new ArrayList<MoreLikeBean>();

	/**
	 * from which op
	 */
	private String downloadFromer;

	/**
	 * actionCode
	 */
	private String actionCode;

	/**
	 * 更多游戏－－可能喜欢－－行为调用（下载）
	 */
	private String moreLikeDownloadFromer;

	/**
	 * 更多游戏－－可能喜欢－－行为调用（访问）
	 */
	private String moreLikeActionCode;

	/**
	 * packageName
	 */
	private String packageName;

	private ProgressDialog mPDialog;

	private PopupWindow popupWindow;

	/**
	 * @Title: setMoreGame
	 */
	public void setMoreGame(String moreLikeActionCode,
			String moreLikeDownloadFromer) {
		// Stores the recommendation tracking codes that the tile handlers in onClick later use for
		// both downloadFromer and the next GameDetailTask.
		this.moreLikeActionCode = moreLikeActionCode;
		this.moreLikeDownloadFromer = moreLikeDownloadFromer;
		if (moreLikeList == null) {
			MoreLikelinear.setVisibility(View.INVISIBLE);
		} else {
			MoreLikelinear.setVisibility(View.VISIBLE);
			// Rows, names and icons are only filled when there are at least five entries; with
			// fewer, the rows keep their current visibility, so after clearCurrentData hid them a
			// reload with three recommendations leaves all five hidden.
			if (moreLikeList.size() >= 5) {
				for (int i = 0; i < 5; i++) {
					// The same five row views are gathered into an array on each pass only so they
					// can be indexed by i.
					LinearLayout[] linear = { moreLikeLinear1, moreLikeLinear2,
							moreLikeLinear3, moreLikeLinear4, moreLikeLinear5 };
					linear[i].setVisibility(View.VISIBLE);
				}
				mGamename1.setText(moreLikeList.get(0).getGameName());
				mGamename2.setText(moreLikeList.get(1).getGameName());
				mGamename3.setText(moreLikeList.get(2).getGameName());
				mGamename4.setText(moreLikeList.get(3).getGameName());
				mGamename5.setText(moreLikeList.get(4).getGameName());
				// Each tile whose icon has not been loaded shows the bundled logo instead of an
				// empty background.
				if (moreLikeList.get(0).getIcon() == null) {
					mGameimage1.setBackgroundResource(R.drawable.egame_icon_logo);
				} else {
					mGameimage1.setBackgroundDrawable(moreLikeList.get(0)
							.getIcon());
				}
				if (moreLikeList.get(1).getIcon() == null) {
					mGameimage2.setBackgroundResource(R.drawable.egame_icon_logo);
				} else {
					mGameimage2.setBackgroundDrawable(moreLikeList.get(1)
							.getIcon());
				}
				if (moreLikeList.get(2).getIcon() == null) {
					mGameimage3.setBackgroundResource(R.drawable.egame_icon_logo);
				} else {
					mGameimage3.setBackgroundDrawable(moreLikeList.get(2)
							.getIcon());
				}
				if (moreLikeList.get(3).getIcon() == null) {
					mGameimage4.setBackgroundResource(R.drawable.egame_icon_logo);
				} else {
					mGameimage4.setBackgroundDrawable(moreLikeList.get(3)
							.getIcon());
				}
				if (moreLikeList.get(4).getIcon() == null) {
					mGameimage5.setBackgroundResource(R.drawable.egame_icon_logo);
				} else {
					mGameimage5.setBackgroundDrawable(moreLikeList.get(4)
							.getIcon());
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The launching intent must carry extras, normally built by getItentData, because the
		// bundle is read without a null check.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_detail);
		application = (EgameApplication) getApplication();
		bundle = getIntent().getExtras();
		// 行为调用（下载）
		downloadFromer = bundle.getString("downloadFromer");
		// 行为调用（访问）
		actionCode = bundle.getString("actionCode");
		// Views must be bound before the receiver is registered and the task is started, since
		// both can call back into methods that touch these fields.
		initUIControl();
		// 注册广播接收者
		egameDetailReceiver = new EgameDetailReceiver(this);
		IntentFilter filter = new IntentFilter("com.branovex.uis.downloadState");
		registerReceiver(egameDetailReceiver, filter);
		// The result arrives in getGameResult; actionCode is the visit tracking code taken from
		// the extras.
		new GameDetailTask(EgameDetailActivity.this, this,
				bundle.getString("gameid"), "00000000000",
				"0", PreferenceUtil.getLastUa(this), actionCode)
				.execute("");
	}

	/**
	 * Builds the extras that onCreate reads back; the three keys here must match the keys read
	 * there.
	 */
	public static Bundle getItentData(String gameId, String downloadFromer,
			String actionCode) {
		Bundle bundle = new Bundle();
		bundle.putString("gameid", gameId);
		bundle.putString("downloadFromer", downloadFromer);
		bundle.putString("actionCode", actionCode);
		return bundle;
	}

	/**
	 * @Title: initUIControl
	 */
	private void initUIControl() {
		// Looks up every view once; mImage and screenPic are built only after their members are
		// found, and the clickable views all route to onClick.
		MoreLikelinear = (LinearLayout) findViewById(R.id.morelike);
		RelivateImage1 = (RelativeLayout) findViewById(R.id.relativeimag1);
		RelivateImage2 = (RelativeLayout) findViewById(R.id.relativeimag2);
		RelivateImage3 = (RelativeLayout) findViewById(R.id.relativeimag3);
		RelivateImage4 = (RelativeLayout) findViewById(R.id.relativeimag4);
		RelivateImage5 = (RelativeLayout) findViewById(R.id.relativeimag5);
		screenPic1 = (LinearLayout) findViewById(R.id.screenpic1);
		screenPic2 = (LinearLayout) findViewById(R.id.screenpic2);
		screenPic3 = (LinearLayout) findViewById(R.id.screenpic3);
		screenPic4 = (LinearLayout) findViewById(R.id.screenpic4);
		topGameName = (TextView) findViewById(R.id.topgamename);
		mainLayout = (LinearLayout) findViewById(R.id.mainlayout);
		mGameicon = (ImageView) findViewById(R.id.icon);
		mDownbut = (Button) findViewById(R.id.down_btn);
		mGamename = (TextView) findViewById(R.id.gamename);
		mStyle = (TextView) findViewById(R.id.style);
		mDowncount = (TextView) findViewById(R.id.downcount);
		mDownsize = (TextView) findViewById(R.id.gamesize);
		mGamestyle = (TextView) findViewById(R.id.gamestyle);
		mGametag = (TextView) findViewById(R.id.gametag);
		mGametime = (TextView) findViewById(R.id.gametime);
		mProvider = (TextView) findViewById(R.id.provider);
		mGamedesctab = (TextView) findViewById(R.id.gamedesctab);

		mImage1 = (ImageView) findViewById(R.id.iamge1);
		pbScreenShot = (LinearLayout) findViewById(R.id.screenshortProgress);
		mImage2 = (ImageView) findViewById(R.id.iamge2);
		mImage3 = (ImageView) findViewById(R.id.iamge3);
		mImage4 = (ImageView) findViewById(R.id.iamge4);
		mGameimage1 = (ImageView) findViewById(R.id.gameiamge1);
		mGameimage2 = (ImageView) findViewById(R.id.gameiamge2);
		mGameimage3 = (ImageView) findViewById(R.id.gameiamge3);
		mGameimage4 = (ImageView) findViewById(R.id.gameiamge4);
		mGameimage5 = (ImageView) findViewById(R.id.gameiamge5);
		mGamename1 = (TextView) findViewById(R.id.gamename1);
		mGamename2 = (TextView) findViewById(R.id.gamename2);
		mGamename3 = (TextView) findViewById(R.id.gamename3);
		mGamename4 = (TextView) findViewById(R.id.gamename4);
		mGamename5 = (TextView) findViewById(R.id.gamename5);
		moreLikeLinear1 = (LinearLayout) findViewById(R.id.morelikelinear1);
		moreLikeLinear2 = (LinearLayout) findViewById(R.id.morelikelinear2);
		moreLikeLinear3 = (LinearLayout) findViewById(R.id.morelikelinear3);
		moreLikeLinear4 = (LinearLayout) findViewById(R.id.morelikelinear4);
		moreLikeLinear5 = (LinearLayout) findViewById(R.id.morelikelinear5);
		tv_more = (TextView) findViewById(R.id.tv_more);
		mImage = new ImageView[] { mImage1, mImage2, mImage3, mImage4 };
		screenPic = new LinearLayout[] { screenPic1, screenPic2, screenPic3,
				screenPic4 };

		mDownbut.setOnClickListener(this);

		screenPic1.setOnClickListener(this);
		screenPic2.setOnClickListener(this);
		screenPic3.setOnClickListener(this);
		screenPic4.setOnClickListener(this);
		RelivateImage1.setOnClickListener(this);
		RelivateImage2.setOnClickListener(this);
		RelivateImage3.setOnClickListener(this);
		RelivateImage4.setOnClickListener(this);
		RelivateImage5.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		// These four input-type icons get no listener; addDataToUI shows or hides each one.
		operation1 = (ImageView) findViewById(R.id.operation1);
		operation2 = (ImageView) findViewById(R.id.operation2);
		operation3 = (ImageView) findViewById(R.id.operation3);
		operation4 = (ImageView) findViewById(R.id.operation4);
	}

	/**
	 * Sets the label directly without touching the state field, so state keeps its last value
	 * until InitDownloadBtn reads the database again.
	 */
	public void InitDownloadingBtn() {
		mDownbut.setText("下载中");
	}

	public void InitStopDownloadBtn() {
		mDownbut.setText("下载");
	}

	/**
	 * @Title: InitDownloadBtn
	 */
	public void InitDownloadBtn(boolean change) {
		// Does nothing until details are loaded; otherwise it refreshes the state field from the
		// database, which download() and startDownloadStep1 then read.
		if (gameinfo != null) {
			state = GameState(gameinfo.getGameId());
			L.d(LOG_TAG, "InitDownloadBtn:详情按钮刷新" + "state" + state
					+ gameinfo.getGameName());
			// wap 游戏走wap
			if (gameinfo.isWap()) {
				// A wap game always shows the start label whatever its database state, and
				// download() opens its URL.
				mDownbut.setText("开始");
			} else {
				// "3" means installed, "0" means downloaded but not installed, and "1" means
				// downloading; "-1", "-2" (no row), "" (query failed) and any other raw value all
				// fall to a download label.
				if ("3".equals(state)) {
					L.d(LOG_TAG, "详情按钮刷新：开始");
					mDownbut.setText("开始");
				} else if ("0".equals(state)) {
					L.d(LOG_TAG, "详情按钮刷新：安装");
					mDownbut.setText("安装");
				} else if ("-1".equals(state)) {
					L.d(LOG_TAG, "详情按钮刷新：下载");
					// 付费游戏
					if (FEE_GAME.equals(gameinfo.getPayCode())) {
						// A paid game shows its price in the label, for example a money value of 5
						// gives "下载(5元)".
						mDownbut.setText("下载("
								+ gameinfo.getMoney() + "元)");
						// 免费游戏
					} else {
						mDownbut.setText("下载");
					}
					// 正在下载
				} else if ("1".equals(state)) {
					mDownbut.setText("下载中");
				} else {
					L.d(LOG_TAG, "详情按钮刷新2：下载");
					// 付费游戏
					if (FEE_GAME.equals(gameinfo.getPayCode())) {
						mDownbut.setText("下载("
								+ gameinfo.getMoney() + "元)");
						// 免费游戏
					} else {
						mDownbut.setText("下载");
					}
				}
			}
		}
	}

	@Override
	public void getGameResult(String gameInfoResult, GameInfo gameinfo) {
		// On "1" the field is assigned before InitDownloadBtn and addDataToUI run because both
		// read it; "exception" closes the page, and any other result leaves it unchanged.
		if ("1".equals(gameInfoResult)) {
			this.gameinfo = gameinfo;
			InitDownloadBtn(false);
			addDataToUI();
			new GameIconTask(EgameDetailActivity.this, gameinfo).execute("");
			new GameScreentShotIconTask(EgameDetailActivity.this, gameinfo)
					.execute("");
			// The task receives the same list instance that setMoreGame reads and clearCurrentData
			// empties, so results are shared through that list.
			new MoreLikeTask(EgameDetailActivity.this, moreLikeList,
					PreferenceUtil.getLastUa(this), this.gameinfo.getGameId())
					.execute("");
		}else if("exception".equals(gameInfoResult)){
			ToastUtil.showMyToast(this, "获取游戏详情失败");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks before details load are ignored; a paid game is checked by CheckDownloadTask with
		// its id as a string, and a free one goes straight to download().
		if (v == mDownbut) {
			if (gameinfo == null) {
				return;
			}
			if (FEE_GAME.equals(gameinfo.getPayCode())) {
				// 收费游戏
				new CheckDownloadTask(this, this, gameinfo.getGameId() + "")
						.execute();
			} else {
				download();
			}
		} else if (v == screenPic1) {
			// The enlarge screen receives only the index 0 to 3 under the "posion" key; the images
			// themselves are shared through application.setBitmap in setScreenShot.
			Intent intent = new Intent(this, EgameEnlargImageActivity.class);
			intent.putExtra("posion", 0);
			startActivity(intent);
		} else if (v == screenPic2) {
			Intent intent = new Intent(this, EgameEnlargImageActivity.class);
			intent.putExtra("posion", 1);
			startActivity(intent);
		} else if (v == screenPic3) {
			Intent intent = new Intent(this, EgameEnlargImageActivity.class);
			intent.putExtra("posion", 2);
			startActivity(intent);
		} else if (v == screenPic4) {
			Intent intent = new Intent(this, EgameEnlargImageActivity.class);
			intent.putExtra("posion", 3);
			startActivity(intent);
		} else if (v == RelivateImage1) {
			// Download attribution switches to the recommendation code, then clearCurrentData
			// picks the new gameId from the tile's entry, so the list must hold an entry at that
			// index before the reload starts.
			downloadFromer = moreLikeDownloadFromer;
			clearCurrentData(0);
			new GameDetailTask(EgameDetailActivity.this, this, gameId,
					"00000000000", "0", PreferenceUtil.getLastUa(this),
					moreLikeActionCode).execute("");
		} else if (v == RelivateImage2) {
			downloadFromer = moreLikeDownloadFromer;
			clearCurrentData(1);
			new GameDetailTask(EgameDetailActivity.this, this, gameId,
					"00000000000", "0", PreferenceUtil.getLastUa(this),
					moreLikeActionCode).execute("");
		} else if (v == RelivateImage3) {
			downloadFromer = moreLikeDownloadFromer;
			clearCurrentData(2);
			new GameDetailTask(EgameDetailActivity.this, this, gameId,
					"00000000000", "0", PreferenceUtil.getLastUa(this),
					moreLikeActionCode).execute("");
		} else if (v == RelivateImage4) {
			downloadFromer = moreLikeDownloadFromer;
			clearCurrentData(3);
			new GameDetailTask(EgameDetailActivity.this, this, gameId,
					"00000000000", "0", PreferenceUtil.getLastUa(this),
					moreLikeActionCode).execute("");
		} else if (v == RelivateImage5) {
			downloadFromer = moreLikeDownloadFromer;
			clearCurrentData(4);
			new GameDetailTask(EgameDetailActivity.this, this, gameId,
					"00000000000", "0", PreferenceUtil.getLastUa(this),
					moreLikeActionCode).execute("");
		}else if (v == tv_more && gameinfo != null) {
			Intent intent = new Intent(this, EgameDetailIntroductionActivity.class);
			intent.putExtra("introduce", gameinfo.getIntroduction());
			startActivity(intent);
		}
	}

	public void addDataToUI() {
		// Requires gameinfo to be set; the screenshot progress view stays visible until
		// setScreenShot hides it.
		topGameName.setText("游戏"+">"+gameinfo.getGameName());
		pbScreenShot.setVisibility(View.VISIBLE);
		mGamename.setText(gameinfo.getGameName());
		mStyle.setText(gameinfo.getFeeName());
		mDowncount.setText(gameinfo.getDownloadTimes());
		// 游戏占用的空间
		mDownsize.setText(gameinfo.getFileSizeM());

		// Type and class names are joined with a bar, for example "A|B".
		mGamestyle.setText(gameinfo.getTypeName() + "|" + gameinfo.getClassName());
		mGametag.setText(gameinfo.getLabel());
		mGametime.setText(gameinfo.getDeployeeTime());
		mProvider.setText(gameinfo.getProvider());

		mGamedesctab.setText(gameinfo.getIntroduction());
		// For each input flag, 0 hides its icon and any other value shows it.
		if(gameinfo.getIsMouse() == 0){
			operation1.setVisibility(View.GONE);
		} else {
			operation1.setVisibility(View.VISIBLE);
		}
		if(gameinfo.getIsKeyboard() == 0){
			operation2.setVisibility(View.GONE);
		} else {
			operation2.setVisibility(View.VISIBLE);
		}
		if(gameinfo.getIsRemoteControl() == 0){
			operation3.setVisibility(View.GONE);
		} else {
			operation3.setVisibility(View.VISIBLE);
		}
		if(gameinfo.getIsHandle() == 0){
			operation4.setVisibility(View.GONE);
		} else {
			operation4.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Title: setIcon
	 */
	public void setIcon() {
		// Falls back to the bundled logo while the game icon is still missing.
		if (gameinfo.getIcon() == null) {
			mGameicon.setBackgroundResource(R.drawable.egame_icon_logo);
		} else {
			mGameicon.setBackgroundDrawable(gameinfo.getIcon());
		}
	}

	/**
	 * @Title: clearCurrentData
	 */
	public void clearCurrentData(int position) {
		// The screenshot list is emptied so that setScreenShot rebuilds it for the next game,
		// since it only fills an empty list.
		imageList.clear();
		// The id must be read before the list is cleared, otherwise the index would no longer
		// exist.
		gameId = moreLikeList.get(position).getGameId();
		moreLikeList.clear();
		// Hides every recommendation row, screenshot image and frame; setMoreGame and
		// setScreenShot make them visible again once the new game's data arrives.
		for (int i = 0; i < 5; i++) {
			LinearLayout[] linear = { moreLikeLinear1, moreLikeLinear2,
					moreLikeLinear3, moreLikeLinear4, moreLikeLinear5 };
			linear[i].setVisibility(View.GONE);
		}
		for (int i = 0; i < mImage.length; i++) {
			mImage[i].setVisibility(View.GONE);
		}
		for (int i = 0; i < screenPic.length; i++) {
			screenPic[i].setVisibility(View.GONE);
		}
	}

	/**
	 * @Title: setScreenShot
	 */
	public void setScreenShot() {
		// Hides the progress view and shows all four frames, even if fewer screenshots exist.
		pbScreenShot.setVisibility(View.GONE);
		for (int i = 0; i < screenPic.length; i++) {
			screenPic[i].setVisibility(View.VISIBLE);
		}
		// Building only from an empty list keeps repeated calls for the same game from adding
		// duplicates.
		if (imageList.size() == 0) {
			for (int i = 0; i < gameinfo.getScreenShotIcons().length; i++) {
				IconBeanImpl icon = gameinfo.getScreenShotIcons()[i];
				// Missing entries and entries without a loaded icon are skipped, so the list holds
				// only loaded drawables.
				if (icon != null) {
					if (icon.getIcon() != null) {
						imageList.add(gameinfo.getScreenShotIcons()[i].getIcon());
					}
				}
			}
			// The enlarge screen reads these drawables from the application object.
			application.setBitmap(imageList);
			if (imageList.size() > 0) {
				// At most four images are shown: six screenshots show the first four, while two
				// show mImage[0] and mImage[1] and leave the rest at their prior visibility.
				if (imageList.size() < 4) {
					for (int i = 0; i < imageList.size(); i++) {
						mImage[i].setVisibility(View.VISIBLE);
						if (imageList.get(i) == null) {
							mImage[i].setBackgroundResource(R.drawable.egame_screen_shot_egame_logo);
						} else {
							mImage[i].setBackgroundDrawable(imageList.get(i));
						}
					}
				} else {
					for (int i = 0; i < 4; i++) {
						mImage[i].setVisibility(View.VISIBLE);
						if (imageList.get(i) == null) {
							mImage[i].setBackgroundResource(R.drawable.egame_screen_shot_egame_logo);
						} else {
							mImage[i].setBackgroundDrawable(imageList.get(i));
						}
					}
				}
			}
		}
	}

	/**
	 * 查询游戏在本地数据库中的状态
	 */
	private String GameState(String gameId) {
		// Starts as "" so that a null cursor or a failed query returns an empty state, which
		// InitDownloadBtn treats as downloadable.
		String state = "";
		DBService dbService = null;
		Cursor cursor = null;

		try {
			dbService = new DBService(this).openByRead();
			cursor = dbService.getGameByServiceId(gameId);
			if (cursor == null) {
				L.d("cursor ====", "null");
			} else {
				L.d("cursor size  :::", cursor.getCount() + "");
				if (cursor.getCount() == 0) {
					state = "-2";
				} else if (cursor.getCount() > 0) {
					// The raw state column is returned unless one of these three checks on the row
					// overrides it.
					DownloadingListBean dlb = new DownloadingListBean(cursor);
					state = cursor.getString(cursor
							.getColumnIndex("state"));
					L.d("current game state :::", state);
					if (dlb.isDownFinishAndNotInstall()) {
						state = "0";
					} else if (dlb.isInstalled()) {
						// Only the installed case records the package name, which playGame later
						// launches.
						packageName = cursor.getString(cursor
								.getColumnIndex("packagename"));
						L.d("onResume packageName =", packageName);
						state = "3";
					} else if (dlb.isUnInstalled()) {
						state = "-1";
					}
				} else {
					L.d("cursor size ===", "0");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.d("数据库", "查询数据库操作异常......");
		} finally {
			// Cursor and database are closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
			if (dbService != null) {
				dbService.close();
			}
		}
		return state;
	}

	private void playGame() {
		// Uses the package name recorded by the last GameState call that found the game installed.
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				packageName);
		// Failures while starting the game are caught and reported with a toast instead of ending
		// the page.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showMyToast(this, "打开失败");
		}
	}

	@Override
	public Activity getDialogActivity() {
		return null;
	}

	/**
	 * Same flow as downloadGame, except it chooses between the service and the ROM download by
	 * whether external storage reports "mounted", and it measures free space on that directory.
	 */
	public void downloadGame1(int download){
		L.d(LOG_TAG, "开始下载");
		if (Environment.getExternalStorageState().equals("mounted")) {
			L.d(LOG_TAG, "有卡下载");
			if (getAvailableStore(Environment.getExternalStorageDirectory()
					.getAbsolutePath()) < contentLength) {
				L.d(LOG_TAG,"SD卡空间不足");
				ToastUtil.show(this,"SD卡空间不足");
			} else {
				L.d(LOG_TAG, "SD卡空间充足");
				if (download == 1) {
					ToastUtil.show(this,R.string.egame_manager_add_download);
				}
				L.d(LOG_TAG, "下载路径："+Const.DIRECTORY);
				Bundle b = DownloadServiceNew.buildDownloadBundle(this,Integer.parseInt(gameinfo.getGameId()),gameinfo.getFileSize(),"13000000000", gameinfo.getCpId(), gameinfo.getCpCode(), gameinfo.getServiceCode(), gameinfo.getGameName(), gameinfo.getChannelCode(),gameinfo.getIconurl(),PreferenceUtil.getLastUa(this),"0",downloadFromer,gameinfo.getClassName());
				L.d(LOG_TAG, "Bundle:"+b);
				Intent intent = new Intent(this, DownloadServiceNew.class);
				intent.putExtras(b);
				startService(intent);
				sendBroadcast(new Intent("com.branovex.app.DOWNLOAD"));
			}
			// 无卡下载
		} else {
			L.d(LOG_TAG, "无卡下载");
			if (downToRomBizBean != null) {
				L.d(LOG_TAG, "文件大小："+gameinfo.getFileSizeM());
				downToRomBizBean.init(gameinfo);
				downToRomBizBean.startDownloadToRom();
			}else{
				L.d(LOG_TAG, "文件大小："+gameinfo.getFileSizeM());
				downToRomBizBean = new DownloadToRomBizBean(this,gameinfo,downloadFromer);
				downToRomBizBean.startDownloadToRom();
			}
		}
	}
	
	@Override
	public void downloadGame(int download) {
		L.d(LOG_TAG, "开始下载");
		if (PreferenceUtil.getUsbPath(this) != null && !"".equals(PreferenceUtil.getUsbPath(this))) {
			L.d(LOG_TAG, "有卡下载");
			L.d(LOG_TAG, "有卡下载URL:"+PreferenceUtil.getUsbPath(this));
			// contentLength is fixed at 100, so this only refuses when fewer than 100 bytes are
			// free, for example 99.
			if (getAvailableStore(CommonUtil.getUsbRootPath(this)) < contentLength) {
				L.d(LOG_TAG,"SD卡空间不足");
				ToastUtil.show(this,"SD卡空间不足");
			} else {
				L.d(LOG_TAG, "SD卡空间充足");
				// Only a value of 1, as passed by startDownloadStep1, shows the "added to
				// downloads" toast.
				if (download == 1) {
					ToastUtil.show(this,R.string.egame_manager_add_download);
				}
				L.d(LOG_TAG, "下载路径："+Const.DIRECTORY);
				// The game id must parse as a decimal int or parseInt throws here; downloadFromer
				// carries whichever tracking code is current.
				Bundle b = DownloadServiceNew.buildDownloadBundle(this,Integer.parseInt(gameinfo.getGameId()),gameinfo.getFileSize(),"13000000000", gameinfo.getCpId(), gameinfo.getCpCode(), gameinfo.getServiceCode(), gameinfo.getGameName(), gameinfo.getChannelCode(),gameinfo.getIconurl(),PreferenceUtil.getLastUa(this),"0",downloadFromer,gameinfo.getClassName());
				L.d(LOG_TAG, "Bundle:"+b);
				Intent intent = new Intent(this, DownloadServiceNew.class);
				intent.putExtras(b);
				// The service is started with the bundle, then a broadcast on the DOWNLOAD action
				// is sent.
				startService(intent);
				sendBroadcast(new Intent("com.branovex.app.DOWNLOAD"));
			}
			// 无卡下载
		} else {
			L.d(LOG_TAG, "无卡下载");
			// The ROM helper is created once and later re-initialised with the current gameinfo,
			// so a recommended game loaded afterwards is not downloaded with stale data.
			if (downToRomBizBean != null) {
				L.d(LOG_TAG, "文件大小："+gameinfo.getFileSizeM());
				downToRomBizBean.init(gameinfo);
				downToRomBizBean.startDownloadToRom();
			}else{
				L.d(LOG_TAG, "文件大小："+gameinfo.getFileSizeM());
				downToRomBizBean = new DownloadToRomBizBean(this,gameinfo,downloadFromer);
				downToRomBizBean.startDownloadToRom();
			}
		}
	}

	/**
	 * 查看空间是否空闲
	 *
	 * @return 可用字节数
	 */
	public long getAvailableStore(String filePath) {
		// Returns free bytes as available blocks times block size.
		StatFs statFs = new StatFs(filePath);
		// 获取block的SIZE
		long blocSize = statFs.getBlockSize();
		// 可使用的Block的数量
		long availaBlock = statFs.getAvailableBlocks();
		// Both factors are already long, so 1,000,000 blocks of 4096 bytes gives 4,096,000,000
		// without int overflow.
		long availableSpare = availaBlock * blocSize;
		return availableSpare;
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate, then frees screenshot memory.
		L.d(LOG_TAG, "onDestroy========");
		// 注销广播接收者
		unregisterReceiver(egameDetailReceiver);
		// Drawables are detached from the views before their bitmaps are recycled so no view keeps
		// a recycled bitmap; already-recycled bitmaps are skipped.
		for (int i = 0; i < mImage.length; i++) {
			mImage[i].setBackgroundDrawable(null);
		}
		for (BitmapDrawable b : imageList) {
			if (b.getBitmap() != null && !b.getBitmap().isRecycled()) {
				b.getBitmap().recycle();
				L.d(LOG_TAG, "释放游戏截图内存");
			}
		}

		super.onDestroy();
	}

	// 行为信息检测
	@Override
	public void checkResult(String result) {
		// Only "false" maps to the not-matched message; every other value shows the
		// match-exception message.
		if ("false".equals(result)) {
			UIUtils.showMessage(this, R.string.egame_menu_tip,
					R.string.egame_not_match);
		} else {
			UIUtils.showMessage(this, R.string.egame_menu_tip,
					R.string.egame_match_exception);
		}
	}

	@Override
	public void startDownloadStep1() {
		// A state of "1" from the last InitDownloadBtn blocks a repeated download; without a
		// network nothing starts.
		L.d(LOG_TAG, "不是wap游戏,开始下载========");
		String enName = PreferenceUtil.getEnName(this);
		if (state.equals("1")) {
			ToastUtil.show(this,String.format(getResources()
					.getString(R.string.egame_manager_downloading),
					"请勿重复下载"));
		} else {
			if (ApnUtils.checkNetWorkStatus(this)) {
				// getEnName must return non-null, since it is lowercased here without a check.
				if ("tcl".equals(enName
						.toLowerCase())) {
					String appId = gameinfo.getAppId();

					// This branch hands the download to an external activity by app id, then makes
					// sure a local record exists for that app id.
					Intent intent = new Intent();
					intent.setClassName("tv.huan.gamecenter.tcl",
							"tv.huan.gamecenter.tcl.DownloadActivity");
					intent.putExtra("appid", appId);
					startActivity(intent);

					DBService dbService = new DBService(this);
					dbService.open();
					Cursor c = dbService.getGameByAppId(appId);
					if (c == null || c.getCount() < 1) {
						L.d(LOG_TAG, "此appid记录不存在,添加记录重新下载");
						dbService
								.insert(gameinfo
										.getGameId(),
										gameinfo.getCpId(),
										gameinfo.getCpCode(),
										gameinfo
												.getServiceCode(),
										gameinfo.getGameName(),
										gameinfo
												.getChannelCode(),
										gameinfo
												.getIconurl(),
										gameinfo
												.getClassName(),
										appId);
						// Total size is stored as fileSize times 1024 in text form, so a fileSize
						// of 2048 gives "2097152"; downloaded size starts at "0".
						dbService
								.updateTotalSize(
										gameinfo
												.getGameId(),
										gameinfo
												.getFileSize()
												* 1024
												+ "");
						dbService.updateDownSize(
								gameinfo
										.getGameId(),
								"0");
						// The new record's state is set to "5" by app id, and its package name is
						// stored so later state checks can find it.
						dbService.updateStateByAppid(
								appId, "state",
								"5");
						dbService.updateData(gameinfo
										.getGameId(),"packagename", gameinfo.getPackageName());
					}
					// The cursor may be null, so it is closed only when present; the database is
					// closed on both paths.
					if (c != null) {
						c.close();
					}
					dbService.close();
				} else {
					L.d(LOG_TAG, "下载");
					// The USB path is saved first because downloadGame decides where to download
					// by reading that saved path.
					PreferenceUtil.saveUsbPath(this);
					downloadGame(1);
				}
			// 无网络
			}else{
				ToastUtil.show(this,"无法连接到网络，请检查网络配置");
			}
		}
	}

	@Override
	public void download() {
		L.d(LOG_TAG, "onClick:" + state);
		// A wap game opens its URL and does nothing if the URL is null; the other branches use the
		// state field set by the last InitDownloadBtn call.
		if (gameinfo.isWap()) {
			L.d(LOG_TAG, "是wap游戏========");
			if (gameinfo.getWapURL() != null) {
				CommonUtil.loadUrl(this, gameinfo.getWapURL());
			}
		} else if (state.equals("0")) {
			L.d(LOG_TAG, "安装");
			CommonUtil.installGames(gameinfo.getGameId() + "", this);
		} else if ("3".equals(state)) {
			L.d(LOG_TAG, "启动");
			playGame();
		} else {
			// 游戏行为信息校验
			new CheckUaTask(this, this, gameinfo, PreferenceUtil
					.getLastUa(this)).execute("GameDetail");
		}
	}

	/**
	 * Created on the first ROM download and reused after that.
	 */
	DownloadToRomBizBean downToRomBizBean;

	@Override
	public void pay(String toolId) {
		// Starts the fee screen with the price, identifiers and toolId under request code 0, and
		// onActivityResult handles its reply.
		Intent intent = new Intent(this, EgameFee.class);
		intent.putExtra("price", gameinfo.getMoney());
		intent.putExtra("gameId", gameinfo.getGameId());
		intent.putExtra("gameName", gameinfo.getGameName());
		intent.putExtra("toolId", toolId);
		intent.putExtra("cpCode", gameinfo.getCpCode());
		intent.putExtra("desc", "收费游戏");
		intent.putExtra("isdownload", 1);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are ignored; only the isPay extra matters, and a null data
		// intent does nothing.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			boolean isPay = data.getBooleanExtra("isPay", false);
			if (isPay) {
				ToastUtil.show(this, "付费成功或已经付过费");
				// After a successful payment download() runs directly, so it does not pass through
				// the paid-game check in onClick again.
				download();
			} else {
				ToastUtil.show(this, "付费失败");
			}
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Stores the current time as the logout time; onResume calls CommonUtil.logoutLog in turn.
		PreferenceUtil.saveLogoutTime(this, CommonUtil.getNowTime());
		L.d("onPause", "暂停");
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.logoutLog(this);
	}


}
