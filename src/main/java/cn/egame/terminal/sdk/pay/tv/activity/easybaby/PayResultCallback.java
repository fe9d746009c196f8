/*
 * Handles the answer to a pay request with the same flag rules as PayInitCallback, but when
 * verification is required it keeps the current layout and only moves to step 201 and sends a new
 * code.
 */
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;

import java.util.ArrayList;

/**
 * Handles the result of the pay request.
 */
final class PayResultCallback implements ResultCallback {
	
	private EasyBabyInputInfoActivity activity;
	
	PayResultCallback(EasyBabyInputInfoActivity act) {
		activity = act;
	}
	
	@Override
	public final void onResult(ArrayList ids, int code, Object... objects) {

		activity.hideLoading();
		
		if (code == 0) {
			activity.correlator = (String) objects[0];
			activity.orderId = (String) objects[1];
			// Any value other than "0" or "1" leaves the screen as it is.
			if ("0".equals(activity.orderId)) {
				activity.payWithCheckCode(null);
			} else if ("1".equals(activity.orderId)) {
				// user need to verify account
				activity.setStepState(201);
				activity.sendVerifyCode(activity.phone);
			}
		} else {
			String result = (String)objects[0];
			ToastHelper.showToast(activity, "支付失败" + result);
		}

	}

}
