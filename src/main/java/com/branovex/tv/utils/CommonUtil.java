package com.branovex.tv.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.branovex.tv.activitys.detailinterface.CheckIsFreeInstall;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.FreeInstallbean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.services.DBService;
import com.branovex.tv.tasks.CheckUpdateTask;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Helpers shared by the hall's screens: analytics events, opening screens, installing, running
 * and uninstalling games, free-install records, screen metrics, storage and phone numbers.
 * Screens are started by class name so that this class does not tie every screen together.
 */
public class CommonUtil {

	private static final String TAG = "CommonUtil";
	private static final String PKG = "com.branovex.tv";
	private static final String FREE_INSTALL_SUFFIX = "play";

	// ---------------------------------------------------------------- analytics

	/** Records an analytics event (written to the log; the analytics SDK is not part of the program). */
	public static void onEvent(Context context, String eventId, HashMap<String, String> params, String page) {
		L.d(TAG, "event " + eventId + " page=" + page + " " + params);
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> params, String label, String page) {
		L.d(TAG, "event " + eventId + " label=" + label + " page=" + page + " " + params);
	}

	/** Common event parameters: channel, terminal id, client version. */
	public static HashMap<String, String> getEventParmMap(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("channel_code", context.getSharedPreferences("log", Context.MODE_PRIVATE).getString("CHANNEL", "00000000"));
		map.put("terminal_id", PreferenceUtil.getTerminalId(context));
		map.put("version_code", String.valueOf(getVersionCode(context)));
		return map;
	}

	/** Event parameters holding the channel only. */
	public static HashMap<String, String> getChannel(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("channel_code", context.getSharedPreferences("log", Context.MODE_PRIVATE).getString("CHANNEL", "00000000"));
		return map;
	}

	public static HashMap<String, String> buildMap(HashMap<String, String> map, String key, String value) {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put(key, value);
		return map;
	}

	public static void onResume(Activity activity) {
		L.d(TAG, "page start " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		L.d(TAG, "page end " + activity.getClass().getSimpleName());
	}

	/** Login/logout record of the older screens. */
	public static void logoutLog(Context context) {
		L.d(TAG, "logout " + getNowTime());
	}

	/** One "key:value;" item of the req_log header. */
	public static String getHeaderLogString(String key, String value) {
		return key + ":" + (value == null ? "" : value) + ";";
	}

	// ---------------------------------------------------------------- resources, screen

	public static String getStringById(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static int getDimById(Context context, int resId) {
		return (int) context.getResources().getDimension(resId);
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				L.e(e);
			}
		}
	}

	public static int getWidthPixels(Context context) {
		return getMetrics(context).widthPixels;
	}

	public static int getHeightPixels(Context context) {
		return getMetrics(context).heightPixels;
	}

	public static float getDensity(Context context) {
		return getMetrics(context).density;
	}

	private static DisplayMetrics getMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	/** Focus zoom of a tile: grows to 1.1. */
	public static Animation getZoonOutAnimation() {
		return scale(1.0f, 1.1f);
	}

	/** Focus zoom of a tile: back to 1.0. */
	public static Animation getZoonInAnimation() {
		return scale(1.1f, 1.0f);
	}

	public static Animation getVipImageZoonOutAnimation() {
		return scale(1.0f, 1.05f);
	}

	public static Animation getVipImageZoonInAnimation() {
		return scale(1.05f, 1.0f);
	}

	private static Animation scale(float from, float to) {
		ScaleAnimation animation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(150);
		animation.setFillAfter(true);
		return animation;
	}

	// ---------------------------------------------------------------- opening screens

	/** Game detail screen (extras game_id, detail_url, title). */
	public static void openGameDetailActivity(Context context, String detailUrl, String packageName, String gameId,
			String from, String path, String page) {
		Bundle bundle = new Bundle();
		bundle.putString("game_id", gameId);
		bundle.putString("detail_url", detailUrl);
		bundle.putString("title", "游戏详情");
		Intent intent = screen(context, "activitys.GameDetailActivity");
		intent.putExtras(bundle);
		context.startActivity(intent);
		HashMap<String, String> map = buildMap(getEventParmMap(context), "package_name", packageName);
		onEvent(context, "g_into_detail", buildMap(map, "path", path), from, page);
	}

	/** Detail screen of the older screens (bundle from uis.EgameDetailActivity.getItentData). */
	public static void intoGameDetail(Context context, Bundle bundle) {
		Intent intent = screen(context, "uis.EgameDetailActivity");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/** Paged game list of a channel (extras list_url, list_name). */
	public static void openGameListActivity(Context context, String listUrl, String listName, String from, String page) {
		// a channel of page type 2 is shown as the waterfall list, others as the paged grid
		boolean waterfall = listUrl != null && listUrl.contains("channel_page_type=2");
		Intent intent = screen(context, waterfall ? "activitys.NewGameListActivity" : "activitys.GameListActivity");
		intent.putExtra("list_url", listUrl);
		intent.putExtra("list_name", listName);
		context.startActivity(intent);
		onEvent(context, "g_into_list", buildMap(getEventParmMap(context), "list_name", listName), from, page);
	}

	/** VIP month plans and VIP card. */
	public static void startVipPay(Context context, boolean fromDetail, String from, String label) {
		context.startActivity(screen(context, "activitys.VipActivity"));
		onEvent(context, "g_vip", getEventParmMap(context), label, from);
	}

	/** Web page in the hall's browser screen (extra url). */
	public static void loadUrl(Context context, String url) {
		Intent intent = screen(context, "webview.EgameBrowserActivity");
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/** The link with the client's log parameters appended. */
	public static String linkSuffix(Context context, String link) {
		if (link == null) {
			link = "";
		}
		String suffix = linkSuffix(context);
		return link.contains("?") ? link + suffix : link + "?" + suffix.substring(1);
	}

	/** Log parameters for a link: version, client id, channel, terminal, user token. */
	public static String linkSuffix(Context context) {
		return Urls.getTvLogParams(context) + "&terminal_id=" + PreferenceUtil.getTerminalId(context)
				+ "&access_token=" + PreferenceUtil.getToken(context);
	}

	private static Intent screen(Context context, String name) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(PKG, PKG + "." + name));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	// ---------------------------------------------------------------- packages

	public static boolean isInstall(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isInstall(String packageName, Context context) {
		return isInstall(context, packageName);
	}

	public static boolean checkApkExist(Context context, String packageName) {
		return isInstall(context, packageName);
	}

	/** True while the BesTV store installs the package for the hall. */
	public static boolean isBestvInstalling(Context context, String packageName) {
		EgameApplication app = EgameApplication.getApplication();
		return app != null && packageName != null && app.getBestvInstallingMap().containsKey(packageName);
	}

	/** Starts an installed game. */
	public static void playApp(Context activity, String packageName, String from) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			ToastUtil.showMyToast(activity, "游戏未安装");
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		onEvent(activity, "g_d_f_i_f_r", buildMap(getEventParmMap(activity), "package_name", packageName), "运行", from);
	}

	/** Hands the downloaded APK of a game (download task k_name = gameId) to the package installer. */
	public static void installGames(String gameId, Context activity, String from) {
		String path = getStorePath(activity, gameId);
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			ToastUtil.showMyToast(activity, "安装文件不存在，请重新下载");
			return;
		}
		File apk = new File(path);
		apk.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		onEvent(activity, "g_d_f_i_f_r", buildMap(getEventParmMap(activity), "game_id", gameId), "安装", from);
	}

	public static void installGames(String gameId, Context activity) {
		installGames(gameId, activity, "");
	}

	/** Asks the system to uninstall a package. */
	public static void uninstallGame(Context activity, String packageName, String from) {
		EgameApplication app = EgameApplication.getApplication();
		if (app != null) {
			app.setUninstallingPackagename(packageName);
			app.setUninstallingTime(System.currentTimeMillis());
		}
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		if (!(activity instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		activity.startActivity(intent);
		onEvent(activity, "g_d_f_i_f_r", buildMap(getEventParmMap(activity), "package_name", packageName), "卸载", from);
	}

	private static String getStorePath(Context context, String gameId) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Const.CONTENT_URI, new String[] { "store_path" },
					"k_name=? and state<>?", new String[] { gameId, "1142" }, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			L.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- free-install games

	/** Asks the record of free-install games whether the package is one: checkTrue(path, version) or checkFalse(). */
	public static void isInstalledFreeInstall(Context context, String packageName, CheckIsFreeInstall callback) {
		DBService db = new DBService(context);
		db.open();
		boolean has = db.queryFreeInstallList(packageName);
		FreeInstallbean bean = has ? db.queryFreeInstallCursor(packageName) : null;
		db.close();
		if (bean != null && !TextUtils.isEmpty(bean.getApkPath())) {
			callback.checkTrue(bean.getApkPath(), bean.getVersonCode());
		} else {
			callback.checkFalse();
		}
	}

	/** Starts a downloaded free-install game. */
	public static void startGameFreeInstall(Context context, String gameId, String packageName, String path) {
		Intent intent = screen(context, "activitys.ShortcutFreeInstallActivity");
		intent.putExtra("serviceid", gameId);
		intent.putExtra("packageName", packageName);
		intent.putExtra("path", path);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Deletes the downloaded file of a free-install game; true if a file was deleted. */
	public static boolean deleteFreeInstallFile(Context context, String gameId) {
		String path = getStorePath(context, gameId);
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.delete();
	}

	/** True if the game's download task is a free-install package. */
	public static boolean isFreeInstallAccoundGameId(Context context, String gameId) {
		String path = getStorePath(context, gameId);
		return path != null && FREE_INSTALL_SUFFIX.equals(getExtensionName(path));
	}

	/**
	 * Copies finished free-install downloads (state 1000, file "*.play") into the free-install record. A row whose
	 * file is gone (deleted with its game, or on a removed USB disk) is left out: it cannot run.
	 */
	public static void setFreeInstallDataToDB(Context context) {
		Cursor cursor = null;
		DBService db = new DBService(context);
		db.open();
		try {
			cursor = context.getContentResolver().query(Const.CONTENT_URI, null, "state=?", new String[] { "1000" }, null);
			while (cursor != null && cursor.moveToNext()) {
				DownloadingListBean bean = new DownloadingListBean(cursor);
				String path = bean.getStorePath();
				if (path == null || !FREE_INSTALL_SUFFIX.equals(getExtensionName(path)) || !new File(path).exists()
						|| db.queryFreeInstallList(bean.getPackageName())) {
					continue;
				}
				db.insertFreeInstall(bean.getGameId(), bean.getPackageName(), bean.getVersion_code(), path);
			}
		} catch (Exception e) {
			L.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * Free-install games on record (package, version, path). With onlyNotInstalled, packages
	 * that are also installed normally are left out. The listener is called before returning.
	 */
	public static void getPackageNameVersion(Context context, boolean onlyNotInstalled, GetPackageListener listener) {
		List<FreeInstallbean> list = new ArrayList<FreeInstallbean>();
		DBService db = new DBService(context);
		db.open();
		Cursor cursor = null;
		try {
			cursor = db.queryFreeInstallList();
			while (cursor != null && cursor.moveToNext()) {
				FreeInstallbean bean = new FreeInstallbean();
				bean.setPackageName(cursor.getString(cursor.getColumnIndex("free_instasll_package_name")));
				bean.setVersonCode(cursor.getString(cursor.getColumnIndex("free_instasll_version")));
				bean.setApkPath(cursor.getString(cursor.getColumnIndex("free_instasll_path")));
				if (onlyNotInstalled && isInstall(context, bean.getPackageName())) {
					continue;
				}
				list.add(bean);
			}
		} catch (Exception e) {
			L.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		listener.Result(list);
	}

	public interface GetPackageListener {
		void Result(List<FreeInstallbean> freeInstallList);
	}

	/** "a/b.play" gives "play"; no dot gives "". */
	public static String getExtensionName(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
	}

	// ---------------------------------------------------------------- bought games, manager counts

	/** True if the game id is in the user's bought list. */
	public static boolean isHasBuy(Context context, String gameId) {
		List<String> list = PreferenceUtil.getPayGameList(context);
		return gameId != null && list.contains(gameId);
	}

	/** Fetches the user's bought game ids into the preferences. */
	public static void getPayGameList(final Context context) {
		String url = Urls.getPayGameList(context);
		HttpUtils.getString(context, false, url, new TubeTask(context, new IResponse() {
			@Override
			public void response(ArrayList<IData> resultList, int resultCode, Object... strArray) throws Exception {
				if (resultCode == 0 && strArray != null) {
					List<String> ids = new ArrayList<String>();
					for (Object id : strArray) {
						ids.add(String.valueOf(id));
					}
					PreferenceUtil.setPayGameList(context, ids);
				}
			}
		}, 69, 1, false, url));
	}

	/**
	 * Counts of the manager tiles: downloads, installed games, and (from the server) updates;
	 * stored in the preferences and announced on HandlerManager channel 53.
	 */
	public static void updateGameManagerNum(final Context context) {
		final int downloadNum = DBUtils.getDownloadingData(context).size();
		final int installNum = DBUtils.getInstallData(context).size();
		PreferenceUtil.setManagerCount(context, downloadNum,
				PreferenceUtil.getManagerCount(context, PreferenceUtil.MANAGER_UPDATE_NUM), installNum, installNum);
		HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_GAME_MANAGER_NUM, 0);
		new CheckUpdateTask(context, new CheckUpdateTask.CheckUpdateListenter() {
			@Override
			public void checkUpdateGameSuccess(ArrayList<IData> resultList) {
				PreferenceUtil.setManagerCount(context, downloadNum, resultList.size(), installNum, installNum);
				HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_GAME_MANAGER_NUM, 0);
			}

			@Override
			public void checkUpdateGameFailed() {
			}
		}).execute();
	}

	/**
	 * Asks the server whether the user may download (paid games): a JSON answer with code 0, or
	 * any non-JSON body with HTTP 200 (the file itself), is success.
	 */
	public static void check(final Context context, final String url, final CheckListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(8000);
					conn.setReadTimeout(8000);
					conn.setRequestProperty("Range", "bytes=0-1023");
					int status = conn.getResponseCode();
					String type = conn.getContentType();
					if (status / 100 == 2) {
						if (type != null && type.contains("json")) {
							InputStream in = conn.getInputStream();
							byte[] buf = new byte[4096];
							StringBuilder sb = new StringBuilder();
							int n;
							while ((n = in.read(buf)) > 0) {
								sb.append(new String(buf, 0, n, "UTF-8"));
							}
							in.close();
							ok = new JSONObject(sb.toString()).optInt("code", -1) == 0;
						} else {
							ok = true;
						}
					}
				} catch (Exception e) {
					L.e(e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final boolean result = ok;
				new android.os.Handler(context.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result) {
							listener.success();
						} else {
							listener.faild();
						}
					}
				});
			}
		}).start();
	}

	public interface CheckListener {
		void success();

		void faild();
	}

	/** Tells the older manager screens that the download list changed. */
	public static void sendChangeBroadCast(Context context) {
		Intent intent = new Intent("com.branovex.uis.downloadState");
		intent.putExtra("msg", "change");
		context.sendBroadcast(intent);
	}

	// ---------------------------------------------------------------- storage

	/** Free bytes under the path; 0 if it is not there. */
	public static long getSdcardAvailableStore(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return 0;
		}
		try {
			StatFs stat = new StatFs(path);
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Free bytes of the data partition. */
	public static long getDataAvailMemory() {
		return getSdcardAvailableStore(Environment.getDataDirectory().getAbsolutePath());
	}

	/** Download directory on a mounted USB disk; "" if none. */
	public static String getUsbPath(Context context) {
		String root = getUsbRootPath(context);
		return TextUtils.isEmpty(root) ? "" : root + "/egame";
	}

	/** Root of a mounted, writable USB disk; "" if none. */
	public static String getUsbRootPath(Context context) {
		String external = Environment.getExternalStorageDirectory().getAbsolutePath();
		for (String base : Arrays.asList("/mnt/usb", "/storage", "/mnt/media_rw")) {
			File[] dirs = new File(base).listFiles();
			if (dirs == null) {
				continue;
			}
			for (File dir : dirs) {
				String p = dir.getAbsolutePath();
				if (dir.isDirectory() && dir.canWrite() && !p.equals(external) && !p.contains("emulated")
						&& !p.endsWith("self")) {
					return p;
				}
			}
		}
		return "";
	}

	// ---------------------------------------------------------------- text

	public static String encryptMD5(String text) {
		return com.branovex.tv.utils.common.SecretUtilTools.encryptForMD5(text);
	}

	/** 11 digits starting with 1. */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	/** Mainland mobile number (13x, 14x, 15x, 17x, 18x, 19x). */
	public static boolean isMobileNO(String phone) {
		return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	/** China Telecom mobile number (133, 149, 153, 173, 177, 180, 181, 189, 199). */
	public static boolean isCTMobileNO(String phone) {
		return phone != null && Pattern.matches("^1(33|49|53|73|77|8[019]|99)\\d{8}$", phone);
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** Today in the given format, e.g. "yyyyMMdd". */
	public static String getDate(String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}

	private static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
