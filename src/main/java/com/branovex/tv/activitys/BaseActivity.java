package com.branovex.tv.activitys;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.branovex.tv.utils.L;

/**
 * Base of the hall's screens. Screens that follow the initView/initEvent/initData pattern call
 * these three themselves from onCreate; the defaults do nothing.
 */
public class BaseActivity extends FragmentActivity {

	private View mLoadingView;
	private final LogController mLogController = new LogController();

	public void initView() {
	}

	public void initEvent() {
	}

	public void initData() {
	}

	/** Name of the screen for analytics. */
	public android.content.Context getContext() {
		return this;
	}

	/** The context account helpers read the signed-in account from. */
	public android.content.Context getAccountSource() {
		return this;
	}

	/** Runs a request of the app server; the callback is called on the main thread. */
	public <T> void enqueue(retrofit2.Call<T> call, com.branovex.tv.net.ApiCallback<T> callback) {
		call.enqueue(callback);
	}

	public String getPageName() {
		return getClass().getSimpleName();
	}

	/** Shows a spinner over the screen's content. */
	public void showLoading() {
		if (mLoadingView == null) {
			ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
			if (content == null) {
				return;
			}
			FrameLayout layer = new FrameLayout(this);
			layer.setClickable(true);
			ProgressBar bar = new ProgressBar(this);
			layer.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mLoadingView = layer;
		}
		mLoadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
	}

	public void hideLoadingView() {
		hideLoading();
	}

	/** Focused views grow a little. */
	public void addFocusScaleListener(View... views) {
		for (View view : views) {
			if (view == null) {
				continue;
			}
			view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					float scale = hasFocus ? 1.1f : 1.0f;
					v.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
				}
			});
		}
	}

	public LogController getLogController() {
		return mLogController;
	}

	/** Switches the app's debug log on or off. */
	public static class LogController {
		public void setLogEnabled(boolean enabled) {
			L.setDEBUG(enabled);
		}
	}
}
