package cn.egame.terminal.sdk.openapi.keeper;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import com.branovex.tv.utils.common.PreferenceUtil;

/**
 * The signed-in account: token, expiry and user fields, kept in the app's preferences
 * (utils.common.PreferenceUtil: token, tokenTime + expires in ms, userId, name, phoneNum,
 * passwordStatus). The "root" token is the same stored token together with the client id it was
 * issued to.
 */
public class AccountCache {

	public static String getToken(Context context) {
		return PreferenceUtil.getToken(context);
	}

	public static String getUid(Context context) {
		return PreferenceUtil.getUserId(context);
	}

	public static void setUid(Context context, String uid) {
		PreferenceUtil.setUserInfo(context, uid, PreferenceUtil.getUserName(context),
				PreferenceUtil.getUserNikeName(context), PreferenceUtil.getUserPhoneNum(context),
				PreferenceUtil.getUserPasswordStatus(context));
	}

	public static String getUserName(Context context) {
		return PreferenceUtil.getUserName(context);
	}

	/** The account's status from the user info: 2 = the account has a password. */
	public static int getStatus(Context context) {
		return PreferenceUtil.getUserPasswordStatus(context);
	}

	/**
	 * True for a signed-in account of its own (name and password), as opposed to no account or
	 * the device account made from the MAC address.
	 */
	public static boolean isHighLevel(Context context) {
		return getTokenObject(context).isSessionValid() && getStatus(context) == 2;
	}

	/** Never null: an empty, invalid token when nothing is stored. */
	public static Oauth2AccessToken getTokenObject(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken(PreferenceUtil.getToken(context), 0,
				PreferenceUtil.getUserId(context));
		token.setExpiresTime(PreferenceUtil.getTokenTime(context)
				+ PreferenceUtil.getTokenExpires(context));
		return token;
	}

	public static void setTokenObject(Context context, Oauth2AccessToken token) {
		PreferenceUtil.setToken(context, token.getToken());
		PreferenceUtil.setTokenTime(context);
		PreferenceUtil.setTokenExpires(context,
				Math.max(0, token.getExpiresTime() - System.currentTimeMillis()));
		if (!TextUtils.isEmpty(token.getUid())) {
			setUid(context, token.getUid());
		}
	}

	/** The stored token, or null when there is none. */
	public static Oauth2AccessToken getRootTokenObj(Context context) {
		if (TextUtils.isEmpty(PreferenceUtil.getToken(context))) {
			return null;
		}
		return getTokenObject(context);
	}

	public static String getRootClientId(Context context) {
		return PreferenceUtil.getTokenClientId(context);
	}

	public static String getRootUserName(Context context) {
		return PreferenceUtil.getUserName(context);
	}

	public static void setRootTokenObj(Context context, Oauth2AccessToken token,
			String clientId, String userName) {
		setTokenObject(context, token);
		PreferenceUtil.setTokenClientId(context, clientId);
		PreferenceUtil.setUserInfo(context, PreferenceUtil.getUserId(context), userName,
				PreferenceUtil.getUserNikeName(context), PreferenceUtil.getUserPhoneNum(context),
				PreferenceUtil.getUserPasswordStatus(context));
	}

	/** Signs out: token and user fields are wiped. */
	public static void clear(Context context) {
		PreferenceUtil.setToken(context, "");
		PreferenceUtil.setTokenExpires(context, 0);
		PreferenceUtil.setTokenClientId(context, "");
		PreferenceUtil.setUserInfo(context, "", "", "", "", 0);
	}
}
