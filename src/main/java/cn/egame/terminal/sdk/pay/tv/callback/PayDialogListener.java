package cn.egame.terminal.sdk.pay.tv.callback;

/**
 * Buttons of a code-confirm pay dialog.
 */
public interface PayDialogListener {

	void onResend();

	void onError(String msg);

	void onConfirm();
}
