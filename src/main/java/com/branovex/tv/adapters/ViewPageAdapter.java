/*
 * Feeds a fixed list of fragments and a parallel array of titles to a ViewPager through the
 * support FragmentPagerAdapter. The page count is the fragment count, and positions are wrapped
 * modulo that count when picking a title or a fragment.
 */
package com.branovex.tv.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branovex.tv.utils.L;

import java.util.ArrayList;

public class ViewPageAdapter extends FragmentPagerAdapter {
	private String Tag = "ViewPageAdapter";
	private String[] titles;
	private ArrayList<Fragment> fragments;

	public ViewPageAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
		L.d(Tag, "fragments.size ==" + Integer.toString(fragments.size()));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo wraps positions, so with 3 fragments position 4 uses title index 1; titles
		// needs at least as many entries as fragments.
		return titles[position % getCount()];
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = fragments.get(position % getCount());
		return fragment;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
