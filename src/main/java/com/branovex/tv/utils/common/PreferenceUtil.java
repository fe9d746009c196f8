/*
 * Wraps Android SharedPreferences so the rest of the app can store and read small pieces of state
 * through static calls. That state covers user profile fields, token data, phone numbers and
 * countdowns for three phone flows, service URLs, ad and guide flags, cached JSON and a paid-game
 * name list. Most values live in the Context's default preference file. Channel and UA go to the
 * "log" file, cold times to the "game" file, update info to the "update" file, and free-game start
 * times to a file named after each game package. Setters commit synchronously and each getter
 * supplies its own default, so a getter sees a value only after the matching setter has written
 * the same key in the same file.
 */
package com.branovex.tv.utils.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.branovex.tv.newuser.EgameUserUtils;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state; every method fetches its preference file from the Context it is given,
 * so it can be called from any component that has a Context.
 */
public class PreferenceUtil {

	/**
	 * These key strings are the names under which values sit on disk, so editing one makes values
	 * saved under the old string unreachable.
	 */
	private static final String DENSITY = "density";
	private static final String TERMINAL_ID = "terminal_id";
	private static final String GAME_START_TIME = "game_start_time";
	private static final String FAIL_KEY = "fail_key";

	public final static String KEY_AD = "advertisment";// at启动置顶广告
	public final static String KEY_1STDOWN = "firstdown"; // at是否是第一次下载
	public final static String KEY_ALERT_BOOLEAN = "alert";// at是否弹出快捷键浮动层
	public static final String KEY_PHONENUM_STRING = "phoneNum";// 绑定的手机号码

	/**
	 * These three names are public and not final, so an assignment anywhere changes them for every
	 * later reader.
	 */
	public static String StoreDataName = "data_store";
	public static String StoreUserData = "user";
	public static String ShareUserInfo = "userInfo";

	public static final String ACCOUNT_ARRAY = "account_array";
	public static final String SHARED_GAME = "game";
	public static final String SHARE_GAME_VERSIONCODE = "share_game_versioncode";

	/**
	 * DETAIL_GUIDE_APPEAR and its count are written together by setDetailAppeared. The
	 * MANAGER_*_NUM keys are written by setManagerCount and passed back by callers as the TAG of
	 * getManagerCount.
	 */
	public static final String DETAIL_GUIDE_APPEAR = "detail_appear";
	public static final String DETAIL_GUIDE_APPEAR_COUNT = "detail_appear_count";
	public static final String YEEPAY_GUIDE_APPEAR = "guide_appear";
	public static final String YEEPAY_GUIDE_APPEAR_COUNT = "guide_appear_count";
	public static final String MANAGER_DOWNLOAD_NUM = "download_num";
	public static final String MANAGER_UPDATE_NUM = "update_num";
	public static final String MANAGER_UNINSTALL_NUM = "uninstall_num";
	public static final String MANAGER_MYGAME_NUM = "mygame_num";
	public final static String KET_QAS_INSTALL = "0050020004";
	public final static String KEY_QAS_SEARCH = "0050020001";
	public final static String KEY_QAS_AD = "0050020003";
	public final static String KEY_QAS_ACTIVITY = "0050020002";

	// 更新
	public static final String SHARE_UPDATE_NAME = "update";
	/**
	 * setUpdateShrare writes the "update" file with its own literal keys "type", "newVersion",
	 * "forceVersion", "url" and "remark". Of these constants, only SHARE_UPDATE_KEY_NEW and
	 * SHARE_UPDATE_KEY_REMARK match a key it stores; reading the others from that file returns the
	 * reader's default.
	 */
	public static final String SHARE_UPDATE_KEY_PATH = "softurl";
	public static final String SHARE_UPDATE_KEY_REMARK = "remark";
	public static final String SHARE_UPDATE_KEY_TYPE = "updatecode";
	public static final String SHARE_UPDATE_KEY_NEW = "newVersion";
	public static final String SHARE_UPDATE_KEY_FORCE = "compelVersion";

	/**
	 * Names the separate "log" file used by setChannelId, getChannelId, setLastUa and getLastUa.
	 * SHARE_LOG_KEY_ENNAME is used in the default file instead, by setEnName and getEnName.
	 */
	public static final String SHARE_LOG_NAME = "log";
	public static final String SHARE_LOG_KEY_VERSION = "VERSION";
	public static final String SHARE_LOG_KEY_CHANNEL = "CHANNEL";
	public static final String SHARE_LOG_KEY_SUBCHANNEL = "SUBCHANNEL";
	public static final String SHARE_LOG_KEY_IMSI = "IMSI";
	public static final String SHARE_LOG_KEY_FROMER = "FROMER";
	public static final String SHARE_LOG_KEY_UA = "UA";
	public static final String SHARE_LOG_KEY_ENNAME = "ENNAME";
	// 当前认证设备ID
	public static final String IMSI_NUMBER = "imsi";

	public static final String SHARE_USB_PATH = "share_usb_path";

	public static final String SEG_CHAR_PHONES = "-";
	public static final String PHONE_VALIDATECODE = "verificater";

	public static final String REGISTER_COME_OUT = "register";
	/** 注册都验证码界面倒计时的时间 */
	public static final String REGISTER_COLD_TIME = "cold_time";
	/** 忘记密码的倒计时时间 */
	public static final String FINDPSW_COLD_TIME = "find_psw";
	/** 已经注册过了吗？ */
	public static final String PHONE_IS_REGISTER = "register";
	public static final String REGISTER_TIMER_COUNT = "register_timer_count";
	public static final String REGISTER_PHONE_NUM = "REGISTER_PHONE_NUM";

	public static final String FIND_PWD_PHONE_NUM = "FIND_PWD_PHONE_NUM";
	public static final String FIND_PWD_TIMER_COUNT = "find_pwd_timer_count";

	public static final String BIND_PHONE_PHONE_NUMT = "BIND_PHONE_PHONE_NUMT";
	public static final String BIND_PHONE_TIMER_COUNT = "bind_phone_timer_count";
	// collect
	public static final String COLLECT_GAME_ID = "collect_game_id";
	public static final String COLLECT_GAME_NAME = "collect_game_name";
	public static final String COLLECT_ICON_URL = "collect_icon_url";
	public static final String COLLECT_Detai_URL = "collect_game_url";
	public static final String COLLECT_PACKAGE_NAME = "collect_package_name";
	private static final String LAST_LOGIN_ACCOUNT = "last_logina_ccount";

	private static final String USER_INFO_JSON = "user_info_json";

	// 检查账户
	private static final String USER_CHECK_ACCOUNT = "check_account";

	// 登陆验证
	private static final String USER_OAUTH_URL = "oauth_url";
	/**
	 * The URL keys hold overrides for service addresses; each getter below falls back to USER_URL
	 * plus a fixed path when its key was never stored.
	 */
	private static final String USER_OAUTH_TOKEN_URL = "oauth_token_url";

	// 用户信息
	private static final String USER__INFO_URL = "user_info";

	// 用户注册
	private static final String USER_REGISTER_URL = "register_url";

	// 手机号密码格式校验
	private static final String PHONE_FORMAT_URL = "phone_format";

	// 获取验证码
	private static final String FETCH_VALIDATECODE_URL = "fetch_validatecode";

	// 手机号验证验证码
	private static final String VERIFY_VALIDATE_CODE_URL = "verify_validate_code";

	// 手机号找回密码
	private static final String FIND_PWD_BY_PHONE_URL = "find_pwd_by_phone";

	/**
	 * TOKEN_TIME holds the milliseconds of the last setTokenTime call, TOKEN_EXPIRES whatever
	 * number setTokenExpires was given, and USER_TOKEN the token string. They are separate keys,
	 * so each can be set or missing on its own.
	 */
	private static final String TOKEN_TIME = "tokenTime";
	private static final String TOKEN_EXPIRES = "expires";
	private static final String USER_TOKEN = "egame_tv_token";
	private static final String URL_VERSION_CODE = "url_version_code";

	/**
	 * 保存绑定，找回密码，注册的手机号
	 * */
	public static void setPhoneNum(Context mContext, String phoneNum, int type) {
		// The type codes 100, 101 and 102 are shared with setTimerCount, getTimerCount and
		// getPhoneNum, each mapping to its own key. Any other code falls to default and nothing is
		// written.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		switch (type) {
		case 100: // 注册
			prefs.edit().putString(REGISTER_PHONE_NUM, phoneNum).commit();
			break;
		case 101: // 找回密码
			prefs.edit().putString(FIND_PWD_PHONE_NUM, phoneNum).commit();
			break;
		case 102: // 绑定手机
			prefs.edit().putString(BIND_PHONE_PHONE_NUMT, phoneNum).commit();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存驗證碼倒計時時間
	 * */
	public static void setTimerCount(Context mContext, long timerCount, int type) {
		// Uses the same three type codes as setPhoneNum to pick one long key per flow. An unknown
		// code stores nothing, so a later getTimerCount with that code returns 0.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		switch (type) {
		case 100:
			prefs.edit().putLong(REGISTER_TIMER_COUNT, timerCount).commit();
			break;
		case 101:
			prefs.edit().putLong(FIND_PWD_TIMER_COUNT, timerCount).commit();
			break;
		case 102:
			prefs.edit().putLong(BIND_PHONE_TIMER_COUNT, timerCount).commit();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取驗證碼倒計時時間
	 * */

	public static long getTimerCount(Context mContext, int type) {
		// Starts at 0, so an unknown type code and a flow whose countdown was never saved both
		// yield 0.
		long timerCount = 0;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);

		switch (type) {
		case 100:
			timerCount = prefs.getLong(REGISTER_TIMER_COUNT, 0);
			break;
		case 101:
			timerCount = prefs.getLong(FIND_PWD_TIMER_COUNT, 0);
			break;
		case 102:
			timerCount = prefs.getLong(BIND_PHONE_TIMER_COUNT, 0);
			break;
		default:
			break;
		}
		return timerCount;
	}

	/**
	 * 获取找回密码，注册，绑定的手机号
	 * */
	public static String getPhoneNum(Context mContext, int type) {
		// Starts as "", so an unknown type code returns an empty string rather than null. For
		// example, after setPhoneNum(ctx, "x", 102), getPhoneNum(ctx, 102) returns "x" while
		// getPhoneNum(ctx, 100) still returns "".
		String phoneNum = "";
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		switch (type) {
		case 100:
			phoneNum = prefs.getString(REGISTER_PHONE_NUM, "");
			break;
		case 101:
			phoneNum = prefs.getString(FIND_PWD_PHONE_NUM, "");
			break;
		case 102:
			phoneNum = prefs.getString(BIND_PHONE_PHONE_NUMT, "");
			break;
		default:
			break;
		}

		return phoneNum;
	}

	/** 是否第一次启动客户端 */
	public static boolean isFrist(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Defaults to true, so a first launch is reported until setFrist stores false under the
		// same "isFristTV" key.
		boolean isfrist = prefs.getBoolean("isFristTV", true);

		return isfrist;
	}

	/** 第一次启动客户端后设置为false */
	public static void setFrist(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		prefs.edit().putBoolean("isFristTV", false).commit();
	}

	/** 是否是第一次进入快捷键提示界面 */
	public static boolean getShotcutTipStatus(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Defaults to false, so the tip counts as not yet seen until setShotcutTipStatus stores
		// true under "shotcuttip".
		boolean isShowGot = prefs.getBoolean("shotcuttip", false);
		return isShowGot;
	}

	/** 设置已经进入过快捷键提示界面 */
	public static void setShotcutTipStatus(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		prefs.edit().putBoolean("shotcuttip", true).commit();
	}

	/**
	 * save login in time
	 */
	public static void saveLoginTime(Context mContext, long startTime) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Writes through one Editor and commits once; getLoginTime returns 0 until this has run.
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong("egame_login_time", startTime);
		edit.commit();
	}

	/**
	 * get the login in time
	 */

	public static long getLoginTime(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		long startTime = prefs.getLong("egame_login_time", 0l);
		return startTime;
	}

	/**
	 * 存储 第一次启动插入usb的path
	 * 
	 * @param mContext
	 */
	public static void saveUsbPath(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Stores whatever CommonUtil.getUsbPath returns at the moment of the call. getUsbPath
		// later returns that saved value, or "" if none was saved, without asking CommonUtil
		// again.
		prefs.edit()
				.putString(SHARE_USB_PATH, CommonUtil.getUsbPath(mContext))
				.commit();

	}

	/**
	 * 获取 第一次启动插入usb的path;
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getUsbPath(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getString(SHARE_USB_PATH, "");

	}

	/**
	 * 设置启动次数
	 * 
	 * @param mContext
	 */
	public static void setStartCount(Context mContext, int cout) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Overwrites the stored count with the value passed and does no incrementing itself.
		// getStartCount returns 0 before the first call.
		prefs.edit().putInt("startCount", cout).commit();

	}

	/**
	 * 获取启动次数
	 * 
	 * @param mContext
	 * @return
	 */
	public static int getStartCount(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getInt("startCount", 0);

	}

	/**
	 * 设置启动广告出现的时间
	 * 
	 * @param mContext
	 */
	public static void setStartAdDate(Context mContext, String date) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// The date string is stored as given, with no parsing or checking; getStartAdDate returns
		// "" until it is set.
		prefs.edit().putString("startAdDate", date).commit();

	}

	/**
	 * 获取启动广告出现的时间
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getStartAdDate(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getString("startAdDate", "");

	}

	/**
	 * 设置英文名
	 * 
	 * @param mContext
	 */
	public static void setEnName(Context mContext, String enName) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Writes to the default preference file even though the key constant sits with the log
		// keys. getEnName reads the same file and returns its fixed fallback name when nothing was
		// stored.
		prefs.edit().putString(SHARE_LOG_KEY_ENNAME, enName).commit();

	}

	/**
	 * 获取英文名
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getEnName(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getString(SHARE_LOG_KEY_ENNAME, "EGAME");

	}

	/**
	 * 设置用户登录的记录日期列表
	 * 
	 * @param mContext
	 */
	public static void setLoginDateSet(Context mContext, Set<String> date_set) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Replaces the whole stored set on each call, so adding one date means passing the full
		// set including the earlier entries.
		prefs.edit().putStringSet("loginDateSet", date_set).commit();

	}

	/**
	 * 获取用户登录的记录日期列表
	 * 
	 * @param mContext
	 */
	public static Set<String> getLoginDate(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// The fallback is a fresh empty HashSet on each call. Android documents that a set
		// returned by getStringSet must not be modified in place, so copy it into a new set before
		// adding a date and passing it to setLoginDateSet.
		return prefs.getStringSet("loginDateSet", new HashSet<String>());

	}

	/**
	 * 保存用户信息
	 * 
	 * @param mContext
	 * @param userId
	 * @param name
	 * @param nikeName
	 * @param phoneNum
	 * @param passwordStatus
	 */
	public static void setUserInfo(Context mContext, String userId,
			String name, String nikeName, String phoneNum, int passwordStatus) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Writes each field with its own edit and commit, six writes in all. updateTime is set to
		// the current time so getUserUpdateTime reports when the profile was last saved.
		prefs.edit().putString("userId", userId).commit();
		prefs.edit().putString("name", name).commit();
		prefs.edit().putString("nikeName", nikeName).commit();
		prefs.edit().putString("phoneNum", phoneNum).commit();
		prefs.edit().putInt("passwordStatus", passwordStatus).commit();
		prefs.edit().putLong("updateTime", System.currentTimeMillis()).commit();

	}

	/** 保存用户信息 (older person centre: the stored password status is kept) */
	public static void setUserInfo(Context mContext, String userId, String name, String nikeName, String phoneNum) {
		// Reads the stored passwordStatus (0 if none) and passes it to the six-argument overload.
		// That value is rewritten unchanged while updateTime is still refreshed.
		setUserInfo(mContext, userId, name, nikeName, phoneNum, PreferenceManager
				.getDefaultSharedPreferences(mContext).getInt("passwordStatus", 0));
	}

	/**
	 * 获取userid
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getUserId(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Returns "" when setUserInfo has never run. The profile getters below default the same
		// way, except passwordStatus and updateTime, which default to 0.
		return prefs.getString("userId", "");
	}

	/**
	 * 获取用户名称
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getUserName(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getString("name", "");
	}

	/**
	 * 获取昵称
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getUserNikeName(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getString("nikeName", "");
	}

	/**
	 * 获取手机号
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getUserPhoneNum(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getString("phoneNum", "");
	}

	/**
	 * 获取是否设置密码
	 * 
	 * @param mContext
	 * @return
	 */
	public static int getUserPasswordStatus(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getInt("passwordStatus", 0);
	}

	/**
	 * 获取用户信息更新时间
	 * 
	 * @param mContext
	 * @return
	 */
	public static long getUserUpdateTime(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getLong("updateTime", 0);
	}

	/**
	 * 保存token
	 * 
	 * @param mContext
	 */
	public static void setToken(Context mContext, String token) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Replaces only the token string and leaves TOKEN_TIME untouched; the save time changes
		// only when setTokenTime is also called.
		prefs.edit().putString(USER_TOKEN, token).commit();

	}

	/**
	 * 获取token
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getToken(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getString(USER_TOKEN, "");
	}

	/**
	 * 获取token保存时间
	 * 
	 * @param mContext
	 * @return
	 */
	public static long getTokenTime(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getLong(TOKEN_TIME, 0);
	}

	/**
	 * 保存token时间为当前时间
	 * 
	 * @param mContext
	 */
	public static void setTokenTime(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Takes no time argument and stamps the moment of this call; getTokenTime returns 0 if
		// this has never run.
		prefs.edit().putLong(TOKEN_TIME, System.currentTimeMillis()).commit();

	}

	/**
	 * 获取token有效期
	 * 
	 * @param mContext
	 * @return
	 */
	public static long getTokenExpires(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getLong(TOKEN_EXPIRES, 0);
	}

	/**
	 * 保存token有效期
	 * 
	 * @param mContext
	 */
	public static void setTokenExpires(Context mContext, long expires) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Stores the number exactly as given, with no unit conversion; getTokenExpires returns 0
		// when it was never set.
		prefs.edit().putLong(TOKEN_EXPIRES, expires).commit();

	}

	/** 保存token所属的client id */
	public static void setTokenClientId(Context mContext, String clientId) {
		// Kept under its own literal key in the default file, apart from the token string;
		// getTokenClientId returns "" until set.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putString("token_client_id", clientId).commit();
	}

	/** 获取token所属的client id */
	public static String getTokenClientId(Context mContext) {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getString(
				"token_client_id", "");
	}

	/**
	 * 获取用户信息json
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getUserInfoJson(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getString(USER_INFO_JSON, "");
	}

	/**
	 * 保存用户信息json
	 * 
	 * @param mContext
	 */
	public static void setUserInfoJson(Context mContext, String info) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		prefs.edit().putString(USER_INFO_JSON, info).commit();
	}

	/**
	 * 保存终端id
	 * 
	 * @param mContext
	 */
	public static void setTerminalId(Context mContext, String terminal_id) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		prefs.edit().putString(TERMINAL_ID, terminal_id).commit();

	}

	/**
	 * 获取终端id
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getTerminalId(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Falls back to the string "1", not "", so a missing terminal id reads the same as one
		// literally stored as "1".
		return prefs.getString(TERMINAL_ID, "1");
	}

	/**
	 * 保存 dpi
	 * 
	 * @param mContext
	 * @param density
	 */
	public static void setDensity(Context mContext, String density) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		prefs.edit().putString(DENSITY, density).commit();
	}

	public static String getDensity(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Density is kept as a string, and "240" is returned when none was saved.
		return prefs.getString(DENSITY, "240");
	}

	/** 保存渠道号 */
	public static void setChannelId(Context mContext, String channelId) {
		// Uses the "log" file named by SHARE_LOG_NAME, not the default file, so getChannelId must
		// read that same file to see it.
		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARE_LOG_NAME, Context.MODE_PRIVATE);
		prefs.edit().putString(SHARE_LOG_KEY_CHANNEL, channelId).commit();
	}

	/** 获取渠道号 */
	public static String getChannelId(Context mContext) {
		SharedPreferences share = mContext.getSharedPreferences(
				SHARE_LOG_NAME, Context.MODE_PRIVATE);
		// Reads the value once for the log line and again for the return; both reads fall back to
		// "00000000" when no channel was stored.
		L.d("渠道号1："
				+ share.getString(SHARE_LOG_KEY_CHANNEL, "00000000"));
		return share.getString(SHARE_LOG_KEY_CHANNEL, "00000000");
	}

	/**
	 * 保存UA信息
	 * 
	 * @param mContext
	 */

	public static void setLastUa(Context mContext, String ua) {
		L.d("setLastUa", "ua======" + ua);
		SharedPreferences share = mContext.getSharedPreferences(
				SHARE_LOG_NAME, Context.MODE_PRIVATE);
		share.edit().putString(SHARE_LOG_KEY_UA, ua).commit();
	}

	/**
	 * 获取UA信息
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getLastUa(Context mContext) {
		SharedPreferences share = mContext.getSharedPreferences(
				SHARE_LOG_NAME, Context.MODE_PRIVATE);
		// Falls back to a fixed UA string when setLastUa has not run. That fallback is only
		// returned and is never written back.
		String ua = share.getString(SHARE_LOG_KEY_UA,
				"00000000-EGAME-smarttv-1280*720");
		return ua;
	}

	/**
	 * @param mContext
	 * @param TAG
	 * @param json
	 */
	public static void setCacheJson(Context mContext, String TAG, String json) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// TAG shares the default file's key space with every other key in this class, so a TAG
		// equal to one of them, such as "userId", overwrites that value.
		prefs.edit().putString(TAG, json).commit();
	}

	/**
	 * @param mContext
	 * @param TAG
	 */
	public static String getCacheJson(Context mContext, String TAG) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getString(TAG, "");
	}

	/**
	 * 保存管理界面各个数量
	 * 
	 * @param mContext
	 * @param downLoadCount
	 * @param updateCount
	 * @param uninstallCount
	 * @param mygameCount
	 */
	public static void setManagerCount(Context mContext, int downLoadCount,
			int updateCount, int uninstallCount, int mygameCount) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Commits the four counters separately, one edit each, under the MANAGER_*_NUM keys.
		prefs.edit().putInt(MANAGER_DOWNLOAD_NUM, downLoadCount).commit();
		prefs.edit().putInt(MANAGER_UPDATE_NUM, updateCount).commit();
		prefs.edit().putInt(MANAGER_UNINSTALL_NUM, uninstallCount).commit();
		prefs.edit().putInt(MANAGER_MYGAME_NUM, mygameCount).commit();
	}

	/**
	 * 获取管理界面的个数
	 * 
	 * @param mContext
	 * @return
	 */
	public static int getManagerCount(Context mContext, String TAG) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// With a MANAGER_*_NUM key, returns the count saved by setManagerCount, or 0 when unset.
		// getInt throws ClassCastException if TAG names a value of another type, such as one of
		// the string keys.
		return prefs.getInt(TAG, 0);
	}

	/**
	 * 在游戏详情界面第一次弹出后,设定状态以及弹出的次数
	 * 
	 * @param mContext
	 */
	public static void setDetailAppeared(Context mContext, boolean isAppear,
			int appearCount) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Writes the flag and the count in two commits. getDetailAppeared defaults to false and
		// getDetailAppearedCount to 0.
		prefs.edit().putBoolean(DETAIL_GUIDE_APPEAR, isAppear).commit();
		prefs.edit().putInt(DETAIL_GUIDE_APPEAR_COUNT, appearCount).commit();
	}

	/** 会员是否有效，默认false */
	public static boolean getVipStatus(Context mContext) {
		// Defaults to false when "vip_status" was never stored; getAnhuiVipStatus reads
		// "anhui_vip_status" the same way.
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("vip_status", false);
	}

	/** 安徽会员是否有效，默认false */
	public static boolean getAnhuiVipStatus(Context mContext) {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("anhui_vip_status", false);
	}

	/** 会员到期时间（毫秒数的文本），默认"0" */
	public static String getVipEndTime(Context mContext) {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getString("vip_end_time", "0");
	}

	/**
	 * 在游戏详情找中得到界面是否已经弹出 默认是false
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean getDetailAppeared(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getBoolean(DETAIL_GUIDE_APPEAR, false);
	}

	/**
	 * 在游戏详情界面获取弹出的次数
	 * 
	 * @param mContext
	 * @return
	 */
	public static int getDetailAppearedCount(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getInt(DETAIL_GUIDE_APPEAR_COUNT, 0);
	}

	/**
	 * 游戏详情界面收藏夹的数据
	 * 
	 * @param mContext
	 * @param gameId
	 * @param gameName
	 * @param iconUrl
	 * @param detailUrl
	 * @param packageName
	 */
	public static void setCollectData(Context mContext, String gameId,
			String gameName, String iconUrl, String detailUrl, String packageName) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Only one game is kept, since each call overwrites all five COLLECT_* keys with the new
		// game's values.
		prefs.edit().putString(COLLECT_GAME_ID, gameId).commit();
		prefs.edit().putString(COLLECT_GAME_NAME, gameName).commit();
		prefs.edit().putString(COLLECT_ICON_URL, iconUrl).commit();
		prefs.edit().putString(COLLECT_Detai_URL, detailUrl).commit();
		prefs.edit().putString(COLLECT_PACKAGE_NAME, packageName).commit();
	}

	/**
	 * 获取游戏详情界面收藏夹的字段byTag
	 * 
	 * @param mContext
	 * @param TAG
	 * @return
	 */
	public static String getCollectData(Context mContext, String TAG) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Accepts any key in the default file and returns "" when it is unset; a key holding a
		// non-string value makes getString throw ClassCastException.
		return prefs.getString(TAG, "");
	}

	/**
	 * 保存开机广告的ID，date
	 * 
	 * @param mContext
	 * @param id
	 * @param dateStr
	 */
	public static void setBootAdData(Context mContext, String id, String dateStr) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Builds the key from "BOOTADID" plus the id, so id "7" gives "BOOTADID7". The value is
		// dateStr with a trailing comma, so "d1" becomes "d1,". A later call for the same id
		// replaces the value rather than appending to it.
		prefs.edit()
				.putString("BOOTADID" + id, dateStr + ",")
				.commit();
	}

	/**
	 * 获取开机广告数据
	 * 
	 * @param id
	 * @return
	 */

	public static String getBootAdData(Context mContext, String id) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Returns the stored string including its trailing comma, or "" when that ad id has no
		// saved entry.
		return prefs.getString("BOOTADID" + id, "");
	}

	/**
	 * 获取登陆验证接口地址
	 * 
	 * @return
	 */
	public static String getOauthUrl(Context mContext) {
		SharedPreferences share = android.preference.PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Returns the override if setOauthUrl stored one. Otherwise it builds USER_URL +
		// "/oauth/access_token" on each call, so a changed USER_URL shows up only where no
		// override is stored.
		return share.getString(USER_OAUTH_URL, EgameUserUtils.USER_URL
				+ "/oauth/access_token");

	}

	/**
	 * 设置登陆验证接口地址
	 */
	public static void setOauthUrl(Context mContext, String url) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		prefs.edit().putString(USER_OAUTH_URL, url).commit();

	}

	/**
	 * 获取token登陆接口地址
	 * 
	 * @return
	 */
	public static String getOauthTokenUrl(Context mContext) {
		SharedPreferences share = android.preference.PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Uses the same override-or-default pattern as getOauthUrl, with setOauthTokenUrl as the
		// writer of the override.
		return share.getString(USER_OAUTH_TOKEN_URL, EgameUserUtils.USER_URL
				+ "/oauth/token/login");

	}

	/**
	 * 设置token登陆接口地址
	 */
	public static void setOauthTokenUrl(Context mContext, String url) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		prefs.edit().putString(USER_OAUTH_TOKEN_URL, url).commit();

	}

	/**
	 * 获取用户信息接口地址
	 * 
	 * @return
	 */
	public static String getUserInfoUrl(Context mContext) {
		SharedPreferences share = android.preference.PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Uses the same pattern: the stored override from setUserInfoUrl, else USER_URL plus the
		// user-info path.
		return share.getString(USER__INFO_URL, EgameUserUtils.USER_URL
				+ "/api/v1/user/info.json");

	}

	/**
	 * 设置用户信息接口地址
	 */
	public static void setUserInfoUrl(Context mContext, String url) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		prefs.edit().putString(USER__INFO_URL, url).commit();

	}

	/**
	 * 获取账户校验接口地址
	 * 
	 * @return
	 */
	public static String getCheckAccountUrl(Context mContext) {
		SharedPreferences share = android.preference.PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Uses the same pattern, with setCheckAccountUrl as the writer of the override.
		return share.getString(USER_CHECK_ACCOUNT, EgameUserUtils.USER_URL
				+ "/api/v1/user/check_account.json");

	}

	/**
	 * 设置账户校验接口地址
	 */
	public static void setCheckAccountUrl(Context mContext, String url) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		prefs.edit().putString(USER_CHECK_ACCOUNT, url).commit();

	}

	/**
	 * 获取用户注册的接口地址
	 * 
	 * @return
	 */
	public static String getUserRegisterUrl(Context mContext) {
		SharedPreferences share = android.preference.PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return share.getString(USER_REGISTER_URL, EgameUserUtils.USER_URL
				+ "/api/v1/user/register.json");

	}

	/**
	 * 设置用户注册的接口地址
	 */
	public static void setUserRegisterUrl(Context mContext, String url) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		prefs.edit().putString(USER_REGISTER_URL, url).commit();
	}

	/**
	 * 获取手机号校验接口
	 * 
	 * @return
	 */
	public static String getPhoneFormatUrl(Context mContext) {
		SharedPreferences share = android.preference.PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Uses the same pattern; the key PHONE_FORMAT_URL holds an override only if some code
		// stores it, otherwise the USER_URL default is built.
		return share.getString(PHONE_FORMAT_URL, EgameUserUtils.USER_URL
				+ "/api/v1/user/valid/phone/format.json");

	}

	/**
	 * 设置获取验证码接口地址
	 */
	public static void setFetchValidateCodeUrl(Context mContext, String url) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		prefs.edit().putString(FETCH_VALIDATECODE_URL, url).commit();
	}

	/**
	 * 获取获取验证码接口地址
	 * 
	 * @return
	 */
	public static String getFetchValidateCodeUrl(Context mContext) {
		SharedPreferences share = android.preference.PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Uses the same pattern, with setFetchValidateCodeUrl as the writer of the override.
		return share.getString(FETCH_VALIDATECODE_URL, EgameUserUtils.USER_URL
				+ "/api/v1/user/valid/get_code.json");

	}

	/**
	 * 设置手机号验证接口地址
	 */
	public static void setVerifyValidateCodeUrl(Context mContext, String url) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		prefs.edit().putString(VERIFY_VALIDATE_CODE_URL, url).commit();
	}

	/**
	 * 获取校验验证码接口
	 * 
	 * @return
	 */
	public static String getVerifyValidateCodeUrl(Context mContext) {
		SharedPreferences share = android.preference.PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return share.getString(VERIFY_VALIDATE_CODE_URL, EgameUserUtils.USER_URL
				+ "/api/v1/user/valid/verify_code.json");
	}

	/**
	 * 获取手机号找回密码接口的地址
	 * 
	 * @return
	 */
	public static String getFindPwdByPhoneUrl(Context mContext) {
		SharedPreferences share = android.preference.PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Uses the same pattern; with no stored override, the default is USER_URL plus the
		// find-password path.
		return share.getString(FIND_PWD_BY_PHONE_URL, EgameUserUtils.USER_URL
				+ "/api/v1/user/info/find_password_by_phone.json");

	}

	public static long getColdTime(Context mContext, String key) {
		// Uses the file "game", which is not the default preference file.
		// The key is supplied by the caller, and 0 means no cold time was stored.
		SharedPreferences pref = mContext.getSharedPreferences("game", Context.MODE_PRIVATE);
		return pref.getLong(key, 0);
	}

	/**
	 * Writes into the same "game" file that getColdTime reads, so both calls must use the same
	 * caller-chosen key.
	 */
	public static void setColdTime(Context mContext, long coldTime, String key) {
		SharedPreferences pref = mContext.getSharedPreferences("game", Context.MODE_PRIVATE);
		pref.edit().putLong(key, coldTime).commit();
	}

	public static String getLastLoginAccount(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Returns "" until setLastLoginAccount has stored an account in the default file.
		return prefs.getString(LAST_LOGIN_ACCOUNT, "");
	}

	/**
	 * 保存上次登陆的账户名
	 * 
	 * @param mContext
	 * @param account
	 */
	public static void setLastLoginAccount(Context mContext, String account) {
		SharedPreferences share = android.preference.PreferenceManager
				.getDefaultSharedPreferences(mContext);
		share.edit().putString(LAST_LOGIN_ACCOUNT, account).commit();
	}

	public static boolean clearPayGameList(Context mContext,
			List<String> nameList) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = sp.edit();
		// The size stored before this call bounds the removal loop; a stored size of 3 removes
		// Status_0, Status_1 and Status_2. The removals and the reset to 0 go in one commit, whose
		// boolean result is returned.
		int size = sp.getInt("Status_size", 0);
		for (int i = 0; i < size; i++) {
			editor.remove("Status_" + i);
		}
		editor.putInt("Status_size", 0);
		return editor.commit();
	}

	/**
	 * @param nameList
	 */
	public static boolean setPayGameList(Context mContext,
			List<String> nameList) {
		// Stores the list as a count under "Status_size" plus one string per index under
		// "Status_0", "Status_1" and so on. Everything goes in a single commit whose result is
		// returned, and getPayGameList reads the same layout back.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = sp.edit();
		// An empty list stores size 0, so getPayGameList then returns an empty list. Entries past
		// the new size left from a longer earlier list stay on disk, but readers stop at the
		// stored size and never reach them.
		editor.putInt("Status_size", nameList.size());
		for (int i = 0; i < nameList.size(); i++) {
			editor.remove("Status_" + i);
			editor.putString("Status_" + i, nameList.get(i));
		}
		return editor.commit();

	}

	public static List<String> getPayGameList(Context mContext) {
		List<String> pNameList = new ArrayList<String>();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		pNameList.clear();

		int size = prefs.getInt("Status_size", 0);
		for (int i = 0; i < size; i++) {
			// An index with no stored string adds null rather than being skipped, so the list
			// length always equals the stored count. For example, size 2 with only Status_0 stored
			// yields [value, null].
			String status = prefs.getString("Status_" + i, null);
			pNameList.add(status);
		}
		return pNameList;
	}

	/**
	 * 保存免费游戏开始时间
	 * 
	 * @param context
	 * @param gamePackageName
	 */
	public static void setFreeGameStartTime(Context context,
			String gamePackageName) {
		// Uses a preference file named after the game package, so each game keeps its own
		// GAME_START_TIME. getFreeGameStartTime returns 0 for a package that was never started.
		SharedPreferences prefs = context.getSharedPreferences(
				gamePackageName, Context.MODE_PRIVATE);
		prefs.edit().putLong(GAME_START_TIME, System.currentTimeMillis())
				.commit();
	}

	/**
	 * 获取免费游戏开始时间
	 * 
	 * @param context
	 * @param gamePackageName
	 * @return
	 */
	public static long getFreeGameStartTime(Context context,
			String gamePackageName) {
		SharedPreferences prefs = context.getSharedPreferences(
				gamePackageName, Context.MODE_PRIVATE);
		return prefs.getLong(GAME_START_TIME, 0);
	}

	public static String getVersionCode(Context mContext) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Returns "1" when setVersionCode has never run.
		return prefs.getString(URL_VERSION_CODE, "1");
	}

	public static void setVersionCode(Context mContext) {
		// Stays "0" if the package lookup throws, so a failed lookup stores "0" over any earlier
		// value. A successful lookup with versionCode 37 stores "37".
		String versioncode = "0";
		PackageInfo packageInfo;
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getApplicationInfo().packageName, 0);
			versioncode = packageInfo.versionCode + "";
		} catch (Exception e) {
			L.e(e.getMessage());
		}

		// Runs after the try block, so the write happens whether or not the lookup succeeded.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		sp.edit().putString(URL_VERSION_CODE, versioncode).commit();
	}

	// ---- older hall (app/FlashScreenActivity, uis/*, task/GameSortTask, task/StartAdTask) ----

	/** 分类列表json: isSort true the category panel's, false the game panel's */
	public static String getSort(Context mContext, boolean isSort) {
		// The flag true selects "v4_sort_game" and false selects "v4_sort_recommend". saveSort
		// uses the same mapping, so reading back a save needs the same flag.
		return PreferenceManager.getDefaultSharedPreferences(mContext).getString(
				isSort ? "v4_sort_game" : "v4_sort_recommend", "");
	}

	public static void saveSort(Context mContext, String json, boolean isSort) {
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putString(isSort ? "v4_sort_game" : "v4_sort_recommend", json).commit();
	}

	/** 启动广告: keys linkUrl, recordType, actionCode, downloadFrom ("" when none) */
	public static Map<String, String> getStartAd(Context mContext) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		Map<String, String> map = new HashMap<String, String>();
		// Iterates over the four names that saveStartAd writes under the "v4_start_ad_" prefix.
		// The map therefore always holds all four keys, each "" when unset.
		for (String key : new String[] { "linkUrl", "recordType", "actionCode", "downloadFrom" }) {
			map.put(key, prefs.getString("v4_start_ad_" + key, ""));
		}
		return map;
	}

	public static void saveStartAd(Context mContext, String linkUrl, String recordType, String actionCode,
			String downloadFrom) {
		// All four values go through one Editor and one commit, so they are stored together; the
		// key names must stay in step with the loop in getStartAd.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("v4_start_ad_linkUrl", linkUrl)
				.putString("v4_start_ad_recordType", recordType).putString("v4_start_ad_actionCode", actionCode)
				.putString("v4_start_ad_downloadFrom", downloadFrom).commit();
	}

	/** 登出时间 */
	public static void saveLogoutTime(Context mContext, String time) {
		// Stores the time as the given text under "logout_time" in the default file, with no
		// parsing.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("logout_time", time).commit();
	}

	/** 操作说明图"不再提示" */
	public static void saveNotNotify(Context mContext) {
		// Only ever writes true, so once called, the "opera_not_notify" flag stays set in this
		// file.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("opera_not_notify", true).commit();
	}

	/** 大厅升级信息: type 0 none, 1 optional, 2 forced */
	public static void setUpdateShrare(Context mContext, int type, int newVersion, int forceVersion, String url,
			String remark) {
		// Writes all five values to the "update" file in one commit, under literal keys rather
		// than the SHARE_UPDATE_KEY_* constants.
		mContext.getSharedPreferences("update", Context.MODE_PRIVATE).edit().putInt("type", type)
				.putInt("newVersion", newVersion).putInt("forceVersion", forceVersion).putString("url", url)
				.putString("remark", remark).commit();
	}

	/** The VIP plan a sign-in was asked for before paying (its game id), 1 after a VIP pay, 0 when none. */
	public static void setPuserId(Context mContext, int puserId) {
		// Overwrites the single stored value; getPuserId falls back to 0 when nothing was stored.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt("puser_id", puserId).commit();
	}

	public static int getPuserId(Context mContext) {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getInt("puser_id", 0);
	}
}
