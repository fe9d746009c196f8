/*
 * Draws the focused child of a linear layout on top of its siblings and relays children's focus
 * changes to one listener. dispatchDraw records which child holds focus, then getChildDrawingOrder
 * swaps that child into the last draw slot. Each added child gets this layout as its focus
 * listener, and onFocusChange passes events on to the listener given to
 * setOnChildrenFocusChangeListener.
 */
package com.branovex.tv.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branovex.tv.utils.L;

public class FocusableLinearLayout extends LinearLayout implements View.OnFocusChangeListener {

    private OnFocusChangeListener mChilderFocusListener;
    /**
     * Index of the last child found holding focus, or -1 before any has; a draw pass with no
     * focused child leaves the old value in place.
     */
    private int mFocusedIndex = -1;

    public FocusableLinearLayout(Context context) {
        this(context, null);
    }

    public FocusableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, the framework ignores getChildDrawingOrder and draws children in index
        // order.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Replaces any focus listener set on the child earlier, so its focus events reach
        // onFocusChange.
        child.setOnFocusChangeListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).hasFocus()) {
                mFocusedIndex = i;
            }
        }
        requestLayout();
        super.dispatchDraw(canvas);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawIndex) {
        int index;
        if (mFocusedIndex >= 0) {
            if (drawIndex == childCount - 1) {
                // Example: with 4 children and child 1 focused, the draw order becomes 0, 3, 2, 1,
                // so the focused child is painted last, on top.
                index = mFocusedIndex;
            } else if (drawIndex == mFocusedIndex) {
                index = childCount - 1;
            } else {
                index = drawIndex;
            }
        } else {
            index = drawIndex;
        }
        L.d("haha", "getChildDrawingOrder: "+drawIndex+","+index+","+mFocusedIndex);
        return index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mChilderFocusListener != null) {
            mChilderFocusListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * set a OnFocusChangedListener to listen children's focus but overrite onFocusChangedListener
     * @param l listen children
     */
    public void setOnChildrenFocusChangeListener(OnFocusChangeListener l) {
        mChilderFocusListener = l;
    }
}
