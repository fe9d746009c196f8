/*
 * Handles the answer to the phone verification code check: it hides loading, calls onVerifySuccess
 * on code 0, and maps codes -101, -102 and -103 to one toast each.
 */
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;

import java.util.ArrayList;

/**
 * Handle result of verify phone number.
 */
final class VerifyCodeCallback implements ResultCallback {

	private EasyBabyInputInfoActivity activity;

	VerifyCodeCallback(EasyBabyInputInfoActivity act) {
		activity = act;
	}

	@Override
	public final void onResult(ArrayList ids, int code, Object... objects) {
		activity.hideLoading();
		// Any other nonzero code only hides loading, with no message.
		if (code == 0) {
			// phone number verify success
			activity.onVerifySuccess();
		} else if (code == -101) {
			ToastHelper.showToast(activity, "验证码错误");
		} else if (code == -102) {
			ToastHelper.showToast(activity, "验证码失效，请点击重发");
		} else if (code == -103) {
			ToastHelper.showToast(activity, "未知错误");
		}
	}

}
