package com.branovex.tv.users;

import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;

import java.util.ArrayList;

/**
 * Answer to FindPwBackActivity's request for an SMS code.
 */
class AuthCodeCallback implements IResponse {
	private final FindPwBackActivity activity;

	AuthCodeCallback(FindPwBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void response(ArrayList<IData> data, int resultCode, Object... values) {
		if (resultCode == 0) {
			activity.onCodeSent();
		} else {
			activity.onCodeFailed();
		}
	}
}
