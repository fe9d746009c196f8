/*
 * Splash screen that immediately opens MainActivity and then refreshes advertisement data in the
 * background. onCreate starts MainActivity with isReOff set, forwards any type and link extras,
 * and finishes itself. Only after that does it start GetUpdateAndUaTask. The task clears the
 * application's recommend-page and new-page ad caches and refills each one from an HTTP JSON
 * reply, requested with page type "1" and then "2". It also stores each page's actionCode and
 * downloadFrome values on the application object.
 */
package com.branovex.tv.uis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.branovex.tv.R;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.TVAdvertBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.DialogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 闪屏页
 */
public class EgameOutTheOfflineActivity extends Activity {
	private static MainActivity egameHomeContext;
	private ProgressDialog mPDialog;
	private EgameApplication application;
	/**
	 * Starts at 9 and becomes 12 when the background ad loading throws.
	 */
	private int homePage = 9;
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences logshare = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.egame_outofflinemode);
		application = (EgameApplication) getApplication();
		sharedPreferences = getSharedPreferences("game", MODE_PRIVATE);
		logshare = getSharedPreferences("log", MODE_PRIVATE);
		initView();

		// MainActivity is launched and this activity is finished before the ad task starts, so the
		// task runs while the next screen is already coming up.
		startGameFunction();

		new GetUpdateAndUaTask().execute("");

	}

	public static void setEgameHomeContext(MainActivity context) {
		egameHomeContext = context;
	}

	public void initView() {
		mPDialog = DialogUtil.getProgressDialog(this);
	}

	public void startGameFunction() {
		mPDialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		// Only a positive "type" extra makes type and link get copied; for 0 or a missing extra,
		// MainActivity receives only isReOff.
		int type = getIntent().getIntExtra("type", 0);
		if(type > 0){
			String link = getIntent().getStringExtra("link");
			intent.putExtra("type", type);
			intent.putExtra("link", link);
		}
		// isReOff true makes MainActivity choose its fragment from the saved "offline" type
		// instead of the isOffLine extra.
		intent.putExtra("isReOff", true);
		startActivity(intent);
		finish();
	}

	/**
	 * Asks ConnectivityManager to enable the mobile network feature under the given feature name
	 * and returns its result code; stopUsingNetworkFeature releases the same feature.
	 */
	public int startUsingNetworkFeature() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		int result = connectivityManager.startUsingNetworkFeature(
				ConnectivityManager.TYPE_MOBILE, "com.branovex:wap");
		return result;
	}

	public int stopUsingNetworkFeature() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		int result = connectivityManager.stopUsingNetworkFeature(
				ConnectivityManager.TYPE_MOBILE, "com.branovex:wap");
		return result;
	}

	class GetUpdateAndUaTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			// The dialog is shown here even though startGameFunction has already dismissed it and
			// finished the activity.
			mPDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// Both caches are cleared before any request, so a failure part way leaves them
				// empty or partly filled rather than holding older entries.
				application.getAdRecommondPageCache().clear();
				application.getAdNewPageCache().clear();
				// 推荐页的广告位数据
				String s = HttpConnect.getHttpString(Urls.getAD(
						EgameOutTheOfflineActivity.this,
						PreferenceUtil
								.getLastUa(EgameOutTheOfflineActivity.this), "1"));
				JSONObject obj = new JSONObject(s);

				String recommend_ad_actionCode = obj.optString("actionCode");
				String recommend_ad_downloadFromer = obj
						.optString("downloadFrome");
				application.setRecommend_ad_actionCode(recommend_ad_actionCode);
				application
						.setRecommend_ad_downloadFromer(recommend_ad_downloadFromer);
				// getJSONArray throws when "list" is missing, unlike optString above, which gives
				// an empty string; the throw ends the whole load in the catch below.
				JSONArray jsonsarrary = obj.getJSONArray("list");

				L.d("闪屏---热门广告数目", jsonsarrary.length() + "");
				for (int i = 0; i < jsonsarrary.length(); i++) {
					JSONObject json = jsonsarrary.getJSONObject(i);
					TVAdvertBean page = new TVAdvertBean(json);
					application.getAdRecommondPageCache().add(page);
				}

				// 最新页面的广告位数据
				String s1 = HttpConnect.getHttpString(Urls.getAD(
						EgameOutTheOfflineActivity.this,
						PreferenceUtil
								.getLastUa(EgameOutTheOfflineActivity.this), "2"));
				// The second request, page type "2", fills the new-page cache the same way; it
				// never runs if the first request throws.
				JSONObject obj1 = new JSONObject(s1);

				String new_ad_actionCode = obj1.optString("actionCode");
				String new_ad_downloadFromer = obj1.optString("downloadFrome");
				application.setNew_ad_actionCode(new_ad_actionCode);
				application.setNew_ad_downloadFromer(new_ad_downloadFromer);
				JSONArray jsonsarrary1 = obj1.getJSONArray("list");

				L.d("闪屏---热门新品数目", jsonsarrary1.length() + "");
				for (int i = 0; i < jsonsarrary1.length(); i++) {
					JSONObject json = jsonsarrary1.getJSONObject(i);
					TVAdvertBean page = new TVAdvertBean(json);
					application.getAdNewPageCache().add(page);
				}

			} catch (Exception e) {
				try {
					// Any failure sets homePage and still returns an empty string, so
					// onPostExecute gets the same result as on success.
					homePage = 12;
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
					return null;
				}
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Nothing is done with the result, and the progress dialog is not dismissed here.
			super.onPostExecute(result);

		}
	}
}
