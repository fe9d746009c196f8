package cn.egame.terminal.sdk.pay.tv.ui;

/**
 * Outcome of a resend countdown: finished, or stopped with the seconds left.
 */
public interface CountdownListener {

	void onSuccess();

	void onError(int secondsLeft);
}
