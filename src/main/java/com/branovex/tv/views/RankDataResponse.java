/*
 * Turns the rank-list result into a RankView update. On task id 0 it appends each entry, cast to
 * RankBaseBean, to the view's shared listRankBaseBean and renders it. On any other id it shows an
 * error toast and renders an empty list.
 */
package com.branovex.tv.views;

import com.branovex.tv.beans.RankBaseBean;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.utils.ToastUtil;

import java.util.ArrayList;

class RankDataResponse implements IResponse
{

	final RankView rankView;
	
	RankDataResponse(RankView rankView)
	{
		this.rankView = rankView;
	}
	public void response(ArrayList result, int taskId, Object[] tag)
	{
        if (taskId == 0)
        {
          // Entries are appended to whatever the list already holds, so result must be non-null
          // and every element must be a RankBaseBean.
          for (int i = 0; i < result.size(); i++)
          {
            RankBaseBean bean = (RankBaseBean)result.get(i);
            this.rankView.listRankBaseBean.add(bean);
          }
          this.rankView.setViewData(this.rankView.listRankBaseBean);
        }
        else
        {
          ToastUtil.showMyToast(this.rankView.mContext, "数据异常，请稍后再试");
          // An empty list sends setViewData down its clearing path, so each of the four sections
          // shows the no-data layout.
          this.rankView.listRankBaseBean.clear();
          this.rankView.setViewData(this.rankView.listRankBaseBean);
        }
	}

}
