package com.branovex.tv.app.fee;

import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;

import java.util.ArrayList;

/**
 * Answer of is_payed.json (flag 22: ["true"|"false"]): paid → success, otherwise failed.
 */
final class PayQueryCallback implements IResponse {

	private final EgamePaidAmountActivity activity;

	PayQueryCallback(EgamePaidAmountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void response(ArrayList<IData> data, int resultCode, Object... values) {
		if (resultCode == 0 && values != null && values.length > 0 && "true".equals(values[0])) {
			activity.onPaySuccess();
		} else {
			activity.onPayFailed();
		}
	}
}
