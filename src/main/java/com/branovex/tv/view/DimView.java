/*
 * Frame layout that lays a half-transparent black shade over its content and hides it while the
 * view is activated. The shade is added as the first child in the constructor, then moved above
 * any inflated children once inflation finishes.
 */
package com.branovex.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DimView extends FrameLayout {

	private View shadeView;

	public DimView(Context context) {
		this(context, null);
	}

	public DimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		shadeView = new View(context);
		shadeView.setBackgroundColor(Color.parseColor("#80000000"));
		addView(shadeView);
		context.obtainStyledAttributes(attrs, com.branovex.tv.R.styleable.DimView).recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflated children are added after the shade, so without this they would draw on top of
		// it.
		shadeView.bringToFront();
	}

	@Override
	public void setActivated(boolean activated) {
		super.setActivated(activated);
		// Activated means highlighted: the shade goes INVISIBLE, which keeps its layout slot;
		// every other state shows it.
		shadeView.setVisibility(isActivated() ? View.INVISIBLE : View.VISIBLE);
	}

}
