// Stand-in for the outside egame core account SDK (not served by any registry): account data of a
// password-change answer {code, ext:{access_token, expires_in, user_id, user_name}}.
package cn.egame.terminal.sdk.core.model;

import org.json.JSONObject;

public class AccountInfo {
	protected String token = "";
	protected long expiresIn;
	protected String uid = "";
	protected String userName = "";

	public static AccountInfo parse(String json) {
		AccountInfo info = new AccountInfo();
		info.read(json);
		return info;
	}

	/** Reads the answer's ext object (or the answer itself); returns it, or null when the text is not JSON. */
	protected JSONObject read(String json) {
		try {
			JSONObject o = new JSONObject(json);
			JSONObject ext = o.optJSONObject("ext");
			if (ext == null) {
				ext = o;
			}
			token = ext.optString("access_token");
			expiresIn = ext.optLong("expires_in");
			uid = ext.optString("user_id", ext.optString("uid"));
			userName = ext.optString("user_name");
			return ext;
		} catch (Exception e) {
			return null; // not JSON: empty info
		}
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
}
