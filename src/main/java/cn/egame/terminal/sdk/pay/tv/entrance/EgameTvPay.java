/*
 * Static entry point of the TV payment SDK. init checks the host app and starts background setup,
 * pay launches a payment, and onResume finishes a payment that a client install interrupted. These
 * methods share mutable static state with the package's tasks and dialog listeners: the PayConfig
 * singleton, errorCode, configReady and the client flags. For that reason init must run before
 * pay, and pay reports any stored nonzero error code instead of going on. The config's client flag
 * decides the setup path. Either the TV client's version is fetched and the client may be
 * downloaded, or a local core jar is prepared and loaded by reflection.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.log.core.keeper.AppKeeper;
import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;
import cn.egame.terminal.sdk.pay.tv.model.ChannelType;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class EgameTvPay {
 
	public static final String PAY_PARAMS_KEY_TOOLS_ALIAS = "toolsAlias";
	public static final String PAY_PARAMS_KEY_CP_PARAMS = "cpParams";
	public static final String PAY_PARAMS_KEY_TOOLS_PRICE = "toolsPrice";
	public static final String PAY_PARAMS_KEY_GAME_NAME = "gameName";
	public static final String PAY_PARAMS_KEY_PRIORITY = "priority";

	/**
	 * Set at the very start of init, even when init later fails. This lets pay tell a missing init
	 * (-200) apart from a failed init, which is reported through errorCode.
	 */
	private static boolean initialized = false;
	/**
	 * Becomes true once pay may proceed. SdkConfigTask sets it on the local path, and init sets it
	 * right after starting the client check on the client path.
	 */
	static boolean configReady = false;

	// 虚拟客户端相关的变量
	private static boolean needClient = false;
	/**
	 * When true, pay asks the user to install the client. When false, it shows the download
	 * progress or a download error.
	 */
	static boolean installPrompt;
	static ProgressDialog downloadDialog;
	static boolean resumeClientCheck;// 用于判断是否需要继续判定是否需要启动支付的标志
	static boolean clientInstalled = false; // 客户端是否已经安装的标志

	public static final String G_INSTALL_CLIENT_SUCCESS = "g_install_client_success"; // 安装客户端成功的事件
	public static final String G_INSTALL_CLIENT_CANCEL = "g_install_client_cancel"; // 取消安装客户端的事件
	
	public static final String INSTALL_CLIENT_FROM = "提示是否更新客户端界面"; // 安装或更新客户端的界面。
	public static final int BUFFER_SIZE = 51200;
	/**
	 * Directory for SDK files. init sets it to files/egame on the local path, while
	 * DownloadHandler sets it to the bare files directory.
	 */
	static String sdkDir;

	static Context appContext;
	/**
	 * Zero while setup is healthy. A nonzero value set by init or a background task makes every
	 * later pay call fail with that code.
	 */
	static int errorCode;
	static PayConfig config;
	
	public static final long FEE_HEART = 1 * 1000;
	static boolean enabled = true;

	/**
	 * 加载并初始化本地的支付核心
	 */
	static void initCore(Context context, byte[] feeInfo, String channelId) {
		Logger.lazy("—————6—————.start local init Core ");
		try {
			// Loads the core from the caller's class loader. The class is stored in config before
			// its init is invoked, so EgamePayView can still reach it if init throws.
			Class<?> IfeeClassTV = context.getClassLoader()
					.loadClass("cn.egame.terminal.sdk.pay.tv.EgameTvPayCore");
			config.coreClass = IfeeClassTV;
			// The core's static init(Context, byte[], String) receives the fee info and channel
			// that EgameTvPay.init read.
			Method m = IfeeClassTV
					.getMethod("init", new Class[] { Context.class,
							byte[].class, String.class });
			m.invoke(null, new Object[] { context, feeInfo, channelId });
		} catch (Exception ex) {
			Logger.e("EgameTvPay", ex.toString());
			// After a load or call failure, -21 is set only when the lookup of this app's own
			// package info fails. Otherwise errorCode stays unchanged.
			try {
				PackageManager mPackageManager1 = context
						.getPackageManager();
				PackageInfo mPackageInfo1 = mPackageManager1
						.getPackageInfo(context.getPackageName(), 0);
				mPackageInfo1.packageName.equals("com.branovex.tv");
			} catch (PackageManager.NameNotFoundException nfe) {
				errorCode = -21;
			}
		}
	}

	/**
	 * 初始化sdk
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Set before any check, so with a null context pay still passes the init test and fails
		// with -100 through errorCode.
		initialized = true;
		Logger.lazy("—————0—————.init Start ");
		if (null == context) {
			errorCode = -100;
		} else {
			// Debug logging follows the EGAME_SDK_DEBUG manifest meta-data flag. Any lookup
			// failure is ignored, and logging keeps its default.
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (info != null && info.metaData != null) {
					Logger.IS_DEBUG_MODE = info.metaData.getBoolean("EGAME_SDK_DEBUG", false);
				}
			} catch (Exception e) {

			}
			appContext = context;
			config = PayConfig.getInstance();
			// The channel type derived here later sets the flag passed to the package-name check.
			String channelid = EntranceUtil.getChannelId(appContext);
			Logger.lazy("—————1—————.read channel id = " + channelid);

			config.channelId = channelid;
			config.channelType = ChannelType.getChannelType(channelid);
			
			if (channelid == "") {
				Logger.lazy("EgamePayImpl initSDK error,reason:channelId not INVALID");
				errorCode = -203;
			} else {
				/*******************************************
				 * 读取appId
				 *******************************************/
				byte[] feeInfo = EntranceUtil.loadFeeInfo(appContext);
				config.feeInfo = feeInfo;
				if (feeInfo == null) {
					Logger.lazy("EgamePayImpl initSDK error,reason:feeInfo is null");
					errorCode = -101;
				} else {

					// A client flag of 0 selects the external TV client path. Any other value
					// loads the core locally.
					if (config.clientFlag == 0) {
						needClient = true;
					}
					// The app id is the integer decoded from the fee-info bytes, and a decoded 0
					// is rejected with -101.
					config.appId = String.valueOf(EntranceUtil
							.bytesToInt(feeInfo));
					if ("0".equals(config.appId)) {
						Logger.lazy("EgamePayImpl initSDK error,reason:appId in feeInfo erro");
						errorCode = -101;
					} else {
						Logger.lazy("—————2—————.read feeInfo appId = "
								+ config.appId);
						/*******************************************
						 * 启动埋点统计
						 *******************************************/
						AppKeeper.setAppKey(appContext, config.appId);
						// Analytics use an empty channel id and a source tag. game_start is logged
						// once the app id is valid, before the package-name check.
						AppKeeper.setChannelId(appContext, "");
						AppKeeper.setFrom(appContext, "tv_game");
						EgameAgent.onEvent(appContext, "game_start");
						/*******************************************
						 * 校验包名
						 *******************************************/
						Logger.lazy("—————3—————.check PackName");

						boolean packNameOK = EntranceUtil.checkPackageName(
								appContext.getPackageName(),
								config.channelType != ChannelType.EGAME);
						if (!packNameOK) {
							Logger.lazy("EgamePayImpl initSDK error,reason:package error");

							errorCode = -103;
						} else {
							Logger.lazy("—————4—————.check if need client . client  minVersion = "
									+ config.clientVersion
									+ " mIsNeedClient = " + needClient);
							if (needClient) {
								Logger.lazy("—————5—————.start to getTvClientConfig");
								// The no-argument Handler binds to the calling thread's looper. So
								// init must run on a looper thread, normally the UI thread, and
								// downloads are handled there.
								DownloadHandler handler = new DownloadHandler();
								Thread downloadThread = new Thread(
										new ClientConfigTask(context,
												handler));
								downloadThread.start();
								// Set right after the thread starts, so pay can run while the
								// version check is still in flight. pay then compares against
								// whatever clientVersion is stored at that moment.
								configReady = true;
							} else {
								Logger.lazy("not need client , start init inside !");
								// 初始化之前检查egame目录是否存在，如果不存在，就创建。
								sdkDir = context.getFilesDir().toString()
										+ File.separator + "egame";
								File sdkDirFile = new File(sdkDir);
								// Created before SdkConfigTask starts, because that task writes
								// jar files under sdkDir.
								if (!sdkDirFile.exists()) {
									sdkDirFile.mkdirs();
								}
								Logger.lazy(sdkDir);
								Logger.lazy("—————5—————.start to getSdkConfig");
								// SdkConfigTask sets configReady itself once a core jar is in
								// place.
								SdkConfigTask sctTask = new SdkConfigTask(
										context);
								Thread l = new Thread(sctTask);
								l.start();
							}
							}
					}
				}
			}
		}
	}

	/**
	 * Meant to be called from the host's onResume. When resumeClientCheck is set, it reads the
	 * installed client version once. It then either retries the stored payment or reports it
	 * cancelled, logging an install success or cancel event.
	 */
	public static void onResume(Context context) {
		if (resumeClientCheck) {
			// Cleared first, so a second resume repeats neither the retry nor the cancel callback.
			resumeClientCheck = false;
			int clientVersion = EntranceUtil.getTvAppVersionCode(context);
			Logger.lazy("需要客户端 当前版本 clientVersion = " + clientVersion);
			if (clientVersion >= config.clientVersion) {

				Map<String, String> eventParams = new HashMap<String, String>();
				eventParams.put("event_from", String.valueOf(INSTALL_CLIENT_FROM));
				EgameAgent.onEvent(context, G_INSTALL_CLIENT_SUCCESS, eventParams);
				
				pay(context, config.payParams, config.payListener);
			} else {

				Map<String, String> eventParams = new HashMap<String, String>();
				eventParams.put("event_from", String.valueOf(INSTALL_CLIENT_FROM));
				EgameAgent.onEvent(context, G_INSTALL_CLIENT_CANCEL, eventParams);
				
				config.payListener.payCancel(config.payParams);
			}
		}
	}

	/**
	 * @param context
	 *            出发付费请求的当前Activity
	 * @param payParams
	 *            这个Map中封装了付费请求的一些参数 key:String PAY_PARAMS_KEY_GAME_NAME --
	 *            游戏名称 PAY_PARAMS_KEY_TOOLS_PRICE -- 付费工具的价格
	 *            PAY_PARAMS_KEY_TOOLS_ALIAS -- 付费工具的别名 PAY_PARAMS_KEY_CP_PARAMS -- CP参数 PAY_PARAMS_KEY_PRIORITY --
	 *            付费渠道顺序
	 * @param listener
	 *            用于回馈付费结果的监听器
	 */
	public static void pay(Context context, Map<String, String> payParams,
			final EgameTvPayListener listener) {
		Logger.lazy("—————6—————.start pay ");
		// These two checks report through the listener already stored in config, not the one
		// passed in.
		if (null == context) {
			config.payListener
					.payFailed(
							payParams,
							-100);
		} else if (listener == null) {
			config.payListener
					.payFailed(
							payParams,
							-201);
		} else {
			// Listener and params are stored in the shared config so the dialog listeners,
			// EgamePayView and onResume can report this payment later.
			config = PayConfig.getInstance();
			config.payListener = listener;
			config.payParams = payParams;
			// Checked in this order: a stored error code, then a missing init (-200), then setup
			// not yet ready. The last case reports the current errorCode, which is 0 when nothing
			// has failed.
			if (errorCode != 0) {
				config.payListener.payFailed(payParams, errorCode);
			} else if (!initialized) {
				Logger.lazy("EgamePayImpl pay error,reason:not init");
				config.payListener
						.payFailed(
								payParams,
								-200);
			} else if (!configReady) {
				Logger.lazy("EgamePayImpl pay error,reason:init error");
				config.payListener.payFailed(payParams, errorCode);
			} else {
				if (Math.abs(System.currentTimeMillis() - 0) < FEE_HEART) {
					Logger.lazy("EgamePayImpl pay error,reason:pay call fast");
					config.payListener
							.payFailed(payParams,
									-206);
				} else {
					Logger.lazy("init pass , startPay");
					Intent intent = null;

					intent = new Intent(context, EgamePayView.class);

					// Client path: a missing or older client stops after showing a prompt,
					// progress or error dialog. Only a client at least as new as
					// config.clientVersion reaches the activity launch.
					if (needClient) {
						intent.putExtra("isInClient", true);

						/******************
						 * 处理版本判定的逻辑
						 *****************/
						int clientVersion = EntranceUtil
								.getTvAppVersionCode(context);
						Logger.lazy("clientVersion = " + clientVersion);

						// For example, installed 5 against required 7 takes the install branch,
						// while 7 against 7 continues to the launch.
						if (clientVersion < config.clientVersion) {
							Logger.lazy("start  Install Tv client");

							if (installPrompt) {
								Logger.d("EgameTvPay","start  install ");
								new AlertDialog.Builder(appContext)
										.setTitle("安装提示")
										.setMessage("为保证支付安全，将为您安装乐玩TV游戏中心。")
										.setPositiveButton(
												"继续支付",
												new ContinuePayListener())
										.setNegativeButton(
												"放弃支付",
												new CancelClickListener())

								.show();

							} else {

								// Only DownloadHandler creates this dialog, so null means no
								// download was ever started, reported as -19.
								if (downloadDialog == null) {
									config.payListener
											.payFailed(
													config.payParams,
													-19);
								} else {
									// Progress still at 0 is treated as a failed download: the
									// progress dialog is dismissed and an error dialog is shown.
									// Any progress above 0 reopens the progress dialog.
									if (downloadDialog.getProgress() == 0) {
										downloadDialog.dismiss();
										new AlertDialog.Builder(appContext)
												.setTitle("下载出错")
												.setMessage("下载更新出错,请检查网络并重新更新")
										.setPositiveButton(
												"确定",
												new ErrorOkListener())
												.show();
									} else {
										Logger.lazy("没有下载完成");
										downloadDialog.show();
									}
								}

							}

							return;
						} else {
							// isNewClient tells EgamePayView to pass the init data to a client
							// that the config task has not already initialised by broadcast.
							if (!clientInstalled) {
								Logger.lazy("new Installed Tv client");
								intent.putExtra("isNewClient", true);

							}
						}

					}
					try {
						PackageManager mPackageManager = context
								.getPackageManager();
						PackageInfo mPackageInfo = mPackageManager
								.getPackageInfo(context.getPackageName(), 0);
						// When this app's own package is the TV client's package, the launch adds
						// FLAG_ACTIVITY_NEW_TASK.
						if (mPackageInfo.packageName.equals("com.branovex.tv")) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
					} catch (PackageManager.NameNotFoundException e) {
						errorCode = -21;
					}

					context.startActivity(intent);
				}
			}
		}
	}
}
