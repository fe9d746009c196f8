package com.branovex.tv.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog of the hall's own dialogs (exit dialog and the like), themed by the given style.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
}
