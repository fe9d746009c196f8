/*
 * Fetches a "more like this" game list for one game and hands it to a detail screen. The
 * background step refills the caller's own list object in place, so the screen's list ends up
 * holding the parsed beans. After that, the UI-thread step starts an icon-loading task on the same
 * list and passes the response's actionCode and downloadFrome values to the screen.
 */
package com.branovex.tv.task;

import android.os.AsyncTask;

import com.branovex.tv.beans.MoreLikeBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.uis.EgameDetailActivity;
import com.branovex.tv.utils.common.HttpConnect;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreLikeTask extends AsyncTask<String, Integer, List<MoreLikeBean>> {
	private String gameId;
	String UA;
	 public final String KEY_MORELIKE = "whatGameList";
	EgameDetailActivity context;
	List<MoreLikeBean> list;
	private String downloadFromer,actionCode;

	public MoreLikeTask(EgameDetailActivity ctx,List<MoreLikeBean> list,String UA,String gameId) {
		this.UA = UA;
		this.context=ctx;
		this.list=list;
		this.gameId=gameId;
	}

	@Override
	protected List<MoreLikeBean> doInBackground(String... params) {
		try {
			// Cleared first so a rerun does not append to earlier results; on a network or parse
			// failure the list stays empty or partly filled.
			list.clear();
			String response = HttpConnect.getHttpString(Urls.getMoreLikeUrl(context, UA,gameId));
			JSONObject json = new JSONObject(response);
			// optString yields an empty string for a missing key, so these two are non-null once a
			// response has parsed.
			actionCode=json.optString("actionCode");
			downloadFromer=json.optString("downloadFrome");
			JSONArray array=json.getJSONArray("gameList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				MoreLikeBean bean = new MoreLikeBean(obj);
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onPostExecute(List<MoreLikeBean> result) {
		super.onPostExecute(result);
		new MoreLikeIconTask<>(result,context,actionCode,downloadFromer).execute("");
		context.setMoreGame(actionCode,downloadFromer);
	}

}
