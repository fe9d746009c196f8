/*
 * Handles the answer to an EasyBaby card unbind request: it hides loading and stores objects[0] in
 * unbindResult; on "0" it toasts the card name and last digits, returns updateFeeType set to true
 * and finishes.
 */
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import android.content.Intent;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;

import java.util.ArrayList;

final class UnbindCallback implements ResultCallback {
	
	private EasyBabyInputInfoActivity activity;
	
	UnbindCallback(EasyBabyInputInfoActivity act) {
		activity = act;
	}
	
	@Override
	public final void onResult(ArrayList ids, int code, Object... objects) {
		
		activity.hideLoading();
		if (code == 0) {
			activity.unbindResult = (String) objects[0];
			// If unbindResult is neither "0" nor "1", the activity stays open with no message.
			if ("0".equals(activity.unbindResult)) {
				//show unbind success
				ToastHelper.showToast(activity, "您已解绑" + activity.cardName + "，后四位" + activity.cardLast);

				// return activity with update fee type as true
				Intent successIntent = new Intent();
				successIntent.putExtra("updateFeeType", true);
				activity.setResult(0, successIntent);
				
				activity.finish();
			} else if ("1".equals(activity.unbindResult)) {
				//show unbind fail
				String result = (String) objects[0];
				// objects[0] is the value just tested, so this toast shows "1" after the prefix.
				ToastHelper.showToast(activity, "解绑失败:" + result);
				activity.finish();
			}
		} else {
			//show unbind fail
			String result = (String) objects[0];
			ToastHelper.showToast(activity, "解绑失败:" + result);
			activity.finish();
		}
	
	}
}
