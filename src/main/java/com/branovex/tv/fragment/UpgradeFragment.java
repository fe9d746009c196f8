package com.branovex.tv.fragment;

import android.content.Intent;
import android.database.Cursor;

import com.branovex.tv.bean.DownloadingListBean;

import java.util.ArrayList;
import java.util.List;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.download.provider.DownHelper;

/**
 * Game upgrade tab: download records marked as updates of installed games; a click starts or resumes the
 * update download (installing a finished one is the download tab's job).
 */
public class UpgradeFragment extends TabPage {

	@Override
	protected List<Row> loadRows() {
		List<Row> rows = new ArrayList<>();
		Cursor c = getActivity().getContentResolver().query(DownHelper.CONTENT_URI, null, null, null, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					DownloadingListBean bean = new DownloadingListBean(c);
					if (bean.isUpdate()) {
						rows.add(new Row(bean.getGameName(), DownloadFragment.statusOf(bean), bean.getIconUrl(), null, bean));
					}
				}
			} finally {
				c.close();
			}
		}
		return rows;
	}

	@Override
	protected void onRowClick(Row row) {
		DownloadingListBean bean = (DownloadingListBean) row.data;
		if (bean.isDownloading() || bean.isDownFinishAndNotInstall()) {
			return;
		}
		Intent intent = new Intent(DownHelper.ACTION_START);
		intent.putExtra("extra_params", DownItemFactory.createResumeItem(bean.getGameId()));
		intent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(getActivity(), intent);
		refresh();
	}

	@Override
	protected String getEmptyText() {
		return "没有需要升级的游戏";
	}
}
