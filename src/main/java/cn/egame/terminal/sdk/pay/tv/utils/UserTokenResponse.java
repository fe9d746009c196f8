/*
 * Handles the access-token reply. On status 0 it stores token timing, hands the bean to the
 * listener, then chains requestUserInfo, so the listener gets resultToken before resultInfo or
 * failed. Any other status calls failed.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.interfaces.IResponse;
import cn.egame.terminal.sdk.pay.tv.interfaces.UserInfoListener;
import cn.egame.terminal.sdk.pay.tv.model.UserTokenBean;
import cn.egame.terminal.sdk.pay.tv.storages.PreferenceUtil;

import java.util.ArrayList;

final class UserTokenResponse implements IResponse {
    final Context context;
    final UserInfoListener listener;

    UserTokenResponse(Context context, UserInfoListener userInfoListener) {
        this.context = context;
        this.listener = userInfoListener;
    }

    @Override
    public final void response(ArrayList arrayList, int i, Object... objArr) {
        if (i == 0) {
            UserTokenBean userTokenBean = (UserTokenBean) arrayList.get(0);
            String access_token = userTokenBean.getAccess_token();
            long expires_in = userTokenBean.getExpires_in();
            // Same rule as TokenTimeResponse: timing is saved only for a non-null token with a
            // positive expiry, as expiry times 1000.
            if (!(access_token == null || expires_in <= 0)) {
                PreferenceUtil.setTokenTime(this.context);
                PreferenceUtil.setTokenExpires(this.context, expires_in * 1000);
            }
            this.listener.resultToken(userTokenBean);
            // Runs whether or not timing was saved, passing the token taken straight from the
            // bean.
            CommonUtil.requestUserInfo(this.context, access_token, this.listener);
            return;
        }
        // The status code is appended to the log message before failure is reported.
        Logger.lazy("获取用户token失败" + i);
        this.listener.failed();
    }
}
