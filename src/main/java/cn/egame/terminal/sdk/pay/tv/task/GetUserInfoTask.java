/*
 * Fetches the user's profile with an OAuth access token and reports the outcome through
 * GetUserInfoUpdateUiListener. doInBackground first gets a token, reusing the cached one while it
 * is unexpired and otherwise fetching it over the network, then requests the profile with it. On a
 * plain failure it retries token-then-profile once; on the token-expired codes it forces a network
 * refresh through getTokenFromServerCallBack, bounded by the static requestCount. The access_token
 * and expires_in fields carry the token between these steps, and every outcome arrives through
 * HTTP callbacks rather than the task's return value.
 */
package cn.egame.terminal.sdk.pay.tv.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.egame.terminal.sdk.pay.tv.interfaces.IResponse;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.model.UserTokenBean;
import cn.egame.terminal.sdk.pay.tv.storages.PreferenceUtil;
import cn.egame.terminal.sdk.pay.tv.utils.CommonUtil;
import cn.egame.terminal.sdk.pay.tv.utils.HttpUtils;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import cn.egame.terminal.sdk.pay.tv.utils.ToastUtil;
import cn.egame.terminal.sdk.pay.tv.utils.Urls;

import java.util.ArrayList;

public class GetUserInfoTask extends AsyncTask<String, String, Boolean> {
	private static final String TAG = "GetUserInfoTask";
	/**
	 * Holds the last profile parsed on result code 0, with the current access_token attached to
	 * it.
	 */
	UserInfoBean userInfoBean;
	Context context;
	GetUserInfoUpdateUiListener listener;
	/**
	 * Written by getUserToken or getUserTokenFromServer and read by getUserInfo, so a token fetch
	 * must finish before the profile request uses it.
	 */
	String access_token;
	/**
	 * Saved multiplied by 1000, so the cache check compares it as milliseconds against
	 * System.currentTimeMillis.
	 */
	long expires_in;

	/**
	 * Outward-facing result: getSuccess carries the profile, getFail is called for token or
	 * profile failures along the chains below.
	 */
	public interface GetUserInfoUpdateUiListener {
		public void getSuccess(UserInfoBean uiBean);

		public void getFail();
	}

	public GetUserInfoTask(Context context,
			GetUserInfoUpdateUiListener listener) {
		this.context = context;
		this.listener = listener;
		// requestCount is static, so this resets the refresh budget shared by every instance, not
		// just this task.
		requestCount = 0;
	}

	private static final String TXT01 = "用户资料获取失败!，错误码：";

	/**
	 * Step listener inside the chains: getUserInfoFaileFromServer marks the token-expired codes,
	 * getUserInfoFail any other failure or a missing token.
	 */
	public interface GetUserInfoListener {
		public void getUserInfoSuccess(UserInfoBean userInfoBean);

		public void getUserInfoFail();

		public void getUserInfoFaileFromServer();
	}

	/**
	 * Only success is signalled here; a failed network token fetch calls the task's own
	 * listener.getFail directly.
	 */
	public interface GetTokenListener {
		public void getTokenSuccess();
	}

	// 取用户资料失败时 获取的次数
	public static int requestCount = 0;

	/**
	 * Called when the server reports the token expired or invalid (-260, -261 or -262). It always
	 * fetches a new token from the network, skipping the cache. The count is checked after it is
	 * raised, so at most 19 refreshes run before it logs, reports the failure and stops.
	 */
	final void getTokenFromServerCallBack() {
		requestCount += 1;
		if (requestCount >= 20) {
			Logger.d("requestCount", requestCount + "");
			listener.getFail();
		} else {
			getUserTokenFromServer(new GetTokenListener() {
				@Override
				public void getTokenSuccess() {
					getUserInfo(new GetUserInfoListener() {
						@Override
						public void getUserInfoSuccess(UserInfoBean userInfoBean) {
							listener.getSuccess(userInfoBean);
						}

						@Override
						public void getUserInfoFail() {
							// A plain failure gets one retry through getUserToken; in this retry
							// the expired-token callback is empty, so that outcome ends the chain
							// without a further call.
							getUserToken(new GetTokenListener() {
								@Override
								public void getTokenSuccess() {
									getUserInfo(new GetUserInfoListener() {
										@Override
										public void getUserInfoFaileFromServer() {

										}

										@Override
										public void getUserInfoSuccess(
												UserInfoBean userInfoBean) {
											listener.getSuccess(userInfoBean);
										}

										@Override
										public void getUserInfoFail() {
											listener.getFail();
										}
									});
								}
							});
						}

						@Override
						public void getUserInfoFaileFromServer() {
							// Each expired-token response re-enters getTokenFromServerCallBack,
							// raising requestCount again until the limit stops the loop.
							getTokenFromServerCallBack();
						}
					});
				}
			});
		}
	}

	/**
	 * Only -260, -261 and -262 lead to a token refresh; -263 to -267 fall into the plain-failure
	 * branch of getUserInfo.
	 */
	public static final int USER_OAUTH_ACCESSTOKEN_OVERDUE = -260;// OAUTH
																	// accessToken
																	// 过期
	// 从本地缓存中获取的accessToken, 有可能服务器的accessToken已经过期，需要刷新Token
	public static final int USER_OAUTH_ACCESSTOKEN_INVALID = -261; // OAUTH
																	// invalid
																	// accessToken
	public static final int USER_OAUTH_ACCESSTOKEN_EFFECTIVENESS = -262; // OAUTH
																			// accessToken
																			// invalid
	public static final int USER_OAUTH_APP_EFFECTIVENESS = -263; // OAUTH appid
																	// invalid
	public static final int USER_OAUTH_APP_ACCESS_LIMITED = -264; // OAUTH
																	// appaccess
																	// limited
	public static final int USER_OAUTH_APP_NOT_EXIST = -265; // OAUTH app not
																// exist
	public static final int USER_OAUTH_IP_ACCESS_DENIED = -266; // OAUTH
																	// IpAccessDenied
	public static final int USER_OAUTH_SIGNATURE_INVALID = -267; // OAUTH
																	// SignatureInvalid

	/**
	 * 获取用户信息
	 */
	final void getUserInfo(final GetUserInfoListener listener) {
		// With no token, or the literal string "null", this reports a failure and returns.
		if (access_token == null || "null".equals(access_token)) {
			listener.getUserInfoFail();
			return;
		}
		String url = Urls.getUserInfoUrl(access_token, context);
		// TubeTask parses the reply; on code 0 the first list element is taken as a UserInfoBean.
		HttpUtils.getString(context, false, url, new TubeTask(context,
				new IResponse() {
					@Override
					public void response(ArrayList result, int resultCode,
							Object... otherReturns) {
						if (resultCode == 0) {
							userInfoBean = (UserInfoBean) result.get(0);
							userInfoBean.setAccess_token(access_token);
							listener.getUserInfoSuccess(userInfoBean);
						} else if (resultCode == USER_OAUTH_ACCESSTOKEN_OVERDUE
								|| resultCode == USER_OAUTH_ACCESSTOKEN_INVALID
								|| resultCode == USER_OAUTH_ACCESSTOKEN_EFFECTIVENESS) {
							// Both failure branches toast the code before choosing which listener
							// method to call.
							ToastUtil.showMyToast(context, TXT01 + resultCode);
							listener.getUserInfoFaileFromServer();
						} else {
							ToastUtil.showMyToast(context, TXT01 + resultCode);
							listener.getUserInfoFail();
						}
					}
				}, 2, -1, false, ""));
	}

	/**
	 * 本地获取用户的Token
	 */
	final void getUserToken(final GetTokenListener listener) {
		String token = CommonUtil.getToken(context);
		long nowTime = System.currentTimeMillis();
		// Cache rule: a token saved at time T with expires_in 7200 is stored as 7,200,000 ms, so
		// at T+7,000,000 it is reused and at T+7,300,000 it is fetched again.
		if (!TextUtils.isEmpty(token) && !"null".equals(token)
				&& nowTime - PreferenceUtil.getTokenTime(context) < PreferenceUtil
						.getTokenExpires(context)) {
			access_token = token;
			listener.getTokenSuccess();
		} else {
			String url = Urls.getAccessTokenUrl(context);
			HttpUtils.getString(context, false, url, new TubeTask(context,
					new IResponse() {
						@Override
						public void response(ArrayList result, int resultCode,
								Object... otherReturns) {
							if (resultCode == 0) {
								UserTokenBean userTokenBean = (UserTokenBean) result
										.get(0);
								access_token = userTokenBean.getAccess_token();
								expires_in = userTokenBean.getExpires_in();
								// The token is persisted only when it is non-null with a positive
								// lifetime, yet getTokenSuccess still runs; with a null token
								// getUserInfo then reports getUserInfoFail.
								if (access_token != null && expires_in > 0) {
									CommonUtil.saveToken(context, access_token);
									PreferenceUtil.setTokenTime(context);
									PreferenceUtil.setTokenExpires(context,
											expires_in * 1000);
								}
								listener.getTokenSuccess();
							} else {
								ToastUtil.showMyToast(context,
										"Token获取失败! errorcode:" + resultCode);
								// Token failure skips the step listener and ends the chain at the
								// task's listener via GetUserInfoTask.this.
								GetUserInfoTask.this.listener.getFail();
							}

						}
					}, 1, -1, false, ""));
		}
	}

	/**
	 * 联网获取用户的Token
	 */
	private void getUserTokenFromServer(final GetTokenListener listener) {
		// Same request and handling as the network branch of getUserToken, but with no cache
		// check, so an expired-token reply always gets a fresh token.
		String url = Urls.getAccessTokenUrl(context);

		HttpUtils.getString(context, false, url, new TubeTask(context,
				new IResponse() {

					@Override
					public void response(ArrayList result, int resultCode,
							Object... otherReturns) {
						if (resultCode == 0) {
							UserTokenBean userTokenBean = (UserTokenBean) result
									.get(0);
							access_token = userTokenBean.getAccess_token();
							expires_in = userTokenBean.getExpires_in();
							if (access_token != null && expires_in > 0) {
								CommonUtil.saveToken(context, access_token);
								PreferenceUtil.setTokenTime(context);
								PreferenceUtil.setTokenExpires(context,
										expires_in * 1000);
							}
							listener.getTokenSuccess();
						} else {
							ToastUtil.showMyToast(context,
									"Token获取失败! errorcode:" + resultCode);
							GetUserInfoTask.this.listener.getFail();
						}

					}
				}, 1, -1, false, ""));
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Starts the chain; the results reach listener from the HTTP callbacks, not from this
		// method's return.
		getUserToken(new GetTokenListener() {

			@Override
			public void getTokenSuccess() {

				getUserInfo(new GetUserInfoListener() {

					@Override
					public void getUserInfoSuccess(UserInfoBean userInfoBean) {
						listener.getSuccess(userInfoBean);
					}

					@Override
					public void getUserInfoFail() {
						getUserToken(new GetTokenListener() {
							@Override
							public void getTokenSuccess() {
								getUserInfo(new GetUserInfoListener() {
									@Override
									public void getUserInfoFaileFromServer() {
									}

									@Override
									public void getUserInfoSuccess(
											UserInfoBean userInfoBean) {
										listener.getSuccess(userInfoBean);
									}

									@Override
									public void getUserInfoFail() {
										listener.getFail();
									}
								});
							}
						});
					}

					@Override
					public void getUserInfoFaileFromServer() {
						getTokenFromServerCallBack();
					}
				});

			}
		});

		// Returns as soon as the chain is started, so the Boolean says nothing about success.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Adds nothing beyond the superclass; the UI is updated only through listener.
		super.onPostExecute(result);
	}

}
