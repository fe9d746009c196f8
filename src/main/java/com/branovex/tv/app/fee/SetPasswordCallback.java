package com.branovex.tv.app.fee;

import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;

import java.util.ArrayList;

/**
 * Answer of set_password.json (flag 5): code 0 → password set, else failed.
 */
final class SetPasswordCallback implements IResponse {

	private final EgameCompletePersonDataActivity activity;

	SetPasswordCallback(EgameCompletePersonDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void response(ArrayList<IData> data, int resultCode, Object... values) {
		if (resultCode == 0) {
			activity.onPasswordSet();
		} else {
			EgameCompletePersonDataActivity.onPasswordSetFailed(activity);
		}
	}
}
