package cn.egame.terminal.sdk.openapi.auth;

/**
 * Result of Sso.clientSso: an authorization code for the new client id.
 */
public interface SsoListener {
	void onSuccess(String code);

	void onFailed(int error, String msg);

	void onCancel();
}
