/*
 * Handles the result of revoking the Alipay account's authorization for this device after hiding
 * loading. Only code 0 with objects[0] equal to "0" counts as success, which toasts, returns the
 * updateFeeType extra and finishes; every other outcome calls showAuthFailed.
 */
package cn.egame.terminal.sdk.pay.tv.activity.alipay;

import android.content.Intent;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;

import java.util.ArrayList;

final class AlipayUnauthorizeListener implements ResultCallback {
	
	private AlipayMainActivity activity;
	
	AlipayUnauthorizeListener(AlipayMainActivity act) {
		activity = act;
	}
	
	@Override
	public final void onResult(ArrayList ids, int code, Object... objects) {
		
		activity.loadingHelper.setLoadingVisibility(8);
		activity.loading = false;
		
		if (code == 0) {
			String result = (String) objects[0];
			if (result.equals("0")) {
				//unauthorize success
				ToastHelper.showToast(activity.activity, "支付宝账户" + activity.aliPayId + "\n已取消对此设备的授权");

				// update activity returned result
				Intent successIntent = new Intent();
				successIntent.putExtra("updateFeeType", true);
				// Result code 0 is Activity.RESULT_CANCELED; the change reaches the caller through
				// the updateFeeType extra.
				activity.setResult(0, successIntent);
			
				activity.activity.finish();
			} else {
				//unauthorize fail
				activity.showAuthFailed("取消授权失败");
			}	
		} else {
			//show authorize fail
			activity.showAuthFailed("取消授权失败");
			
		}
	}

}
