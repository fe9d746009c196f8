/*
 * Declares the callback for a score operation: onSuccess on success, onFailed with an integer code
 * otherwise.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

public interface EgameScoreListener {

	public void onSuccess();
	public void onFailed(int code);
}
