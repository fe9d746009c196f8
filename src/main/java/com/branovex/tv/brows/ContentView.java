package com.branovex.tv.brows;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Content column of BrowsLayout. While blocked, D-pad moves that would leave the column find nothing, so they
 * reach BrowsLayout.dispatchUnhandledMove (which opens the tabs or moves to the top decor).
 */
public class ContentView extends FrameLayout {
	private boolean blocked;

	public ContentView(Context context) {
		super(context);
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	@Override
	public View focusSearch(View focused, int direction) {
		View next = super.focusSearch(focused, direction);
		if (blocked && next != null && !isDescendant(next)) {
			return null;
		}
		return next;
	}

	private boolean isDescendant(View view) {
		for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
			if (p == this) {
				return true;
			}
		}
		return false;
	}

	/** Drops every page view. */
	public void clear() {
		removeAllViews();
	}
}
