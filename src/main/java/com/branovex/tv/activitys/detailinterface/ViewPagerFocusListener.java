/*
 * Turns page selection into a single onEnterFrom call that says whether the pager moved forward,
 * comparing against the last selected page it remembers.
 */
package com.branovex.tv.activitys.detailinterface;

import android.support.v4.view.ViewPager;

public abstract class ViewPagerFocusListener implements ViewPager.OnPageChangeListener {

	private int oldPage = 0;

	abstract public void onEnterFrom(int from, boolean isNext);

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// isNext is true only when the new index is higher; for example, going from 3 to 1 gives
		// false, and since oldPage starts at 0, first selecting page 0 also gives false.
		onEnterFrom(position, oldPage < position);
		oldPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
