package com.branovex.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device id sent to the servers (equip_code, tv_mac): an MD5 of ANDROID_ID, or of a random UUID
 * kept in preferences when the device has none. The same value is returned on every call.
 */
public class UUIDUtils {

	private static final String PREF_FILE = "open_udid";
	private static final String KEY_UDID = "udid";
	private static String sUdid;

	public static synchronized String getGenerateOpenUDID(Context context) {
		if (!TextUtils.isEmpty(sUdid)) {
			return sUdid;
		}
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		String udid = sp.getString(KEY_UDID, null);
		if (TextUtils.isEmpty(udid)) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
				androidId = UUID.randomUUID().toString();
			}
			udid = md5(androidId);
			sp.edit().putString(KEY_UDID, udid).commit();
		}
		sUdid = udid;
		return udid;
	}

	private static String md5(String text) {
		return com.branovex.tv.utils.common.SecretUtilTools.encryptForMD5(text);
	}
}
