/*
 * Moves a stored root login over to a new client id. When the cached root token was saved under
 * another client, it trades that token for an authorization code through Sso, then swaps the code
 * for a fresh token and replaces the cache. checkAndRefresh starts this chain and refreshToken
 * finishes it. Results arrive only through CheckListener callbacks, never as return values. The
 * token endpoint is a shared static field that a caller can override.
 */
package cn.egame.terminal.sdk.openapi.auth;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.core.TubeOptions;
import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.net.utils.ParamsSplice;
import cn.egame.terminal.sdk.openapi.BaseAPI;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.sdk.openapi.net.OpenAPITube;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用于检查存储的根token是否适用于当前client id
 */
public class RootTokenHelper {
	/**
	 * Token endpoint override. Null or empty means the default built from the HTTPS host, which
	 * ends in a question mark so refreshToken can append its query directly.
	 */
	private static String sTokenUrl = null;

	private static String getTokenUrl() {
		return !TextUtils.isEmpty(sTokenUrl) ? sTokenUrl : BaseAPI
				.getHttpsHost() + "/oauth/token?";
	}

	/**
	 *设置自己的token链接接口
	 */
	public static void setTokenUrl(String url) {
		sTokenUrl = url;
	}

	/**
	 * 检查存储的根token，在存储的client id与当前client id不同时通过sso进行刷新
	 *
	 * @param context 当前的上下文
	 * @param currentClientId 当前的clientId
	 * @param currentClientSecret 当前的client secret
	 * @param from 当前标识
	 * @param listener token检查事件回调
	 * @return 是否开始了刷新
	 */
	public static boolean checkAndRefresh(final Context context,
			final String currentClientId, final String currentClientSecret,
			String from, final CheckListener listener) {
		// A missing client id is a caller error and throws at once instead of reaching the
		// listener.
		if (TextUtils.isEmpty(currentClientId)) {
			throw new IllegalArgumentException(
					"The current client id is null or empty.");
		}

		// Stays false, with no listener call, when nothing is cached or the cached token already
		// belongs to currentClientId; true means a callback will follow.
		boolean isRefresh = false;
		// 取得存储的根账号token信息
		final Oauth2AccessToken tokenObj = AccountCache
				.getRootTokenObj(context);
		if (tokenObj != null) {
			final String storedClientId = AccountCache.getRootClientId(context);
			if (!currentClientId.equals(storedClientId)) {
				// Sso gets the current client id, so the code it returns is issued for the new
				// client while the old root token authorizes it.
				Sso sso = new Sso(context, currentClientId, null, from);
				sso.clientSso(tokenObj.getToken(), new SsoListener() {
					@Override
					public void onSuccess(String code) {
						refreshToken(context, storedClientId, currentClientId,
								currentClientSecret, code, listener);
					}

					@Override
					public void onFailed(int error, String msg) {
						Logger.d("RootTokenHelper", msg);
						listener.onFailed(msg);
					}

					@Override
					public void onCancel() {
						// A cancelled SSO is reported as a failure with the message onCancel, so
						// CheckListener needs no separate cancel hook.
						listener.onFailed("onCancel");
					}
				});
				isRefresh = true;
			}
		}
		return isRefresh;
	}

	private static void refreshToken(final Context context,
			final String storeClientId, final String currentClientId,
			final String currentClientSecret, String authCode,
			final CheckListener listener) {
		ParamsSplice ps = new ParamsSplice();
		ps.append("client_id", currentClientId);
		ps.append("client_secret", currentClientSecret);
		ps.append("code", authCode);
		ps.append("grant_type", "authorization_code");
		// The four parameters, including the client secret, are joined by ParamsSplice and
		// appended to the token URL.
		String url = getTokenUrl() + ps.toString();
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type",
				"application/x-www-form-urlencoded");
		TubeOptions opt = new TubeOptions.Builder().setHeaders(headers)
				.setHttpMethod(1).create();
		OpenAPITube.fetchPost(url, opt,
				new StringTubeListener<Oauth2AccessToken>() {
					@Override
					public Oauth2AccessToken doInBackground(String content)
							throws Exception {
						return Oauth2AccessToken
								.parseAccessToken(new JSONObject(content));
					}

					@Override
					public void onSuccess(Oauth2AccessToken tokenObj) {
						if(tokenObj != null){
							// The user name is read before clear wipes the cache, then stored
							// again with the new token and client id; swapping these steps would
							// lose it.
							String lastUserName = AccountCache.getRootUserName(context);
							AccountCache.clear(context);
							AccountCache.setRootTokenObj(context, tokenObj,
									currentClientId,lastUserName);
							// storeClientId is the client that owned the replaced token, so the
							// listener knows which client was swapped out.
							listener.onRefresh(tokenObj, storeClientId);
						} else {
							listener.onFailed("Oauth2AccessToken is null.");
						}
					}

					@Override
					public void onFailed(TubeException tubeException) {
						listener.onFailed(tubeException.getLocalizedMessage());
					}
				});
	}

	/**
	 * token检查事件监听
	 */
	public static interface CheckListener {
		/**
		 * 当token被刷新时会进行回调
		 *
		 * @param tokenObj
		 *            新的token
		 * @param lastClientId
		 *            上一次存储的client id
		 */
		void onRefresh(Oauth2AccessToken tokenObj, String lastClientId);

		/**
		 * token在刷新过程中出现失败
		 * 
		 * @param msg
		 *            失败原因
		 */
		void onFailed(String msg);
	}
}
