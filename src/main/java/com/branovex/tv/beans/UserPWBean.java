package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

/**
 * New token after a password is set, changed or found again (ext of the password endpoints).
 */
public class UserPWBean implements IData {
	private String access_token;
	private long expires_in;

	public UserPWBean(JSONObject json) {
		if (json == null) {
			return;
		}
		this.access_token = json.optString("access_token");
		this.expires_in = json.optLong("expires_in");
	}

	public String getAccess_token() {
		return access_token;
	}

	public long getExpires_in() {
		return expires_in;
	}
}
