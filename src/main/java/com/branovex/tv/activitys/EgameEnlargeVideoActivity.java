/*
 * Plays one video full screen with a MediaController, taking the path from the "videoPath" extra.
 * onCreate runs private initViews, initEvents and initDatas, which are separate from the empty
 * base hooks at the bottom. Playback position is saved in onPause and restored in onResume.
 * Reaching the end or pressing back finishes the activity.
 */
package com.branovex.tv.activitys;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.branovex.tv.R;
import com.branovex.tv.utils.L;

public class EgameEnlargeVideoActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener {
	private VideoView videoView;
	private int progress;
	private String videoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_screen_video);
		initViews();
		initEvents();
		initDatas();
	}

	private void initViews() {
		videoView = (VideoView) findViewById(R.id.videoView);
	}

	private void initEvents() {
		videoView.setOnCompletionListener(this);
	}

	private void initDatas() {
		videoView.setMediaController(new MediaController(this));
		videoPath = getIntent().getStringExtra("videoPath");
		// With an empty or missing path no source is set, but focus and start are still requested.
		if (!TextUtils.isEmpty(videoPath)) {
			videoView.setVideoPath(videoPath);
		}
		videoView.requestFocus();
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stores the position in milliseconds so the next onResume can continue from it.
		progress = videoView.getCurrentPosition();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, when progress is still 0, so first launch seeks
		// to the start and calls start a second time.
		videoView.seekTo(progress);
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back and finishes directly; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			L.d("onkeyDown 返回退出了！");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {

	}

}
