package cn.egame.terminal.sdk.pay.tv.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * A hint dialog of the pay screens, in the given theme.
 */
public class HintDialog extends Dialog {

	public HintDialog(Context context, int theme) {
		super(context, theme);
	}
}
