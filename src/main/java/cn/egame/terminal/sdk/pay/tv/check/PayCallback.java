package cn.egame.terminal.sdk.pay.tv.check;

/**
 * Outcome of a pay-status request.
 */
public interface PayCallback {

	void onSuccess();

	void onFailure();
}
