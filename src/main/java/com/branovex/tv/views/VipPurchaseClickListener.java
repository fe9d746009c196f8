/*
 * Click handler for the purchase button. It starts the member payment flow and labels it as
 * renewal or first purchase from the stored membership flag.
 */
package com.branovex.tv.views;

import android.view.View;

import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.common.PreferenceUtil;

class VipPurchaseClickListener implements View.OnClickListener
{
	final VipView vipView;
	
	VipPurchaseClickListener(VipView vipView)
	{
		this.vipView = vipView;
	}
	public void onClick(View v)
	{
        // The flag comes from preferences, so it reflects the last saved status rather than a live
        // check.
        if (PreferenceUtil.getVipStatus(this.vipView.mContext))
          CommonUtil.startVipPay(this.vipView.mContext, false, "会员tab页面", "续订TV会员");
        else
          CommonUtil.startVipPay(this.vipView.mContext, false, "会员tab页面", "开通TV会员");
	}

}
