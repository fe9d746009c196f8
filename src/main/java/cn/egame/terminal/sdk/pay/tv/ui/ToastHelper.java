/*
 * Shows a short custom toast centred 200 pixels below the middle of the screen, and logs each
 * message as a g_toast analytics event. Layout and view are looked up by resource name in the
 * caller's package. The host app must therefore ship an egame_sdk_tv_my_toast layout with a
 * TextView whose id is text.
 */
package cn.egame.terminal.sdk.pay.tv.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.pay.tv.PayUtils;

import java.util.HashMap;

public final class ToastHelper {

	static {
		new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.85f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	}

	public static void showToast(Context activity, CharSequence text) {

		HashMap<String, String> params = PayUtils.buildParamMap(activity);
		params.put("text", text.toString());
		params.put("event_from",  "主界面");
		EgameAgent.onEvent(activity, "g_toast", params);
		
		LayoutInflater inflater = LayoutInflater.from(activity);

		// getIdentifier returns 0 for a missing resource, and inflating id 0 throws.
		int layoutId = activity.getResources().getIdentifier(
				"egame_sdk_tv_my_toast", "layout", activity.getPackageName());
		final View frame = inflater.inflate(layoutId, null);

		int textId = activity.getResources().getIdentifier("text", "id",
				activity.getPackageName());
		TextView txtView = ((TextView) frame.findViewById(textId));
		txtView.setText(text);

		Toast mToast = new Toast(activity);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setView(frame);
		mToast.setGravity(Gravity.CENTER, 0, 200);
		mToast.show();

	}

	/**
	 * The cast makes this call resolve to the CharSequence overload instead of calling itself.
	 */
	public static void showToast(Context activity, String text) {
		showToast(activity, (CharSequence) text);
	}
}
