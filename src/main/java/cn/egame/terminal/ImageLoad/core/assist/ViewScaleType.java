/*
 * Reduces an ImageView's scale type to two modes: fit the whole image inside the view, or crop it
 * to fill the view.
 */
package cn.egame.terminal.ImageLoad.core.assist;

import android.widget.ImageView;

public enum ViewScaleType {
	FIT_INSIDE, CROP;
	public static ViewScaleType fromImageView(ImageView imageView) {
		switch (imageView.getScaleType()) {
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_END:
            case FIT_START:
            case FIT_XY:
                return FIT_INSIDE;

            case CENTER:
            case CENTER_CROP:
            case MATRIX:
            // Any scale type not listed above also counts as cropping.
            default:
                return CROP;
        }
	}
}
