/*
 * Reports whether the verification SMS was sent: success hands the stored number to onSmsSent,
 * failure toasts objects[0]; unlike the other callbacks it does not hide loading.
 */
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;

import java.util.ArrayList;

/**
 * Shows whether the verification code has been successfully sent to the phone.
 */
final class SmsSendCallback implements ResultCallback {

	private EasyBabyInputInfoActivity activity;
	private String inputText = null;

	SmsSendCallback(EasyBabyInputInfoActivity act, String number) {
		activity = act;
		inputText = number;
	}
	
	@Override
	public final void onResult(ArrayList ids, int code, Object... objects) {
		if (code == 0) {
			activity.onSmsSent(inputText);
		} else {
			// Concatenating with "" turns a null message into the text "null" instead of passing
			// null to the toast.
			String result = "" + (String) objects[0];
			ToastHelper.showToast(activity, result);
		}
	}

}
