package com.branovex.tv.utils.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.List;

/**
 * Small view helpers of the older screens.
 */
public class UIUtils {

	/**
	 * Marks the chosen tab of a row as selected and clears the others; the listener, when given, is
	 * told when the row is next drawn.
	 */
	public static void buttonStateChange(List<TextView> views, View selected,
			final ViewTreeObserver.OnPreDrawListener listener) {
		for (TextView view : views) {
			view.setSelected(view == selected);
		}
		if (listener != null && selected != null) {
			final ViewTreeObserver observer = selected.getViewTreeObserver();
			observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (observer.isAlive()) {
						observer.removeOnPreDrawListener(this);
					}
					return listener.onPreDraw();
				}
			});
		}
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static void showMessage(Context context, int titleRes, int messageRes) {
		new AlertDialog.Builder(context).setTitle(titleRes).setMessage(messageRes)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
