/*
 * Binds a phone number to a user by POSTing user id, phone and check code as form pairs, then
 * reports through BackListener on the UI thread. Success needs a JSON "code" of 0. The success
 * callback receives the same number that was sent. Any exception or other code leads to the
 * failure callback.
 */
package com.branovex.tv.task;

import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * 绑定手机
 * 
 */
public class UpdateUserPhoneTask extends AsyncTask<String, Integer, String> {
	public static final String TAG = "UpdateUserPhoneTask";
	private BackListener backListener;
	private int user_id;
	private String phoneNum;
	private String newPhoneNum;
	private String back_AuthCode;
	private String name;
	private int resultCode;

	public UpdateUserPhoneTask(int user_id, String phone,
			String back_AuthCode, final BackListener backListener) {
		this.user_id = user_id;
		this.phoneNum = phone;
		this.back_AuthCode = back_AuthCode;
		this.backListener = backListener;
	}

	@Override
	protected String doInBackground(String... params) {
		// The parameter list is built outside the try, so only the HTTP call and JSON parsing are
		// covered by the catch.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
		list.add(new BasicNameValuePair("mobile_phone", phoneNum));
		list.add(new BasicNameValuePair("check_code", back_AuthCode));
		String url = Urls.updateUserInfoURL();
		L.d("绑定手机URL=" + url);
		L.d("绑定手机URL 参数列表:" + list);
		try {
			String result = HttpConnect.postHttpString(url, list);
			L.d(TAG, result);
			JSONObject json = new JSONObject(result);
			// getInt throws when "code" is missing, which ends in "false".
			resultCode = json.getInt("code");
			if (resultCode == 0) {
				return "true";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "false";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if ("true".equals(result)) {
			// Passes back the number given to the constructor, not a value read from the reply.
			backListener.getUpdatePhoneNumSuccess(phoneNum);
		} else {
			backListener.getUpdataPhoneNumFaile();
		}
	}

	public interface BackListener {
		/** 绑定手机号成功 */
		void getUpdatePhoneNumSuccess(String phoneNum);

		/** 绑定手机号失败 */
		void getUpdataPhoneNumFaile();
	}
}
