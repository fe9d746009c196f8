package com.branovex.tv.app.fee;

import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;

import java.util.ArrayList;

/**
 * Answer of update_phone.json (flag 19): code 0 → phone bound, else failed.
 */
final class BindPhoneCallback implements IResponse {

	private final EgameCompletePersonDataActivity activity;

	BindPhoneCallback(EgameCompletePersonDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void response(ArrayList<IData> data, int resultCode, Object... values) {
		if (resultCode == 0) {
			activity.onPhoneBound();
		} else {
			activity.onPhoneBindFailed();
		}
	}
}
