package com.branovex.tv.utils;

import android.content.Context;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Input rules of the account screens: phone numbers, new (digit-only) and old passwords.
 */
public class RegexChk {
	/** Mainland mobile number: 11 digits starting with 1. */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	/** New password: 6-20 digits. */
	private static final Pattern DIGITAL_PW = Pattern.compile("^\\d{6,20}$");
	/** Old password: 6-25 visible ASCII characters. */
	private static final Pattern PW = Pattern.compile("^[\\x21-\\x7e]{6,25}$");

	public interface CheckPhoneNumListener {
		void onResultTrue();

		void onResultFalse();

		void onServerFailed();
	}

	private static boolean isPhoneNum(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean checkDigitalPw(String password) {
		return password != null && DIGITAL_PW.matcher(password).matches();
	}

	public static boolean checkPw(String password) {
		return password != null && PW.matcher(password).matches();
	}

	/**
	 * Checks the number's form here, then asks the user service (phone/format.json) whether it
	 * takes the number: code 0 = accepted, no answer = server failed, any other code = refused.
	 */
	public static void checkPhoneNum(Context context, String phone, final CheckPhoneNumListener listener) {
		if (!isPhoneNum(phone)) {
			listener.onResultFalse();
			return;
		}
		HttpUtils.getUserString(context, false, Urls.getCheckPhoneNumUrl(context, phone),
				new TubeTask(context, new IResponse() {
					@Override
					public void response(ArrayList<IData> data, int resultCode, Object... values) {
						if (resultCode == 0) {
							listener.onResultTrue();
						} else if (resultCode == -1) {
							listener.onServerFailed();
						} else {
							listener.onResultFalse();
						}
					}
				}, -1, -1, false, ""));
	}
}
