package com.branovex.tv.uis.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.branovex.tv.uis.gallery.ImageGallery;

/**
 * The advert strip of the older game lists: the one-step gallery, which the strip's timer also moves.
 */
public class GalleryFlow extends ImageGallery {

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Selects the next advert, with the gallery's sliding animation. */
	public void moveNext() {
		int next = getSelectedItemPosition() + 1;
		if (next < getCount()) {
			setSelection(next, true);
		}
	}
}
