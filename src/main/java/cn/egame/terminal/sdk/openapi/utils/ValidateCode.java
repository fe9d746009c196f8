/*
 * Wraps the phone verification code endpoints: checking whether a phone is registered, requesting
 * a code, and verifying a code the user typed. Each call builds a GET URL from an overridable base
 * plus query parameters and reports through a CodeListener. Network failures become ERROR_NETWORK.
 * getValidateCodeWithPhoneCheck runs the existence check before the code request, so register
 * codes go only to unknown numbers and reset codes only to known ones. The three base URLs are
 * shared static state; a setter given null or an empty string restores the default.
 */
package cn.egame.terminal.sdk.openapi.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.sdk.openapi.BaseAPI;
import cn.egame.terminal.sdk.openapi.net.OpenAPITube;

import org.json.JSONObject;

/**
 * 手机验证码
 */
public class ValidateCode {
	/**
	 * Types come in three families that share their last two digits: 1 to 5, 101 to 105 and 201 to
	 * 205. type % 100 reduces each to its base, so 102 and 202 both act as register.
	 */
	public interface CodeType {
		/** 默认验证，通用 */
		int TYPE_SNS_NORMAL = 1;
		/** 注册验证 */
		int TYPE_SNS_REGISTER = 2;
		/** 密码重置验证 */
		int TYPE_SNS_PASSWORD_RESET = 3;
		/** 绑定手机验证 */
		int TYPE_SNS_PHONE_BIND = 4;
		/** PIM验证 */
		int TYPE_SNS_PIM = 5;

		/** 通用验证码类型 */
		int TYPE_EC_NORMAL = 101;
		/** 注册验证码类型 */
		int TYPE_EC_REGISTER = 102;
		/** 密码重置验证码类型 */
		int TYPE_EC_PASSWORD_RESET = 103;
		/** 绑定手机验证码类型 */
		int TYPE_EC_PHONE_BIND = 104;
		/** PIM验证码类型 */
		int TYPE_EC_PIM = 105;

		/** 通用验证码类型 */
		int TYPE_CG_GH_NORMAL = 201;
		/** 注册验证码类型 */
		int TYPE_CG_GH_REGISTER = 202;
		/** 密码重置验证码类型 */
		int TYPE_CG_GH_PASSWORD_RESET = 203;
		/** 绑定手机验证码类型 */
		int TYPE_CG_GH_PHONE_BIND = 204;
		/** PIM验证码类型 */
		int TYPE_CG_GH_PIM = 205;
	}

	/**
	 * SUCCESS_TRUE and SUCCESS_FALSE carry the yes or no answer of checkPhoneExist;
	 * getValidateCode may also pass a raw server code to onFailed.
	 */
	public interface CodeListener {
		/** 操作成功 */
		int SUCCESS_NORMAL = 0;
		/** 条件为可用 */
		int SUCCESS_TRUE = 1;
		/** 条件为不可用 */
		int SUCCESS_FALSE = 2;
		/** 一般错误 */
		int ERROR_NORMAL = -100001;
		/** 网络错误 */
		int ERROR_NETWORK = -100002;
		/** 手机号已存在 */
		int ERROR_PHONE_EXISTS = -100003;
		/** 手机号不存在 */
		int ERROR_PHONE_NOT_EXISTS = -100004;
		/** 验证失败 */
		int ERROR_VERIFY_FAILED = -100005;
		/** 传参错误 */
		int ERROR_PARAMS = -5;

		void onSuccess(int code);

		void onFailed(int code);
	}

	/**
	 * Endpoint overrides; null or empty falls back to the defaults built below.
	 */
	private static String mFVCUrl = null;
	private static String mVVCUrl = null;
	private static String mCAUrl = null;

	private static String getFetchValidateCodeUrl() {
		return !TextUtils.isEmpty(mFVCUrl) ? mFVCUrl : BaseAPI.getHttpsHost()
				+ "/api/v1/user/valid/get_code.json?";
	}

	public static void setFetchValidateCodeUrl(String url) {
		mFVCUrl = url;
	}

	private static String getVerifyValidateCodeUrl() {
		return !TextUtils.isEmpty(mVVCUrl) ? mVVCUrl : BaseAPI.getHttpsHost()
				+ "/api/v1/user/valid/verify_code.json?";
	}

	public static void setVerifyValidateCodeUrl(String url) {
		mVVCUrl = url;
	}

	/**
	 * Unlike the other two defaults, the account check is built on the plain HTTP host.
	 */
	private static String getCheckAccountUrl() {
		return !TextUtils.isEmpty(mCAUrl) ? mCAUrl : BaseAPI.getHttpHost()
				+ "/api/v1/user/check_account.json?";
	}

	public static void setCheckAccountUrl(String url) {
		mCAUrl = url;
	}

	/**
	 * 检查手机号，根据不同的需要来自动获取验证码
	 */
	public static void getValidateCodeWithPhoneCheck(final String clientId,
			final String phone, final int type, final CodeListener listener) {
		// An empty phone fails synchronously, before any request is sent.
		if (TextUtils.isEmpty(phone)) {
			listener.onFailed(CodeListener.ERROR_PARAMS);
		} else {
			checkPhoneExist(clientId, phone, new CodeListener() {
				@Override
				public void onSuccess(int code) {
					// Example: type 103 gives 3, password reset, which needs the phone to exist
					// (SUCCESS_TRUE); type 2 is register and needs it absent (SUCCESS_FALSE).
					switch (type % 100) {
					case CodeType.TYPE_SNS_REGISTER:
						if (CodeListener.SUCCESS_FALSE == code) {
							getValidateCode(clientId, phone, type, listener);
						} else {
							listener.onFailed(CodeListener.ERROR_PHONE_EXISTS);
						}
						break;

					case CodeType.TYPE_SNS_PASSWORD_RESET:
						if (CodeListener.SUCCESS_TRUE == code) {
							getValidateCode(clientId, phone, type, listener);
						} else {
							listener.onFailed(CodeListener.ERROR_PHONE_NOT_EXISTS);
						}
						break;

					default:
						// Normal, bind and PIM types land here. This calls the anonymous
						// listener's own onFailed, which forwards ERROR_NORMAL to the caller
						// without fetching a code.
						onFailed(CodeListener.ERROR_NORMAL);
						break;
					}
				}

				@Override
				public void onFailed(int code) {
					listener.onFailed(code);
				}
			});
		}
	}

	/**
	 * 根据手机号来查询该手机是否存在
	 */
	public static void checkPhoneExist(final String clientId,
			final String phone, final CodeListener listener) {
		// Only the phone is URL-encoded; clientId is inserted as given.
		String url = getCheckAccountUrl() + "client_id=" + clientId
				+ "&user_account=" + Uri.encode(phone);
		OpenAPITube.fetchGet(url, new StringTubeListener<Boolean>() {
			@Override
			public Boolean doInBackground(String content) throws Exception {
				JSONObject obj = new JSONObject(content);
				JSONObject extObj = obj.getJSONObject("ext");
				// A missing is_exist counts as 0, meaning not registered; a missing ext object
				// throws instead.
				return extObj.optInt("is_exist", 0) == 1;
			}

			@Override
			public void onSuccess(Boolean isExist) {
				if (isExist) {
					listener.onSuccess(CodeListener.SUCCESS_TRUE);
				} else {
					listener.onSuccess(CodeListener.SUCCESS_FALSE);
				}
			}

			@Override
			public void onFailed(TubeException tubeException) {
				listener.onFailed(CodeListener.ERROR_NETWORK);
			}
		});
	}

	/**
	 * 获取验证码
	 */
	public static void getValidateCode(String clientId, String phone,
			final int type, final CodeListener listener) {
		String url = getFetchValidateCodeUrl() + "client_id=" + clientId
				+ "&phone=" + Uri.encode(phone) + "&type=" + type;
		OpenAPITube.fetchGet(url, new StringTubeListener<Integer>() {
			@Override
			public Integer doInBackground(String content) throws Exception {
				JSONObject obj = new JSONObject(content);
				// A missing code field yields -1000; any non-zero value, that one included, goes
				// to onFailed unchanged.
				return obj.optInt("code", -1000);
			}

			@Override
			public void onSuccess(Integer code) {
				if (code == 0) {
					listener.onSuccess(CodeListener.SUCCESS_NORMAL);
				} else {
					listener.onFailed(code);
				}
			}

			@Override
			public void onFailed(TubeException tubeException) {
				listener.onFailed(CodeListener.ERROR_NETWORK);
			}
		});
	}

	/**
	 * 验证验证码
	 */
	public static void verify(final String clientId, final String phone,
			final int type, final String verifyCode, final CodeListener listener) {
		// Only the typed code is checked for emptiness; phone is sent even if it is empty.
		if (TextUtils.isEmpty(verifyCode)) {
			listener.onFailed(CodeListener.ERROR_PARAMS);
		} else {
			String url = getVerifyValidateCodeUrl();
			url += "client_id=" + clientId;
			url += "&check_code=" + Uri.encode(verifyCode);
			url += "&phone=" + Uri.encode(phone);
			url += "&type=" + type;

			OpenAPITube.fetchGet(url, new StringTubeListener<Boolean>() {
				@Override
				public Boolean doInBackground(String content) throws Exception {
					JSONObject obj = new JSONObject(content);
					JSONObject extObj = obj.getJSONObject("ext");
					// ext.main must be a boolean. False becomes ERROR_VERIFY_FAILED, while
					// transport errors become ERROR_NETWORK.
					return extObj.getBoolean("main");
				}

				@Override
				public void onSuccess(Boolean main) {
					if (main) {
						listener.onSuccess(CodeListener.SUCCESS_NORMAL);
					} else {
						listener.onFailed(CodeListener.ERROR_VERIFY_FAILED);
					}
				}

				@Override
				public void onFailed(TubeException tubeException) {
					listener.onFailed(CodeListener.ERROR_NETWORK);
				}
			});
		}
	}

}
