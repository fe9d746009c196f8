/*
 * Plays the video whose path comes in the "videoPath" intent extra, and closes when playback
 * completes or Back is pressed. onCreate sets the layout, finds the VideoView, makes the activity
 * its completion listener, then starts playback. onPause saves the playback position, and onResume
 * seeks back to it and starts again.
 */
package com.branovex.tv.uis;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.branovex.tv.R;
import com.branovex.tv.utils.L;

/**
 * 大的视频播放窗口
 * 
 */
public class EgameEnlargeVideoActivity extends Activity implements
		MediaPlayer.OnCompletionListener {
	
	private VideoView videoView;
	private String videoPath;
	/**
	 * Position in milliseconds, saved in onPause and restored in onResume. It starts at 0, so the
	 * onResume that follows onCreate seeks to the beginning.
	 */
	private int currentPlayPos;

	private void initViews() {
		videoView = (VideoView) findViewById(R.id.videoView);
	}

	private void bindCompletionListener() {
		videoView.setOnCompletionListener(this);
	}

	
	private void startPlayback() {
		videoView.setMediaController(new MediaController(this));
		videoPath = getIntent().getStringExtra("videoPath");
		// A missing or empty extra leaves the view without a path, but focus is still requested
		// and start() is still called.
		if (!TextUtils.isEmpty(videoPath)) {
			videoView.setVideoPath(videoPath);
		}
		videoView.requestFocus();
		videoView.start();
	}
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_screen_video);
		initViews();
		bindCompletionListener();
		startPlayback();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back finishes the activity and reports the key as handled, while every other key goes to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			L.d("onkeyDown 返回退出了！");
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		currentPlayPos = videoView.getCurrentPosition();
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.seekTo(currentPlayPos);
		videoView.start();
	}
}
