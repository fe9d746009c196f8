/*
 * Reads a user token and its expiry from JSON; user_id and refresh_token are read but not kept,
 * and missing keys give 0 or an empty string.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import org.json.JSONObject;

public final class UserTokenBean {
	
	//token过期时间
	public long expiresIn;
	
	//token
	public String accessToken;
	
	public UserTokenBean(JSONObject obj) {
		expiresIn = obj.optLong("expires_in");
		obj.optInt("user_id");
        accessToken = obj.optString("access_token");
		obj.optString("refresh_token");
		
		Logger.lazy("UserTokenBean解析完成");
	}

	public String getAccess_token() {
		return accessToken;
	}

	public long getExpires_in() {
		return expiresIn;
	}
}
