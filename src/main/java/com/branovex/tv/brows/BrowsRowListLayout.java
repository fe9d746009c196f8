/*
 * A vertical list of rows, typically RowView items, that keeps each row's saved state by adapter
 * position and restores it as rows are reattached. Focus drives the visuals: the focused row is
 * scrolled to the vertical centre and is the only one marked selected and activated. Up/down focus
 * search is limited to neighbouring rows, using each row's last focused view. An idle scroll is
 * forwarded to every visible row's adapter.
 */
package com.branovex.tv.brows;

import com.branovex.tv.util.LogUtil;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

public class BrowsRowListLayout extends RecyclerView {

	private final String tag = getClass().getSimpleName();
	private Rect tmpRect = new Rect();

	/**
	 * Keyed by adapter position; entries are written on detach and read on attach, and they are
	 * never removed.
	 */
	SparseArray<BrowsRowListLayout.RowState> rowStates = new SparseArray<>();

	public BrowsRowListLayout(Context context) {
		this(context, null);
	}

	public BrowsRowListLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BrowsRowListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// A large view cache keeps more rows, and their inner state, alive off screen instead of
		// rebinding them.
		setItemViewCacheSize(30);
		setLayoutManager(new ListLayoutManager(context));
		// Unclipped children let rows draw beyond their bounds, for example enlarged focused
		// items.
		setClipChildren(false);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
	}

	public void clearSelection() {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			view.setSelected(false);
		}
	}

	@Override
	public void onChildAttachedToWindow(View child) {
		if (child instanceof RowView) {
			int position = getChildAdapterPosition(child);
			// For a position with no saved state, get returns null and that is what restoreState
			// receives.
			BrowsRowListLayout.RowState rowState = rowStates.get(position);
			((RowView) child).restoreState(rowState);
		}
	}

	@Override
	public void onChildDetachedFromWindow(View child) {
		if (child instanceof RowView) {
			int position = getChildAdapterPosition(child);
			BrowsRowListLayout.RowState rowState = rowStates.get(position);
			RowView rowView = (RowView) child;
			// The existing state object, if any, is passed in so the row can reuse it; whatever it
			// returns is stored back.
			rowState = rowView.saveState(rowState);
			rowStates.put(position, rowState);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		View selectedChild = getFocusedChild();
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_1:
					if (selectedChild != null) {
						selectedChild.requestFocus();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					// Pressing up on the row at adapter position 0 clears its marks and returns
					// false without dispatching to children, so the key is reported unhandled to
					// the caller.
					if (selectedChild != null && getChildAdapterPosition(selectedChild) == 0) {
						selectedChild.setActivated(false);
						selectedChild.setSelected(false);
						return handled = false;
					}
					break;
				default:
					break;
			}
		}
		return handled = super.dispatchKeyEvent(event);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		boolean handle = super.requestFocus(direction, previouslyFocusedRect);
		return handle;
	}

	@Override
	public View focusSearch(int direction) {
		View focusedChild = super.focusSearch(direction);
		return focusedChild;
	}

	@Override
	public View focusSearch(View focused, int direction) {
		View searchTarget = super.focusSearch(focused, direction);
		return searchTarget;
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		// The previous focused child is read before super updates it, so the listener gets both
		// old and new rows.
		View previouslyFocusedChild = getFocusedChild();
		super.requestChildFocus(child, focused);
		LayoutManager lm = getLayoutManager();
		int childCount = lm.getChildCount();
		// Only attached children are visited; rows recycled off screen keep whatever marks they
		// last had.
		for (int i = 0; i < childCount; i++) {
			View view = lm.getChildAt(i);
			if (view == child) {
				if (!view.isActivated()) {
					view.setActivated(true);
				}
				view.setSelected(true);
			} else {
				if (view.isActivated()) {
					view.setActivated(false);
				}
				view.setSelected(false);
			}
		}
		if (focusListener != null) {
			focusListener.onChildFocused(child, previouslyFocusedChild);
		}
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		int childCount = getChildCount();
		LogUtil.log(tag, childCount + " onRequestFocusInDescendants:" + ViewUtils.directionToString(direction) + " " + previouslyFocusedRect);
		if (childCount == 0) {
			return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
		} else {
			//请求聚焦子条目
			switch (direction) {
				// Entering from the left restores focus to the row still marked selected, else the
				// first attached child.
				case FOCUS_RIGHT: {
					View selectedChild = null;
					for (int i = 0; i < childCount; i++) {
						View childAt = getChildAt(i);
						if (childAt.isSelected()) {
							selectedChild = childAt;
							break;
						}
					}
					if (selectedChild == null) {
						selectedChild = getChildAt(0);
					}
					LogUtil.log(tag, "select " + selectedChild);
					if (selectedChild != null) {
						selectedChild.requestFocus();
						return true;
					} else {
						return false;
					}
				}
				// Entering upward takes no focus here and returns false; other unlisted directions
				// also end at false.
				case FOCUS_UP:
					break;
				case FOCUS_DOWN:
					return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
			}
		}
		return false;
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction) {
		switch (direction) {
			case FOCUS_BACKWARD:
			case FOCUS_FORWARD:
			// Horizontal and forward/backward searches get no targets from this list.
			case FOCUS_LEFT:
			case FOCUS_RIGHT:
				break;
			// Vertical search only sees the focused row and the rows on either side. With focus at
			// index 3 the range is 2..4; with no focused child indexOfChild gives -1 and the range
			// is 0..0. Indexes past the end yield null and are skipped.
			case FOCUS_DOWN:
			case FOCUS_UP: {
				int childFocused = indexOfChild(getFocusedChild());
				//可获得下一个子条目
				int indexEnd = childFocused + 1;
				int indexStart = 0;
				if (childFocused > 1) {
					indexStart = childFocused - 1;
				}
				for (int i = indexStart; i <= indexEnd; i++) {
					View child = getChildAt(i);
					View focusable = null;
					if (child instanceof RowView) {
						// A row's last focused view is offered instead of the whole row, so moving
						// back into a row returns to that item.
						focusable = ((RowView) child).getLastFocus();
					}
					focusable = focusable != null ? focusable : child;
					if (focusable != null) {
						focusable.addFocusables(views, direction);
					}
				}
				LogUtil.log(tag, "add focus," + "st:" + indexStart + " fs:" + childFocused + " end:" + indexEnd + " size:" + views.size());
				break;
			}
			default:
				super.addFocusables(views, direction);
				break;
		}
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		LogUtil.log(tag, "dispatchUnhandledMove");
		return super.dispatchUnhandledMove(focused, direction);
	}

	FocusChangeListener focusListener;

	public void setOnChildFocusListener(FocusChangeListener listener) {
		focusListener = listener;
	}

	public interface FocusChangeListener {
		void onChildFocused(View child, View previouslyFocusedChild);
	}

	@Override
	public void onScrollStateChanged(int state) {
		LogUtil.log(tag, "onScrollStateChanged " + state);
		// Only the transition to idle is forwarded; drag and settling states are not passed on.
		if (state == SCROLL_STATE_IDLE) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (child instanceof RowView) {
					RowView.RowAdapter adapter = ((RowView) child).getAdapter();
					if (adapter != null) {
						adapter.onScrollStateChanged(state);
					}
				}
			}
		}
	}

	public static class RowState {
		/**
		 * Saved by RowView, presumably its scroll position within the row.
		 */
		public int position;
	}

	public class ListLayoutManager extends LinearLayoutManager {

		public ListLayoutManager(Context context) {
			super(context);
		}

		@Override
		public boolean onRequestChildFocus(final RecyclerView parent, RecyclerView.State state,
		                                   View child, View focused) {
			// Centres the focused row: with a parent 1000 px tall and a row 200 px tall the offset
			// is 400, so a row whose top is at 700 scrolls by 300.
			int offset = (parent.getHeight() - child.getHeight()) / 2;
			parent.smoothScrollBy(0, child.getTop() - offset);
			return true;
		}
	}

}
