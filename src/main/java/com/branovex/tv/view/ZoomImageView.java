package com.branovex.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture of the image gallery; OK/centre key steps the zoom (1x, 1.5x, 2x), resetZoom goes back to 1x.
 */
public class ZoomImageView extends ImageView {
	private static final float[] STEPS = {1f, 1.5f, 2f};
	private int step;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void resetZoom() {
		step = 0;
		apply();
	}

	/** Next zoom step, wrapping back to 1x. */
	public void zoomIn() {
		step = (step + 1) % STEPS.length;
		apply();
	}

	private void apply() {
		setScaleX(STEPS[step]);
		setScaleY(STEPS[step]);
	}
}
