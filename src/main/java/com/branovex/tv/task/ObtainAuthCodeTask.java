/*
 * Requests a phone verification code for a user and reports the outcome to a listener.
 * doInBackground posts user_id and mobile_phone, reads the response's code and ext.valid_code, and
 * returns "true" or "false" as a string. onPostExecute then calls exactly one listener method,
 * passing the code on success.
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

public class ObtainAuthCodeTask extends AsyncTask<String, Integer, String> {
    private int user_id, resultCode;
    private String mobile_phone, validCode;
    private getAuthCodeListener authCodeListener;

    public ObtainAuthCodeTask(int user_id, String mobile_phone, getAuthCodeListener authCodeListener) {
	this.user_id = user_id;
	this.mobile_phone = mobile_phone;
	this.authCodeListener = authCodeListener;
    }

    @Override
    protected String doInBackground(String... params) {
	String status = "true";
	List<NameValuePair> list = new ArrayList<NameValuePair>();
	list.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
	list.add(new BasicNameValuePair("mobile_phone", mobile_phone));
	try {
	    String url = Urls.getAuthCodeURL();
	    L.d("获取手机验证码URL=" + url);
	    L.d("获取手机验证码URL 参数列表：" + list);
	    String result = HttpConnect.postHttpString(url, list);
	    L.d("result=" + result);
	    // getInt, getJSONObject and getString throw on a missing field, which lands in the catch,
	    // so a reply with code 0 but no ext.valid_code still yields "false".
	    JSONObject obj = new JSONObject(result);
	    resultCode = obj.getInt("code");
	    validCode = obj.getJSONObject("ext").getString("valid_code");
	    L.d("结果Code=" + resultCode);
	    L.d("验证码=" + validCode);
	    // Only code 0 counts as success; e.g. code 0 gives "true" and code 1 gives "false".
	    if (resultCode == 0) {
		status = "true";
	    } else {
		status = "false";
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    status = "false";
	}
	return status;
    }

    @Override
    protected void onPostExecute(String result) {
	super.onPostExecute(result);
	if ("true".equals(result)) {
	    // validCode was set in doInBackground, which finishes before onPostExecute runs.
	    authCodeListener.gainAuthCodeSuccess(validCode);
	} else {
	    authCodeListener.gainAuthCodeError();
	}
    }

    public static interface getAuthCodeListener {
	public void gainAuthCodeSuccess(String authCode);

	public void gainAuthCodeError();
    }
}
