/*
 * Static helpers for focus visuals on TV. They scale a view up to SCALE_FOCUSED on focus with a
 * pivot chosen from the item's RecyclerView position, find the focused view, center views inside
 * scroll containers, toggle focusability and describe views for logs. animateScale uses a view
 * Animation that stays applied after it ends. animateFocusScale changes real scaleX and scaleY
 * through a weakly held wrapper cached in a view tag.
 */
package com.branovex.tv.brows;

import com.branovex.tv.R;
import com.branovex.tv.util.LogUtil;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 工具类
 */
public class ViewUtils {

	public static final float SCALE_FOCUSED = 1.1f;

	public static void setElevation(final View view, final float value) {
		// Below Lollipop this does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view.setZ(value);
		}
	}

	/**
	 * Scales the view with a ScaleAnimation that stays applied after it ends.
	 * @param view
	 */
	public static void animateScale(final View view, final boolean focus) {
		ScaleAnimation scaleAnimation;
		if (focus) {
			scaleAnimation = new ScaleAnimation(1, SCALE_FOCUSED, 1, SCALE_FOCUSED, Animation.RELATIVE_TO_SELF
					, getEdgePivot(view), Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			scaleAnimation = new ScaleAnimation(SCALE_FOCUSED, 1, SCALE_FOCUSED, 1, Animation.RELATIVE_TO_SELF
					, getEdgePivot(view), Animation.RELATIVE_TO_SELF, 0.5f);
		}
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillAfter(true);
		view.startAnimation(scaleAnimation);
	}

	/**
	 * Each listener replaces any OnFocusChangeListener already set, and the pivot is left as it
	 * is.
	 */
	public static void addFocusScaleListener(View... views) {
		for (View view : views) {
			view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					animateFocusScale(v, hasFocus, false);
				}
			});
		}
	}

	public static void animateFocusScale(final View view, final boolean focus, final boolean setPivot) {
		if (setPivot) {
			// Uses measured sizes, so it needs a view that has been measured.
			view.setPivotX(view.getMeasuredWidth() * getEdgePivot(view));
			view.setPivotY(view.getMeasuredHeight() / 2);
		}
		ObjectAnimator animator;
		if (focus) {
			animator = ObjectAnimator.ofFloat(getScaleWrapper(view), "value", 1, SCALE_FOCUSED);
		} else {
			animator = ObjectAnimator.ofFloat(getScaleWrapper(view), "value", SCALE_FOCUSED, 1);
		}
		animator.setDuration(200);
		animator.start();
	}

	/**
	 * The first adapter item pivots at its left edge (0), the last at its right edge (1) and the
	 * rest at the center (0.5). A single-item list counts as first and gets 0, and views whose
	 * parent is not a RecyclerView get 0.5.
	 */
	private static float getEdgePivot(View view) {
		final ViewParent group = view.getParent();
		int type = 0;
		if (group instanceof RecyclerView) {
			final RecyclerView recyclerView = (RecyclerView) group;
			final int position = recyclerView.getChildAdapterPosition(view);
			final int length = recyclerView.getAdapter().getItemCount() - 1;
			if (position == 0) {
				type = -1;
			} else if (position == length) {
				type = 1;
			}
		}
		switch (type) {
		case -1:
			return 0f;
		case 1:
			return 1f;
		default:
			return 0.5f;
		}
	}

	@Keep
	private static class ViewWrapper {
		WeakReference<View> weakView;

		ViewWrapper(View view) {
			weakView = new WeakReference<>(view);
		}

		public void setValue(final float value) {
			View view = weakView.get();
			if (view != null) {
				view.setScaleX(value);
				view.setScaleY(value);
			}
		}
	}

	private static ViewWrapper getScaleWrapper(View view) {
		// Reuses the wrapper in the tag unless it points to a different or cleared view. In that
		// case a new wrapper replaces it.
		ViewWrapper cached = (ViewWrapper) view.getTag(R.id.brows_content);
		if (cached == null) {
			cached = new ViewWrapper(view);
		} else if (view != cached.weakView.get()) {
			cached = new ViewWrapper(view);
		}
		view.setTag(R.id.brows_content, cached);
		return cached;
	}

	public static void setTextSizePx(TextView view, final int pixels) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixels);
	}


	public static View findFocusedView(View root) {
		// Walks down the chain of getFocusedChild from root. Returns null if the chain ends
		// without reaching a view that is itself focused.
		View focused = root;
		while (focused != null) {
			if (focused.isFocused()) {
				return focused;
			}
			else if (focused instanceof ViewGroup) {
				focused = ((ViewGroup)focused).getFocusedChild();
			}
			else {
				focused = null;
			}
		}
		return null;
	}

	public static String directionToString(final int dir) {
		String result;
		switch (dir) {
		case View.FOCUS_DOWN:
			result = "FOCUS_DOWN";
			break;
		case View.FOCUS_UP:
			result = "FOCUS_UP";
			break;
		case View.FOCUS_LEFT:
			result = "FOCUS_LEFT";
			break;
		case View.FOCUS_RIGHT:
			result = "FOCUS_RIGHT";
			break;
		default:
			result = ""+dir;
		}
		return result;
	}
	public static void scrollToCenter(final View view, final ScrollView scrollView) {
		// Posted so that it runs after pending layout. Example: a view center of 900 and a scroll
		// view center of 540 in window coordinates scroll the view down by 360.
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				final int[] loc = new int[2], scLoc = new int[2];
				view.getLocationInWindow(loc);
				scrollView.getLocationInWindow(scLoc);
				int center = loc[1] + view.getHeight() / 2;
				int scCenter = scLoc[1] + scrollView.getHeight() / 2;
				scrollView.smoothScrollBy(0, center - scCenter);
				LogUtil.log("tag", "" + (scCenter - center));
			}
		}, 0);
	}

	public static void centerViewInList(View itemView, RecyclerView listView) {
		int listH = listView.getHeight();
		int itemH = itemView.getHeight();
		// The rect reaches offset above and below the item. Example: listH 600 and itemH 200 give
		// offset 200, so the rect runs from -200 to 400 and fills the list height, leaving the
		// item centered.
		int offset = (listH - itemH) / 2;
		LogUtil.log("my", "offset:" + offset);
		listView.requestChildRectangleOnScreen(itemView, new Rect(0, -offset, 0, itemH + offset), false);
	}

	public static void setFocusableDeep(final View view, boolean focusable) {
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			if (focusable) {
				group.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			} else {
				// Blocks descendants from taking focus, and the view itself is also made
				// unfocusable.
				group.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			}
		}
		view.setFocusable(focusable);
	}


	public static String describeView(View view) {
		if (view == null) {
			return "null";
		}
		String result;
		ViewParent parent = view.getParent();
		// Builds the tag and class name, then the simple class name of each ancestor up to the
		// root.
		result = "tag:" + view.getTag() + "-->" + view.getClass().getSimpleName();
		while (parent != null) {
			result += "->" + parent.getClass().getSimpleName();
			parent = parent.getParent();
		}

		return result;
	}


	public static boolean isDescendantOf(ViewGroup parentView,View childView) {
		boolean result = false;
		// Starts from the parent, so a view is never counted as a descendant of itself.
		ViewParent parent = childView.getParent();

		while (parent != null) {
			if (parent == parentView) {
				result = true;
				break;
			}
			parent = parent.getParent();
		}

		return result;
	}

	public static boolean isFirstChildAtStart(final RecyclerView recyclerView) {
		final View firstChild = recyclerView.getChildAt(0);
		// True only when the first attached child is adapter item 0.
		final int position = recyclerView.getChildAdapterPosition(firstChild);
		return position == 0;
	}
}
