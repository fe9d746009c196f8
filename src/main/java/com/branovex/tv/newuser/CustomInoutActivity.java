/*
 * Base screen for text entry through an on-screen EgameKeyboardView. initView looks up that view,
 * so the keyboard methods depend on it having run first. A subclass then calls setKeyboardView to
 * bind a listener, showKeyboardView to open the keyboard, and the append and delete helpers to
 * edit its TextViews. Back hides a visible keyboard before normal handling, and two helpers swap
 * the input-box backgrounds.
 */
package com.branovex.tv.newuser;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.views.EgameKeyboardView;

public class CustomInoutActivity extends BaseActivity {
	private EgameKeyboardView egameKeyboardView;
	private StringBuffer sb = new StringBuffer();
	private EgameKeyboardView.KyeboardClickListener keyboardListener;

	@Override
	public void initView() {
		egameKeyboardView = (EgameKeyboardView) findViewById(R.id.keyboard);
	}

	@Override
	public void initEvent() {

	}

	protected void setKeyboardView(int keyboardId, int clickViewId, EgameKeyboardView.KyeboardClickListener mKeyboardListener) {
		this.keyboardListener = mKeyboardListener;
		egameKeyboardView.setkeyboardView(keyboardId, clickViewId, mKeyboardListener);
	}

	@Override
	public void initData() {

	}

	/**
	 * Passes each click straight to the keyboard view.
	 */
	public void onClick(View v) {
		egameKeyboardView.onClick(v);
	}

	protected void showKeyboardView(int keyboardId, int clickViewId) {
		egameKeyboardView.setVisibility(View.VISIBLE);
		egameKeyboardView.setShowView(keyboardId, clickViewId);
	}

	protected void dismissKeyView() {
		egameKeyboardView.setVisibility(View.GONE);
		// keyboardListener is only set by setKeyboardView, so that call must come first or
		// dismissClick fails on null.
		keyboardListener.dismissClick();
	}

	protected void setEditTextShow(TextView textView, String name) {
		// sb is shared by both plain edit helpers, so it is cleared before each use; for example,
		// text "ab" plus name "c" becomes "abc".
		sb.delete(0, sb.length());
		String text = textView.getText().toString();
		sb.append(text);
		sb.append(name);
		textView.setText(sb.toString());
	}

	protected void setDeleteEditTextShow(TextView textView) {
		sb.delete(0, sb.length());
		String text = textView.getText().toString();
		sb.append(text);
		// Empty text leaves the TextView untouched; otherwise only the last character is removed.
		if ((sb.length() - 1) >= 0) {
			sb.delete(sb.length() - 1, sb.length());
			textView.setText(sb.toString());
		}
	}

	/** Adds a key to a card number shown in groups of four ("1234 5678 9"). */
	protected void setBlankSpaceEditTextShow(TextView textView, String name) {
		// Spaces are stripped before regrouping; for example, "1234" plus "5" becomes "12345",
		// shown as "1234 5".
		textView.setText(groupByFour(textView.getText().toString().replace(" ", "") + name));
	}

	/** Drops the last digit of a card number shown in groups of four. */
	protected void setBlankSpaceDeleteEditTextShow(TextView textView) {
		String digits = textView.getText().toString().replace(" ", "");
		// Empty text changes nothing; for example, "1234 5" loses the 5 and shows "1234".
		if (digits.length() > 0) {
			textView.setText(groupByFour(digits.substring(0, digits.length() - 1)));
		}
	}

	private static String groupByFour(String digits) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// A space goes before every fourth character after the first, so no trailing space is
			// added.
			if (i > 0 && i % 4 == 0) {
				out.append(' ');
			}
			out.append(digits.charAt(i));
		}
		return out.toString();
	}

	protected void setTextViewSelected(TextView textView,
			TextView textNomalView) {
		if (textView != null) {
			// The first view gets the selected box and the second the normal one; either may be
			// null and is then skipped.
			textView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tv5_input_box_black_select));
		}
		if (textNomalView != null) {
			textNomalView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tv5_input_box_black_normal));
		}
	}
	
	protected void setTextViewNomal(TextView textView,
			TextView textNomalView) {
		if (textView != null) {
			// Both views get the same blue selector, unlike in setTextViewSelected.
			textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_input_blue_selector));
		}
		if (textNomalView != null) {
			textNomalView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_input_blue_selector));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the keyboard is shown; otherwise the activity's normal back
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && egameKeyboardView.getVisibility() == View.VISIBLE) {
			dismissKeyView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
