/*
 * ViewPager whose canScroll reports the app's four custom horizontal scroll views as unable to
 * scroll, so a horizontal drag over them turns pages, while any other view keeps the default
 * check.
 */
package com.branovex.tv.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.branovex.tv.utils.L;

public class MyViewPager extends ViewPager {
    private static String TAG = "MyViewPager";

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewPager calls this to ask whether a view under the touch can scroll horizontally by dx; a
     * true answer lets that view take the drag instead of paging.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        L.d(TAG, checkV + "***********checkV");
        // For each custom scroll view, canScrollHor(-dx) is only logged; the sign flip turns the
        // drag distance into a scroll direction.
        if (v instanceof MyRecommendHorizontalScrollView) {
            L.d(TAG,((MyRecommendHorizontalScrollView)v).canScrollHor(-dx)+"：：：MyRecommendHorizontalScrollView");
        } else if (v instanceof MySortGameHorizontalScrollView) {
            L.d(TAG,((MySortGameHorizontalScrollView)v).canScrollHor(-dx)+"：：：MySortGameHorizontalScrollView");
        } else if (v instanceof MyUserCenterHorizontalScrollView) {
            L.d(TAG,((MyUserCenterHorizontalScrollView)v).canScrollHor(-dx)+"：：：MyUserCenterHorizontalScrollView");
        } else if (v instanceof MyGameHorizontalScrollView) {
            L.d(TAG,((MyGameHorizontalScrollView)v).canScrollHor(-dx)+"：：：MyGameHorizontalScrollView");
        } else {
            // Other views use the stock check, which runs once for the log and again for the
            // result.
            L.d(TAG,super.canScroll(v, checkV, dx, x, y)+"：：：self");
            return super.canScroll(v, checkV, dx, x, y);
        }
        // The custom horizontal scroll views never block paging
        return false;
    }
}
