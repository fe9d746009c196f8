/*
 * Splash screen that shows a saved background image and a fake progress bar while an update check
 * runs, then opens MainActivity. A worker thread advances a counter to 98 with delays from a
 * randomly picked row of sleeptime, posting messages to a main-thread handler that widens the bar.
 * The update callback either marks loading done or opens EgameUpdateActivity and waits for its
 * result. isProgressFinish and isLoadFinish must both be true before startGameFunction moves on,
 * so whichever side finishes last triggers the move. If the check fails, an offline dialog lets
 * the user continue offline or quit.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.utils.Base64Coder;

import com.branovex.tv.R;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.UpdateInfoBean;
import com.branovex.tv.receivers.UpdateReceiver;
import com.branovex.tv.services.DBService;
import com.branovex.tv.tasks.CheckUpdateAndUaTask;
import com.branovex.tv.task.GetLogoTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DialogUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.ImageUtils;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.util.Random;

public class PreLancherActivity extends BaseActivity implements CheckUpdateAndUaTask.UpdateAndUaListenter {
	private static final String TAG = "PreLancherActivity";

	private Context context;
	private UpdateReceiver updateReceiver;
	/**
	 * PROGRESS_WIDTH is the full bar width in pixels; PROGRESS_CESS_WIDTH is the width of one
	 * percent of it.
	 */
	public int PROGRESS_WIDTH = 0;
	public float PROGRESS_CESS_WIDTH = 0;
	private TextView progressBg, progressBlue;
	/**
	 * Chooses one of the five rows of sleeptime; nextInt(5) returns 0 to 4, which matches the row
	 * count.
	 */
	private int sleepProfile = new Random().nextInt(5);
	private int sleepStep = 0;
	private int updateType = 0;
	private int newVersion = 100;
	private String updatePath = "";
	private String remark = "";

	private UpdateHandler myHandler;
	private EgameApplication egameApplication;

	private boolean isLoadFinish = false;
	private boolean isProgressFinish = false;

	/**
	 * Delays in milliseconds between progress steps; each row has 12 entries, and sleepStep cycles
	 * through them.
	 */
	private int sleeptime[][] = { { 20, 30, 10, 20, 10, 10, 10, 40, 30, 20, 10, 10 },
			{ 50, 10, 30, 40, 10, 40, 20, 10, 20, 10, 30, 10 },
			{ 30, 10, 19, 20, 20, 60, 10, 10, 10, 80, 10, 20 },
			{ 30, 50, 10, 10, 10, 10, 50, 40, 20, 50, 10, 10 }, { 10, 20, 20, 30, 20, 10, 40, 20, 10, 10, 10, 10 } };

	/**
	 * Progress step count, written by the worker thread and read by the handler to size the bar.
	 */
	private int counts = 0;

	private Thread threads;
	private FrameLayout frameScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_egame_flashscreen);
		context = this;
		initView1();
		initData1();
		CommonUtil.setFreeInstallDataToDB(this);
	}

	private void initView1() {
		frameScreen = (FrameLayout) findViewById(R.id.framescreen);
		progressBg = (TextView) findViewById(R.id.progress_bg);
		progressBlue = (TextView) findViewById(R.id.progress_blue);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {

	}

	private void initData1() {
		L.d(TAG, "initData");
		egameApplication = (EgameApplication) getApplication();

		DBService db = new DBService(getApplicationContext());
		db.open();
		String imageData = db.getImage();
		// The background is stored in the database as Base64; if decoding fails, the error is
		// logged and the layout's default image stays.
		if (!TextUtils.isEmpty(imageData)) {
			try {
				Bitmap bg = ImageUtils.decodeByteArray(Base64Coder.decode(imageData));
				if (bg != null) {
					L.d(TAG, "loading_bg...");
					ImageView loadingBg = (ImageView) findViewById(R.id.loading_bg);
					Drawable drawable = new BitmapDrawable(bg);
					loadingBg.setImageDrawable(drawable);
				}
			} catch (Exception e) {
				L.e(e.getMessage());
			}

		}

		db.close();
		updateReceiver = new UpdateReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.branovex.close_loading");
		// Lets the "com.branovex.close_loading" broadcast reach UpdateReceiver; onDestroy
		// unregisters it.
		context.registerReceiver(updateReceiver, mFilter); // 用来关闭该页面

		PROGRESS_WIDTH = (int) getResources().getDimension(R.dimen.dx_200);
		progressBg.setWidth(PROGRESS_WIDTH);
		// Example: a 200 px bar gives 2 px per count.
		PROGRESS_CESS_WIDTH = PROGRESS_WIDTH / 100f;
		progressBlue.setVisibility(View.GONE);
		progressBg.setVisibility(View.VISIBLE);
		progressBlue.setVisibility(View.VISIBLE);
		// The no-argument constructor binds the handler to the calling thread's Looper, here the
		// main thread, so bar updates run on the UI thread.
		myHandler = new PreLancherActivity.UpdateHandler();
		UpdateThread updateRunnable = new UpdateThread();
		threads = new Thread(updateRunnable);
		threads.start();

		// The update check runs alongside the progress thread; its callbacks decide isLoadFinish.
		new CheckUpdateAndUaTask(this, this).execute();

		// Background work records the game state, the screen density and the game manager count;
		// errors are only logged and the result is ignored.
		new AsyncTask<String, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(String... arg0) {
				try {
					egameApplication.getGameState();
					PreferenceUtil.setDensity(context, "" + CommonUtil.getDensity(PreLancherActivity.this));
					CommonUtil.updateGameManagerNum(PreLancherActivity.this);

				} catch (Exception e) {
					L.e(e);
				}
				return false;
			}
		}.execute();
		CommonUtil.getPayGameList(this);
	}

	/**
	 * Called from both the update path and the progress thread. It acts only when both flags are
	 * true, so whichever finishes last starts MainActivity, once. For intoType 1 or 2, gameid, linkurl
	 * and openFlag are passed along.
	 */
	public void startGameFunction() {
		if (isLoadFinish && isProgressFinish) {
			isLoadFinish = false;
			L.d(TAG, "startGameFunction");
			// The counter stops at 98, so the bar is forced to full width before leaving.
			progressBlue.setWidth(PROGRESS_WIDTH);
			int intoType = getIntent().getIntExtra("intoType", 0);

			// Types 1 and 2 forward the launch details to MainActivity; any other value opens it
			// plainly.
			if (intoType == 1 || intoType == 2) {
				Intent intent1 = new Intent();
				intent1.putExtra("intoType", intoType);
				intent1.setClass(PreLancherActivity.this, MainActivity.class);
				intent1.putExtra("gameid", getIntent().getStringExtra("gameid"));
				intent1.putExtra("linkurl", getIntent().getStringExtra("linkurl"));
				intent1.putExtra("openFlag", getIntent().getIntExtra("openFlag", 0));
				startActivity(intent1);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, MainActivity.class);
				startActivity(intent);
			}
			finish();
		}
	}

	class UpdateHandler extends Handler {
		public UpdateHandler() {
		}

		public UpdateHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 12 arrives once per progress step; message 10 arrives once after the loop
			// ends.
			if (msg.what == 12) {
				// With 12 entries, steps go 0 to 11; at 11 the test 11 > 10 holds and the step
				// wraps to 0.
				if (sleepStep > sleeptime[sleepProfile].length - 2) {
					sleepStep = 0;
				} else {
					sleepStep++;
				}

				if (progressBlue.getVisibility() == View.GONE) {
					progressBlue.setVisibility(View.VISIBLE);
				}

				// Example: counts 50 with 2 px per count gives a 100 px bar.
				progressBlue.setWidth((int) (PROGRESS_CESS_WIDTH * counts));
			} else if (msg.what == 10) {
				startGameFunction();
			}
		}
	}

	class UpdateThread implements Runnable {
		@Override
		public void run() {
			// Runs 98 times; isProgressFinish becomes true on the last pass, before its sleep.
			while (counts < 98) {
				counts++;

				if (counts == 98) {
					isProgressFinish = true;
				}

				try {
					Thread.sleep(sleeptime[sleepProfile][sleepStep]);
				} catch (InterruptedException e) {
					L.e(e.getMessage());
				}
				Message msg12 = new Message();
				msg12.what = 12;
				myHandler.sendMessage(msg12);
			}

			// Asks the main thread to try startGameFunction; if the update check is still pending,
			// nothing happens until its callback calls it.
			Message msg10 = new Message();
			msg10.what = 10;
			myHandler.sendMessage(msg10);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			// A missing "result" extra defaults to 1, which closes the screen.
			int result = data.getIntExtra("result", 1);
			L.d(TAG, "onActivityResult = " + result);
			switch (result) {
			case 0:
				// With updateType 2, a result of 0 closes the screen instead of continuing; for
				// other types it marks loading done.
				if(updateType == 2){
					finish();
					return;
				}
				isLoadFinish = true;
				startGameFunction();
				break;
			case 1:
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		L.d(TAG, "onDestroy");
		super.onDestroy();
		isLoadFinish = false;
		egameApplication = null;
		// Unregisters the receiver registered in initData1.
		if (updateReceiver != null) {
			context.unregisterReceiver(updateReceiver);
		}
	}

	@Override
	public void checkUpdateAndUaSuccess(UpdateInfoBean appBean) {
		// Update results are ignored once the activity is finishing, though the logo task below
		// still starts.
		if (!isFinishing()) {
			if (appBean == null) {
				// 没有查询到升级数据
				isLoadFinish = true;
				startGameFunction();
			} else {
				updateType = appBean.getUpgradeStatus();
				remark = appBean.getUpgradeAlert();
				updatePath = appBean.getUpdatePath();
				newVersion = appBean.getVersion();
				// 0 means no update, 1 or 2 opens the update screen, and any other value is
				// treated as no update.
				if (updateType == 0) {
					// 不用升级
					isLoadFinish = true;
					startGameFunction();
				} else if (updateType == 1 || updateType == 2) {
					CommonUtil.onEvent(PreLancherActivity.this, "c_update", CommonUtil.getEventParmMap(this), "提示升级",
							"启动页面");
					// 升级强制或提示升级
					Intent intent = new Intent(context, EgameUpdateActivity.class);
					intent.putExtra("updateType", updateType);
					intent.putExtra("remark", remark);
					intent.putExtra("updatePath", updatePath);
					intent.putExtra("version", newVersion);
					// Request code 1; the user's choice comes back through onActivityResult.
					startActivityForResult(intent, 1);
				} else {
					isLoadFinish = true;
					startGameFunction();
				}
			}
		}
		// Starts GetLogoTask with the stored terminal id on every success callback.
		new GetLogoTask(context, PreferenceUtil.getTerminalId(context)).execute();
	}

	@Override
	public void checkUpdateAndUaFailed() {
		L.d(TAG, "checkUpdateAndUaFailed");
		if (!isFinishing()) {
			frameScreen.setVisibility(View.GONE);
			String dialogContent = getResources().getString(R.string.egame_login_error);
			// The first button opens MainActivity with isOffLine set to true; the second one just
			// closes the splash screen.
			DialogUtil.showOfflineDialog(context, dialogContent, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(PreLancherActivity.this.context, MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isOffLine", true);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
	}
}
