package cn.egame.terminal.sdk.openapi.auth;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.sdk.openapi.BaseAPI;
import cn.egame.terminal.sdk.openapi.exception.OpenException;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.sdk.openapi.net.OpenAPITube;

import com.branovex.tv.utils.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Password sign-in (grant_type=password). With a user name and password it signs in that account;
 * without them the server signs in the device account named by the tv_mac in the oauth url.
 * On success the token and the user info (id, name, nickname, phone, status) are stored in
 * AccountCache before onSuccess.
 */
public class Oauth {
	/** No answer from the server. */
	public static final int ERROR_NETWORK = -100002;
	/** An answer that could not be read. */
	public static final int ERROR_DATA = -100001;

	private final Context mContext;
	private final String mClientId;
	private final String mClientSecret;
	private final String mUserName;
	private final String mPassword;
	private final String mFromer;
	private String mOauthUrl = null;
	private String mUserInfoUrl = null;

	public Oauth(Context context, String clientId, String clientSecret, String fromer) {
		this(context, clientId, clientSecret, null, null, fromer);
	}

	public Oauth(Context context, String clientId, String clientSecret, String userName,
			String password, String fromer) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mClientId = clientId;
		mClientSecret = clientSecret;
		mUserName = userName;
		mPassword = password;
		mFromer = fromer;
	}

	/** The token url; it must end with "?" or "&". */
	public void setOauthUrl(String url) {
		mOauthUrl = url;
	}

	/** The user info url; it must end with "?" or "&". */
	public void setUserInfoUrl(String url) {
		mUserInfoUrl = url;
	}

	private String getOauthUrl() {
		return !TextUtils.isEmpty(mOauthUrl) ? mOauthUrl : BaseAPI.getHttpsHost() + "/oauth/access_token?";
	}

	private String getUserInfoUrl() {
		return !TextUtils.isEmpty(mUserInfoUrl) ? mUserInfoUrl : BaseAPI.getHttpHost() + "/api/v1/user/info.json?";
	}

	public void authorize(final OauthListener listener) {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("grant_type", "password"));
		form.add(new BasicNameValuePair("client_id", mClientId));
		form.add(new BasicNameValuePair("client_secret", mClientSecret));
		form.add(new BasicNameValuePair("fromer", mFromer));
		if (!TextUtils.isEmpty(mUserName)) {
			form.add(new BasicNameValuePair("username", mUserName));
			form.add(new BasicNameValuePair("password", mPassword == null ? "" : mPassword));
		}
		OpenAPITube.fetchPost(getOauthUrl(), form, new StringTubeListener<JSONObject>() {
			@Override
			public JSONObject doInBackground(String content) throws Exception {
				return new JSONObject(content);
			}

			@Override
			public void onSuccess(JSONObject obj) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(obj);
				if (token == null) {
					int code = obj.optInt("code", ERROR_DATA);
					listener.onException(new OpenException(obj.optString("text", "oauth failed")),
							code == 0 ? ERROR_DATA : code);
				} else {
					fetchUserInfo(token, listener);
				}
			}

			@Override
			public void onFailed(TubeException tubeException) {
				listener.onException(new OpenException(tubeException.getLocalizedMessage()), ERROR_NETWORK);
			}
		});
	}

	private void fetchUserInfo(final Oauth2AccessToken token, final OauthListener listener) {
		String url = getUserInfoUrl() + "access_token=" + token.getToken();
		OpenAPITube.fetchGet(url, new StringTubeListener<JSONObject>() {
			@Override
			public JSONObject doInBackground(String content) throws Exception {
				return new JSONObject(content);
			}

			@Override
			public void onSuccess(JSONObject obj) {
				int code = obj.optInt("code", ERROR_DATA);
				JSONObject info = null;
				JSONArray array = obj.optJSONArray("ext");
				if (array != null && array.length() > 0) {
					info = array.optJSONObject(0);
				} else {
					info = obj.optJSONObject("ext");
				}
				if (code != 0 || info == null) {
					listener.onException(new OpenException(obj.optString("text", "user info failed")),
							code == 0 ? ERROR_DATA : code);
					return;
				}
				String name = info.optString("name", TextUtils.isEmpty(mUserName) ? "" : mUserName);
				AccountCache.setRootTokenObj(mContext, token, mClientId, name);
				PreferenceUtil.setUserInfo(mContext, String.valueOf(info.optInt("id", 0)), name,
						info.optString("nickname", ""), info.optString("phone", ""),
						info.optInt("status", 0));
				PreferenceUtil.setUserInfoJson(mContext, info.toString());
				listener.onSuccess();
			}

			@Override
			public void onFailed(TubeException tubeException) {
				listener.onException(new OpenException(tubeException.getLocalizedMessage()), ERROR_NETWORK);
			}
		});
	}
}
