/*
 * Asks the server to open an Alipay order for a game item and, on success, launches the Alipay web
 * payment. The background step signs imei, gameId, toolId and fromer with DES, then MD5. It sends
 * the result with channel, UA, serial, amount and user ID, and keeps the order details from the
 * reply's ext object. The UI step copies the returned keys, partner and seller into static
 * PartnerConfig fields before starting payment, so each successful order overwrites what an
 * earlier one stored. Every failure path ends in the same toast.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.branovex.tv.alipay.AliPayWebFee;
import com.branovex.tv.alipay.PartnerConfig;
import com.branovex.tv.app.fee.EgameFee;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.common.SecretUtilTools;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.ToastUtil;

import org.json.JSONObject;

public class RequestAlipayTask extends AsyncTask<String, Integer, String> {
	private String cpCode, gameId, toolId, validateCode, userId;// 计费点Id
	private String tips, money, serialStr, callbackUrl, transactionId;
	private CodeResultListener listener;
	private EgameFee activity;
	private String resultmsg, rsaPrivate, rsaAlipayPublic, partner, seller;

	public RequestAlipayTask(EgameFee activity, String cpCode, String gameId,
			String toolId, String money, String serialStr, String userId) {
		this.activity = activity;
		this.cpCode = cpCode;
		this.gameId = gameId;
		this.toolId = toolId;
		this.money = money;
		this.serialStr = serialStr;
		this.userId = userId;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			SharedPreferences share = activity.getSharedPreferences("log",
					Context.MODE_PRIVATE);
			// CHANNEL falls back to "00000000" when the "log" preferences hold no value.
			String CHANNEL = share.getString("CHANNEL", "00000000");
			String fromer = "10000001";
			// imei is the value from UUIDUtils.getGenerateOpenUDID; it is both signed and sent as
			// a request parameter.
			String imei = UUIDUtils.getGenerateOpenUDID(activity);
			String clientUA = PreferenceUtil.getLastUa(activity);
			String secretString = "" + imei + gameId + toolId + fromer;
			L.d("--------加密字符串:" + secretString);
			String desKey = "YOUR_DES_KEY";
			secretString = SecretUtilTools.encryptForDES(secretString, desKey);
			L.d("--------DES加密后的字符串:" + secretString);
			secretString = SecretUtilTools.encryptForMD5(secretString);
			L.d("--------MD5加密后字符串:" + secretString);
			validateCode = secretString;

			try {
				String url = Urls.getAlipayTv(activity, gameId, toolId,fromer, validateCode, cpCode, clientUA, CHANNEL, imei, serialStr, money, userId);
				String str = HttpConnect.getHttpString(url);
				JSONObject obj = new JSONObject(str);
				if (obj.optInt("code") == 0) {
					String ext_str = obj.optString("ext");
					JSONObject obj_ext = new JSONObject(ext_str);
					int resultcode = obj_ext.optInt("resultcode");
					resultmsg = obj_ext.optString("resultmsg");
					// Only resultcode 120 inside a code-0 reply is a usable order; any other
					// resultcode falls through to the final return "false".
					if (resultcode == 120) {
						transactionId = obj_ext.optString("transactionId", "");
						partner = obj_ext.optString("partner", "");
						callbackUrl = obj_ext.optString("callbackUrl", "");
						rsaPrivate = obj_ext.optString("rsaPrivate", "");
						rsaAlipayPublic = obj_ext.optString("rsaAlipayPublic", "");
						seller = obj_ext.optString("seller", "");
						return "true";
					}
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
			PartnerConfig.RSA_ALIPAY_PUBLIC = rsaAlipayPublic;
			PartnerConfig.RSA_PRIVATE = rsaPrivate;
			PartnerConfig.PARTNER = partner;
			PartnerConfig.SELLER = seller;
			// money must parse as a whole int, since Integer.parseInt runs here on the UI thread
			// outside any catch.
			AliPayWebFee
					.startAliPay(activity, callbackUrl, 0,
							Integer.parseInt(money), transactionId);
		} else {
			L.d("获取验证码失败");
			ToastUtil.showMyToast(activity, "获取验证码失败！");
		}
	}

	public static interface CodeResultListener {
		public void showCode(String code, String tips);

		public void requestCode();
	}

}
