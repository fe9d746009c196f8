package cn.egame.terminal.sdk.pay.tv.listener;

/**
 * Outcome of a channel's pay.
 */
public interface PayListener {

	void onSuccess();

	void onCancel();

	void onFailed(int code);
}
