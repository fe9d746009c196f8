package com.branovex.tv.brows;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab column of BrowsLayout: a tab becomes selected when it takes focus; its width follows the open/closed factor.
 */
public class BrowsContainer extends LinearLayout {
	private final List<BrowsItemView> tabs = new ArrayList<>();
	private int selectedIndex = -1;
	private TabSelectListener listener;
	private int width = -1;

	public BrowsContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
	}

	public void setOnSelectListener(TabSelectListener listener) {
		this.listener = listener;
	}

	public List<BrowsItemView> getAllTabs() {
		return tabs;
	}

	public void addTab(BrowsItemView tab) {
		tabs.add(tab);
		addView(tab.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void clear() {
		tabs.clear();
		removeAllViews();
		selectedIndex = -1;
	}

	public View getSelectedItem() {
		return selectedIndex >= 0 && selectedIndex < tabs.size() ? tabs.get(selectedIndex).getView() : null;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** Selects a tab and tells the listener (from, to). */
	public void setSelectedIndex(int index) {
		if (index < 0 || index >= tabs.size()) {
			return;
		}
		int from = selectedIndex;
		selectedIndex = index;
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).getView().setSelected(i == index);
		}
		if (listener != null) {
			listener.onTabSelected(from, index);
		}
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).getView() == child && i != selectedIndex) {
				setSelectedIndex(i);
				break;
			}
		}
	}

	/** Width between closedWidth (factor 0) and openedWidth (factor 1). */
	public void setAnimateFactor(float factor, int closedWidth, int openedWidth) {
		width = (int) (closedWidth + (openedWidth - closedWidth) * factor);
		requestLayout();
	}

	public void setTopMargin(int topMargin) {
		setPadding(getPaddingLeft(), topMargin, getPaddingRight(), getPaddingBottom());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (width >= 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface TabSelectListener {
		void onTabSelected(int fromPosition, int toPosition);
	}
}
