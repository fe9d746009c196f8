/*
 * Serves a fixed number of pager pages, each a SpecialTopicFragment built from six beans of a
 * shared list plus the page index.
 */
package com.branovex.tv.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branovex.tv.beans.GameListBean;
import com.branovex.tv.fragment.SpecialTopicFragment;

import java.util.List;

public class MyFragmentPageAdapter extends FragmentPagerAdapter
{

	private int pages;
	private List<GameListBean> listGameBean;

	public MyFragmentPageAdapter(FragmentManager fm, int pages, List<GameListBean> listGameBean)
	{
		super(fm);
		this.pages = pages;
		this.listGameBean = listGameBean;
	}

	@Override
	public Fragment getItem(int position)
	{
		// Page p takes indices 4p-1 through 4p+4. Page 0 gets -1 to 4, so its first bean is null;
		// page 1 gets 3 to 8, reusing indices 3 and 4.
		return SpecialTopicFragment.newInstance(getResourceString((position + 1) * 4 - 5), getResourceString((position + 1) * 4 - 4), getResourceString((position + 1) * 4 - 3),
				getResourceString((position + 1) * 4 - 2), getResourceString((position + 1) * 4 - 1), getResourceString((position + 1) * 4), position);
	}

	private GameListBean getResourceString(int position)
	{
		// Indices that are negative or past the end yield null instead of throwing.
		if(position < listGameBean.size() && position >= 0)
		{
			return listGameBean.get(position);	
		}
			else 
		{
			return null;
		}
			
	}
	
	@Override
	public int getCount()
	{
		// The count comes from the constructor, not from the list size.
		return pages;
	}
}
