package cn.egame.terminal.sdk.pay.tv;

import java.util.Map;

/**
 * Receives the outcome of one EgameTvPay.pay call.
 */
public interface EgameTvPayListener {

	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorCode);

	void payCancel(Map<String, String> params);
}
