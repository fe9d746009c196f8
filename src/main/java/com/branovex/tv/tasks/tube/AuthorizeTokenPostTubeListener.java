/*
 * Parses a successful authorize-token reply: the "ext" object's access token, expiry, user id and
 * login type fill an AuthorizeTokenPostResult, which the base class passes to onPostSuccess;
 * subclasses supply only the two callbacks.
 */
package com.branovex.tv.tasks.tube;

import com.branovex.tv.beans.postbeans.AuthorizeTokenPostResult;

import org.json.JSONObject;

public abstract class AuthorizeTokenPostTubeListener extends BasePostTubeListener<AuthorizeTokenPostResult> {

	@Override
	public AuthorizeTokenPostResult onParsePostResult(JSONObject jsonObject) {
		JSONObject extObject = jsonObject.optJSONObject("ext");
		AuthorizeTokenPostResult authorizeTokenPostResult = new AuthorizeTokenPostResult(0);
		authorizeTokenPostResult.accessToken = extObject.optString("access_token");
		authorizeTokenPostResult.expiresPeriod = extObject.optString("expires_in");
		authorizeTokenPostResult.uId = extObject.optString("user_id");
		authorizeTokenPostResult.loginType = extObject.optInt("login_type");
		return authorizeTokenPostResult;
	}

}
