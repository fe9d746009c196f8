/*
 * Fetches the signed-in user's profile in several steps. The background step checks the cached SDK
 * session. A valid session leads to a post to the OAuth token URL from preferences, and a
 * successful post leads to a user-info request built from the cached access token. Every outcome
 * reaches the caller only through GetUserInfoUpdateUiListener: getSuccess receives the bean and
 * the login type from the token post, and getFail receives a token error code or -1. autoLogin
 * separately configures an SDK Oauth client from preference URLs and the device id, and
 * printLoginInfo only logs the cached session.
 */
package com.branovex.tv.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.egame.terminal.sdk.openapi.auth.Oauth;
import cn.egame.terminal.sdk.openapi.auth.OauthListener;
import cn.egame.terminal.sdk.openapi.exception.OpenException;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.sdk.openapi.keeper.OptKeeper;

import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.beans.postbeans.AuthorizeTokenPostResult;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.tube.AuthorizeTokenPostTubeListener;
import com.branovex.tv.tasks.tube.BasePostTubeListener;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * doInBackground always returns false and onPostExecute adds nothing, so the task's result value
 * carries no information for callers.
 */
public class NewGetUserInfoTask extends AsyncTask<String, Integer, Boolean> {

	private Context context;
	/**
	 * Set in getUserInfo before the request is sent and copied into the bean inside the response
	 * callback, so the bean carries the token that was used to build the URL.
	 */
	private String access_token;
	private GetUserInfoUpdateUiListener listener;
	private UserInfoBean userInfoBean;

	public NewGetUserInfoTask(Context context, GetUserInfoUpdateUiListener listener) {
		this.context = context;
		this.listener = listener;
	}

	// 用户TOKEN失效
    public static final int USER_OAUTH_ACCESSTOKEN_OVERDUE = -260;
    /**
     * Codes -260 to -262 are the token errors that authorizeToken's failure handler forwards
     * unchanged. The app and IP codes from -263 to -267 are declared here but not read in this
     * class.
     */
    public static final int USER_OAUTH_ACCESSTOKEN_INVALID = -261;
    public static final int USER_OAUTH_ACCESSTOKEN_EFFECTIVENESS = -262;

    // APPID失效
    public static final int USER_OAUTH_APP_EFFECTIVENESS = -263; // appid无效
    public static final int USER_OAUTH_APP_ACCESS_LIMITED = -264; // 此appid未授权
    public static final int USER_OAUTH_APP_NOT_EXIST = -265; // appid不存在

    // IP地址被拒绝
    public static final int USER_OAUTH_IP_ACCESS_DENIED = -266; // 拒绝访问

    // 签名失效
    public static final int USER_OAUTH_SIGNATURE_INVALID = -267; // 签名失效

	@Override
	protected Boolean doInBackground(String... params) {
	    L.d("user", "AccountCache.getTokenObject(context).isSessionValid():    " + AccountCache.getTokenObject(context).isSessionValid());
	    L.d("user", "AccountCache:" + AccountCache.getTokenObject(context));
        // Only a valid cached session continues to authorization; otherwise getFail(-1) is called
        // right here, on the background thread.
        if (AccountCache.getTokenObject(context).isSessionValid()) {
            // 如果token有效，认证token
    		L.d("user", "token合法");
    	    authorizeToken(context);
		} else {
            listener.getFail(-1);
        }
		return false;
	}
	
	public void authorizeToken(final Context context) {
        // The success path chains straight into getUserInfo, handing over the loginType from the
        // post result so it reaches getSuccess unchanged.
        BasePostTubeListener<AuthorizeTokenPostResult> authorizeListener = new AuthorizeTokenPostTubeListener() {
            @Override
            public void onPostSuccess(AuthorizeTokenPostResult postResult) {
                getUserInfo(postResult.loginType);
            }

            @Override
            public void onPostFail(int resultCode) {
                // Only the three token codes pass through as they are; any other code, for example
                // -263, is reported as -1.
                switch (resultCode) {
                    case USER_OAUTH_ACCESSTOKEN_EFFECTIVENESS:
                        listener.getFail(USER_OAUTH_ACCESSTOKEN_EFFECTIVENESS);
                        break;
                    case USER_OAUTH_ACCESSTOKEN_INVALID:
                        listener.getFail(USER_OAUTH_ACCESSTOKEN_INVALID);
                        break;
                    case USER_OAUTH_ACCESSTOKEN_OVERDUE:
                        listener.getFail(USER_OAUTH_ACCESSTOKEN_OVERDUE);
                        break;
                    default:
                        listener.getFail(-1);
                        break;
                }
            }
        };
        // An empty parameter list is posted, and the outcome is decided entirely by the listener
        // callbacks above.
        HttpUtils.postStringWithBasicInfo(context, PreferenceUtil.getOauthTokenUrl(context), authorizeListener, new ArrayList<>());
    }
	
	/**
	 * The oauth URL gets the device OpenUDID as tv_mac and ends with '&', and the user-info URL
	 * ends with '?'. A null listener is replaced by one that only logs success and ignores
	 * exceptions and cancellation.
	 */
	public void autoLogin(Context context, OauthListener listener) {
        Oauth oauth = new Oauth(context, "YOUR_APP_ID", "YOUR_APP_SECRET", "10010702");
        oauth.setOauthUrl(PreferenceUtil.getOauthUrl(context) + "?tv_mac=" + UUIDUtils.getGenerateOpenUDID(context) + "&");
        oauth.setUserInfoUrl(PreferenceUtil.getUserInfoUrl(context) + "?");
        if (listener == null) {
            listener = new OauthListener() {
                @Override
                public void onSuccess() {
                    L.d("user", "自动登录成功");
                }

                @Override
                public void onException(OpenException e, int code) {
                }

                @Override
                public void onCancel() {
                }
            };
        }
        oauth.authorize(listener);
    }
	
	private static void printLoginInfo(Context context) {
        // The token itself is never logged: "***" is printed when one is cached and an empty
        // string otherwise.
        String token = "令牌: " + (TextUtils.isEmpty(AccountCache.getTokenObject(context).getToken()) ? "" : "***") + "\n";
        String expireTime = "过期时间: " + new Date(AccountCache.getTokenObject(context).getExpiresTime()).toLocaleString() + "\n";
        String status = "用户类型: " + OptKeeper.getAccountStatus(context) + "\n";
        String pn = "手机号: " + OptKeeper.getPn(context) + "\n";
        L.d("user", "登录成功.\n" + token + expireTime + status + pn);
    }

	public void getUserInfo(final int loginType) {
		// With no cached token nothing is sent and neither listener method is called.
		if (!TextUtils.isEmpty(AccountCache.getToken(context))) {
			access_token = AccountCache.getToken(context);
			String url_info = Urls.getUserInfoUrl(access_token,context);
			HttpUtils.getString(context, false, url_info, new TubeTask(context, new IResponse() {

				@Override
				public void response(ArrayList<IData> resultList, int resultCode, Object... object) throws Exception {
					// Code 0 takes the first element of resultList as the bean. Every nonzero
					// code, the token error codes included, ends in getFail(-1).
					if (resultCode == 0) {
						userInfoBean=(UserInfoBean) resultList.get(0);
						userInfoBean.setAccess_token(access_token);
						listener.getSuccess(userInfoBean,loginType);
					} else if (resultCode == USER_OAUTH_ACCESSTOKEN_OVERDUE || resultCode == USER_OAUTH_ACCESSTOKEN_INVALID || resultCode == USER_OAUTH_ACCESSTOKEN_EFFECTIVENESS) {
						listener.getFail(-1);
					} else {
						listener.getFail(-1);
					}
				}
			}, 2, -1, false,""));
		}
	}
	
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
	}


    /**
     * getSuccess and getFail are the only way results leave this task; callers implement both.
     */
    public interface GetUserInfoUpdateUiListener {
		public void getSuccess(UserInfoBean userInfoBean,int loginType);
		public void getFail(int resultCode);
	}


	
}
