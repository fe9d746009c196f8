/*
 * Handles a token reply requested by UserInfoResponse after status -261 by recording the token's
 * save time and lifetime. The outer response is used only for its context.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import cn.egame.terminal.sdk.pay.tv.interfaces.IResponse;
import cn.egame.terminal.sdk.pay.tv.model.UserTokenBean;
import cn.egame.terminal.sdk.pay.tv.storages.PreferenceUtil;

import java.util.ArrayList;

class TokenTimeResponse implements IResponse {
    final UserInfoResponse outer;

    TokenTimeResponse(UserInfoResponse userInfoResponse) {
        this.outer = userInfoResponse;
    }

    @Override
    public void response(ArrayList arrayList, int i, Object... objArr) {
        if (i == 0) {
            UserTokenBean userTokenBean = (UserTokenBean) arrayList.get(0);
            String access_token = userTokenBean.getAccess_token();
            long expires_in = userTokenBean.getExpires_in();
            // Timing is kept only for a non-null token with a positive expiry, stored as
            // expires_in times 1000, so 7200 becomes 7200000. Non-zero statuses are ignored.
            if (!(access_token == null || expires_in <= 0)) {
                PreferenceUtil.setTokenTime(this.outer.context);
                PreferenceUtil.setTokenExpires(this.outer.context, expires_in * 1000);
            }
        }
    }
}
