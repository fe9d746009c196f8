package com.branovex.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.branovex.tv.account.Account;
import com.branovex.tv.listener.Listeners;

/**
 * Holds the device account of the newer screens: VIP state, operator account code, channel.
 */
public class AccountManager {
	private static AccountManager instance;
	private final Context context;
	private final Account account;

	private AccountManager(Context context) {
		this.context = context.getApplicationContext();
		this.account = new Account(this.context);
	}

	private static Context app() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no application", e);
		}
	}

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager(app());
		}
		return instance;
	}

	public static Account getAccount() {
		return getInstance().account;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("account", Context.MODE_PRIVATE);
	}

	public boolean isVip() {
		return account.isVip();
	}

	public boolean isVip(String feeCode) {
		return account.hasBought(feeCode);
	}

	/** Name shown for the logged-in user, or the account code, or "未登录". */
	public String getDisplayName() {
		String name = prefs().getString("display_name", "");
		if (TextUtils.isEmpty(name)) {
			name = account.hasAccount() ? getAccountCode() : "未登录";
		}
		return name;
	}

	/** Operator account code, "-1" when the device has none. */
	public String getAccountCode() {
		String code = prefs().getString("account_code", "");
		return TextUtils.isEmpty(code) ? "-1" : code;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public static void setChannel(Context context, String channel) {
		context.getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("channel", channel).apply();
	}

	public static String getChannel() {
		return getInstance().prefs().getString("channel", "");
	}

	/** Id of the logged-in user, "" when nobody is logged in. */
	public String getUserId() {
		return prefs().getString("uid", "");
	}

	/** Remembers the logged-in user id. */
	public void reportLogin(String uid, Listeners.RequestListener listener) {
		prefs().edit().putString("uid", uid).apply();
		if (listener != null) {
			listener.onResult(0, "");
		}
	}

	public void refreshUserInfo(String uid, Listeners.RequestListener listener) {
		reportLogin(uid, listener);
	}

	/** Forgets the logged-in user (log out). */
	public void clearAccount() {
		prefs().edit().remove("uid").remove("display_name").apply();
	}
}
