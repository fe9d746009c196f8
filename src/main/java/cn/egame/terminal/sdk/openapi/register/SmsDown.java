package cn.egame.terminal.sdk.openapi.register;

import android.content.Context;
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
 * Phone registration by SMS code: fetch a code for getInfo().phone, verify it, then register the
 * account with a password. Codes go through ValidateCode with this object's type.
 */
public class SmsDown {
	/** What the caller fills in before the steps. */
	public static class Info {
		public String phone = "";
		public String password = "";
		public List<NameValuePair> nameValueList = new ArrayList<NameValuePair>();
	}

	private final String mClientId;
	private final String mClientSecret;
	private final String mImsi;
	private final int mType;
	private final String mFromer;
	private final Info mInfo = new Info();
	private String mCheckAccountUrl = null;
	private String mFetchValidateCodeUrl = null;
	private String mVerifyValidateCodeUrl = null;
	private String mRegisterUrl = null;

	public SmsDown(Context context, String clientId, String clientSecret, String imsi, String fromer) {
		this(context, clientId, clientSecret, imsi, ValidateCode.CodeType.TYPE_EC_REGISTER, fromer);
	}

	public SmsDown(Context context, String clientId, String clientSecret, String imsi, int type,
			String fromer) {
		mClientId = clientId;
		mClientSecret = clientSecret;
		mImsi = imsi;
		mType = type;
		mFromer = fromer;
	}

	public Info getInfo() {
		return mInfo;
	}

	/** Each url must end with "?" or "&". */
	public void setCheckAccountUrl(String url) {
		mCheckAccountUrl = url;
	}

	public void setFetchValidateCodeUrl(String url) {
		mFetchValidateCodeUrl = url;
	}

	public void setVerifyValidateCodeUrl(String url) {
		mVerifyValidateCodeUrl = url;
	}

	public void setRegisterUrl(String url) {
		mRegisterUrl = url;
	}

	private String getRegisterUrl() {
		return !TextUtils.isEmpty(mRegisterUrl) ? mRegisterUrl
				: BaseAPI.getHttpsHost() + "/api/v1/user/register.json?";
	}

	/**
	 * Sends a code to getInfo().phone. Register and reset types first check whether the phone has
	 * an account (register needs a new phone, reset a known one).
	 */
	public void getValidateCode(final RegisterListener listener) {
		ValidateCode.setCheckAccountUrl(mCheckAccountUrl);
		ValidateCode.setFetchValidateCodeUrl(withParams(mFetchValidateCodeUrl));
		int purpose = mType % 100;
		if (purpose == ValidateCode.CodeType.TYPE_SNS_REGISTER
				|| purpose == ValidateCode.CodeType.TYPE_SNS_PASSWORD_RESET) {
			ValidateCode.getValidateCodeWithPhoneCheck(mClientId, mInfo.phone, mType, toCodeListener(listener));
		} else {
			ValidateCode.getValidateCode(mClientId, mInfo.phone, mType, toCodeListener(listener));
		}
	}

	public void verify(String code, RegisterListener listener) {
		ValidateCode.setVerifyValidateCodeUrl(withParams(mVerifyValidateCodeUrl));
		ValidateCode.verify(mClientId, mInfo.phone, mType, code, toCodeListener(listener));
	}

	/** Registers the account with this password; the register url carries the phone and code. */
	public void register(String password, final RegisterListener listener) {
		mInfo.password = password;
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("client_id", mClientId));
		if (!TextUtils.isEmpty(mClientSecret)) {
			form.add(new BasicNameValuePair("client_secret", mClientSecret));
		}
		if (!TextUtils.isEmpty(mImsi)) {
			form.add(new BasicNameValuePair("imsi", mImsi));
		}
		if (!TextUtils.isEmpty(mInfo.phone)) {
			form.add(new BasicNameValuePair("phone", mInfo.phone));
		}
		form.add(new BasicNameValuePair("password", password));
		form.add(new BasicNameValuePair("fromer", mFromer));
		if (mInfo.nameValueList != null) {
			form.addAll(mInfo.nameValueList);
		}
		OpenAPITube.fetchPost(getRegisterUrl(), form, new StringTubeListener<JSONObject>() {
			@Override
			public JSONObject doInBackground(String content) throws Exception {
				return new JSONObject(content);
			}

			@Override
			public void onSuccess(JSONObject obj) {
				int code = obj.optInt("code", ValidateCode.CodeListener.ERROR_NORMAL);
				if (code == 0) {
					listener.onSuccess(ValidateCode.CodeListener.SUCCESS_NORMAL);
				} else {
					listener.onFailed(code, obj.toString());
				}
			}

			@Override
			public void onFailed(TubeException tubeException) {
				listener.onFailed(ValidateCode.CodeListener.ERROR_NETWORK,
						codeJson(ValidateCode.CodeListener.ERROR_NETWORK));
			}
		});
	}

	/** The url followed by the caller's extra parameters (getInfo().nameValueList). */
	private String withParams(String url) {
		if (TextUtils.isEmpty(url) || mInfo.nameValueList == null || mInfo.nameValueList.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		for (NameValuePair pair : mInfo.nameValueList) {
			sb.append(pair.getName()).append('=').append(pair.getValue()).append('&');
		}
		return sb.toString();
	}

	static String codeJson(int code) {
		try {
			return new JSONObject().put("code", code).toString();
		} catch (Exception e) {
			return "{\"code\":" + code + "}";
		}
	}

	private static ValidateCode.CodeListener toCodeListener(final RegisterListener listener) {
		return new ValidateCode.CodeListener() {
			@Override
			public void onSuccess(int code) {
				listener.onSuccess(code);
			}

			@Override
			public void onFailed(int code) {
				listener.onFailed(code, codeJson(code));
			}
		};
	}
}
