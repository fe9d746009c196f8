/*
 * A row view that shows a title above a horizontally scrolling RecyclerView. onFinishInflate finds
 * the title and list in the inflated content, or moves them in from a default layout. It then
 * sizes them from the screen height against a 1080 reference and installs a layout manager, a
 * drawing-order callback and a first-item offset. onMeasure and onLayout stack title, gap and list
 * vertically, using a gap of 5% of the list height when the title is hidden. saveState and
 * restoreState carry the focused adapter position.
 */
package com.branovex.tv.brows;

import com.branovex.tv.R;
import com.branovex.tv.util.LogUtil;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BrowsImageRow extends RowView {

    private RecyclerView rowList;
    private TextView titleView;
    private int titleSpacing;
    private int leftPadding;
    private final String tag = BrowsImageRow.class.getSimpleName();
    /**
     * Inflated once, on the first findOrInflateChild call, and used only as a source of fallback
     * children.
     */
    private ViewGroup defaultTitleRow;

    public BrowsImageRow(Context context) {
        this(context, null);
    }

    public BrowsImageRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowsImageRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets child views draw past this row's bounds; the list below turns off clipping too.
        setClipChildren(false);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        LogUtil.log(tag, "dispatchUnhandledMove " + direction);
        return super.dispatchUnhandledMove(focused, direction);
    }

    @Override
    protected boolean isFirstChild(View child) {
        // Uses adapter position rather than child index, so a recycled view reports the data
        // position it shows.
        return rowList.getChildAdapterPosition(child) == 0;
    }

    @Override
    protected boolean isLastChild(View child) {
        // Needs an adapter set on the list, since it reads getItemCount directly.
        return rowList.getChildAdapterPosition(child) == rowList.getAdapter().getItemCount() - 1;
    }

    @Override
    protected boolean allowsFocusWrap() {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        // Both views must exist before measuring, because onMeasure and onLayout read them without
        // null checks.
        titleView = findOrInflateChild(R.id.brows_title1);
        rowList = findOrInflateChild(R.id.brows_row_list);
        rowList.setClipChildren(false);
        rowList.setClipToPadding(false);
        // 0: horizontal orientation
        BrowsLayoutManger layoutManger = new BrowsLayoutManger(getContext(), 0, false);
        int screenH = getScreenHeight();
        // Values scale from a 1080-pixel reference, multiplying before dividing so integer
        // division truncates only once. At 1080 they are offset 254, text 40, spacing 24, padding
        // 32. At 720 they are 169, 26, 16 and 21.
        layoutManger.setScrollOffset(screenH * 254 / 1080);
        int textSize = screenH * 40 / 1080;
        titleSpacing = screenH * 24 / 1080;
        leftPadding = screenH * 32 / 1080;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rowList.setLayoutManager(layoutManger);
        // Moves the focused child to the end of the drawing order and shifts the children after it
        // down one. With 5 children and focus at index 2, iterations 0..4 map to 0,1,3,4,2. The
        // clamp keeps the result within 0..childCount-1.
        rowList.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int iteration) {
                // focused item is drawn last.
                View focusedChild = rowList.getFocusedChild();
                if (focusedChild != null) {
                    int indexOfFocused = rowList.indexOfChild(focusedChild);
                    if (iteration >= indexOfFocused) {
                        iteration = iteration < childCount - 1 ? iteration + 1 : indexOfFocused;
                    }
                }
                return Math.min(Math.max(0, iteration), childCount - 1);
            }
        });
        rowList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only adapter position 0 gets a left inset of leftPadding, which lines the first
                // item up with the title laid out at the same x.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(leftPadding, 0, 0, 0);
                }
            }
        });
        rowList.setClipChildren(false);

        super.onFinishInflate();
    }

    /**
     * Looks up the id in this row first. If it isn't there, the view with that id is detached from
     * the default layout and added here. The detach is required because a view with a parent
     * cannot be added elsewhere.
     */
    protected  <T extends View> T findOrInflateChild(int id) {
        if (defaultTitleRow == null) {
            // attachToRoot false keeps the default layout itself out of this row; only the views
            // taken from it are added.
            defaultTitleRow = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.brows_title_row_defalut, this, false);
        }
        View view = findViewById(id);
        if (view == null) {
            view = defaultTitleRow.findViewById(id);
            defaultTitleRow.removeView(view);
            addView(view);
        }
        return (T) view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // rowList's measured height is read below, after this call.
        measureContent(widthMeasureSpec, heightMeasureSpec);
        int measureHeight = 0;
        if (titleView.getVisibility() == VISIBLE) {
            measureChild(titleView, widthMeasureSpec, heightMeasureSpec);
            measureHeight += titleView.getMeasuredHeight() + titleSpacing;
        } else {
            // Hidden title: the gap is 5% of the list height, e.g. a 300 px list gives 15, so the
            // row is 315 tall. With a visible 50 px title at 1080 the row is 50 + 24 + 300 = 374.
            measureHeight += rowList.getMeasuredHeight() * 0.05f;
        }
        measureHeight += rowList.getMeasuredHeight();
        setMeasuredDimension(widthSize, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int titleHeight = 0;

        // The title is laid out even when hidden. Its height is then replaced by the 5% gap, so
        // layout matches onMeasure.
        titleHeight = titleView.getMeasuredHeight();
        titleView.layout(leftPadding, 0, leftPadding + titleView.getMeasuredWidth(), titleHeight);
        if (titleView.getVisibility() == VISIBLE) {
            titleHeight += titleSpacing;
        } else {
            titleHeight = (int) (rowList.getMeasuredHeight() * 0.05);
        }
        rowList.layout(0, titleHeight, rowList.getMeasuredWidth(),
                titleHeight + rowList.getMeasuredHeight());
    }

    @Override
    public RecyclerView getBrowsList() {
        return rowList;
    }

    @Override
    public View getTitleView() {
        return this.titleView;
    }

    @Override
    protected View getDefaultFocused() {
        // Picks the first attached child, the leftmost laid-out view, which is not always adapter
        // position 0. It falls back to the superclass when the list has no children.
        View child = rowList.getChildAt(0);
        if (child == null) {
            return super.getDefaultFocused();
        }
        return child;
    }

    @Override
    protected void setFocusBackgroundRect(Rect rect) {
        super.setFocusBackgroundRect(rect);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @NonNull
    @Override
    public BrowsRowListLayout.RowState saveState(@Nullable BrowsRowListLayout.RowState state) {
        // Creates a state object when none is passed, so the result is never null, as the
        // annotation promises.
        if (state == null) {
            state = new BrowsRowListLayout.RowState();
        }
        // Records the focused item only when focus is inside the list; otherwise it saves position
        // 0.
        if (rowList.hasFocus()) {
            state.position = rowList.getChildAdapterPosition(rowList.getFocusedChild());
        } else {
            state.position = 0;
        }

        return state;
    }

    @Override
    public void restoreState(@Nullable BrowsRowListLayout.RowState state) {
        if (state != null) {
            // Only scrolls the list to the saved position; it does not move focus there.
            rowList.scrollToPosition(state.position);
        }
    }
}
