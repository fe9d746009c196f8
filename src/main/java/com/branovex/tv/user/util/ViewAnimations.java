package com.branovex.tv.user.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Focus zoom of the captcha picture: grows to 110 % on focus, back to 100 % when leaving.
 */
public class ViewAnimations {

	public static Animation focusInAnimation() {
		return scale(1f, 1.1f);
	}

	public static Animation focusOutAnimation() {
		return scale(1.1f, 1f);
	}

	private static Animation scale(float from, float to) {
		ScaleAnimation a = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(200);
		a.setFillAfter(true);
		return a;
	}
}
