/*
 * Static accessors persist SDK session, device and user values in Android SharedPreferences, so
 * they survive process restarts. Most values live in the app's default preferences file. The last
 * UA string is kept in a separate private file named by SHARE_LOG_NAME. Every setter writes
 * synchronously with commit(), so the value is on disk when the call returns, and every getter
 * returns a fixed default when its key is absent. The class keeps no state in fields; each call
 * fetches the preferences again from the given Context.
 */
package cn.egame.terminal.sdk.pay.tv.storages;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

public class PreferenceUtil {
    /**
     * These keys are private, so the values stored under them are only reached through the getters
     * and setters below.
     */
    private static final String USER_TOKEN = "sdk_token";
    private static final String TOKEN_EXPIRES = "sdk_expires";
    private static final String TOKEN_TIME = "sdk_tokenTime";
    private static final String TERMINAL_ID = "sdk_terminal_id";
    private static final String DENSITY = "sdk_density";
    /**
     * This names the separate preference file used only by getLastUa and setLastUa. Of the public
     * key constants, only the UA and ENNAME keys are read or written in this class.
     */
    public static final String SHARE_LOG_NAME = "log";
    public static final String SHARE_LOG_KEY_FROMER = "FROMER";
    public static final String SHARE_LOG_KEY_CHANNEL = "CHANNEL";
    public static final String SHARE_LOG_KEY_SUBCHANNEL = "SUBCHANNEL";
    public static final String SHARE_LOG_KEY_VERSION = "VERSION";
    public static final String SHARE_LOG_KEY_IMSI = "IMSI";
    public static final String SHARE_LOG_KEY_UA = "UA";
    public static final String SHARE_LOG_KEY_ENNAME = "ENNAME";
    public static final String SHARE_UPDATE_NAME = "update";
    public static final String SHARE_UPDATE_KEY_FORCE = "compelVersion";
    public static final String SHARE_UPDATE_KEY_NEW = "newVersion";
    public static final String SHARE_UPDATE_KEY_TYPE = "updatecode";
    public static final String SHARE_UPDATE_KEY_REMARK = "remark";
    public static final String SHARE_UPDATE_KEY_PATH = "softurl";
    public static final String SHARE_USB_PATH = "share_usb_path";

    /**
     * Returns an empty string, not null, when no token has been saved.
     */
    public static String getToken(Context context) {
        String token = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(USER_TOKEN, "");
        return token;
    }

    /**
     * commit() blocks until the write finishes. Its boolean success result is discarded here.
     */
    public static void setToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(USER_TOKEN, token)
                .commit();
    }

    /**
     * Falls back to "1" when no terminal id has been stored.
     */
    public static String getTerminalId(Context context) {
        String terminalId = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(TERMINAL_ID, "1");
        return terminalId;
    }

    public static void setTerminalId(Context context, String terminalId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(TERMINAL_ID, terminalId)
                .commit();
    }

    /**
     * Returns 0 when no expiry has been stored.
     */
    public static long getTokenExpires(Context context) {
        long expires = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(TOKEN_EXPIRES, 0);
        return expires;
    }

    public static void setTokenExpires(Context context, long expires) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(TOKEN_EXPIRES, expires)
                .commit();
    }

    /**
     * A result of 0 means setTokenTime has never run, because any real timestamp is larger.
     */
    public static long getTokenTime(Context context) {
        long tokenTime = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(TOKEN_TIME, 0);
        return tokenTime;
    }

    /**
     * Stamps the current wall-clock time in milliseconds instead of taking a value, so call this
     * at the moment the token is saved.
     */
    public static void setTokenTime(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(TOKEN_TIME, System.currentTimeMillis())
                .commit();
    }

    /**
     * Density is kept as a string, and "240" is returned when none has been stored.
     */
    public static String getDensity(Context context) {
        String density = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(DENSITY, "240");
        return density;
    }

    public static void setDensity(Context context, String density) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(DENSITY, density)
                .commit();
    }

    /**
     * Reads from the "log" file rather than the default preferences, so it only sees values
     * written by setLastUa.
     */
    public static String getLastUa(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_LOG_NAME, Context.MODE_PRIVATE);
        String ua = sp.getString(SHARE_LOG_KEY_UA, "00000000-EGAME-smarttv-1280*720");
        return ua;
    }

    public static void setLastUa(Context context, String ua) {
        // The full UA string is written to the debug log before it is saved.
        Logger.d("setLastUa", "ua======" + ua);
        SharedPreferences sp = context.getSharedPreferences(SHARE_LOG_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(SHARE_LOG_KEY_UA, ua).commit();
    }

    /**
     * Although it uses a log-file key constant, this value lives in the default preferences file,
     * with "EGAME" as its default.
     */
    public static String getEnName(Context context) {
        String enName = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SHARE_LOG_KEY_ENNAME, "EGAME");
        return enName;
    }

    public static void setEnName(Context context, String enName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SHARE_LOG_KEY_ENNAME, enName)
                .commit();
    }

    /**
     * Keys for whether the guide has been shown and how many times. Both are stored in the default
     * preferences file.
     */
    public static final String YEEPAY_GUIDE_APPEAR = "guide_appear";
    public static final String YEEPAY_GUIDE_APPEAR_COUNT = "guide_appear_count";

    public static boolean getGuideAppeared(Context context) {
        boolean isAppeared = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                YEEPAY_GUIDE_APPEAR, false);
        return isAppeared;
    }

    public static int getGuideAppearedCount(Context context) {
        int count = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                YEEPAY_GUIDE_APPEAR_COUNT, 0);
        return count;
    }

    /**
     * The flag and the count are committed in two separate edits, so they are written one after
     * the other rather than together.
     */
    public static void setGuideAppeared(Context context, boolean appeared, int count) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(YEEPAY_GUIDE_APPEAR, appeared).commit();
        sp.edit().putInt(YEEPAY_GUIDE_APPEAR_COUNT, count).commit();
    }

    /**
     * Uses the literal key "access_token". That key is distinct from USER_TOKEN ("sdk_token"), so
     * this token and the one from setToken are stored independently.
     */
    public static void setUserAccessToken(Context context, String access_token) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString("access_token", access_token).commit();
        Logger.d("PreferenceUtil", "setUserAccessToken 成功...");
    }

    public static String getUserAccessToken(Context context) {
        String access_token = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("access_token", "");
        return access_token;
    }

    /**
     * Each field is committed in its own edit, giving five sequential writes. The literal keys
     * here must match the ones used by the getters below, including "nikeName".
     */
    public static void setUserInfo(Context context, String userId, String name, String nikeName,
            String phoneNum, int passwordStatus) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString("userId", userId).commit();
        sp.edit().putString("name", name).commit();
        sp.edit().putString("nikeName", nikeName).commit();
        sp.edit().putString("phoneNum", phoneNum).commit();
        sp.edit().putInt("passwordStatus", passwordStatus).commit();
    }

    /**
     * Returns an empty string when setUserInfo has not stored a user id.
     */
    public static String getUserId(Context context) {
        String userId = PreferenceManager.getDefaultSharedPreferences(context).getString("userId",
                "");
        return userId;
    }

    public static String getUserName(Context context) {
        String name = PreferenceManager.getDefaultSharedPreferences(context).getString("name", "");
        return name;
    }

    public static String getUserNikeName(Context context) {
        String nickName = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "nikeName", "");
        return nickName;
    }

    public static String getUserPhoneNum(Context context) {
        String num = PreferenceManager.getDefaultSharedPreferences(context).getString("phoneNum",
                "");
        return num;
    }

    /**
     * Returns 0 when no password status has been stored.
     */
    public static int getUserPasswordStatus(Context context) {
        int passwordStatus = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "passwordStatus", 0);
        return passwordStatus;
    }
}
