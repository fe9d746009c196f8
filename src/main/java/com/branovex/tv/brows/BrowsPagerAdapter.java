package com.branovex.tv.brows;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Pages of a BrowsLayout: a tab view and a fragment per position.
 */
public abstract class BrowsPagerAdapter {

	public abstract int getCount();

	public abstract BrowsItemView createTab(BrowsContainer container, int position);

	public abstract Fragment getFragment(int position);

	public abstract FragmentManager getFragmentManager();
}
