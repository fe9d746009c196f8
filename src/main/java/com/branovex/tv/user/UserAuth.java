package com.branovex.tv.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.branovex.tv.newuser.EgameUserUtils;

import cn.egame.terminal.sdk.login.auth.LoginCallback;
import cn.egame.terminal.sdk.login.auth.LoginResult;
import cn.egame.terminal.sdk.login.graph.GraphCodeLoader;
import cn.egame.terminal.sdk.openapi.auth.OauthListener;
import cn.egame.terminal.sdk.openapi.exception.OpenException;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

/**
 * Sign-in state of the newer account screens, over the account cache of the open-API login.
 */
public class UserAuth {

    public static boolean isAuthenticated(Context context) {
        return AccountCache.isHighLevel(context);
    }

    public static String getToken(Context context) {
        return AccountCache.getToken(context);
    }

    /** The name to show: the server's user name, else the cached account name. */
    public static String getDisplayName(Context context, String name) {
        return TextUtils.isEmpty(name) ? AccountCache.getUserName(context) : name;
    }

    /**
     * Password sign-in (a captcha, when one was shown, has already been checked by the loader).
     */
    public static void login(boolean check, GraphCodeLoader loader, String code, final Context context, final String account,
            String password, final LoginCallback callback) {
        EgameUserUtils.loginWithAccountPassword(context, account, password, new OauthListener() {
            @Override
            public void onSuccess() {
                callback.onSuccess(new LoginResult(AccountCache.getToken(context), 0, AccountCache.getUid(context), account, 0));
            }

            @Override
            public void onException(OpenException exception, int code) {
                callback.onFail(code, code + " " + (exception == null ? "" : exception.getMessage()));
            }

            @Override
            public void onCancel() {
                callback.onFail(-1, "cancel");
            }
        });
    }

    /** The saved login is no longer valid: forget it and, if asked, sign in again. */
    public static void handleLoginFailure(Activity activity, boolean relogin) {
        AccountCache.clear(activity);
        if (relogin) {
            activity.startActivity(new Intent(activity, UserLogin.class));
        }
        activity.finish();
    }
}
