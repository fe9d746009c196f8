package cn.egame.terminal.sdk.core.account;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.sdk.core.model.AccountInfo;
import cn.egame.terminal.sdk.login.auth.LoginResult;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

import com.branovex.tv.utils.common.PreferenceUtil;

/**
 * The signed-in account as the sign-in SDK's callers see it (also under the names
 * sdk.base.account, sdk.common.account, sdk.common.user and sdk.login.store .AccountHelper).
 * It is the app's own account store: openapi's AccountCache over utils.common.PreferenceUtil.
 */
public class AccountHelper {

	/** The account (login name) signed in, "" when none. */
	public static String getAccount(Context context) {
		return AccountCache.getUserName(context);
	}

	public static String getUserName(Context context) {
		return AccountCache.getUserName(context);
	}

	public static String getUid(Context context) {
		return AccountCache.getUid(context);
	}

	public static String getUserId(Context context) {
		return AccountCache.getUid(context);
	}

	public static String getToken(Context context) {
		return AccountCache.getToken(context);
	}

	/** Keeps the login name of the signed-in account. */
	public static void saveAccount(Context context, String account) {
		PreferenceUtil.setUserInfo(context, PreferenceUtil.getUserId(context), account,
				PreferenceUtil.getUserNikeName(context), PreferenceUtil.getUserPhoneNum(context),
				PreferenceUtil.getUserPasswordStatus(context));
	}

	/** Keeps the token the server gave back (e.g. after a password change). */
	public static void saveAccount(Context context, AccountInfo info) {
		if (info != null && !TextUtils.isEmpty(info.getToken())) {
			AccountCache.setTokenObject(context,
					new Oauth2AccessToken(info.getToken(), info.getExpiresIn(), info.getUid()));
			if (!TextUtils.isEmpty(info.getUserName())) {
				saveAccount(context, info.getUserName());
			}
		}
	}

	/** Keeps the token of a finished sign-in. */
	public static void saveLoginInfo(Context context, LoginResult result) {
		saveAccount(context, result);
	}

	/** Signs out: the stored token and user fields are wiped. */
	public static void logout(Context context) {
		AccountCache.clear(context);
	}
}
