package cn.egame.terminal.sdk.pay.tv.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * BACK on a pay hint dialog closes the dialog and its screen.
 */
public class BackKeyListener implements DialogInterface.OnKeyListener {

	private final Activity activity;

	public BackKeyListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dialog.dismiss();
			activity.finish();
			return true;
		}
		return false;
	}
}
