/*
 * Asks the server whether a game item has already been charged for this device and reports the
 * answer to a listener. The signature is gameId, toolId, the OpenUDID value and fromer
 * concatenated, DES-encrypted, then MD5-hashed. It is sent with cpCode, money, UA and channel.
 * "true" here only means the query succeeded; whether the item was paid travels separately in
 * has_charged.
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

import org.json.JSONObject;

public class RequestIsPayTask extends AsyncTask<String, Integer, String> {
	private String cpCode, gameId, toolId, phone, money, validateCode;// 计费点Id
	private String tips;
	private boolean has_charged;
	private IsResultListener listener;

	private Context activity;

	public RequestIsPayTask(IsResultListener listener, Context activity,
			String cpCode, String gameId, String toolId, String money,
			String phone) {
		this.listener = listener;
		this.activity = activity;
		this.cpCode = cpCode;
		this.gameId = gameId;
		this.toolId = toolId;
		this.money = money;
		this.phone = phone;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			SharedPreferences share = activity.getSharedPreferences("log",
					Context.MODE_PRIVATE);
			String CHANNEL = share.getString("CHANNEL", "00000000");
			// mac holds the value from UUIDUtils.getGenerateOpenUDID; it is both part of the
			// signed string and a request parameter.
			String mac = UUIDUtils.getGenerateOpenUDID(activity);
			String clientUA = PreferenceUtil.getLastUa(activity);
			String fromer = "10000001";
			String secretString = "" + gameId + toolId + mac + fromer;
			L.d("--------加密字符串:" + secretString);
			String desKey = "YOUR_DES_KEY";
			secretString = SecretUtilTools.encryptForDES(secretString, desKey);
			L.d("--------DES加密后的字符串:" + secretString);
			secretString = SecretUtilTools.encryptForMD5(secretString);
			L.d("--------MD5加密后字符串:" + secretString);
			validateCode = secretString;
			try {
				String str = HttpConnect.getHttpString(Urls.getCheckPay(
						activity, gameId, cpCode, toolId, mac, money, fromer,
						clientUA, CHANNEL, validateCode));
				JSONObject obj = new JSONObject(str);
				if (obj.optInt("code") == 0) {
					String ext_str = obj.optString("ext");
					JSONObject obj_ext = new JSONObject(ext_str);
					// optBoolean gives false when has_charged is missing, so an incomplete code-0
					// reply reads as not charged.
					has_charged = obj_ext.optBoolean("has_charged");

					return "true";
				} else {
					// A non-zero code, or any exception below, leads to checkPayError instead of
					// checkPayResult.
					return "false";
				}
			} catch (Exception e) {
				e.printStackTrace();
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
			listener.checkPayResult(has_charged, tips);
		} else {
			listener.checkPayError();
		}
	}

	public static interface IsResultListener {
		public void checkPayResult(boolean has_charge, String tips);

		public void checkPayError();
	}
}
