package cn.egame.terminal.sdk.pay.tv.ui;

import android.app.Dialog;

/**
 * The pay screens' dialogs now on screen.
 */
public class DialogHolder {

	public static Dialog lastShown;

	public static HintDialog currentDialog;
}
