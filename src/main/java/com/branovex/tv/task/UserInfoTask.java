package com.branovex.tv.task;

import android.content.Context;

import cn.egame.terminal.sdk.openapi.auth.OauthListener;
import cn.egame.terminal.sdk.openapi.exception.OpenException;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.newuser.EgameUserUtils;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Loads the user info (GET user/info.json) of the signed-in account. When no valid token is
 * stored, the device's own account is signed in first. The info, with the token used, goes to
 * the listener; a failure only shows a toast.
 */
public class UserInfoTask {
	private final Context mContext;
	private final UserInfoListener mListener;

	public UserInfoTask(Context context, UserInfoListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void execute(String... params) {
		if (AccountCache.getTokenObject(mContext).isSessionValid()) {
			loadUserInfo();
			return;
		}
		EgameUserUtils.loginDeviceAccount(mContext, new OauthListener() {
			@Override
			public void onSuccess() {
				loadUserInfo();
			}

			@Override
			public void onException(OpenException exception, int code) {
				ToastUtil.showMyToast(mContext, "获取用户信息失败，请检查网络");
			}

			@Override
			public void onCancel() {
			}
		});
	}

	private void loadUserInfo() {
		final String token = AccountCache.getToken(mContext);
		HttpUtils.getUserString(mContext, false, Urls.getUserInfoUrl(token, mContext),
				new TubeTask(mContext, new IResponse() {
					@Override
					public void response(ArrayList<IData> resultList, int resultCode, Object... values) {
						if (resultCode == 0 && !resultList.isEmpty()) {
							UserInfoBean userInfo = (UserInfoBean) resultList.get(0);
							userInfo.setAccess_token(token);
							mListener.onUserInfoLoaded(userInfo);
						} else {
							ToastUtil.showMyToast(mContext, "获取用户信息失败");
						}
					}
				}, 2, -1, false, ""));
	}
}
