package com.branovex.tv.users;

import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;

import java.util.ArrayList;

/**
 * Answer to FindPwBackActivity's code check: values[0] is "true" when the code is right.
 */
class VerifyCodeCallback implements IResponse {
	private final FindPwBackActivity activity;

	VerifyCodeCallback(FindPwBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void response(ArrayList<IData> data, int resultCode, Object... values) {
		if (resultCode == 0 && values != null && values.length > 0 && "true".equals(values[0])) {
			activity.onVerifySuccess();
		} else {
			activity.showInvalidCodeError();
		}
	}
}
