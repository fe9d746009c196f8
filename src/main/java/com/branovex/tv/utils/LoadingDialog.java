/*
 * Drives a loading spinner that lives inside the activity's own layout under R.id.loading, not in
 * the dialog window, and starts its rotation as soon as the object is built. The activity's
 * content view must already contain that view when the constructor runs, or the lookup returns
 * null and the next call throws. Visibility and message changes all act on that in-layout view.
 */
package com.branovex.tv.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;

public class LoadingDialog extends Dialog {
    private TextView mLoadingMsgTv;
	private LinearLayout loadingView;
	
	public LoadingDialog(Activity activity) {
		super(activity, R.style.myDialog);
		loadingView =(LinearLayout) activity.findViewById(R.id.loading);
		ImageView imgView = (ImageView) loadingView.findViewById(R.id.loading_img);
		Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_rotate);
		imgView.startAnimation(loadAnimation);
	}
	
	/**
	 * Hides the view and makes both it and the spinner unfocusable, so key focus passes over them.
	 */
	public void setGone(){
		loadingView.setVisibility(View.GONE);
		loadingView.setFocusable(false);
		ImageView imgView = (ImageView) loadingView.findViewById(R.id.loading_img);
		imgView.setFocusable(false);
	}

	/** Shows a message under the spinner, in the loading view's R.id.loading_text when it has one. */
	public void setMessage(String message) {
		mLoadingMsgTv = (TextView) loadingView.findViewById(R.id.loading_text);
		if (mLoadingMsgTv != null) {
			mLoadingMsgTv.setText(message);
		}
	}

	public void setVisibility(int visibility) {
		loadingView.setVisibility(visibility);
	}

	public void setLoadingVisibility(int visibility) {
		setVisibility(visibility);
	}

	public void showLoading() {
		setVisibility(View.VISIBLE);
	}
}
