package com.branovex.tv.brows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.tv.util.DeviceInfo;

/**
 * One row of a BrowsRowListLayout: a title and a horizontal list. The row remembers the view that last held
 * the focus inside it, keeps D-pad moves inside at its ends unless it allows wrapping, draws a light
 * background while focused, and saves/restores its list position when it is recycled.
 */
public abstract class RowView extends ViewGroup {
	private final Rect focusRect = new Rect();
	private final Paint focusPaint = new Paint();
	private View lastFocus;

	public RowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		focusPaint.setColor(DeviceInfo.getThemeColor() & 0x33FFFFFF);
	}

	public abstract void setTitle(String title);

	public abstract RecyclerView getBrowsList();

	public abstract View getTitleView();

	/** The list's first item has the focus. */
	protected boolean isFirstChild(View child) {
		return false;
	}

	protected boolean isLastChild(View child) {
		return false;
	}

	/** Whether LEFT/RIGHT may leave the row at its first/last item. */
	protected boolean allowsFocusWrap() {
		return true;
	}

	/** The view that takes the focus when the row is entered for the first time. */
	protected View getDefaultFocused() {
		return getBrowsList();
	}

	/** Fills rect with the area painted behind the focused row (default: the whole row). */
	protected void setFocusBackgroundRect(Rect rect) {
		rect.set(0, 0, getWidth(), getHeight());
	}

	protected View getLastFocus() {
		return lastFocus != null && isDescendant(lastFocus) ? lastFocus : null;
	}

	@NonNull
	public BrowsRowListLayout.RowState saveState(@Nullable BrowsRowListLayout.RowState state) {
		return state == null ? new BrowsRowListLayout.RowState() : state;
	}

	public void restoreState(@Nullable BrowsRowListLayout.RowState state) {
	}

	/** The list's adapter when it is a RowAdapter (told when the page stops scrolling). */
	public RowAdapter getAdapter() {
		RecyclerView list = getBrowsList();
		RecyclerView.Adapter adapter = list == null ? null : list.getAdapter();
		return adapter instanceof RowAdapter ? (RowAdapter) adapter : null;
	}

	protected int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	/** Measures the list with this row's specs. */
	protected void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
		RecyclerView list = getBrowsList();
		if (list != null) {
			measureChild(list, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		lastFocus = focused;
	}

	@Override
	public View focusSearch(View focused, int direction) {
		if (!allowsFocusWrap() && ((direction == FOCUS_LEFT && isFirstChild(focused)) || (direction == FOCUS_RIGHT && isLastChild(focused)))) {
			return focused;
		}
		return super.focusSearch(focused, direction);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (hasFocus()) {
			setFocusBackgroundRect(focusRect);
			canvas.drawRect(focusRect, focusPaint);
		}
		super.dispatchDraw(canvas);
	}

	private boolean isDescendant(View view) {
		for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
			if (p == this) {
				return true;
			}
		}
		return false;
	}

	/** Adapter of a row's list. */
	public abstract static class RowAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

		/** The page stopped scrolling (state = RecyclerView.SCROLL_STATE_IDLE). */
		public void onScrollStateChanged(int state) {
		}
	}
}
