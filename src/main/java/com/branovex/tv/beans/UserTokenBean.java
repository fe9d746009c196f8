package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

/**
 * Token of a login (ext of the oauth access_token endpoint).
 */
public class UserTokenBean implements IData {
	private String access_token;
	private long expires_in;
	private String user_id;

	public UserTokenBean(JSONObject json) {
		if (json == null) {
			return;
		}
		this.access_token = json.optString("access_token");
		this.expires_in = json.optLong("expires_in");
		this.user_id = json.optString("user_id");
	}

	public String getAccess_token() {
		return access_token;
	}

	public long getExpires_in() {
		return expires_in;
	}

	public String getUser_id() {
		return user_id;
	}
}
