package com.branovex.tv.user.util;

import android.content.Context;

import com.branovex.tv.configs.Urls;

/**
 * Account addresses of the newer login screens (also serves the user.helper.LoginUrls name).
 */
public class LoginUrls {

	/** WeChat QR login: poll whether the code shown on this device was scanned. */
	public static String getLoginCheckUrl(Context context) {
		return Urls.USER_URL + "/api/v1/user/weixin/qr_login/check.json?tag=" + UserPrefs.getLoginTag(context);
	}

	/** WeChat QR login: the QR picture (PNG) for this device. */
	public static String getWeiXinQrUrl(Context context) {
		return Urls.USER_URL + "/api/v1/user/weixin/qr_login/qrcode.png?tag=" + UserPrefs.getLoginTag(context);
	}

	public static String getBindPhoneUrl() {
		return Urls.getBindPhoneUrl();
	}

	public static String getChangePasswordUrl(String oldPassword, String newPassword, String token) {
		return Urls.getUpdatePwdUrl(null, oldPassword, newPassword, token);
	}
}
