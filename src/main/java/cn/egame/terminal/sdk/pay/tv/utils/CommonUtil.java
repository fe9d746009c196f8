/*
 * Static helpers that build analytics parameter maps and forward events to EgameAgent, format
 * urlencoded header pairs and page-link query suffixes, open EgameBrowserActivity, and keep the
 * access token both in StroageManager memory and in preferences. requestUserInfo starts a chain
 * that UserTokenResponse continues and UserInfoResponse completes.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.sdk.log.EgameAgent;
import com.branovex.tv.webview.EgameBrowserActivity;
import cn.egame.terminal.sdk.pay.tv.interfaces.UserInfoListener;
import cn.egame.terminal.sdk.pay.tv.storages.PreferenceUtil;
import com.branovex.tv.utils.UUIDUtils;
import cn.egame.terminal.sdk.pay.tv.entrance.EntranceUtil;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;
import cn.egame.terminal.sdk.pay.tv.task.TubeTask;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Pattern;

public class CommonUtil {
    private static final String TAG = "CommonUtil";

    /**
     * Changes the caller's map in place and returns that same map, so calls can be chained. An
     * earlier value under the same key is replaced.
     */
    public static HashMap buildMap(HashMap map, String key, String value) {
        map.put(key, value);
        return map;
    }

    public static int getApiLevel() {
        // Fallback used when Build.VERSION.SDK cannot be parsed as an integer. The parse failure
        // is swallowed.
        int apiLevel = 15;
        try {
            apiLevel = Integer.parseInt(Build.VERSION.SDK);
        } catch (Exception e) {
        }
        Logger.d("ApiLevel", "obtainApiLevel()=" + apiLevel);
        return apiLevel;
    }

    /**
     * Base parameter set attached to pause events. Each value is read again on every call, and a
     * caller may add keys to the returned map.
     */
    public static HashMap getEventParmMap(Context context) {
        HashMap hashMap = new HashMap();
        hashMap.put("terminal_id", PreferenceUtil.getTerminalId(context));
        hashMap.put("mac_addr", UUIDUtils.getGenerateOpenUDID(context));
        hashMap.put("user_id", PreferenceUtil.getUserId(context));
        hashMap.put("channel_code", EntranceUtil.getChannelId(context));
        hashMap.put("terminal_name", PreferenceUtil.getLastUa(context));
        hashMap.put("brand_name", PreferenceUtil.getEnName(context));
        return hashMap;
    }

    /**
     * Builds one urlencoded pair. An empty value, a null value or the text "null" gives "key=&".
     * The value "60001" gives "key=value" with no trailing ampersand. Any other value gives
     * "key=value&", so ("a","b c") yields "a=b+c&". Any exception is logged and yields an empty
     * string.
     */
    public static String getHeaderLogString(String key, String value) {
        try {
            return (TextUtils.isEmpty(value) || "null".equals(value)) ? URLEncoder.encode(key) + "=&" : value.equals("60001") ? URLEncoder.encode(key) + "=" + URLEncoder.encode(value) : URLEncoder.encode(key) + "=" + URLEncoder.encode(value) + "&";
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return "";
        }
    }

    public static int getScreen(Context context) {
        // Width 1280 or less maps to 720 and anything wider maps to 1080. For example, a width of
        // 1920 gives 1080.
        return context.getResources().getDisplayMetrics().widthPixels <= 1280 ? 720 : 1080;
    }

    public static String getToken(Context context) {
        // The in-memory token from StroageManager wins. Preferences are read only when that token
        // is null or empty.
        return TextUtils.isEmpty(StroageManager.ShareInstance().accessToken) ? PreferenceUtil.getToken(context) : StroageManager.ShareInstance().accessToken;
    }

    public static boolean isMobileNO(String phone) {
        // Accepts exactly eleven digits that start with 1. A null phone throws from the matcher.
        return Pattern.compile("^((1[0-9]))\\d{9}$").matcher(phone).matches();
    }

    public static String linkSuffix(Context context, String url) {
        // Joins with & when the url already has a query and with ? otherwise. For example,
        // "page?x=1" becomes "page?x=1&screen=720&density=D". A null or empty url is returned
        // unchanged.
        return !TextUtils.isEmpty(url) ? url.contains("?") ? url + "&screen=" + getScreen(context) + "&density=" + PreferenceUtil.getDensity(context) : url + "?screen=" + getScreen(context) + "&density=" + PreferenceUtil.getDensity(context) : url;
    }

    public static void loadUrl(Context context, String url) {
        Intent intent = new Intent(context, EgameBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void loadUrl(Context context, String url, Boolean isPost, String params, int i) {
        Intent intent = new Intent(context, EgameBrowserActivity.class);
        intent.putExtra("url", url);
        // The POST flag and params travel as extras for the browser activity to read.
        intent.putExtra("isPost", isPost);
        intent.putExtra("params", params);
        Logger.d(TAG, "url:" + url + " ispost:" + isPost + " params:" + params);
        context.startActivity(intent);
    }

    public static void onEvent(Context context, String eventId, HashMap map, String eventFrom) {
        // Adds event_from to the caller's map in place, so the map still holds it after the event
        // is sent.
        map.put("event_from", eventFrom);
        EgameAgent.onEvent(context, eventId, map);
    }

    public static void onEvent(Context context, String eventId, HashMap map, String intoType, String eventFrom) {
        // Unlike the other overload, values pass through String.valueOf, so a null becomes the
        // text "null".
        map.put("into_type", String.valueOf(intoType));
        map.put("event_from", String.valueOf(eventFrom));
        EgameAgent.onEvent(context, eventId, map);
    }

    public static void onPause(Context context) {
        // Pause events carry the full getEventParmMap set, while resume events send no parameters.
        EgameAgent.onPause(context, getEventParmMap(context));
    }

    public static void onResume(Context context) {
        EgameAgent.onResume(context);
    }

    // Fetches the user profile for the given token; results go to the listener.
    static void requestUserInfo(Context context, String accessToken, UserInfoListener listener) {
        // UserInfoResponse keeps this token so it can set it on the returned bean. It also uses it
        // to decide on a token-timing request when the status is -261.
        HttpUtils.getString(context, false, Urls.getUserInfoUrl(accessToken, context),
                new TubeTask(context, new UserInfoResponse(accessToken, listener, context), 2, -1, false, ""));
    }

    public static void saveToken(Context context, String token) {
        // Written to both stores so getToken returns it at once from memory, with preferences as
        // the fallback.
        StroageManager.ShareInstance().accessToken = token;
        PreferenceUtil.setToken(context, token);
        Logger.d("token", "保存token");
    }
}
