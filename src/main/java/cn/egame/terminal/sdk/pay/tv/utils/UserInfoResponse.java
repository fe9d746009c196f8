/*
 * Routes the user-info reply by status. Status 0 gives the first bean to the listener with the
 * requesting token set on it. Status -261 starts a token request whose reply TokenTimeResponse
 * stores as timing. Any other status reports failure.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.interfaces.IResponse;
import cn.egame.terminal.sdk.pay.tv.interfaces.UserInfoListener;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.task.TubeTask;

import java.util.ArrayList;

final class UserInfoResponse implements IResponse {
    final Context context;
    final String accessToken;
    final UserInfoListener listener;

    UserInfoResponse(String str, UserInfoListener userInfoListener, Context context) {
        this.accessToken = str;
        this.listener = userInfoListener;
        this.context = context;
    }

    @Override
    public final void response(ArrayList arrayList, int i, Object... objArr) {
        if (i == 0) {
            // Assumes a non-empty list whose first element is a UserInfoBean.
            UserInfoBean userInfoBean = (UserInfoBean) arrayList.get(0);
            userInfoBean.setAccess_token(this.accessToken);
            Logger.d("infoBean", "infoBean =" + userInfoBean.getId() + "," + userInfoBean.getStatus() + "," + userInfoBean.getNickName());
            this.listener.resultInfo(userInfoBean);
        } else if (i == -261) {
            // This branch calls neither resultInfo nor failed on the listener; only stored token
            // timing changes.
            HttpUtils.getString(this.context, false, Urls.getAccessTokenUrl(this.context), new TubeTask(this.context, new TokenTimeResponse(this), 1, -1, false, ""));
        } else {
            Logger.lazy("获取用户资料失败");
            this.listener.failed();
        }
    }
}
