/*
 * Draws a row with a title above, a header column on the left holding a second title and a "more"
 * button, and a horizontal RecyclerView, all measured and placed by hand. onFinishInflate takes
 * each child from the row's own XML or from a default layout, then initList sets up the list's
 * layout manager, padding and scroll listener. Focus callbacks, key presses and list scrolling all
 * decide whether the header is expanded. setHeaderExpanded shows or hides the header views and
 * drives setAnimateValue, which stores listX and requests a layout so that onLayout slides the
 * list to the right by up to headerWidth.
 */
package com.branovex.tv.brows;

import com.branovex.tv.R;
import com.branovex.tv.util.LogUtil;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * 带标题的横向列表
 */
public class BrowsTitleRow extends BaseFocusRow {

    private final String logTag = BrowsTitleRow.class.getSimpleName();

    private RecyclerView rowList;
    private TextView titleView1, titleView2;

    private TextView moreButton;

    /**
     * Inflated lazily, and at most once, by findOrInflateView. Children missing from this row's
     * own XML are moved out of it into this row.
     */
    private ViewGroup defaultRow;

    public BrowsTitleRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets children draw outside this row's bounds.
        setClipChildren(false);
    }

    public BrowsTitleRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Only key-down events are acted on. LEFT on the first adapter item jumps to the more button,
     * and RIGHT from the more button returns to the list; both of these consume the event. All
     * other events still reach the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        // Read before the switch. getFocusedChild returns null when focus is outside rowList, for
        // example on the more button.
        final View focusedChild = rowList.getFocusedChild();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Vertical moves only trigger a redraw and are not consumed, so the normal focus
                // search still runs.
                invalidate();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                int position = rowList.getChildAdapterPosition(focusedChild);
                // Position 0 means the first adapter item, not just the first attached child. LEFT
                // from any other item falls through to normal handling.
                if (position == 0) {
                    moreButton.requestFocus();
                    // Redraws the item that has just lost focus.
                    focusedChild.invalidate();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (moreButton.isFocused()) {
                    // getChildAt(0) is the leftmost attached child, which may not be adapter item
                    // 0 once the list has scrolled. If the list is empty, the event goes on to the
                    // superclass.
                    View child = rowList.getChildAt(0);
                    if (child != null) {
                        layoutManager.requestFocusBlocked(child);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_L:
                // 调试用：输出列表各子View的位置
                int lc = rowList.getChildCount();
                LogUtil.log(logTag, "pl:" + rowList.getPaddingLeft());
                for (int i = 0; i < lc; i++) {
                    View child = rowList.getChildAt(i);
                    int start = child.getLeft();
                    LogUtil.log(logTag, child.getTag() + "-->" + i + "." + start);
                }
                break;
            default:
        }

        return super.dispatchKeyEvent(event);
    }


    /**
     * The header expands only when focus lands on the more button, or on the first attached child
     * when that child is also adapter item 0. Any other focus target collapses it. requestLayout
     * follows because onLayout places titleView2 differently depending on hasFocus().
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        boolean expand = false;
        if (focused == rowList.getChildAt(0)) {
            expand = rowList.getChildAdapterPosition(focused) == 0;
        } else if (focused == moreButton) {
            expand = true;
        }
        setListHeaderVisibility(expand);
        requestLayout();
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        LogUtil.log(logTag, "dispatchUnhandledMove " + direction);
        return super.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Mirrors the current header state. setHeaderExpanded returns early when asked for the state
     * it already holds.
     */
    private boolean headerExpanded = false;

    private BrowsLayoutManger layoutManager;

    @Override
    protected boolean isMoreButton(View focused) {
        return focused == moreButton;
    }

    @Override
    protected boolean isRightEdge(View focused) {
        // Returns true for the last adapter item, or for a view tagged true under
        // R.id.tag_is_right_edge. An untagged view that is not last unboxes a null tag and throws,
        // so it falls through to false; a missing adapter does the same.
        try {
            return rowList.getChildAdapterPosition(focused) == rowList.getAdapter().getItemCount() - 1 || (boolean) focused.getTag(R.id.tag_is_right_edge);
        } catch (Exception ignore) {

        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        titleView1 = findOrInflateView(R.id.brows_title1);
        titleView2 = findOrInflateView(R.id.brows_title2);
        moreButton = findOrInflateView(R.id.brows_btn_more);
        rowList = findOrInflateView(R.id.brows_row_list);
        initList();
        // Set to true first so that the next call does not return early. That call hides the more
        // button and titleView2 and sets listX to -listOffset with no animation.
        headerExpanded = true;
        setHeaderExpanded(false, false);
        super.onFinishInflate();
    }

    private int leftMargin;

    /**
     * headerWidth is the width of the header column. listOffset is extra list width that stays
     * off-screen to the left when the header is collapsed.
     */
    private int headerWidth, listOffset;

    private int titleOffsetY;

    /**
     * Must run after rowList is found. With the list laid out at listX = -listOffset and a left
     * padding of leftMargin + listOffset, the first item starts at leftMargin on screen. Once
     * expanded, listX = headerWidth - listOffset, so the first item moves to headerWidth +
     * leftMargin.
     */
    void initList() {
        rowList.setClipToPadding(false);
        rowList.setClipChildren(false);
        leftMargin = toPx(24);
        headerWidth = toPx(324);
        listOffset = toPx(200);

        layoutManager = new BrowsLayoutManger(getContext(), RecyclerView.HORIZONTAL, false);
        layoutManager.setScrollOffset(headerWidth + listOffset);
        rowList.setLayoutManager(layoutManager);
        final int paddingBottom = toPx(32);
        rowList.setPadding(leftMargin + listOffset, 0, toPx(32), paddingBottom);
        // While the list holds focus, the header stays expanded only while the focused child is
        // adapter item 0. A true value here expands the header, and scrolling to any other item
        // collapses it with animation.
        rowList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.log(logTag, "onScrolled " + dx);
                if (recyclerView.hasFocus()) {
                    final View focusChild = recyclerView.getFocusedChild();
                    boolean removeHeader = recyclerView.getChildAdapterPosition(focusChild) == 0;
                    setListHeaderVisibility(removeHeader);
                }
            }
        });
    }


    /**
     * INVISIBLE, rather than GONE, keeps the hidden views measured and laid out. headerExpanded
     * changes before the animator starts, so a reverse call during the 300 ms starts a second
     * animator from the full begin value.
     */
    void setHeaderExpanded(final boolean expand, boolean animation) {

        if (headerExpanded == expand) {
            return;
        }
        final int visibility = expand ? VISIBLE : INVISIBLE;
        moreButton.setVisibility(visibility);
        titleView2.setVisibility(visibility);
        titleView2.setSelected(true);//允许滚动

        LogUtil.log(logTag, "head is expand? " + expand);
        final int targetValue, beginValue;

        if (expand) {
            targetValue = headerWidth;
            beginValue = 0;
        } else {
            targetValue = 0;
            beginValue = headerWidth;
        }
        headerExpanded = expand;
        if (animation) {
            // ObjectAnimator finds setAnimateValue by the property name "animateValue", so
            // renaming that setter stops the animation.
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "animateValue", beginValue, targetValue);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        } else {
            setAnimateValue(targetValue);
        }
    }

    void setListHeaderVisibility(boolean visibility) {
        setHeaderExpanded(visibility, true);
    }

    private int listX;

    /**
     * Maps 0..headerWidth onto listX = -listOffset..headerWidth - listOffset. It is public so the
     * animator can call it.
     */
    public void setAnimateValue(int value) {
        listX = value - listOffset;
        rowList.requestLayout();
    }

    @NonNull
    private <T extends View> T findOrInflateView(final int resId) {
        if (defaultRow == null) {
            defaultRow = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.brows_title_row_defalut, this, false);
        }
        View view = findViewById(resId);
        if (view == null) {
            view = defaultRow.findViewById(resId);
            defaultRow.removeView(view);
            addView(view);
        }
        return (T) view;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int textSize = toPx(40);

        titleOffsetY = toPx(72);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = 0;
        int unspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        titleView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPx(32));

        if (titleView1.getVisibility() == VISIBLE) {
            titleView1.measure(unspec, unspec);
            height += titleView1.getMeasuredHeight();
        }
        titleView2.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY)
                , unspec);

        moreButton.measure(MeasureSpec.makeMeasureSpec(toPx(240), MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(toPx(83), MeasureSpec.EXACTLY));

        // The list is listOffset wider than the row, so it still reaches the right edge after
        // being shifted left by listOffset.
        rowList.measure(MeasureSpec.makeMeasureSpec(listOffset + width, MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(toPx(344), MeasureSpec.EXACTLY));

        height += rowList.getMeasuredHeight() + toPx(72);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        int usedTop = 0;
        int left = leftMargin;
        if (titleView1.getVisibility() == VISIBLE) {
            usedTop += titleView1.getMeasuredHeight();
        }
        titleView1.layout(left, 0, left + titleView1.getMeasuredWidth(), usedTop);
        // When the row has focus, titleView2 and the list move up to toPx(64), over the area of
        // titleView1, which onRowFocusChanged has made transparent. Otherwise they sit below
        // titleView1 plus titleOffsetY.
        int titleTop = hasFocus() ? toPx(64) : usedTop + titleOffsetY;
        titleView2.layout(left, titleTop, left + headerWidth, titleTop + titleView2.getMeasuredHeight());

        int moreView2Top = titleView2.getBottom() + toPx(40);
        final int moreWidth = moreButton.getMeasuredWidth();

        final int cw = headerWidth;

        // Centers the button in the header column: left = leftMargin + (headerWidth - moreWidth) /
        // 2.
        left += (cw - moreWidth) / 2;
        moreButton.layout(left, moreView2Top,
                left + moreWidth, moreView2Top + moreButton.getMeasuredHeight());
        rowList.layout(listX, titleTop
                , listX + rowList.getMeasuredWidth()
                , titleTop + rowList.getMeasuredHeight());
    }

    @Override
    protected View getDefaultFocused() {
        View firstChild = rowList.getChildAt(0);
        if (firstChild == null) {
            return super.getDefaultFocused();
        }
        return firstChild;
    }

    @Override
    protected void setFocusBackgroundRect(Rect rect) {
        rect.set(toPx(24), 0, getMeasuredWidth(), toPx(440));
    }

    @Override
    protected void onRowFocusChanged(boolean hasFocus) {
        LogUtil.log(logTag, "onRowFocusChanged " + hasFocus);

        // Losing focus collapses the header with animation and shows titleView1 again. Gaining
        // focus only hides titleView1 with alpha, so its measured height still counts in layout.
        if (!hasFocus) {
            if (headerExpanded) {
                setListHeaderVisibility(false);
            }
            titleView1.setAlpha(1);
        } else {
            titleView1.setAlpha(0);
        }
        super.onRowFocusChanged(hasFocus);
    }

    @Override
    protected View getLastFocus() {
        final View lastFocus = super.getLastFocus();
        if (lastFocus == moreButton) {
            return getDefaultFocused();
        }
        return lastFocus;
    }

    @Override
    public void setTitle(String title) {
        titleView1.setText(title);
        titleView2.setText(title);
    }

    @Override
    public RecyclerView getBrowsList() {
        return rowList;
    }

    @Override
    public View getTitleView() {
        return titleView1;
    }
}
