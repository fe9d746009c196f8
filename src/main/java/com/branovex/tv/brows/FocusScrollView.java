/*
 * Extends ScrollView in three ways. Scroll changes are forwarded to an optional listener. Focus
 * entering from the right goes to one configured descendant id. When a child asks to be shown, the
 * scroll moves so that the child is centered whenever it fits in the viewport.
 */
package com.branovex.tv.brows;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView for handle focus request
 */
public class FocusScrollView extends ScrollView {

	public FocusScrollView(Context context) {
		this(context, null);
	}

	public FocusScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FocusScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private ScrollListener scrollListener;

	protected void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	private Rect tempRect = new Rect();

	/**
	 * -1 is View.NO_ID, for which findViewById finds nothing, so FOCUS_RIGHT falls back to the
	 * default search until an id is set.
	 */
	private int focusedChildId = -1;

	public FocusScrollView setFocusedChildId(final int id) {
		this.focusedChildId = id;
		return this;
	}

	@Override
	protected boolean onRequestFocusInDescendants(final int direction, final Rect previouslyFocusedRect) {
		final int c = getChildCount();
		if (c == 0) {
			return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
		}
		switch (direction) {
            case FOCUS_RIGHT:
                //try request the view with the configured id
                View lastFocused = findViewById(focusedChildId);
                if (lastFocused != null) {
                    lastFocused.requestFocus();
                    return true;
                }
                break;

        }
		return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
	}


	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(final Rect rect) {
		int delta = 0;
		if (getChildCount() != 0) {
			final int vSpace = getHeight();
			int scrollY = getScrollY();
			int baseBottom = scrollY + vSpace;
			int fadingEdgeV = getVerticalFadingEdgeLength();

			if (rect.height() <= vSpace) {
				int padding = (vSpace - rect.height()) / 2;
				tempRect.set(rect.left, rect.top - padding, rect.right, rect.bottom + padding);
			} else {
				tempRect.set(rect);
			}

			Rect bounds = tempRect;

			if (bounds.top > 0) {
				scrollY += fadingEdgeV;
			}
			if (bounds.bottom < getChildAt(0).getHeight()) {
				baseBottom -= fadingEdgeV;
			}
			if (bounds.bottom > baseBottom && bounds.top > scrollY) {
				if (bounds.height() > vSpace) {
					delta += (bounds.top - scrollY);
				} else {
					delta += (bounds.bottom - baseBottom);
				}
				int bottom = getChildAt(0).getBottom();
				int distanceToBottom = bottom - baseBottom;
				// Clamps the scroll so it never goes past the bottom of the content child.
				delta = Math.min(delta, distanceToBottom);
			} else if (bounds.top < scrollY && bounds.bottom < baseBottom) {
				if (bounds.height() > vSpace) {
					delta -= baseBottom - bounds.bottom;
				} else {
					delta -= scrollY - bounds.top;
				}
				// Keeps the resulting scrollY from going below zero.
				delta = Math.max(delta, -getScrollY());
			}
		}
		return delta;
	}

	protected interface ScrollListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
