package cn.egame.terminal.sdk.openapi.auth;

import cn.egame.terminal.sdk.openapi.exception.OpenException;

/**
 * Result of Oauth.authorize, on the main thread.
 */
public interface OauthListener {
	void onSuccess();

	/** code: the server's error code, or Oauth.ERROR_NETWORK / Oauth.ERROR_DATA. */
	void onException(OpenException exception, int code);

	void onCancel();
}
