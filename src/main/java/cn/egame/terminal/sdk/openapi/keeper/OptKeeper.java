package cn.egame.terminal.sdk.openapi.keeper;

import android.content.Context;

import com.branovex.tv.utils.common.PreferenceUtil;

/**
 * Account options kept with the signed-in account.
 */
public class OptKeeper {

	/** The account's status from the user info (2 = has a password). */
	public static int getAccountStatus(Context context) {
		return PreferenceUtil.getUserPasswordStatus(context);
	}

	/** The account's bound phone number, "" when none. */
	public static String getPn(Context context) {
		return PreferenceUtil.getUserPhoneNum(context);
	}
}
