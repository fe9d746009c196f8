package com.branovex.tv.waterfall;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list laid out in columns: android:numColumns from the layout, two when built in code.
 */
public class MultiColumnListView extends PLA_AbsListView {

	public MultiColumnListView(Context context) {
		super(context);
		setNumColumns(2);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
