/*
 * Loads the signed-in user's profile in two requests and hands it to a listener. The first request
 * returns an access token in ext.access_token. The second uses that token to fetch a JSON array of
 * user records, whose fields are copied into one UserInfoBean. On success onPostExecute passes the
 * bean to the listener and saves the id, name, nickname and phone to preferences.
 */
package com.branovex.tv.task;

import android.R;
import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserInfoTask extends AsyncTask<String, R.integer, String> {
	public static final String TAG = "GetUserInfoTask";
	private Context context;
	private UserbackListenter userback;
	private int code;// 用户信息获取返回错误码
	private UserInfoBean userInfoBean = new UserInfoBean();
	private String userInfoResponse;
	private String userName;// 用户名
	private String userNickName;// 昵称
	private String userPhone;// 手机号
	private String mac;
	private String userAccessToken;// 返回的用户的access_token
	int userId;// 用户id
	int userPwStatus;// 用户的密码状态
	int userPhoneStatus;// 用户的手机号状态

	public GetUserInfoTask(Context context, UserbackListenter userback) {
		this.context = context;
		this.userback = userback;
	}

	@Override
	protected String doInBackground(String... params) {
		String url = Urls.getAccessTokenUrl(context);

		L.d("用户access_token的URL=" + url);

		try {
			String accessTokenResponse = HttpConnect.getHttpString(url);
			JSONObject accessToken = new JSONObject(accessTokenResponse);
			JSONObject jaidou = accessToken.getJSONObject("ext");
			userAccessToken = jaidou.getString("access_token");
			String urlAccess = Urls.getUserInfoUrl(userAccessToken);
			userInfoResponse = HttpConnect.getHttpString(urlAccess);
			JSONObject userInfoJson;
			JSONArray josnArray;
			userInfoJson = new JSONObject(userInfoResponse);
			code = userInfoJson.getInt("code");
			josnArray = userInfoJson.getJSONArray("ext");
			if (josnArray.length() > 0) {
				// Each record overwrites the same bean, so when there are several entries the bean
				// ends up holding the last one.
				for (int i = 0; i < josnArray.length(); i++) {
					JSONObject objArray = josnArray.getJSONObject(i);
					userName = objArray.optString("name", "");
					// Name defaults to empty, but phone, nickname, id, status and accountValid are
					// read with get methods. A record missing any of them throws, and the task
					// reports failure.
					userPhone = objArray.getString("phone");
					userNickName = objArray.getString("nickname");
					 userId = objArray.getInt("id");
					 userPwStatus = objArray.getInt("status");
					 userPhoneStatus = objArray.getInt("accountValid");

					L.d("用户的名字=" + userName);
					L.d("用户的手机号码=" + userPhone);
					L.d("用户的昵称=" + userNickName);
					L.d("用户的ID=" + userId);
					L.d("用户的密码状态status=" + userPwStatus);
					L.d("用户的手机状态accountValid=" + userPhoneStatus);
					userInfoBean.setName(userName);
					userInfoBean.setPhone(userPhone);
					userInfoBean.setId(userId);
					userInfoBean.setNikename(userNickName);
					userInfoBean.setAccess_token(userAccessToken);
					userInfoBean.setStatus(userPwStatus);
					userInfoBean.setAccountValid(userPhoneStatus);
				}
			}

			// The code is checked only after the array is parsed, so a reply with code 0 but no
			// ext array still fails. An empty array with code 0 succeeds, and the listener gets a
			// bean holding only its default values.
			if (code == 0) {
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
			userback.nameAndPhoneback(userInfoBean);
			PreferenceUtil.setUserInfo(context, String.valueOf(userInfoBean.getId()), userInfoBean.getName(),
					userInfoBean.getNikename(), userInfoBean.getPhone());
		} else {
			userback.getNetFailed();
		}
	}

	public interface UserbackListenter {
		public void nameAndPhoneback(UserInfoBean userInfoBean);
		public void getNetFailed();
	}

}
