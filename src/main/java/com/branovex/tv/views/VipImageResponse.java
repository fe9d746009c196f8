/*
 * Handles the reply to VipView.setUiImage. On task id 0 it reads the small and large banner URLs
 * from tag and stores them on the view. It shows the small one in the banner image.
 */
package com.branovex.tv.views;

import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;

import java.util.ArrayList;

class VipImageResponse implements IResponse
{
	final VipView vipView;
	
	VipImageResponse(VipView vipView)
	{
		this.vipView = vipView;
	}
	public void response(ArrayList result, int taskId, Object[] tag)
    {
        // Other task ids are ignored, so both URLs keep their earlier values. tag must hold at
        // least two Strings.
        if (taskId == 0)
        {
          this.vipView.vipImageUrl1 = ((String)tag[0]);
          this.vipView.vipImageUrl2 = ((String)tag[1]);
          L.d(VipView.TAG, "小图片的url是" + this.vipView.vipImageUrl1 + "大图片的url是" + this.vipView.vipImageUrl2);
          // A null small URL leaves the banner image as it was.
          if (this.vipView.vipImageUrl1 != null)
            this.vipView.imageLoader.displayImage(this.vipView.vipImageUrl1, this.vipView.vipImageView, ImageOptionUtils.ZHIJIAO_OPTION);
        }
    }

}
