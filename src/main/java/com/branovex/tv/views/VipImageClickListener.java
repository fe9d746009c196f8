/*
 * Click handler for the member banner. It starts TrunkVipActivity and passes the large image URL
 * under the "imageurl" extra.
 */
package com.branovex.tv.views;

import android.content.Intent;
import android.view.View;

import com.branovex.tv.activitys.TrunkVipActivity;

class VipImageClickListener implements View.OnClickListener
{

	final VipView vipView;
	
	VipImageClickListener(VipView vipView)
	{
		this.vipView = vipView;
	}
	public void onClick(View v)
	{
        // vipImageUrl2 is only set by VipImageResponse, so the extra is null if the banner is
        // clicked before that reply arrives.
        String str = this.vipView.vipImageUrl2;
        Intent intent = new Intent(this.vipView.mContext, TrunkVipActivity.class);
        intent.putExtra("imageurl", str);
        this.vipView.mContext.startActivity(intent);
	}

}
