/*
 * Click handler for the member-games button. It builds the member game list URL from a fixed
 * category argument and the stored terminal id, writes a debug log, and opens the game list screen
 * with member-tab labels.
 */
package com.branovex.tv.views;

import android.view.View;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

class VipGameClickListener implements View.OnClickListener
{

	final VipView vipView;
	
	VipGameClickListener(VipView vipView)
	{
		this.vipView = vipView;
	}
	public void onClick(View v)
	{
        String vipUrl = Urls.getVipGameListUrl(this.vipView.mContext, "2554", PreferenceUtil.getTerminalId(this.vipView.mContext), "", "");
        L.d(VipView.TAG, "进到会员游戏里面了");
        CommonUtil.openGameListActivity(this.vipView.mContext, vipUrl, "会员游戏", "分类游戏", "会员tab页面");
	}

}
