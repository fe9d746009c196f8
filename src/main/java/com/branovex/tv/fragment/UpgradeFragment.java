package com.branovex.tv.fragment;

import com.branovex.tv.bean.DownloadingListBean;

/**
 * Game upgrade tab: download records marked as updates of installed games; a click starts or resumes the
 * update download (installing a finished one is the download tab's job).
 */
public class UpgradeFragment extends DownloadFragment {

	@Override
	protected boolean shows(DownloadingListBean bean) {
		return bean.isUpdate();
	}

	@Override
	protected void onRowClick(Row row) {
		DownloadingListBean bean = (DownloadingListBean) row.data;
		if (bean.isDownloading() || bean.isDownFinishAndNotInstall()) {
			return;
		}
		super.onRowClick(row);
	}

	@Override
	protected String getEmptyText() {
		return "没有需要升级的游戏";
	}
}
