/*
 * Reacts to login-state messages for a VipView. It is registered in VipView's constructor and
 * removed in onDestory. Message 0 refetches user info, but only when a user name is cached and the
 * account is high level. Message 1 refreshes the membership expiry text and purchase image. Other
 * message codes are ignored.
 */
package com.branovex.tv.views;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

class UserIdIconHandler extends Handler
{

	final VipView vipView;
	
	UserIdIconHandler(VipView vipView)
	{
		this.vipView = vipView;
	}
	public void handleMessage(Message msg)
	{
        int i = msg.what;
        switch (i)
        {
        case 0:
          // Both checks read from AccountCache for the view's activity, so an anonymous or
          // low-level account triggers no fetch.
          if ((!TextUtils.isEmpty(AccountCache.getUserName(this.vipView.mContext))) && (AccountCache.isHighLevel(this.vipView.mContext)))
            this.vipView.getUserInfo();
          break;
        case 1:
          this.vipView.updateVipTimeAndImg();
          if (AccountCache.isHighLevel(this.vipView.mContext))
            return;
          break;
        }
	}

}
