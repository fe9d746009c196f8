package com.branovex.tv.users;

/**
 * 60 s wait before another SMS code may be asked for: posts the seconds left to the screen's
 * UiHandler once a second, then 0.
 */
class CountdownTask implements Runnable {
	private static final int SECONDS = 60;
	private final FindPwBackActivity activity;

	CountdownTask(FindPwBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int left = SECONDS; left > 0; left--) {
			activity.uiHandler.obtainMessage(UiHandler.MSG_COUNTDOWN, left, 0).sendToTarget();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
		activity.uiHandler.obtainMessage(UiHandler.MSG_COUNTDOWN, 0, 0).sendToTarget();
	}
}
