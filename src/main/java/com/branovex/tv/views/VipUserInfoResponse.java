package com.branovex.tv.views;

import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.tasks.NewGetUserInfoTask;
import com.branovex.tv.utils.L;

/**
 * Answer of the user-info request of the member tab: the member expiry and badge are redrawn
 * from the stored member state, whether the request succeeded or not.
 */
class VipUserInfoResponse implements NewGetUserInfoTask.GetUserInfoUpdateUiListener {

	final VipView vipView;

	VipUserInfoResponse(VipView vipView) {
		this.vipView = vipView;
	}

	@Override
	public void getSuccess(UserInfoBean userInfoBean, int loginType) {
		L.d(VipView.TAG, "user info loaded, login type " + loginType);
		this.vipView.updateVipTimeAndImg();
	}

	@Override
	public void getFail(int resultCode) {
		L.d(VipView.TAG, "user info failed " + resultCode);
		this.vipView.updateVipTimeAndImg();
	}
}
