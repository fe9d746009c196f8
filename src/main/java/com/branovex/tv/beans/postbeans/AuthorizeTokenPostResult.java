/*
 * Adds the user id, access token, expiry period and login type to the result code held by
 * PostResult.
 */
package com.branovex.tv.beans.postbeans;

public class AuthorizeTokenPostResult extends PostResult {

    public AuthorizeTokenPostResult(int resultCode) {
        super(resultCode);
    }

    public String uId;
    public String accessToken;
    public String expiresPeriod;
    public int loginType;

}
