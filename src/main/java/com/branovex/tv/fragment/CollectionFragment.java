package com.branovex.tv.fragment;

import android.database.Cursor;

import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.services.DBService;
import com.branovex.tv.util.ActionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites tab: the games collected from their detail pages; a click opens the detail.
 */
public class CollectionFragment extends TabPage {

	@Override
	protected List<Row> loadRows() {
		List<Row> rows = new ArrayList<>();
		DBService db = new DBService(getActivity()).openByRead();
		Cursor c = db.queryCollectList("");
		try {
			while (c.moveToNext()) {
				String gameId = c.getString(c.getColumnIndex(DBService.KEY_COLLECT_GAME_ID));
				String name = c.getString(c.getColumnIndex(DBService.KEY_COLLECT_GAME_NAME));
				String icon = c.getString(c.getColumnIndex(DBService.KEY_COLLECT_ICON_URL));
				rows.add(new Row(name, null, icon, null, gameId));
			}
		} finally {
			c.close();
		}
		return rows;
	}

	@Override
	protected void onRowClick(Row row) {
		ChannelBean detail = new ChannelBean().setType(ActionUtil.TYPE_DETAIL);
		detail.setValue((String) row.data);
		ActionUtil.openChannel(getActivity(), detail, new DSFrom(DSFrom.fromTag02, "", "我的收藏", ""));
	}

	@Override
	protected String getEmptyText() {
		return "还没有收藏游戏";
	}
}
