// Stand-in for the outside egame core account SDK (not served by any registry): account data of a
// password-change answer {code, ext:{access_token, expires_in, user_id, user_name}}.
package cn.egame.terminal.sdk.core.model;

import org.json.JSONObject;

public class AccountInfo {
	private String token = "";
	private long expiresIn;
	private String uid = "";
	private String userName = "";

	public static AccountInfo parse(String json) {
		AccountInfo info = new AccountInfo();
		try {
			JSONObject o = new JSONObject(json);
			JSONObject ext = o.optJSONObject("ext");
			if (ext == null) {
				ext = o;
			}
			info.token = ext.optString("access_token");
			info.expiresIn = ext.optLong("expires_in");
			info.uid = ext.optString("user_id", ext.optString("uid"));
			info.userName = ext.optString("user_name");
		} catch (Exception e) {
			// not JSON: empty info
		}
		return info;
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

	@Override
	public String toString() {
		return "AccountInfo{uid=" + uid + ", userName=" + userName + "}";
	}
}
