package com.branovex.tv.task;

import com.branovex.tv.beans.UserInfoBean;

/**
 * Receives the signed-in account's user info loaded by UserInfoTask (on the main thread).
 */
public interface UserInfoListener {
	void onUserInfoLoaded(UserInfoBean userInfo);
}
