/*
 * Handles the answer to the EasyBaby pay initiation request. On success it stores the correlator
 * and orderId, then either pays at once or switches to the phone verification layout and sends a
 * code; on failure it toasts objects[0].
 */
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;

import java.util.ArrayList;

/**
 * Show whether the payment is successfully initiated.
 */
final class PayInitCallback implements ResultCallback {
	
	private EasyBabyInputInfoActivity activity;
	
	PayInitCallback(EasyBabyInputInfoActivity act) {
		activity = act;
	}
	
	@Override
	public final void onResult(ArrayList ids, int code, Object... objects) {

		activity.hideLoading();
		
		if (code == 0) {
			activity.correlator = (String) objects[0];
			activity.orderId = (String) objects[1];
			// orderId acts as a flag here: "0" pays without a check code, "1" requires phone
			// verification, and any other value does nothing further.
			if ("0".equals(activity.orderId)) {
				// no need to verify phone number
				activity.payWithCheckCode(null);
			} else if ("1".equals(activity.orderId)) {
				// user need to verify phone number
				activity.setContentView(activity.getResources().getIdentifier("egame_sdk_tv_custome_input_layout", "layout",
					activity.getPackageName()));
				
				// initView and initEvent run after the new layout is set and before step 201 and
				// the code request.
				activity.initView();
				activity.initEvent();
				
				// send verify code
				activity.setStepState(201);
				activity.sendVerifyCode(activity.phone);
			}
		} else {
			String result = (String) objects[0];
			ToastHelper.showToast(activity, "支付失败:" + result);
		}
	
	}

}
