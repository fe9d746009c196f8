package com.branovex.tv.user.info;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.tasks.NewGetUserInfoTask;

/**
 * Loads the logged-in user's profile (token check, then user info) and answers on the main thread.
 */
public class UserInfoHelper {

	public static void requestUserInfo(Context context, final UserInfoCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new NewGetUserInfoTask(context, new NewGetUserInfoTask.GetUserInfoUpdateUiListener() {
			@Override
			public void getSuccess(final UserInfoBean userInfoBean, final int loginType) {
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(userInfoBean, loginType);
					}
				});
			}

			@Override
			public void getFail(final int resultCode) {
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onFail(resultCode);
					}
				});
			}
		}).execute();
	}

	public static void fetchUserInfo(Context context, UserInfoCallback callback) {
		requestUserInfo(context, callback);
	}

	public interface UserInfoCallback {
		/** loginType: 3 phone account, 5 WeChat. */
		void onSuccess(UserInfoBean info, int loginType);

		void onFail(int errorCode);
	}
}
