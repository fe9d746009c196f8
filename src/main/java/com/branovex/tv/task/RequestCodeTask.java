/*
 * Requests a payment verification code for a game item and shows it through a listener. The
 * signature is cpCode, gameId, toolId and fromer concatenated, DES-encrypted, then MD5-hashed. It
 * is sent with the OpenUDID value, UA, channel, serial, price and user ID to the fee-code URL. A
 * code-0 reply yields ext.valid_code and ext.tips for listener.showCode. Anything else, including
 * an exception, shows an error dialog and a toast.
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

public class RequestCodeTask extends AsyncTask<String, Integer, String> {
	private String cpCode, gameId, toolId, validateCode, userId;// 计费点Id
	private String tips, valid_code, price, serialStr;
	private CodeResultListener listener;
	private Context activity;
	private String resultmsg;
	private boolean isgame;

	public RequestCodeTask(CodeResultListener listener, Context activity,
			String cpCode, String gameId, String toolId, boolean isgame,
			String serialStr, String price, String userId) {
		this.listener = listener;
		this.activity = activity;
		this.cpCode = cpCode;
		this.gameId = gameId;
		this.toolId = toolId;
		this.isgame = isgame;
		this.serialStr = serialStr;
		this.price = price;
		this.userId = userId;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			SharedPreferences share = activity.getSharedPreferences("log",
					Context.MODE_PRIVATE);
			// Falls back to "00000000" when the "log" preferences hold no channel.
			String CHANNEL = share.getString("CHANNEL", "00000000");
			String fromer = "10000001";
			String clientUA = PreferenceUtil.getLastUa(activity);
			String imei = UUIDUtils.getGenerateOpenUDID(activity);
			// e.g. cpCode "A1", gameId "7" and toolId "3" give "A173" followed by fromer before
			// encryption.
			String secretString = "" + cpCode + gameId + toolId + fromer;
			L.d("--------加密字符串:" + secretString);
			String desKey = "YOUR_DES_KEY";
			secretString = SecretUtilTools.encryptForDES(secretString, desKey);
			L.d("--------DES加密后的字符串:" + secretString);
			secretString = SecretUtilTools.encryptForMD5(secretString);
			L.d("--------MD5加密后字符串:" + secretString);
			validateCode = secretString;

			try {
				// The ID sent here comes from a second call to the same UUIDUtils method that
				// produced imei.
				String str = HttpConnect.getHttpString(Urls.getFeeCodeUrl(activity, cpCode, gameId, toolId, "" + UUIDUtils.getGenerateOpenUDID(activity), clientUA, CHANNEL, fromer, validateCode,
						serialStr, price, userId));
				JSONObject obj = new JSONObject(str);
				if (obj.optInt("code") == 0) {
					String ext_str = obj.optString("ext");
					JSONObject obj_ext = new JSONObject(ext_str);
					// optString gives empty strings for missing keys, so a code-0 reply without
					// these fields still counts as success.
					valid_code = obj_ext.optString("valid_code");
					tips = obj_ext.optString("tips");
					return "true";
				} else {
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
			listener.showCode(valid_code, tips);
		} else {
			L.d("获取验证码失败");
			// isgame and the listener are passed to the error dialog.
			DialogUtil.showCodeErrorDialog(activity, listener, isgame);
			ToastUtil.showMyToast(activity, "获取验证码失败");
		}
	}

	public static interface CodeResultListener {
		public void showCode(String code, String tips);

		public void requestCode();
	}

}
