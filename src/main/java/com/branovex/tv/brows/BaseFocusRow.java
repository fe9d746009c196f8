package com.branovex.tv.brows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row with a "more" button and a right edge: RIGHT at the edge and LEFT on the button stay in the row.
 * Tells subclasses when the focus enters or leaves the row; sizes are given for a 1080-line screen.
 */
public abstract class BaseFocusRow extends RowView {
	private boolean rowFocused;

	public BaseFocusRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected boolean isMoreButton(View focused) {
		return false;
	}

	protected boolean isRightEdge(View focused) {
		return false;
	}

	/** The focus entered (true) or left (false) this row. */
	protected void onRowFocusChanged(boolean hasFocus) {
		invalidate();
	}

	/** value (pixels on a 1080-line screen) scaled to this screen. */
	protected int toPx(int value) {
		return value * getScreenHeight() / 1080;
	}

	@Override
	public View focusSearch(View focused, int direction) {
		if ((direction == FOCUS_RIGHT && isRightEdge(focused)) || (direction == FOCUS_LEFT && isMoreButton(focused))) {
			return focused;
		}
		return super.focusSearch(focused, direction);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		if (!rowFocused) {
			rowFocused = true;
			onRowFocusChanged(true);
		}
	}

	@Override
	public void clearChildFocus(View child) {
		super.clearChildFocus(child);
		if (rowFocused) {
			rowFocused = false;
			onRowFocusChanged(false);
		}
	}
}
