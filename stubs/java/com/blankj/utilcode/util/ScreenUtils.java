// Stand-in for the outside utility library com.blankj:utilcode (its 1.30.7 needs AndroidX, which is not served):
// screen size in pixels.
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {

	public static int getScreenWidth() {
		return size().x;
	}

	public static int getScreenHeight() {
		return size().y;
	}

	private static Point size() {
		WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		if (wm == null) {
			point.x = Utils.getApp().getResources().getDisplayMetrics().widthPixels;
			point.y = Utils.getApp().getResources().getDisplayMetrics().heightPixels;
		} else {
			wm.getDefaultDisplay().getRealSize(point);
		}
		return point;
	}
}
