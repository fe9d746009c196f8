/*
 * Fetches the widget advert list in the background and passes it to a listener. Each object in the
 * reply's list array becomes a TVAdvertBean appended to a field list. onPostExecute hands that
 * list over only when the whole parse succeeded.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.beans.TVAdvertBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetWidgetAdTask extends AsyncTask<String, Integer, String> {
	Context context;
	private List<TVAdvertBean> widgetAdList = new ArrayList<TVAdvertBean>();
	GetWidgetResultListener ggrl;

	public GetWidgetAdTask(GetWidgetResultListener ggrl, Context context) {
		this.ggrl = ggrl;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result;
		try {
			String UA = PreferenceUtil.getLastUa(context);
			String url = Urls.getAD(context, UA, "3");
			String free_string = HttpConnect.getHttpString(url);
			JSONObject jsonAr_free = new JSONObject(free_string);

			String actionCode = jsonAr_free.optString("actionCode");
			String downloadForm = jsonAr_free.optString("downloadFrome");
			JSONArray array = jsonAr_free.getJSONArray("list");
			L.d("闪屏---热门广告数目", array.length() + "");
			// If an entry fails partway, the beans already added stay in the list, but the result
			// is null and the listener is not called.
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				TVAdvertBean page = new TVAdvertBean(json);
				widgetAdList.add(page);
			}
			result = "true";
			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// On failure the listener gets no call at all, so a caller waiting for setAd cannot rely
		// on it arriving.
		if (result != null) {
			if ("true".equals(result)) {
				ggrl.setAd(widgetAdList);
			}
		}

	}

	public interface GetWidgetResultListener {
		public void setAd(List<TVAdvertBean> widgetAdList);
	}

}
