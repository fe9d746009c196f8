package com.branovex.tv.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.blankj.utilcode.util.IntentUtils;
import com.branovex.tv.R;
import com.branovex.tv.bean.DownloadingListBean;
import com.branovex.tv.services.DownloadOperateHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.download.provider.DownHelper;

/**
 * Download manager tab: every download record; a click pauses, resumes or installs.
 */
public class DownloadFragment extends TabPage {

	@Override
	protected List<Row> loadRows() {
		List<Row> rows = new ArrayList<>();
		Cursor c = getActivity().getContentResolver().query(DownHelper.CONTENT_URI, null, null, null, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					DownloadingListBean bean = new DownloadingListBean(c);
					rows.add(new Row(bean.getGameName(), statusOf(bean), bean.getIconUrl(), null, bean));
				}
			} finally {
				c.close();
			}
		}
		return rows;
	}

	static String statusOf(DownloadingListBean bean) {
		if (bean.getState() == DownloadOperateHelper.INSTALL_FINISH) {
			return "已安装";
		} else if (bean.isDownFinishAndNotInstall()) {
			return "下载完成，点击安装";
		} else if (bean.isDownloading()) {
			return "下载中 " + bean.getPercentage() + "%";
		} else if (bean.isPause()) {
			return "已暂停 " + bean.getPercentage() + "%";
		} else if (bean.isDownError()) {
			return "下载失败，点击重试";
		}
		return "等待下载";
	}

	@Override
	protected void onRowClick(Row row) {
		DownloadingListBean bean = (DownloadingListBean) row.data;
		if (bean.getState() == DownloadOperateHelper.INSTALL_FINISH) {
			Toast.makeText(getActivity(), R.string.egame_gm_toast_install_finish, Toast.LENGTH_SHORT).show();
			return;
		}
		if (bean.isDownFinishAndNotInstall()) {
			File apk = new File(bean.getStorePath());
			if (!apk.exists()) {
				Toast.makeText(getActivity(), "安装包不存在", Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(IntentUtils.getInstallAppIntent(apk, "com.branovex.tv.fileProvider"));
			return;
		}
		Intent intent;
		if (bean.isDownloading()) {
			intent = new Intent(DownHelper.ACTION_PAUSE);
			intent.putExtra("extra_params", DownItemFactory.createPauseItem(bean.getGameId()));
		} else {
			intent = new Intent(DownHelper.ACTION_START);
			intent.putExtra("extra_params", DownItemFactory.createResumeItem(bean.getGameId()));
		}
		intent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(getActivity(), intent);
		refresh();
	}

	@Override
	protected String getEmptyText() {
		return "没有下载任务";
	}
}
