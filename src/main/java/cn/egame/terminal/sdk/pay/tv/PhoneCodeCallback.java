/*
 * On success, passes the phone number and its code from values[0] and values[1] to the pay view's
 * voice fee flow. On failure it logs and shows the product code error on the view's activity.
 */
package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class PhoneCodeCallback implements ResultCallback {
	/**
	 * 持有EgamePayViewCore实例
	 */
	private EgamePayViewCore core;

	PhoneCodeCallback(EgamePayViewCore core) {
		this.core = core;
	}

	@Override
	public final void onResult(ArrayList list, int resultCode,
			Object... values) {
		if (resultCode == 0) {
			String phone = (String) values[0];
			String phoneCode = (String) values[1];
			core.startVoiceFee(phone, phoneCode);
		} else {
			Logger.lazy("获取电话验证码失败");
			core.showProductCodeError(core.activity);
		}
	}

}
