package cn.egame.terminal.sdk.pay.tv.ui;

/**
 * Buttons of an account-verify dialog.
 */
public interface AccountVerifyListener {

	void onConfirm();

	void onCancel();
}
