package com.branovex.tv.brows;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab with an icon, a title and an optional subtitle; focused or selected it shows the given colour.
 */
public class BrowsItemView2 extends BrowsItemView {
	public final ImageView iconView;
	public final TextView titleView;
	public final TextView subtitleView;

	public BrowsItemView2(Context context, int color) {
		super(context);
		int pad = toPx(context, 16);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int icon = toPx(context, 48);
		row.addView(iconView, new LinearLayout.LayoutParams(icon, icon));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(pad, 0, 0, 0);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPx(context, 28));
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		subtitleView = new TextView(context);
		subtitleView.setTextColor(0xB3FFFFFF);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPx(context, 20));
		subtitleView.setSingleLine();
		subtitleView.setVisibility(View.GONE);
		texts.addView(titleView);
		texts.addView(subtitleView);
		row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(color));
		bg.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(color & 0x80FFFFFF));
		bg.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
		setBackground(bg);
	}

	public static BrowsItemView2 create(BrowsContainer container, int color) {
		return new BrowsItemView2(container.getContext(), color);
	}

	public void setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);
		subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
	}

	/** Sizes are given for a 1080-line screen. */
	static int toPx(Context context, int value) {
		return value * context.getResources().getDisplayMetrics().heightPixels / 1080;
	}
}
