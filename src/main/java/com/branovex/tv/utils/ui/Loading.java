package com.branovex.tv.utils.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branovex.tv.R;

/**
 * The state panel of the older lists (layout egame_loading_state, included in each list layout):
 * a spinner while loading, a message for an empty or offline list, a reload button after a failure.
 */
public class Loading {

	private final View panel;
	private final ProgressBar progress;
	private final TextView text;
	private final Button reload;
	private boolean isLoading;

	public Loading(View root) {
		panel = root.findViewById(R.id.loading_state);
		progress = (ProgressBar) root.findViewById(R.id.loading_progress);
		text = (TextView) root.findViewById(R.id.loading_text);
		reload = (Button) root.findViewById(R.id.loading_reload);
	}

	public Loading(Activity activity) {
		this(activity.getWindow().getDecorView());
	}

	public void setOnReloadClickListener(View.OnClickListener listener) {
		reload.setOnClickListener(listener);
	}

	public void setVisibility(int visibility) {
		panel.setVisibility(visibility);
		if (visibility != View.VISIBLE) {
			isLoading = false;
		}
	}

	public void showLoading() {
		show(true, R.string.egame_loading, false);
	}

	/** True while a request is under way; the pager ignores clicks then. */
	public boolean isShowLoad() {
		return isLoading;
	}

	public void showReload() {
		show(false, R.string.egame_loading_failed, true);
	}

	public void reloadRequestFocus() {
		reload.requestFocus();
	}

	public void showNoData() {
		show(false, R.string.egame_loading_no_data, false);
	}

	public void showNoInstall() {
		show(false, R.string.egame_loading_no_install, false);
	}

	/** offline: the list is empty because the hall is offline rather than because nothing was downloaded. */
	public void showNoDownload(boolean offline) {
		show(false, offline ? R.string.egame_loading_offline : R.string.egame_loading_no_download, false);
	}

	public void loadInOfflineMode() {
		show(true, R.string.egame_loading_offline_retry, false);
	}

	public void loadFailedInOfflineMode() {
		show(false, R.string.egame_loading_offline, true);
	}

	private void show(boolean loading, int textRes, boolean canReload) {
		isLoading = loading;
		panel.setVisibility(View.VISIBLE);
		progress.setVisibility(loading ? View.VISIBLE : View.GONE);
		text.setText(textRes);
		reload.setVisibility(canReload ? View.VISIBLE : View.GONE);
	}
}
