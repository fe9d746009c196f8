package cn.egame.terminal.sdk.openapi.password;

/**
 * Result of a Reset step, on the main thread. onSuccess carries the server's code for an answered
 * reset (0 = done); onFailed a failed step (see ValidateCode.CodeListener codes) or a rejected
 * check code (-230 illegal, -231 expired).
 */
public interface ResetListener {
	void onSuccess(int code);

	void onFailed(int code, String msg);
}
