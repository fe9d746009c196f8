package com.branovex.tv.newuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.egame.terminal.sdk.openapi.auth.Oauth;
import cn.egame.terminal.sdk.openapi.auth.OauthListener;
import cn.egame.terminal.sdk.openapi.exception.OpenException;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.common.PreferenceUtil;

/**
 * Sign-in helpers of the v5 screens over the open API (Oauth) and AccountCache.
 */
public class EgameUserUtils {
	/** Host of the user service. */
	public static final String USER_URL = Urls.USER_URL;

	private static final String APP_ID = "YOUR_APP_ID";
	private static final String APP_SECRET = "YOUR_APP_SECRET";
	private static final String FROMER = "10010702";

	public interface CheckLoginListener {
		void onSuccess();

		void onFail();
	}

	public interface PayListener {
		void onSuccess();

		void onFail();
	}

	/** Signs in with account and password; token and user info land in AccountCache. */
	public static void loginWithAccountPassword(Context context, String account, String password,
			OauthListener listener) {
		Oauth oauth = new Oauth(context, APP_ID, APP_SECRET, account, password, FROMER);
		setUrls(context, oauth);
		oauth.authorize(listener);
	}

	/** Signs in the device's own account (named by tv_mac, no password). */
	public static void loginDeviceAccount(Context context, OauthListener listener) {
		Oauth oauth = new Oauth(context, APP_ID, APP_SECRET, FROMER);
		setUrls(context, oauth);
		oauth.authorize(listener);
	}

	private static void setUrls(Context context, Oauth oauth) {
		oauth.setOauthUrl(PreferenceUtil.getOauthUrl(context) + "?tv_mac="
				+ UUIDUtils.getGenerateOpenUDID(context) + "&");
		oauth.setUserInfoUrl(PreferenceUtil.getUserInfoUrl(context) + "?");
	}

	/**
	 * onSuccess when an account is signed in (a valid token), else after signing in the device's
	 * own account (tv_mac). When that fails too: onFail, and with showLogin the login screen opens.
	 */
	public static void checkLogin(final Activity activity, final CheckLoginListener listener,
			final boolean showLogin) {
		if (AccountCache.getTokenObject(activity).isSessionValid()) {
			listener.onSuccess();
			return;
		}
		loginDeviceAccount(activity, new OauthListener() {
			@Override
			public void onSuccess() {
				listener.onSuccess();
			}

			@Override
			public void onException(OpenException exception, int code) {
				if (showLogin) {
					startLoginActivityWithoutDialog(activity);
				}
				listener.onFail();
			}

			@Override
			public void onCancel() {
				listener.onFail();
			}
		});
	}

	/** Paying needs a signed-in account: the same gate as checkLogin. */
	public static void pay(Activity activity, final PayListener listener, boolean showLogin) {
		checkLogin(activity, new CheckLoginListener() {
			@Override
			public void onSuccess() {
				listener.onSuccess();
			}

			@Override
			public void onFail() {
				listener.onFail();
			}
		}, showLogin);
	}

	/** Opens the login screen; after signing in it returns to the caller. */
	public static void startLoginActivityWithoutDialog(Activity activity) {
		Intent intent = new Intent(activity, UserLogin.class);
		intent.putExtra(UserLogin.IS_INTO_USER_CENTER, false);
		activity.startActivity(intent);
	}
}
