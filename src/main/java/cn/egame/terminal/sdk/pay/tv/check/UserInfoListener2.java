package cn.egame.terminal.sdk.pay.tv.check;

import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;

/**
 * Outcome of UserInfoTask. The pay screens name its two methods onUserInfo/onUserInfoFailed, the profile
 * screen onSuccess/onFailure: one listener under both names.
 */
public interface UserInfoListener2 {

	default void onUserInfo(UserInfoBean userInfoBean) {
		onSuccess(userInfoBean);
	}

	default void onUserInfoFailed() {
		onFailure();
	}

	default void onSuccess(UserInfoBean userInfoBean) {
	}

	default void onFailure() {
	}
}
