package cn.egame.terminal.sdk.openapi.register;

/**
 * Result of a SmsDown step, on the main thread.
 */
public interface RegisterListener {
	void onSuccess(int code);

	/** msg: the server's answer as JSON ({"code":…,"text":…}) or a JSON object holding the code. */
	void onFailed(int code, String msg);

	void onCancel();
}
