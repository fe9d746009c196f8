package cn.egame.terminal.download;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the task table for DemoActivity and starts a new query on every change.
 */
class ProgressObserver extends ContentObserver {

	private final DemoActivity activity;

	ProgressObserver(DemoActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.startDbQuery();
	}
}
