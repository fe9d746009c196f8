/*
 * Click handler for one game row in a rank section. The flag, 0 to 3, picks the log label for the
 * download, new, gamepad or free list and stores it in the shared RankView.logType. The handler
 * then opens the detail screen for the bound game.
 */
package com.branovex.tv.views;

import android.view.View;

import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.utils.CommonUtil;

class RankItemClickListener implements View.OnClickListener
{

	final RankView rankView;
	final int flag;
	final GameGridBean bean;
	
	RankItemClickListener(RankView rankView,int flag,GameGridBean bean)
	{
		this.rankView = rankView;
		this.flag = flag;
		this.bean = bean;
	}
	public void onClick(View v)
	{
        // Any flag outside 0 to 3 leaves logType unchanged, so it keeps the label from the
        // previous click, or null if nothing has set it yet.
        switch (flag)
        {
        case 0:
          this.rankView.logType = "下载排行榜进入详情";
          break;
        case 1:
          this.rankView.logType = "新品排行榜进入详情";
          break;
        case 2:
          this.rankView.logType = "手柄排行榜进入详情";
          break;
        case 3:
          this.rankView.logType = "免费排行榜进入详情";
        default:
          break;
        }
        // The numeric game id is turned into a String by concatenating it with an empty string.
        CommonUtil.openGameDetailActivity(this.rankView.mContext, this.bean.getDetailUrl(), this.bean.getPackageName(), this.bean.getGameId() + "", this.rankView.logType, "排行榜>游戏详情", "主界面");
	}

}
