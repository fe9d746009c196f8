/*
 * Polls the server to confirm a charge for one game item and tells the fee screen the outcome. A
 * validation code is built from gameId, toolCode, checkCode and fromer, DES-encrypted, then
 * MD5-hashed, and sent with every poll. The result comes back as one of three strings, each with
 * its own UI reaction. "true" means charged. "false" means not confirmed within the polls or
 * signing failed. "error" means a poll request or its parsing threw.
 */
package com.branovex.tv.task;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.branovex.tv.R;
import com.branovex.tv.app.fee.EgameVoiceFee;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.DialogUtil;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.SecretUtilTools;

import org.json.JSONObject;

public class PayTask extends AsyncTask<String, Integer, String> {
	private String gameId, toolCode, validateCode,checkCode;
	private EgameVoiceFee activity;
	private String resultmsg="";

	public PayTask(EgameVoiceFee activity, String gameId, String toolCode,String checkCode) {
		this.activity = activity;
		this.gameId = gameId;
		this.toolCode = toolCode;
		this.checkCode=checkCode;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			boolean is_pay=false;
			String fromer = "10000001";
			// Plain concatenation with no separators; e.g. gameId "12", toolCode "5" and checkCode
			// "9" give "1259" followed by fromer.
			String secretString = "" + gameId + toolCode +checkCode+fromer;
			L.d("--------加密字符串:" + secretString);
			String desKey = "YOUR_DES_KEY";
			secretString = SecretUtilTools.encryptForDES(secretString, desKey);
			L.d("--------DES加密后的字符串:" + secretString);
			secretString = SecretUtilTools.encryptForMD5(secretString);
			L.d("--------MD5加密后字符串:" + secretString);
			validateCode = secretString;
			// poll the charge result up to five times, three seconds apart
			for (int i=0;i<5;i++) {
				try {
					String url = Urls.getCheckPayUrl(activity, gameId, toolCode, checkCode,fromer, validateCode);
					String str = HttpConnect.getHttpString(url);
					JSONObject obj = new JSONObject(str);
					if (obj.optInt("code") == 0) {
						String extStr = obj.optString("ext");
						if (new JSONObject(extStr).optBoolean("charge_success")) {
							is_pay = true;
							// Setting i to 5 ends the loop after this pass's sleep, so a confirmed
							// charge still waits one more 3-second pause before returning.
							i=5;
						}
					}
					Thread.sleep(3000);
					L.d("执行次数："+i);
				} catch (Exception e) {
					e.printStackTrace();
					// A failure in any single poll abandons the remaining polls and returns
					// "error" rather than "false".
					return "error";
				}
			}
			L.d(resultmsg);
			if (is_pay) {
				return "true";
			} else {
				return "false";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "false";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		L.d("计费返回结果：" + result);
		if ("true".equals(result)) {
			L.d("计费成功");
			activity.paySuccess();
		} else if ("false".equals(result)) {
			activity.payError();
		} else {
			// "error" shows a dialog whose button finishes the fee screen.
			DialogUtil.showDialog(activity, activity.getResources().getString(R.string.egame_login_error), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			});
		}
	}

}
