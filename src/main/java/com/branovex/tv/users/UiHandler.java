package com.branovex.tv.users;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the countdown on FindPwBackActivity's get-code button (arg1 = seconds left; 0 = done).
 */
class UiHandler extends Handler {
	static final int MSG_COUNTDOWN = 1;
	private final FindPwBackActivity activity;

	UiHandler(FindPwBackActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_COUNTDOWN) {
			return;
		}
		if (msg.arg1 > 0) {
			activity.authCodeButton.setEnabled(false);
			activity.authCodeButton.setText(msg.arg1 + "秒后重新获取");
		} else {
			activity.authCodeButton.setEnabled(true);
			activity.authCodeButton.setText("获取验证码");
		}
	}
}
