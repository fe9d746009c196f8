package com.branovex.tv.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import android.app.Activity;
import android.view.View;

import com.branovex.tv.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The device's account state for the newer screens (also serves the listener.Account name). Bought packages are
 * only what purchases recorded in the "account" preferences; nothing is granted here.
 */
public class Account {
	static final String PREFS = "account";
	private final Context context;

	public Account(Context context) {
		this.context = context.getApplicationContext();
	}

	SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** True when the device has an operator (IPTV) account. */
	public boolean hasAccount() {
		return !TextUtils.isEmpty(prefs().getString("account_code", ""));
	}

	/** The phone remote-control service is part of this app. */
	public boolean isRemoteEnabled() {
		return true;
	}

	public boolean hasBought(String feeCode) {
		return !TextUtils.isEmpty(feeCode) && prefs().getStringSet("bought", new HashSet<String>()).contains(feeCode);
	}

	public boolean isVip() {
		Set<String> bought = prefs().getStringSet("bought", new HashSet<String>());
		return !bought.isEmpty();
	}

	public boolean isPackageOpen(String feeCode) {
		return hasBought(feeCode);
	}

	/** Buying or starting a paid game needs a logged-in user. */
	public boolean isLoginRequired() {
		return true;
	}

	/** No official WeChat account is configured for this build: the block stays hidden. */
	public void bindWeChatInfo(Activity activity) {
		View weChat = activity.findViewById(R.id.layout_weChat);
		if (weChat != null) {
			weChat.setVisibility(View.GONE);
		}
	}

	public String getProxy() {
		String host = System.getProperty("http.proxyHost");
		return TextUtils.isEmpty(host) ? "无" : host + ":" + System.getProperty("http.proxyPort", "");
	}
}
