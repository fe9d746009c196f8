package com.branovex.tv.app.fee;

import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;

import java.util.ArrayList;

/**
 * Answer of the Alipay authorisation query (flag 54: [logon id, auth state]). Auth state "0" (authorised) pays
 * with the authorised account (pay type 2); otherwise the account is authorised first (pay type 1).
 */
final class QuickPayCallback implements IResponse {

	private final EgamePaidAmountActivity activity;

	QuickPayCallback(EgamePaidAmountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void response(ArrayList<IData> data, int resultCode, Object... values) {
		if (resultCode == 0 && values != null && values.length >= 2) {
			activity.aliPayId = (String) values[0];
			EgamePaidAmountActivity.startAlipay(activity, "0".equals(values[1]) ? 2 : 1);
		} else {
			activity.showAlipayParamError();
		}
	}
}
