package com.branovex.tv.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.tasks.CheckUpdateTask;
import com.branovex.tv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.download.provider.DownHelper;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

/**
 * Game upgrade tab: the installed games the server has a newer version of (the update manager's check,
 * gm/NewUpdateManagerActivity); a click starts the update download as the update manager does, and while that
 * download runs, is paused or failed, the download tab's click applies.
 */
public class UpgradeFragment extends DownloadFragment {
	private final List<DownloadingListBean> updates = new ArrayList<>();

	@Override
	public void onResume() {
		super.onResume();
		new CheckUpdateTask(getActivity(), new CheckUpdateTask.CheckUpdateListenter() {
			@Override
			public void checkUpdateGameSuccess(ArrayList<IData> resultList) {
				updates.clear();
				for (IData data : resultList) {
					updates.add((DownloadingListBean) data);
				}
				if (isAdded()) {
					refresh();
				}
			}

			@Override
			public void checkUpdateGameFailed() {
			}
		}).execute("");
	}

	@Override
	protected List<Row> loadRows() {
		List<Row> records = super.loadRows();
		List<Row> rows = new ArrayList<>();
		for (DownloadingListBean update : updates) {
			Row row = new Row(update.getGameName(), "可升级至 " + update.getVersion(), update.getGameIcon(), null, update);
			for (Row record : records) {
				com.branovex.tv.bean.DownloadingListBean bean = (com.branovex.tv.bean.DownloadingListBean) record.data;
				if (bean.getGameId().equals(update.getGameId()) && (bean.isDownloading() || bean.isPause() || bean.isDownError())) {
					row = record;
				}
			}
			rows.add(row);
		}
		return rows;
	}

	@Override
	protected void onRowClick(Row row) {
		if (row.data instanceof com.branovex.tv.bean.DownloadingListBean) {
			super.onRowClick(row);
			return;
		}
		final DownloadingListBean bean = (DownloadingListBean) row.data;
		final String path = DownloadOperateHelper.setDownPath(getActivity(), bean.getTotalsize());
		if (DownloadOperateHelper.CANNOT_DOWNLOAD.equals(path)) {
			Toast.makeText(getActivity(), "内部空间不足,请先清理一些空间,比如卸载一些游戏或者应用", Toast.LENGTH_SHORT).show();
			return;
		}
		final String url = bean.getDownUrl() + "&access_token=" + AccountCache.getToken(getActivity());
		CommonUtil.check(getActivity(), url, new CommonUtil.CheckListener() {
			@Override
			public void success() {
				if (!isAdded()) {
					return;
				}
				// the old record gives way to the update's, as in the update manager
				getActivity().getContentResolver().delete(DownHelper.CONTENT_URI, "k_name=?", new String[] { bean.getGameId() });
				DownItem item = DownItemFactory.createStartItem(bean.getGameId(), url, bean.getGameName(), bean.getGameIcon(),
						path, null, bean.getTotalsize(), "", bean.getSortName(), "");
				item.bak = bean.getPackageName();
				Intent intent = new Intent(DownHelper.ACTION_START);
				intent.putExtra("extra_params", item);
				intent.putExtra("extra_source", Config.getSource());
				DownBroadcastManager.sendBroadcast(getActivity(), intent);
				refresh();
			}

			@Override
			public void faild() {
				if (isAdded()) {
					Toast.makeText(getActivity(), "请登录并购买后再升级", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected String getEmptyText() {
		return "没有需要升级的游戏";
	}
}
