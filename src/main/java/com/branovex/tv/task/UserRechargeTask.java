/*
 * Starts a recharge paid with Alipay. doInBackground signs the order as equip code + user_id +
 * money + aidou_amount + fromer, encrypted with DES and then hashed with MD5, and posts the
 * signature with the same values in plain form. When ext.resultCode is 120, it stores the six ext
 * strings in fields. onPostExecute copies partner, seller and both RSA keys into static
 * PartnerConfig fields, then calls AliPayWebFee.startAliPay with the callback URL, the money and
 * the transaction id.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.alipay.AliPayWebFee;
import com.branovex.tv.alipay.PartnerConfig;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.SecretUtilTools;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserRechargeTask extends AsyncTask<String, Integer, String> {
	private int user_id;
	private int money;
	private int aidou_amount;
	private Context activity;
	private int resultCode;
	private String transactionId;
	private String partner;
	private String seller;
	private String callbackUrl;
	private String rsaPrivate;
	private String rsaAlipayPublic;

	public UserRechargeTask(int user_id, String money, Context activity,
			String aidou_amount) {
		this.activity = activity;
		this.user_id = user_id;
		// Integer.valueOf throws NumberFormatException for non-numeric text, so bad input fails
		// here, before the task runs.
		this.money = Integer.valueOf(money);
		this.aidou_amount = Integer.valueOf(aidou_amount);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			String equipCode = UUIDUtils.getGenerateOpenUDID(activity);
			String fromer = "10000001";
			StringBuilder sb = new StringBuilder();
			// The ints are appended as decimal text: user 12, money 10 and amount 100 give
			// equipCode + "1210100" + fromer.
			sb.append(equipCode).append(user_id).append(money)
					.append(aidou_amount).append(fromer);
			L.d("--------加密字符串:" + sb.toString());
			String desKey = "DES_KEY_PLACEHOLDER";
			String desString = SecretUtilTools.encryptForDES(sb.toString(),
					desKey);
			L.d("--------DES加密后的字符串:" + desString);
			String md5String = SecretUtilTools.encryptForMD5(desString);
			L.d("--------MD5加密后字符串:" + md5String);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
			list.add(new BasicNameValuePair("money", String.valueOf(money)));
			list.add(new BasicNameValuePair("equip_code", equipCode));
			list.add(new BasicNameValuePair("aidou_num", String
					.valueOf(aidou_amount)));
			list.add(new BasicNameValuePair("fromer", fromer));
			list.add(new BasicNameValuePair("validate_code", md5String));
			list.add(new BasicNameValuePair("serial_no","text333333"));
			String url = Urls.getRechargeAliPayURL();
			L.d("充值访问接口=" + url);
			L.d("充值访问接口   参数列表：" + list);
			String result = HttpConnect.postHttpString(url, list);
			L.d("充值访问接口后的结果=" + result);
			JSONObject json = new JSONObject(result);
			// getJSONObject and getInt throw if ext or resultCode is missing, which yields
			// "false".
			JSONObject ext = json.getJSONObject("ext");
			resultCode = ext.getInt("resultCode");
			// Only 120 counts as success. If a later getString throws, the fields set before it
			// keep their values, but the task still returns "false".
			if (resultCode == 120) {
				transactionId = ext.getString("transactionId");
				partner = ext.getString("partner");
				seller = ext.getString("seller");
				callbackUrl = ext.getString("callbackUrl");
				rsaPrivate = ext.getString("rsaPrivate");
				rsaAlipayPublic = ext.getString("rsaAlipayPublic");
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
			// The static config is set before startAliPay is called, so anything reading
			// PartnerConfig during that call sees this order's values.
			PartnerConfig.PARTNER = partner;
			PartnerConfig.SELLER = seller;
			PartnerConfig.RSA_ALIPAY_PUBLIC = rsaAlipayPublic;
			PartnerConfig.RSA_PRIVATE = rsaPrivate;
			AliPayWebFee.startAliPay(activity, callbackUrl, 0, money,
					transactionId);
		} else {
			ToastUtil.showMyToast(activity, "获取验证码失败！");
		}
	}
}
