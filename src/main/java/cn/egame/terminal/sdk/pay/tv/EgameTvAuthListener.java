package cn.egame.terminal.sdk.pay.tv;

/**
 * Receives the outcome of a channel's member authorisation: 0 allowed, 1 refused, -1 failed.
 */
public interface EgameTvAuthListener {

	void onResult(int code, String msg);
}
