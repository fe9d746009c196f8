/*
 * Lays out child views on a grid of equal square units separated by a fixed spacing. onMeasure
 * picks one axis by orientation: measureByWidth derives unitSize from the available width and
 * widthUnits, and measureByHeight derives it from the height and heightUnits. The unit count on
 * the other axis comes either from an exact spec or from the farthest extent any visible child
 * reaches. Children are measured in two passes through measureChild, and matchedChildren holds the
 * deferred ones in between; onLayout then places each child at its unit column and row. unitSize
 * is written only during measure and read by toPixels and toUnits, so the pixel helpers give
 * meaningful values only after a measure pass.
 */
package com.branovex.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovex.tv.R;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import java.util.ArrayList;

/**
 * A layout that arranges its children on a grid of square units. The grid is set
 * by the {@link #setWidthUnits(int)} and {@link #setHeightUnits(int)} properties;
 * {@link #AUTO} lets the layout derive the count from its children.
 * <br>
 * {@link #layoutInUnits(View, int, int, int, int)} changes the position of a
 * widget.
 */
public class SupperLayout extends ViewGroup {


    /**
     * Undefined slot
     */
    public static final int AUTO = -1;


    /**
     * Spacing between units in pixels
     */
    private int spacing;

    /**
     * Width in slots
     */
    private int widthUnits;
    /**
     * Height in slots
     */
    private int heightUnits;


    /**
     * Value 0 makes onMeasure size by width; any other value sizes by height. setHorizontal(true)
     * stores 0.
     */
    private int orientation;

    /**
     * These flags remember that a unit count was AUTO when it was set, so every measure pass may
     * overwrite heightUnits or widthUnits with the children's extent even after that count has
     * become positive.
     */
    private boolean autoHeight;
    private boolean autoWidth;
    /**
     * Pixel side of one unit, kept as a double and recomputed on each measure pass.
     */
    private double unitSize;

    public SupperLayout(Context context) {
        this(context, null);
    }

    public SupperLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SupperLayout);

        // AUTO has the same value as MATCH_PARENT (-1), so the widthUnits and heightUnits
        // attributes default to automatic sizing.
        spacing = a.getDimensionPixelSize(R.styleable.SupperLayout_supper_spacing, 0);
        widthUnits = a.getInt(R.styleable.SupperLayout_supper_widthUnits, AUTO);
        heightUnits = a.getInt(R.styleable.SupperLayout_supper_heightUnits, AUTO);
        orientation = a.getInt(R.styleable.SupperLayout_supper_orientation, 0);


        a.recycle();
        // ViewGroup skips onDraw by default; this enables it so onContentDraw and the edit-mode
        // label run.
        setWillNotDraw(false);

        autoHeight = (heightUnits == AUTO);
        autoWidth = (widthUnits == AUTO);
    }

    /**
     * Scratch list of children deferred in the first measure pass; it is cleared before and after
     * each pass so no views stay referenced between measures.
     */
    ArrayList<View> matchedChildren = new ArrayList<View>();


    /**
     * Sizes the grid from the width. Example: width 1000, no padding, spacing 10 and widthUnits 10
     * give unitSize (1000 - 90) / 10 = 91.
     */
    void measureByWidth(int widthMeasureSpec, int heightMeasureSpec) {
        final SupperLayout grid = this;
        final int cw;
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        // A size of 0, as an UNSPECIFIED spec can carry, falls back to the display width.
        if (w == 0)
            cw = getResources().getDisplayMetrics().widthPixels;
        else
            cw = w;


        int ch;
        boolean verticalFill = false;
        int ph = 0;
        // The available width minus padding and the widthUnits - 1 gaps is split evenly, which
        // relies on widthUnits being a positive count.
        unitSize = (double) (cw - grid.getPaddingLeft() - grid.getPaddingRight() - spacing * (widthUnits - 1)) / (double) widthUnits;

        final int h = MeasureSpec.getMode(heightMeasureSpec);
        // An AT_MOST or UNSPECIFIED height lets the grid take its height from its children.
        if (h != MeasureSpec.EXACTLY) {
            verticalFill = true;
        }

        ch = MeasureSpec.getSize(heightMeasureSpec);
        // With an exact height, heightUnits is how many whole units fit in the spec size, without
        // subtracting padding or spacing; for example 500 / 91 = 5.49 gives 5.
        if (!verticalFill)
            heightUnits = (int) (ch / unitSize);

        matchedChildren.clear();


        // First pass: measure children with a known size, defer the ones
        // that fill an undefined height
        int nChildren = grid.getChildCount();

        int currentHeight = 0;
        for (int i = 0; i < nChildren; i++) {
            final View child = getChildAt(i);
            final SupperLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A child is deferred only when it fills the height, the row count is not yet known
            // and the height is free; measuring it now would set its cy to a nonpositive
            // heightUnits.
            if (lp.height == AUTO && heightUnits <= 0 && verticalFill) {
                matchedChildren.add(child);
            } else {
                measureChild(child);
                if (child.getVisibility() != View.GONE) {
                    // ph tracks the lowest unit edge (row + cy) of the visible children; GONE
                    // children are still measured but do not extend the grid.
                    ph = Math.max(lp.row + lp.cy, ph);
                }
            }
        }

        if (verticalFill) {
            if (autoHeight)
                heightUnits = ph;
            // Height is units plus the gaps between them plus padding. Example: 3 units of 91 with
            // spacing 10 give 273 + 20 = 293 before padding.
            currentHeight = (int) (heightUnits * unitSize + spacing * (heightUnits - 1) + getPaddingTop() + +getPaddingBottom());
        } else {
            currentHeight = ch;
        }

        // Second pass: measure the deferred children now that the height is known
        nChildren = matchedChildren.size();
        int i;
        for (i = 0; i < nChildren; i++) {
            // Deferred children are measured with the settled heightUnits, so each one spans every
            // row.
            measureChild(matchedChildren.get(i));
        }

        matchedChildren.clear();
        // The reported width is the spec size or the display fallback, whatever the spec mode.
        this.setMeasuredDimension(cw, currentHeight);
    }


    /**
     * Mirror of measureByWidth with the axes swapped: unitSize comes from the height and
     * heightUnits, and the width is either exact or the rightmost column edge any visible child
     * reaches.
     */
    void measureByHeight(int widthMeasureSpec, int heightMeasureSpec) {
        final SupperLayout grid = this;
        final int ch;
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        if (h == 0)
            ch = getResources().getDisplayMetrics().heightPixels;
        else
            ch = h;

        int cw;
        boolean horizontalFill = false;
        int pw = 0;
        unitSize = (double) (ch - grid.getPaddingTop() - grid.getPaddingBottom() - spacing * (heightUnits - 1)) / (double) heightUnits;

        final int w = MeasureSpec.getMode(widthMeasureSpec);
        if (w != MeasureSpec.EXACTLY) {
            horizontalFill = true;
        }

        cw = MeasureSpec.getSize(widthMeasureSpec);
        // An exact width sets widthUnits to the whole units that fit in it, without subtracting
        // padding or spacing.
        if (!horizontalFill)
            widthUnits = (int) (cw / unitSize);

        matchedChildren.clear();


        // First pass: measure children with a known size, defer the ones
        // that fill an undefined width
        int nChildren = grid.getChildCount();

        int currentWidth = 0;
        for (int i = 0; i < nChildren; i++) {
            final View child = getChildAt(i);
            final SupperLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A child is deferred when it fills the width while the column count is still unknown
            // and the width is free.
            if (lp.width == AUTO && widthUnits <= 0 && horizontalFill) {
                matchedChildren.add(child);
            } else {
                measureChild(child);
                if (child.getVisibility() != View.GONE) {
                    // pw tracks the rightmost unit edge (column + cx) of the visible children.
                    pw = Math.max(lp.column + lp.cx, pw);
                }
            }
        }

        if (horizontalFill) {
            if (autoWidth)
                widthUnits = pw;
            // Width is computed the same way as the height in measureByWidth: units, plus gaps,
            // plus padding.
            currentWidth = (int) (widthUnits * unitSize + spacing * (widthUnits - 1) + getPaddingLeft() + +getPaddingRight());
        } else {
            currentWidth = cw;
        }

        // Second pass: measure the deferred children now that the width is known
        nChildren = matchedChildren.size();
        int i;
        for (i = 0; i < nChildren; i++) {
            measureChild(matchedChildren.get(i));
        }

        matchedChildren.clear();
        this.setMeasuredDimension(currentWidth, ch);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (orientation == 0) {
            measureByWidth(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureByHeight(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Resolves AUTO spans to the grid extent, optionally scales the font and wraps the child to
     * its content, then measures it exactly to its span in pixels minus its margins.
     */
    private void measureChild(View child) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();

        // AUTO is also MATCH_PARENT, so a match_parent width spans every column except the
        // reserved ones; for example widthUnits 10, reserveLeft 2 and reserveRight 1 give cx 7.
        if (lp.width == AUTO)
            lp.cx = widthUnits - lp.reserveLeft - lp.reserveRight;
        // A full-height child takes heightUnits whatever its row is.
        if (lp.height == AUTO)
            lp.cy = heightUnits;

        // Text views scale their font with the unit size and may wrap to their content
        if (child instanceof TextView &&
                lp.dynamicFont > 0) {
            // dynamicFont is a size in units converted with toPixels, so a value of 1 at unitSize
            // 91 gives a 91 px font.
            int fontSize = toPixels(lp.dynamicFont);
            ((TextView)child).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            int hSpec = getChildSpec(lp.height, lp.cy);
            int wSpec = getChildSpec(lp.width, lp.cx);
            // For a wrapped axis the child is measured first with an UNSPECIFIED spec, and its
            // natural size is rounded up to whole units; 150 px at unitSize 91 gives ceil(1.65) =
            // 2.
            if (lp.width == WRAP_CONTENT || lp.height == WRAP_CONTENT) {
                child.measure(wSpec, hSpec);
                if (lp.width == WRAP_CONTENT) {
                    lp.cx = toUnits(child.getMeasuredWidth());
                }
                if (lp.height == WRAP_CONTENT) {
                    lp.cy = toUnits(child.getMeasuredHeight());
                }
            }
        }

        int cx = toPixels(lp.cx);
        // The vertical margins come off the height here, and the horizontal margins come off the
        // width in the measure call below.
        int cy = toPixels(lp.cy) - lp.topMargin - lp.bottomMargin;

        child.measure(MeasureSpec.makeMeasureSpec(cx - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cy, MeasureSpec.EXACTLY));
    }

    /**
     * The unitSize parameter is a unit count that hides the field of the same name; WRAP_CONTENT
     * gets an UNSPECIFIED spec so the child reports its natural size.
     */
    int getChildSpec(int dimension, int unitSize) {
        if (dimension == WRAP_CONTENT) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            return MeasureSpec.makeMeasureSpec(toPixels(unitSize), MeasureSpec.EXACTLY);
        }
    }

    /**
     * A span of i units covers i units and the i - 1 gaps between them: 3 units of 91 with spacing
     * 10 give 273 + 20 = 293. The cast truncates.
     */
    public int toPixels(int i) {
        return (int) (i * unitSize + (i - 1) * spacing);
    }

    /**
     * Converts by dividing by unitSize alone and rounding any remainder up.
     */
    private int toUnits(int i) {
        return (int) Math.ceil(i / getUnitSize());
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		/* Position the children
		 */
        final int nChildren = getChildCount();

        for (int i = 0; i < nChildren; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp =
                    (LayoutParams) child.getLayoutParams();

            // A nonzero reserveLeft acts as a minimum column.
            int x = lp.reserveLeft == 0 ? lp.column : Math.max(lp.column, lp.reserveLeft);
            int y = lp.row;
            // toPixels(x) + spacing equals x * (unitSize + spacing), which is x units and x gaps
            // before the cell; x = 2 gives 182 + 20 = 202 before padding and margin.
            int childLeft = getPaddingLeft() + toPixels(x) + spacing + lp.leftMargin;
            int childTop = getPaddingTop() + toPixels(y) + spacing + lp.topMargin;
            // The bounds use the sizes measureChild set, so onLayout relies on a preceding
            // measure.
            child.layout(childLeft,
                    childTop,
                    childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }

    }


    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first, so onFullDraw paints over the background, the content and the
        // children.
        super.draw(canvas);
        if (listener != null) {
            listener.onFullDraw(canvas);
        }
    }

    DrawCallback listener;
    String label = "";
    Paint p = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so whatever onContentDraw paints ends up
        // beneath them.
        super.onDraw(canvas);
        if (listener != null) {
            listener.onContentDraw(canvas);
        }

        // The label text is sized to one fifteenth of the view width; it is drawn only in the
        // layout editor.
        int textSize = this.getWidth() / 15;
        p.setColor(Color.parseColor("#30ff0000"));
        p.setTextSize(textSize);

        if (isInEditMode()) {
            canvas.drawText(this.toString(), 0, textSize, p);
        }
    }

    @Override
    public String toString() {
        // Reports the tag, the pixel size, the unit grid, the spacing and unitSize for debugging
        // and the edit-mode label.
        return "" + getTag() +
                '{' +
                getWidth() +
                '*' +
                getHeight() +
                ", " +
                widthUnits +
                '*' +
                heightUnits +
                "\n" +
                ", " +
                spacing + ", " + unitSize +
                '}';
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default params are WRAP_CONTENT in both directions, at column 0 and row 0, spanning
        // 1 by 1.
        return new SupperLayout.LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p) {
        // Converted params keep the source dimensions, while column, row, spans, reserves and
        // dynamicFont start at 0.
        return new SupperLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof SupperLayout.LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new SupperLayout.LayoutParams(getContext(), attrs);
    }

    public SupperLayout setHorizontal(boolean horizontal) {
        // The change takes effect at the next measure pass.
        this.orientation = (horizontal ? 0 : 1);
        return this;
    }

    public int getWidthUnits() {
        return widthUnits;
    }

    public int getHeightUnits() {
        return heightUnits;
    }

    public double getUnitSize() {
        return unitSize;
    }

    public SupperLayout withHeightUnits(int heightUnits) {
        // Unlike setHeightUnits, this leaves autoHeight unchanged, so an automatic height still
        // gets recomputed on measure.
        this.heightUnits = heightUnits;
        return this;
    }

    public SupperLayout withWidthUnits(int widthUnits) {
        // Unlike setWidthUnits, this leaves autoWidth unchanged.
        this.widthUnits = widthUnits;
        return this;
    }


    public interface DrawCallback {
        void onContentDraw(Canvas canvas);

        void onFullDraw(Canvas canvas);
    }

    public SupperLayout setListener(DrawCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stores the cell in the params and places the view using the current unitSize, without
     * padding, margins or reserveLeft. Column 1 and width 2 give left 91 + 10 = 101 and right 101
     * + 192 = 293; the next onLayout repositions the view from the stored params.
     */
    public void layoutInUnits(View view, int column, int row, int width, int height) {
        final SupperLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.setPosition(column, row);
        lp.setSize(width, height);
        int left = toPixels(column) + spacing;
        int top = toPixels(row) + spacing;
        view.layout(left,
                top,
                left + toPixels(width),
                top + toPixels(height));
    }

    /**
     * Lays out the view at absolute pixel positions and stores the matching units.
     */
    public void layoutInPixels(View view, int left, int top, int right, int bottom) {
        // Each pixel value becomes units rounded up without counting spacing, so left 150 gives
        // column 2, while the view itself keeps the exact pixel bounds.
        final SupperLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.column = toUnits(left);
        lp.row = toUnits(top);
        lp.cx = toUnits(right - left);
        lp.cy = toUnits(bottom - top);

        view.layout(left,
                top,
                right,
                bottom);
    }

    /**
     * Per-child grid cell: the start column and row, the spans cx and cy in units, and the reserve
     * and font options read by measureChild and onLayout.
     */
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * The column number of this cell within the grid.
         */
        int column;

        /**
         * The number of columns this cell spans within the grid.
         */
        int cx;


        /**
         * The row number of this cell within the grid.
         */
        int row;

        /**
         * The number of rows this cell spans within the grid.
         */
        int cy;


        /**
         * Units kept free at either edge when a child's width is AUTO; reserveLeft also sets a
         * minimum column in onLayout.
         */
        int reserveLeft;
        int reserveRight;
        /**
         * Font size in units, used only when it is greater than 0 and the child is a TextView.
         */
        int dynamicFont;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            // XML params start at row and column 0 with zero spans unless these attributes are
            // set, and dynamicFont defaults to -1, which turns font scaling off.
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SupperLayout_Layout);
            row = styledAttributes.getInt(R.styleable.SupperLayout_Layout_layout_sl_row, 0);
            cy = styledAttributes.getInt(R.styleable.SupperLayout_Layout_layout_sl_cy, 0);
            column = styledAttributes.getInt(R.styleable.SupperLayout_Layout_layout_sl_column, 0);
            cx = styledAttributes.getInt(R.styleable.SupperLayout_Layout_layout_sl_cx, 0);
            dynamicFont = styledAttributes.getInt(R.styleable.SupperLayout_Layout_layout_sl_dynamicFont, -1);
            reserveRight = styledAttributes.getInt(R.styleable.SupperLayout_Layout_layout_sl_reserveRight, 0);
            reserveLeft = styledAttributes.getInt(R.styleable.SupperLayout_Layout_layout_sl_reserveLeft, 0);
            styledAttributes.recycle();

        }

        public LayoutParams() {
            this(WRAP_CONTENT, WRAP_CONTENT);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            setPosition(0, 0);
            // Code-built params occupy one unit at the origin until they are changed.
            setSize(1, 1);

        }

        /* Copy constructors
		 */
        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public SupperLayout.LayoutParams setPosition(int x, int y) {
            this.column = x;
            this.row = y;
            return this;
        }

        public SupperLayout.LayoutParams setSize(int cx, int cy) {
            this.cx = cx;
            this.cy = cy;
            return this;
        }

        public int getColumn() {
            return column;
        }

        public int getRow() {
            return row;
        }

        /**
         * Lets XML children omit layout_width or layout_height; a missing one falls back to
         * WRAP_CONTENT.
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

    }

    public void setWidthUnits(int widthUnits) {
        this.widthUnits = widthUnits;
        // Also records whether the width should follow the children, which the measure passes
        // read.
        this.autoWidth = (widthUnits == AUTO);
    }

    public void setHeightUnits(int heightUnits) {
        this.heightUnits = heightUnits;
        this.autoHeight = (heightUnits == AUTO);
    }

    /**
     * @return number of items in column
     */
    public int countInColumn(int pos) {
        // Counts only the children whose starting column equals pos, GONE ones included; a child
        // spanning pos from an earlier column is not counted.
        int res = 0;
        int nChildren = getChildCount();
        for (int i = 0; i < nChildren; i++) {
            final View child = getChildAt(i);
            final SupperLayout.LayoutParams lp =
                    (LayoutParams) child.getLayoutParams();
            if (lp.column == pos)
                res++;
        }
        return res;
    }

    /**
     * @return number of items in row
     */
    public int countInRow(int pos) {
        // Counts only the children whose starting row equals pos, in the same way as
        // countInColumn.
        int res = 0;
        int nChildren = getChildCount();
        for (int i = 0; i < nChildren; i++) {
            final View child = getChildAt(i);
            final SupperLayout.LayoutParams lp =
                    (LayoutParams) child.getLayoutParams();
            if (lp.row == pos)
                res++;
        }
        return res;
    }
}
