/*
 * Fetches the start-up advertisement settings and caches them through PreferenceUtil.saveStartAd;
 * no caller is notified. The stored values are cleared before the request, so a failed or empty
 * reply leaves blanks rather than the previous ad. On success only the first entry of
 * ext.main.ref_adverts is saved, together with actionCode and downloadFrome from main.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartAdTask extends AsyncTask<String, Integer, String> {

	Context context;
	String UA;

	public StartAdTask(Context ctx, String UA) {
		this.context = ctx;
		this.UA = UA;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// 每次载入请求的时候清空广告图片
			PreferenceUtil.saveStartAd(context, "", "", "", "");
			String url = Urls.getStartAd(context, UA, 5);
			String str = HttpConnect.getHttpString(url);
			JSONObject obj = new JSONObject(str);
			// optInt gives 0 for a missing "code", which is taken as success.
			int code = obj.optInt("code");
			if (code == 0) {
				String ext_str = obj.optString("ext");
				JSONObject obj_ext = new JSONObject(ext_str);
				String main_str = obj_ext.optString("main");
				JSONObject obj_main = new JSONObject(main_str);
				String actionCode = obj_main.optString("actionCode", "");
				String downloadFrome = obj_main.optString("downloadFrome",
						"");

				// getJSONArray throws when "ref_adverts" is missing or not an array; the exception
				// is caught, the result is "false" and the preferences stay cleared.
				JSONArray array = obj_main.getJSONArray("ref_adverts");
				if (array != null && array.length() > 0) {
					JSONObject json = array.getJSONObject(0);
					String linkUrl = json.optString("link_url", "");
					String recordType = json.optString("record_type", "");
					// 保存信息到本地
					PreferenceUtil.saveStartAd(context, linkUrl, recordType,
							actionCode, downloadFrome);
				} else {
					PreferenceUtil.saveStartAd(context, "", "", "", "");
				}
				L.d("开机广告保存成功");
				return "true";
			} else {
				// A non-zero code returns the server's resultmsg, or "" when it is absent, instead
				// of "false"; onPostExecute ignores the result in every case.
				return obj.optString("resultmsg", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "false";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

}
