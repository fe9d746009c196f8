/*
 * Requests an SMS verification code from the server on a background thread and hands it to a
 * listener on the UI thread. doInBackground builds a signature: it joins check code, phone,
 * transaction id and a fixed source code, DES-encrypts that text and MD5-hashes the result. It
 * then sends the signature in the request URL together with the device id, the user agent and the
 * channel. A reply whose "code" is 0 stores ext.result in the code field, which onPostExecute
 * later reads; AsyncTask runs onPostExecute only after doInBackground returns.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.common.SecretUtilTools;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 
 * @desc：发送短信认证码
 * 
 */

public class SendSmsTask extends AsyncTask<String, Integer, String> {

	private SendSmsResultListener listener;
	private Context activity;
	private String cpCode;
	private String gameId;
	private String toolId;
	private String money;
	private String phone;
	private String check_code;
	private String transaction_id;// 流水号

	private String valid_code; // 校验码
	private String code; // 验证码成功后的code

	public interface SendSmsResultListener {
		void showSendSms(String smsCode);
	}

	public SendSmsTask(SendSmsResultListener listener, Context activity,
			String cpCode, String gameId, String toolId, String money,
			String phone, String check_code, String transaction_id) {
		super();
		this.listener = listener;
		this.activity = activity;
		this.cpCode = cpCode;
		this.gameId = gameId;
		this.toolId = toolId;
		this.money = money;
		this.phone = phone;
		this.transaction_id = transaction_id;
		this.check_code = check_code;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// The channel comes from the "log" preferences, with "00000000" when none was saved.
			SharedPreferences share = activity.getSharedPreferences(
					"log", 0);
			String channel = share
					.getString("CHANNEL", "00000000");

			String clientUA = PreferenceUtil.getLastUa(activity);
			String fromer = "10000001";
			StringBuilder sb = new StringBuilder();
			// The signature input is check_code + phone + transaction_id + fromer in this order,
			// so any change of order or value gives a different valid_code.
			sb.append(check_code).append(phone).append(transaction_id)
					.append(fromer);
			L.d("--------加密字符串:" + sb.toString());
			String desKey = "DES_KEY_PLACEHOLDER";
			String desString = SecretUtilTools.encryptForDES(sb.toString(),
					desKey);
			L.d("--------DES加密后的字符串:" + desString);
			String md5String = SecretUtilTools.encryptForMD5(desString);
			L.d("--------MD5加密后字符串:" + md5String);
			// Kept in a field and sent beside the plain values it was derived from.
			valid_code = md5String;

			try {
				String url = Urls.getSendSms(activity, gameId, cpCode, toolId,
						UUIDUtils.getGenerateOpenUDID(activity), money, fromer,
						clientUA, channel, phone, check_code,
						transaction_id, valid_code);
				String str = HttpConnect.getHttpString(url);
				JSONObject obj = new JSONObject(str);
				// optInt yields 0 when "code" is absent, so a reply without that key is treated as
				// success.
				int code = obj.optInt("code");
				if (code == 0) {
					String ext_str = obj.optString("ext");
					JSONObject obj_ext = new JSONObject(ext_str);
					// Assigned through this because the local code shadows the field, and
					// onPostExecute reads the field.
					this.code = obj_ext.optString("result");
					L.d("发送短信返回result", this.code);
					return "true";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		// Reached on a non-zero code or on any exception from either try block.
		return "false";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if ("true".equals(result)) {
			// The listener is called only on success; on failure the user sees a toast instead.
			listener.showSendSms(this.code);
		} else {
			L.d("获取验证码失败");
			ToastUtil.showMyToast(activity, "发送短信失败");
		}
	}

}
