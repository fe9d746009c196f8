package com.branovex.tv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts for the hall. A new toast replaces the one still showing, so quick key presses do not
 * queue up messages.
 */
public class ToastUtil {

	private static Toast mToast;

	public static void show(Context context, String text) {
		showMyToast(context, text);
	}

	public static void show(Context context, int resId) {
		showMyToast(context, context.getString(resId));
	}

	public static void showMyToast(Context context, int resId) {
		showMyToast(context, context.getString(resId));
	}

	public static void showMyToast(final Context context, final String text) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showMyToast(context, text);
				}
			});
			return;
		}
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/** Shows the text after the toast now on screen instead of replacing it. */
	public static void showNextToast(Context context, String text) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
