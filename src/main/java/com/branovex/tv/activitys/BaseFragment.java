package com.branovex.tv.activitys;

import android.support.v4.app.Fragment;

/**
 * Base of the newer home pages: log tag and whether the page's top row holds the focus.
 */
public class BaseFragment extends Fragment {
	protected final String TAG = getClass().getSimpleName();
	protected final String logTag = TAG;
	private boolean topFocused;

	public boolean isTopFocused() {
		return topFocused;
	}

	public void setTopFocused(boolean topFocused) {
		this.topFocused = topFocused;
	}
}
