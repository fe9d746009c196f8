/*
 * A horizontal-capable LinearLayoutManager that, on each focus change inside its RecyclerView,
 * smooth-scrolls so the focused child's left edge lands at a configured x offset.
 * `requestFocusBlocked` lets a single focus request skip that scroll.
 */
package com.branovex.tv.brows;

import com.branovex.tv.util.LogUtil;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BrowsLayoutManger extends LinearLayoutManager {

	private final String tag = BrowsLayoutManger.class.getSimpleName();

	private boolean blockScroll = false;

	private int scrollOffset;

	public BrowsLayoutManger(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public void requestFocusBlocked(View view) {
		// The flag is consumed by the next onRequestChildFocus, so exactly one focus change is
		// exempt from scrolling.
		blockScroll = true;
		view.requestFocus();
	}

	@Override
	public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state,
	                                   View child, View focused) {
		if (blockScroll) {
			LogUtil.log(tag, "block scroll");
			blockScroll = false;
		} else {
			int left = child.getLeft();
			LogUtil.log(tag, left + "-->" + scrollOffset);
			// Scrolls by the distance between the child's left and the target offset. A child at
			// left 400 with offset 100 scrolls by 300.
			parent.smoothScrollBy(left - scrollOffset, 0);
		}
		// Returning true in both branches tells RecyclerView the request is handled, so its
		// default scroll-rect-into-view step is skipped.
		return true;
	}

	public void setScrollOffset(int offset) {
		scrollOffset = offset;
	}
}
