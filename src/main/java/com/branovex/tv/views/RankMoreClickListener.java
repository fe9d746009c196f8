/*
 * Click handler for a rank section's "view more" button. The flag, 0 to 3, writes the matching
 * list label into RankView.logType. The handler then opens the full game list at the stored URL
 * under the given list name.
 */
package com.branovex.tv.views;

import android.view.View;

import com.branovex.tv.utils.CommonUtil;

class RankMoreClickListener implements View.OnClickListener
{

	final RankView rankView;
	final int flag;
	final String url;
	final String listName;
	
	RankMoreClickListener(RankView rankView,int flag,String url,String listName)
	{
		this.rankView = rankView;
		this.flag = flag;
		this.url = url;
		this.listName = listName;
	}
	public void onClick(View v)
	{
        // The flag values match RankView's DOWN_RANK to FREE_RANK constants. Any other value keeps
        // the previous logType.
        switch (flag)
        {
        case 0:
          rankView.logType = "下载排行榜";
          break;
        case 1:
          rankView.logType = "新品排行榜";
          break;
        case 2:
          rankView.logType = "手柄排行榜";
          break;
        case 3:
          rankView.logType = "免费排行榜";
        default:
          break;
        }
        CommonUtil.openGameListActivity(rankView.mContext, url, listName, rankView.logType, "主界面");
	}

}
