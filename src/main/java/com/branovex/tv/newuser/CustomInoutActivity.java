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

	/**
	 * Must be called before dismissKeyView, which uses the listener stored here.
	 */
	protected void setKeyboardView(int keyboardId, int clickViewId, EgameKeyboardView.KyeboardClickListener mKeyboardListener) {
		this.keyboardListener = mKeyboardListener;
		egameKeyboardView.setkeyboardView(keyboardId, clickViewId, mKeyboardListener);
	}

	@Override
	public void initData() {

	}

	/**
	 * Clicks are all passed to the keyboard view, which needs initView to have run first.
	 */
	public void onClick(View paramView) {
		egameKeyboardView.onClick(paramView);
	}

	protected void showKeyboardView(int keyboardId, int clickViewId) {
		egameKeyboardView.setVisibility(View.VISIBLE);
		egameKeyboardView.setShowView(keyboardId, clickViewId);
	}

	protected void dismissKeyView() {
		egameKeyboardView.setVisibility(View.GONE);
		// Uses the listener from setKeyboardView.
		keyboardListener.dismissClick();
	}

	protected void setEditTextShow(TextView textView, String name) {
		// The shared buffer is cleared first so text from an earlier call is not carried over.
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
		// Empty text is left unchanged; otherwise the last character is dropped.
		if ((sb.length() - 1) >= 0) {
			sb.delete(sb.length() - 1, sb.length());
			textView.setText(sb.toString());
		}
	}

	protected void setTextViewSelected(TextView textView,
			TextView textNomalView) {
		// Either view may be null; each one is updated on its own.
		if (textView != null) {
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
			textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_input_blue_selector));
		}
		if (textNomalView != null) {
			textNomalView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_input_blue_selector));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the keyboard is showing only hides the keyboard and consumes the key.
		// Otherwise it is handled as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && egameKeyboardView.getVisibility() == View.VISIBLE) {
			dismissKeyView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
