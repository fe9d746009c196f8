package com.branovex.tv.users;

import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;

import java.util.ArrayList;

/**
 * Answer to CompletePhoneActivity's phone update.
 */
class CompletePhoneCallback implements IResponse {
	private final CompletePhoneActivity activity;

	CompletePhoneCallback(CompletePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void response(ArrayList<IData> data, int resultCode, Object... values) {
		if (resultCode == 0) {
			activity.showResultAndFinish();
		} else {
			activity.showFailure();
		}
	}
}
