package com.branovex.tv.user.helper;

import android.content.Context;

import com.branovex.tv.utils.RegexChk;

/**
 * Input rules of the newer account screens, under the names they use; the rules themselves are RegexChk's.
 */
public class AccountValidator {

	public static boolean isOldPasswordValid(String password) {
		return RegexChk.checkPw(password);
	}

	public static boolean isNewPasswordValid(String password) {
		return RegexChk.checkDigitalPw(password);
	}

	public static void checkPhone(Context context, String phone, final ValidationCallback callback) {
		RegexChk.checkPhoneNum(context, phone, new RegexChk.CheckPhoneNumListener() {
			@Override
			public void onResultTrue() {
				callback.onValid();
			}

			@Override
			public void onResultFalse() {
				callback.onInvalidPhone();
			}

			@Override
			public void onServerFailed() {
				callback.onServerError();
			}
		});
	}

	public interface ValidationCallback {
		void onValid();

		void onInvalidPhone();

		void onServerError();
	}
}
