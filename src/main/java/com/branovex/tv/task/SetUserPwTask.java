/*
 * Sets a user's password over HTTP off the UI thread and reports the outcome to a
 * CreatePasswordListener. The password is MD5-hashed with CommonUtil before it goes into the URL
 * with the access token. A JSON reply with "code" 0 yields "true"; anything else, including any
 * exception, yields "false".
 */
package com.branovex.tv.task;

import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;

import org.json.JSONObject;

/**
 * 
 * @说明:设置用户密码
 */
public class SetUserPwTask extends AsyncTask<String, Integer, String> {
	public static final String TAG = "UpdateUserPwTask";
	private String access_token;
	private String Password;
	private int code;
	// 返回第三方必须继承接口
	private CreatePasswordListener createPasswordBack;

	/**
	 * 设置用户密码
	 * 
	 * @param access_token
	 *            用户token
	 * @param Password
	 *            新密码
	 * @param createPasswordBack
	 *            返回第三方必须继承接口
	 */
	public SetUserPwTask(String access_token, String Password,
			CreatePasswordListener createPasswordBack) {
		super();
		this.access_token = access_token;
		this.Password = Password;
		this.createPasswordBack = createPasswordBack;
	}


	@Override
	protected String doInBackground(String... params) {
		try {
			L.d("开始创建密码啦");
			String url = Urls.serUserPasswordURL(access_token,CommonUtil.encryptMD5(Password));
			// Logs only the part before "?", which keeps the token and hash out of the log; a URL
			// without "?" makes indexOf return -1, substring throws, and the task ends as "false".
			L.d("创建密码的URL=" + url.substring(0, url.indexOf("?")));
			String result = HttpConnect.getHttpString(url);
			JSONObject json = new JSONObject(result);
			// getInt throws when "code" is missing, so such a reply counts as failure.
			this.code = json.getInt("code");
			if (this.code == 0) {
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
			// Each callback receives a fixed Boolean matching the method chosen.
			createPasswordBack.createPasswordSuccess(true);
		} else {
			createPasswordBack.createPasswordFailed(false);
		}
	}

	public interface CreatePasswordListener {
		void createPasswordSuccess(Boolean backMsg);

		void createPasswordFailed(Boolean backMsg);
	}

}
