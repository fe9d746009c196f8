package com.branovex.tv.user.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Account data remembered by the newer login screens (also serves the user.helper.UserPrefs name).
 * Account types: 2 old account with password, 3 phone, 5 WeChat, 11 telecom account.
 */
public class UserPrefs {
	private static final String PREFS = "user_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Tag the login service knows this device by (the Android id). */
	public static String getLoginTag(Context context) {
		String id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getOldAccount(Context context) {
		return prefs(context).getString("old_account", "");
	}

	public static String getLastAccount(Context context) {
		return prefs(context).getString("last_account", "");
	}

	public static int getAccountType(Context context) {
		return prefs(context).getInt("account_type", 0);
	}

	public static int getLastAccountType(Context context) {
		return prefs(context).getInt("last_account_type", 0);
	}

	/** The last account name used to log in; the previous one becomes the old account. */
	public static void saveAccount(Context context, String account) {
		SharedPreferences p = prefs(context);
		p.edit().putString("old_account", p.getString("last_account", "")).putString("last_account", account).apply();
	}

	public static void saveNickname(Context context, String nickname) {
		prefs(context).edit().putString("nickname", nickname).apply();
	}

	public static String getPhone(Context context, int type) {
		return prefs(context).getString("phone_" + type, "");
	}

	public static void savePhone(Context context, String phone, int type) {
		prefs(context).edit().putString("phone_" + type, phone).apply();
	}

	/** Seconds left of a code countdown (type = screen), kept when the screen closes. */
	public static long getCountDown(Context context, int type) {
		return prefs(context).getLong("count_down_" + type, 0);
	}

	public static void saveCountDown(Context context, long seconds, int type) {
		prefs(context).edit().putLong("count_down_" + type, seconds).apply();
	}

	public static void saveBoundPhone(Context context, String phone) {
		prefs(context).edit().putString("bound_phone", phone).putString("last_account", phone).apply();
	}
}
