/*
 * Finishes the Activity given at construction as soon as any message arrives, whatever its code or
 * contents; the Handler holds that Activity until then.
 */
package com.branovex.tv.handlers;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class SetPwdSuccessHandler extends Handler {
	private static final String LOG_TAG = "SetPwdSuccessHandler";
	private Activity activity;

	public SetPwdSuccessHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.finish();
	}
}
