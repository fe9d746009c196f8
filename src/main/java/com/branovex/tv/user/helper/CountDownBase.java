package com.branovex.tv.user.helper;

import com.branovex.tv.utils.MyCountdownTimer;

/**
 * Code-resend countdown of the newer screens: MyCountdownTimer with begin() as its start.
 */
public abstract class CountDownBase extends MyCountdownTimer {

	public CountDownBase(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public void begin() {
		start();
	}
}
