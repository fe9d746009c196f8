package com.branovex.tv.fragment;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.branovex.tv.bean.MyGameBean;
import com.branovex.tv.data.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Uninstall tab: the installed games; a click hands the package to the system uninstaller.
 */
public class UninstallFragment extends TabPage {

	@Override
	protected List<Row> loadRows() {
		List<Row> rows = new ArrayList<>();
		PackageManager pm = getActivity().getPackageManager();
		for (MyGameBean game : AppConfig.getInstance().getMyGames()) {
			Drawable icon = null;
			try {
				icon = pm.getApplicationIcon(game.getPackage_name());
			} catch (PackageManager.NameNotFoundException e) {
				// removed meanwhile: no icon
			}
			rows.add(new Row(game.getGame_name(), game.getVersion_name(), null, icon, game));
		}
		return rows;
	}

	@Override
	protected void onRowClick(Row row) {
		uninstall(((MyGameBean) row.data).getPackage_name());
	}

	@Override
	protected String getEmptyText() {
		return "没有可以卸载的游戏";
	}
}
