/*
 * Horizontal scroll view for the user centre that adds canScrollHor, reporting whether scrolling
 * is still possible in a given direction; MyViewPager calls it for logging.
 */
package com.branovex.tv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyUserCenterHorizontalScrollView extends HorizontalScrollView{
    private static String TAG = "MyHorizontalScrollView";

    public MyUserCenterHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyUserCenterHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyUserCenterHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * Returns false when the content fits (range 0). Otherwise it compares offset with 0 for a
     * negative direction, or with range - 1 for the other; for example, range 300 at offset 0
     * gives true.
     */
    public boolean canScrollHor(int direction) {

        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0)
            return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

}
