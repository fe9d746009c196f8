// Stand-in for the outside egame login SDK (not served by any registry): a login answer
// {code, ext:{access_token, expires_in, user_id, user_name, login_type}} read from its JSON text.
package cn.egame.terminal.sdk.login.auth;

import org.json.JSONObject;

public class LoginResult {
	private String token = "";
	private long expiresIn;
	private String uid = "";
	private String userName = "";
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
		try {
			JSONObject o = new JSONObject(json);
			JSONObject ext = o.optJSONObject("ext");
			if (ext == null) {
				ext = o;
			}
			result.token = ext.optString("access_token");
			result.expiresIn = ext.optLong("expires_in");
			result.uid = ext.optString("user_id", ext.optString("uid"));
			result.userName = ext.optString("user_name");
			result.loginType = ext.optInt("login_type");
		} catch (Exception e) {
			// not JSON: an empty result
		}
		return result;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public int getLoginType() {
		return loginType;
	}
}
