// Stand-in for the outside egame login SDK (not served by any registry): a login answer
// {code, ext:{access_token, expires_in, user_id, user_name, login_type}} read from its JSON text.
package cn.egame.terminal.sdk.login.auth;

import org.json.JSONObject;

import cn.egame.terminal.sdk.core.model.AccountInfo;

public class LoginResult extends AccountInfo {
	private int loginType;

	public LoginResult() {
	}

	public LoginResult(String token, long expiresIn, String uid, String userName, int loginType) {
		this.token = token;
		this.expiresIn = expiresIn;
		this.uid = uid;
		this.userName = userName;
		this.loginType = loginType;
	}

	public static LoginResult parse(String json) {
		LoginResult result = new LoginResult();
		JSONObject ext = result.read(json);
		if (ext != null) {
			result.loginType = ext.optInt("login_type");
		}
		return result;
	}

	public int getLoginType() {
		return loginType;
	}
}
