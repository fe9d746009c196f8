package cn.egame.terminal.sdk.pay.tv.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading overlay over the whole screen: a spinner and a message. init() adds it to the activity.
 */
public class LoadingView extends LinearLayout {

	public String message;
	private ProgressBar progressBar;
	private TextView messageText;
	private final Activity activity;

	public LoadingView(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.argb(0x99, 0, 0, 0));
		setClickable(true);
		progressBar = new ProgressBar(activity);
		addView(progressBar);
		messageText = new TextView(activity);
		messageText.setTextColor(Color.WHITE);
		messageText.setText(message == null ? "" : message);
		addView(messageText);
		activity.addContentView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setLoadingVisibility(int visibility) {
		if (progressBar != null) {
			progressBar.setVisibility(visibility);
		}
		setVisibility(visibility);
	}
}
