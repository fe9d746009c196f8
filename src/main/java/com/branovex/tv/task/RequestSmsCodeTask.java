/*
 * Requests an SMS payment code for a phone number and a game item, then passes it to a listener
 * together with the server's transaction ID. The signature is gameId, toolId, the OpenUDID value,
 * money and fromer concatenated, DES-encrypted, then MD5-hashed. It is sent with channel, UA,
 * phone, serial and user ID. Success calls showCode. Failure shows an SMS error dialog tied to the
 * listener, plus a toast.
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
import com.branovex.tv.utils.DialogUtil;
import com.branovex.tv.utils.ToastUtil;

import org.json.JSONObject;

public class RequestSmsCodeTask extends AsyncTask<String, Integer, String> {
	private String cpCode, gameId, toolId, userId, serialStr, phone;// 计费点Id
	private String tips, code, money, transaction_id;
	private SmsCodeResultListener listener;
	private Context context;

	public RequestSmsCodeTask(SmsCodeResultListener listener, Context activity,
			String cpCode, String gameId, String toolId, String money,
			String phone, String serialStr, String userId) {
		this.listener = listener;
		this.context = activity;
		this.cpCode = cpCode;
		this.gameId = gameId;
		this.toolId = toolId;
		this.money = money;
		this.phone = phone;
		this.serialStr = serialStr;
		this.userId = userId;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			SharedPreferences share = context.getSharedPreferences("log", Context.MODE_PRIVATE);
			String CHANNEL = share.getString("CHANNEL", "00000000");
			String fromer = "10000001";
			String clientUA = PreferenceUtil.getLastUa(context);
			String mac = UUIDUtils.getGenerateOpenUDID(context);
			// money is signed too; e.g. gameId "7", toolId "3", an ID "D" and money "200" give
			// "73D200" followed by fromer.
			String secretString = "" + gameId + toolId + mac + money + fromer;
			L.d("--------加密字符串:" + secretString);
			String desKey = "YOUR_DES_KEY";
			secretString = SecretUtilTools.encryptForDES(secretString, desKey);
			L.d("--------DES加密后的字符串:" + secretString);
			secretString = SecretUtilTools.encryptForMD5(secretString);
			L.d("--------MD5加密后字符串:" + secretString);
			// Here the signature stays in a local variable and is passed straight into the URL
			// builder.
			String valid_code = secretString;

			try {
				String str = HttpConnect.getHttpString(Urls.getSmsCode(context, gameId, cpCode, toolId, mac, money, fromer, clientUA, CHANNEL, phone, serialStr, valid_code, userId));
				JSONObject obj = new JSONObject(str);
				if (obj.optInt("code") == 0) {
					String ext_str = obj.optString("ext");
					JSONObject obj_ext = new JSONObject(ext_str);
					// Both default to empty strings when absent, so a code-0 reply without them
					// still returns "true".
					code = obj_ext.optString("valid_code");
					transaction_id = obj_ext.optString("transaction_id");
					return "true";
				} else {
					// A non-zero code returns "false" at once; exceptions in this block fall
					// through to the final return "false".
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
			listener.showCode(code, tips, transaction_id);
		} else {
			L.d("获取验证码失败");
			DialogUtil.showSmsCodeErrorDialog(context, listener);
			ToastUtil.showMyToast(context, "获取验证码失败");
		}
	}

	public static interface SmsCodeResultListener {
		public void showCode(String code, String tips, String tId);

		public void requestCode();
	}

}
