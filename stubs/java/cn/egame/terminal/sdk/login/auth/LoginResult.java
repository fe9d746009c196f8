// Stand-in for the outside egame login SDK (not served by any registry): a login answer
// {code, ext:{access_token, expires_in, user_id, user_name, login_type}} read from its JSON text.
package cn.egame.terminal.sdk.login.auth;

import cn.egame.terminal.sdk.core.model.AccountInfo;

public class LoginResult extends AccountInfo {
	public LoginResult() {
	}

	public LoginResult(String token, long expiresIn, String uid, String userName, int loginType) {
		this.token = token;
		this.expiresIn = expiresIn;
		this.uid = uid;
		this.userName = userName;
	}

	public static LoginResult parse(String json) {
		LoginResult result = new LoginResult();
		result.read(json);
		return result;
	}
}
