/*
 * A HorizontalScrollView that adds canScrollHor, which tells from the current scroll offset
 * whether the content can still move left or right.
 */
package com.branovex.tv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 游戏模块自定义的横行滑动控件
 * 
 * 
 */
public class MyGameHorizontalScrollView extends HorizontalScrollView {
	
	private static String TAG = "MyHorizontalScrollView";

	public MyGameHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public MyGameHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGameHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * 判断是否能向左或向右滚动
	 * 
	 * @param direction
	 *            滑动方向 <0,向左; >0,向右.
	 * @return r
	 */
	public boolean canScrollHor(int direction) {
		int baseOffset = computeHorizontalScrollOffset();
		// The largest reachable scroll offset; 0 means the content fits and cannot scroll either
		// way.
		int rangeOffset = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
		boolean r = true;
		if (rangeOffset == 0) {
			r = false;
		} else if (direction < 0) {
			// A direction of 0 falls through to the right-hand check below.
			if (baseOffset <= 0) {
				r = false;
			}
		} else if (baseOffset >= rangeOffset - 1) {
			r = false;
		}
		return r;
	}

}
