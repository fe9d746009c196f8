package com.branovex.tv.utils;

import android.os.CountDownTimer;

/**
 * A countdown that also reports how much of the time has passed, in percent.
 */
public abstract class MyCountdownTimer {
	private final long mMillisInFuture;
	private final CountDownTimer mTimer;

	public MyCountdownTimer(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				int percent = mMillisInFuture <= 0 ? 100
						: (int) ((mMillisInFuture - millisUntilFinished) * 100 / mMillisInFuture);
				MyCountdownTimer.this.onTick(millisUntilFinished, percent);
			}

			@Override
			public void onFinish() {
				MyCountdownTimer.this.onFinish();
			}
		};
	}

	public final MyCountdownTimer start() {
		mTimer.start();
		return this;
	}

	/** millisUntilFinished: time left; percent: share of the time passed (0-100). */
	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();
}
