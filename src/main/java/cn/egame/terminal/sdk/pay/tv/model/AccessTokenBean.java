/*
 * Holds an access token and its expiry read from JSON; missing keys give an empty string and 0.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import org.json.JSONObject;

public final class AccessTokenBean {

    //accessToken过期时间
    public long expiresIn;

    //accessToken
    public String accessToken;

    /**
     * 解析accessToken
     */
    public AccessTokenBean(JSONObject obj) {
        accessToken = obj.optString("access_token");
        expiresIn = obj.optLong("expires_in");
    }

}
