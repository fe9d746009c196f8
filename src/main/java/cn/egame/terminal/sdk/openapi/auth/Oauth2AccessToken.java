package cn.egame.terminal.sdk.openapi.auth;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * An access token with its absolute expiry time (ms since the epoch) and the user id it belongs to.
 */
public class Oauth2AccessToken {
	private String mToken = "";
	private String mUid = "";
	private long mExpiresTime = 0;

	public Oauth2AccessToken() {
	}

	/**
	 * @param expiresIn lifetime in seconds from now, as the server's expires_in
	 */
	public Oauth2AccessToken(String token, long expiresIn, String uid) {
		mToken = token == null ? "" : token;
		mUid = uid == null ? "" : uid;
		mExpiresTime = System.currentTimeMillis() + expiresIn * 1000;
	}

	/**
	 * Reads a token from a server answer: either the envelope {code, ext:{access_token, expires_in,
	 * user_id}} or the bare ext object. Null when the code is not 0 or no token came.
	 */
	public static Oauth2AccessToken parseAccessToken(JSONObject obj) {
		if (obj == null) {
			return null;
		}
		JSONObject ext = obj;
		if (obj.has("code")) {
			if (obj.optInt("code", -1) != 0) {
				return null;
			}
			ext = obj.optJSONObject("ext");
			if (ext == null) {
				return null;
			}
		}
		String token = ext.optString("access_token", "");
		if (TextUtils.isEmpty(token)) {
			return null;
		}
		return new Oauth2AccessToken(token, ext.optLong("expires_in", 0), ext.optString("user_id", ""));
	}

	/** True while there is a token and its expiry time has not passed. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
	}

	public String getToken() {
		return mToken;
	}

	public String getUid() {
		return mUid;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}

	@Override
	public String toString() {
		return "Oauth2AccessToken{uid=" + mUid + ", token=" + (TextUtils.isEmpty(mToken) ? "" : "***")
				+ ", expiresTime=" + mExpiresTime + ", valid=" + isSessionValid() + "}";
	}
}
