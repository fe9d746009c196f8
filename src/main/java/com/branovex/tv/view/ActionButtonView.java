package com.branovex.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.brows.BrowsItemView;

/**
 * First entry of a tab column: a search button instead of a page tab.
 */
public class ActionButtonView extends BrowsItemView {

	public ActionButtonView(Context context) {
		super(context);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		int pad = 16 * context.getResources().getDisplayMetrics().heightPixels / 1080;
		row.setPadding(pad, pad, pad, pad);
		ImageView icon = new ImageView(context);
		icon.setImageResource(android.R.drawable.ic_menu_search);
		row.addView(icon);
		TextView text = new TextView(context);
		text.setText(R.string.v6_search);
		text.setTextColor(Color.WHITE);
		row.addView(text);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setClickable(true);
		setBackgroundResource(R.drawable.v6_focus_bg);
	}

	public void setOnActionClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}
}
