package com.branovex.tv.users;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lets FindPwBackActivity's get-code button be used once 11 digits are typed.
 */
class InputWatcher implements TextWatcher {
	private final FindPwBackActivity activity;

	InputWatcher(FindPwBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean complete = s.length() == 11;
		activity.authCodeButton.setClickable(complete);
		activity.authCodeButton.setFocusable(complete);
	}
}
