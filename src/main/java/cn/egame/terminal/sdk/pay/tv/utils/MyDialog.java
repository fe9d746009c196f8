package cn.egame.terminal.sdk.pay.tv.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * The pay SDK's dialogs, in the given theme.
 */
class MyDialog extends Dialog {

	MyDialog(Context context, int theme) {
		super(context, theme);
	}
}
