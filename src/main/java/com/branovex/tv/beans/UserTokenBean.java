package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

/**
 * Token of a login (ext of the oauth access_token endpoint).
 */
public class UserTokenBean implements IData {
	private String user_id;

	public UserTokenBean(JSONObject json) {
		if (json == null) {
			return;
		}
		this.user_id = json.optString("user_id");
	}

	public String getUser_id() {
		return user_id;
	}
}
