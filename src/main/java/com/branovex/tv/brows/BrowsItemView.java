package com.branovex.tv.brows;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One tab of the BrowsLayout tab column.
 */
public class BrowsItemView extends FrameLayout {

	public BrowsItemView(Context context) {
		super(context);
		setFocusable(true);
	}

	/** The view placed in the tab column. */
	public View getView() {
		return this;
	}
}
