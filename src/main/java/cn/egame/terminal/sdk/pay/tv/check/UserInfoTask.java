package cn.egame.terminal.sdk.pay.tv.check;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.task.GetUserInfoTask;

/**
 * Loads the signed-in user's profile (token, then info) through GetUserInfoTask and reports it to a UserInfoListener2.
 */
public class UserInfoTask {

	private final GetUserInfoTask task;

	public UserInfoTask(Context context, final UserInfoListener2 listener) {
		task = new GetUserInfoTask(context, new GetUserInfoTask.GetUserInfoUpdateUiListener() {
			@Override
			public void getSuccess(UserInfoBean uiBean) {
				listener.onUserInfo(uiBean);
			}

			@Override
			public void getFail() {
				listener.onUserInfoFailed();
			}
		});
	}

	public void execute(String... params) {
		task.execute(params);
	}
}
