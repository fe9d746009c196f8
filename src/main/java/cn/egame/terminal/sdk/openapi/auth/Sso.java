package cn.egame.terminal.sdk.openapi.auth;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.sdk.openapi.BaseAPI;
import cn.egame.terminal.sdk.openapi.net.OpenAPITube;

import org.json.JSONObject;

/**
 * Single sign-on: trades a token of the signed-in account for an authorization code of another
 * client id (GET /oauth/sdk_login?response_type=code&client_id&token → ext.code).
 */
public class Sso {
	public static final int ERROR_NETWORK = -100002;
	public static final int ERROR_DATA = -100001;

	private final String mClientId;
	private final String mFromer;

	/**
	 * @param redirectUri not used by the TV client (may be null)
	 */
	public Sso(Context context, String clientId, String redirectUri, String fromer) {
		mClientId = clientId;
		mFromer = fromer;
	}

	public void clientSso(String token, final SsoListener listener) {
		String url = BaseAPI.getHttpsHost() + "/oauth/sdk_login?response_type=code&client_id=" + mClientId
				+ "&token=" + token + (TextUtils.isEmpty(mFromer) ? "" : "&fromer=" + mFromer);
		OpenAPITube.fetchGet(url, new StringTubeListener<JSONObject>() {
			@Override
			public JSONObject doInBackground(String content) throws Exception {
				return new JSONObject(content);
			}

			@Override
			public void onSuccess(JSONObject obj) {
				int code = obj.optInt("code", ERROR_DATA);
				JSONObject ext = obj.optJSONObject("ext");
				String authCode = ext == null ? "" : ext.optString("code", "");
				if (code == 0 && !TextUtils.isEmpty(authCode)) {
					listener.onSuccess(authCode);
				} else {
					listener.onFailed(code == 0 ? ERROR_DATA : code, obj.toString());
				}
			}

			@Override
			public void onFailed(TubeException tubeException) {
				listener.onFailed(ERROR_NETWORK, tubeException.getLocalizedMessage());
			}
		});
	}
}
