package com.branovex.tv.uis.gifview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The pay screens' waiting spinner: shows its picture and runs it while the view is on screen when the
 * picture is animated.
 */
public class GifView extends ImageView {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the picture with this id (a GIF shows its first frame; an animated drawable runs). */
	public void setGifImage(int resId) {
		setImageResource(resId);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Drawable d = getDrawable();
		if (d instanceof Animatable) {
			((Animatable) d).start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		Drawable d = getDrawable();
		if (d instanceof Animatable) {
			((Animatable) d).stop();
		}
		super.onDetachedFromWindow();
	}
}
