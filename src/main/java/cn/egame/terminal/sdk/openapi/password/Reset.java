package cn.egame.terminal.sdk.openapi.password;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.sdk.openapi.BaseAPI;
import cn.egame.terminal.sdk.openapi.net.OpenAPITube;
import cn.egame.terminal.sdk.openapi.utils.ValidateCode;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Password reset by SMS code for an account: fetch a code (sent to the account's bound phone),
 * verify it, then set the new password. The fetch/verify urls are ValidateCode's; the reset url
 * carries the user name and check code.
 */
public class Reset {
	/** The server refused the check code: illegal or expired. */
	private static final int CODE_ILLEGAL = -230;
	private static final int CODE_EXPIRED = -231;

	private final String mClientId;
	private final String mUserName;
	private final int mType;
	private String mResetUrl = null;

	public Reset(Context context, String clientId, String userName, int type) {
		mClientId = clientId;
		mUserName = userName;
		mType = type;
	}

	/** The reset url; it must end with "?" or "&". */
	public void setResetUrl(String url) {
		mResetUrl = url;
	}

	private String getResetUrl() {
		return !TextUtils.isEmpty(mResetUrl) ? mResetUrl
				: BaseAPI.getHttpsHost() + "/api/v1/user/info/find_password_by_phone.json?username=" + Uri.encode(mUserName) + "&";
	}

	public void getValidateCode(final ResetListener listener) {
		ValidateCode.getValidateCode(mClientId, mUserName, mType, toCodeListener(listener));
	}

	public void verify(String code, ResetListener listener) {
		ValidateCode.verify(mClientId, mUserName, mType, code, toCodeListener(listener));
	}

	public void reset(String password, final ResetListener listener) {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("client_id", mClientId));
		form.add(new BasicNameValuePair("password", password));
		OpenAPITube.fetchPost(getResetUrl(), form, new StringTubeListener<JSONObject>() {
			@Override
			public JSONObject doInBackground(String content) throws Exception {
				return new JSONObject(content);
			}

			@Override
			public void onSuccess(JSONObject obj) {
				int code = obj.optInt("code", ValidateCode.CodeListener.ERROR_NORMAL);
				if (code == CODE_ILLEGAL || code == CODE_EXPIRED) {
					listener.onFailed(code, obj.toString());
				} else {
					listener.onSuccess(code);
				}
			}

			@Override
			public void onFailed(TubeException tubeException) {
				listener.onFailed(ValidateCode.CodeListener.ERROR_NETWORK, tubeException.getLocalizedMessage());
			}
		});
	}

	private static ValidateCode.CodeListener toCodeListener(final ResetListener listener) {
		return new ValidateCode.CodeListener() {
			@Override
			public void onSuccess(int code) {
				listener.onSuccess(code);
			}

			@Override
			public void onFailed(int code) {
				listener.onFailed(code, "{\"code\":" + code + "}");
			}
		};
	}
}
