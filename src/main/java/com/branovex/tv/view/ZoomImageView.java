package com.branovex.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture of the image gallery; resetZoom sets it back to 1x.
 */
public class ZoomImageView extends ImageView {

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void resetZoom() {
		setScaleX(1f);
		setScaleY(1f);
	}
}
