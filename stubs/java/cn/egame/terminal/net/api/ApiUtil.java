// Stand-in for the outside egame network library "Tube" (not served by any registry): its charge-API helper
// (fee host urls, common log parameters, DES+MD5 request signature, requests through HttpRequestManager).
package cn.egame.terminal.net.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import cn.egame.terminal.net.HttpRequestManager;
import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.net.request.RequestParamsBuilder;
import cn.egame.terminal.net.utils.ParamsSplice;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiUtil {

	static final String HOST = "http://api.tvgamehall.example";
	static final String CLIENT_ID = "8888001";
	static final String FROMER = "10000001";
	private static final int TIMEOUT = 8000;
	private static final int RETRY_TIMES = 2;

	/** Alipay quick-pay authorization state of the user. */
	public static String getQuickPayUrl(Context context, String userId, String equipCode, String fromer,
			String timestamp, String validateCode) {
		ParamsSplice ps = new ParamsSplice().append("user_id", userId).append("equip_code", equipCode)
				.append("fromer", fromer).append("timestamp", timestamp).append("validate_code", validateCode);
		return HOST + "/api/v1/charge/tv/alipay/auth_pay/get_auth_status?" + ps + getCommonQuery(context);
	}

	/** Sets the password of the user whose token is given (POST; the same values go in the body). */
	public static String getSetPasswordUrl(String accessToken, String password, Context context) {
		ParamsSplice ps = new ParamsSplice().append("access_token", accessToken).append("password", password);
		return HOST.replace("http://", "https://") + "/api/v1/user/set_password.json?" + ps + getCommonQuery(context);
	}

	/** Completes or changes the phone number of a user (POST user_id, mobile_phone). */
	public static String getBindPhoneUrl() {
		return HOST + "/api/v1/user/update_phone.json";
	}

	/** Whether a charge was paid (POST). */
	public static String getPayQueryUrl() {
		return HOST + "/api/v1/charge/tv/shared/is_payed.json";
	}

	/** Device id kept in the OpenUDID preferences (MAC-derived when it can be read). */
	public static String getEquipCode(Context context) {
		SharedPreferences sp = context.getSharedPreferences("OpenUDID", Context.MODE_PRIVATE);
		String udid = sp.getString("UDID", "");
		if (TextUtils.isEmpty(udid)) {
			udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(udid) || udid.length() < 15) {
				udid = new BigInteger(64, new SecureRandom()).toString(16);
			}
			sp.edit().putString("UDID", udid).apply();
		}
		return udid;
	}

	/** The device id (see getEquipCode). */
	public static String getMacAddress(Context context) {
		return getEquipCode(context);
	}

	/** DES encryption of src with key, Base64 text. */
	public static String sign(String src, String key) throws Exception {
		DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, new SecureRandom());
		return Base64.encodeToString(cipher.doFinal(src.getBytes("UTF-8")), Base64.DEFAULT);
	}

	/** Lower-case hex MD5 of text. */
	public static String encodeSign(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** The log parameters every charge request carries. */
	public static List<NameValuePair> getCommonParams(Context context) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("equip_code", getEquipCode(context)));
		list.add(new BasicNameValuePair("fromer", FROMER));
		list.add(new BasicNameValuePair("client_ua", logPrefs(context).getString("UA",
				"00000000-EGAME-smarttv-1280*720")));
		list.add(new BasicNameValuePair("channel_code", logPrefs(context).getString("CHANNEL", "00000000")));
		list.add(new BasicNameValuePair("board", Build.BOARD));
		list.add(new BasicNameValuePair("model", Build.MODEL));
		list.add(new BasicNameValuePair("version", String.valueOf(versionCode(context))));
		list.add(new BasicNameValuePair("api_level", String.valueOf(Build.VERSION.SDK_INT)));
		return list;
	}

	/** getCommonParams as a query suffix starting with '&'. */
	public static String getCommonQuery(Context context) {
		ParamsSplice ps = new ParamsSplice();
		for (NameValuePair p : getCommonParams(context)) {
			ps.append(p.getName(), p.getValue());
		}
		return "&" + ps;
	}

	public static <T> void request(Context context, String url, StringTubeListener<T> listener) {
		HttpRequestManager.getInstance().get(url, new RequestParamsBuilder().setTimeout(TIMEOUT)
				.setRetryTimes(RETRY_TIMES).setClientId(CLIENT_ID).build(), listener);
	}

	public static <T> void requestWithParams(Context context, String url, StringTubeListener<T> listener,
			List<NameValuePair> params) {
		HttpRequestManager.getInstance().post(url, new RequestParamsBuilder().setTimeout(TIMEOUT)
				.setPostParams(params, "utf-8").setClientId(CLIENT_ID).build(), listener);
	}

	public static <T> void post(Context context, String url, StringTubeListener<T> listener,
			List<NameValuePair> params) {
		requestWithParams(context, url, listener, params);
	}

	private static SharedPreferences logPrefs(Context context) {
		return context.getSharedPreferences("log", Context.MODE_PRIVATE);
	}

	private static int versionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
