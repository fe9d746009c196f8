/*
 * A Gallery that moves the selection itself, one item per left or right D-pad press. At either end
 * it returns false and leaves the key unhandled. Both constructors turn on static transformations.
 */
package com.branovex.tv.uis.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

import com.branovex.tv.utils.L;

public class ImageGallery extends Gallery {
	public ImageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			
			int position = getSelectedItemPosition();
			// With 5 items, a selection of 3 moves to 2, and a selection of 0 returns false. An
			// invalid position of -1 on an empty gallery matches neither branch and goes to the
			// default handling.
			if (position > 0) {
				
				setSelection(position - 1);
				return ret;
			} else if (position == 0) {
				L.d("position == 0");
				return false;
			}

		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			
			int position = getSelectedItemPosition();
			// With 5 items, positions 0 to 3 step right and 4 returns false. On an empty gallery
			// both sides are -1, so the key is also reported unhandled.
			if (position < getCount() - 1) {
				
				setSelection(position + 1);
				return ret;
			} else if (position == getCount() - 1) {
				L.d("position == getCount() - 1");
				return false;
			}

		}
		ret = super.onKeyDown(keyCode, event);
		return ret;
	}
}
