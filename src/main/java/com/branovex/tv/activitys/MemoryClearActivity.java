/*
 * Runs a memory clean-up with an animation, then closes. A ring shows the share of memory in use.
 * A background task kills background app processes, counts the ring down to zero and then back up
 * to the new usage, which is capped at the old value. Afterwards it reports how much memory was
 * freed. mIsProgress is set on the UI thread while the task runs. It stops onResume from redrawing
 * the ring and makes the Back key get swallowed.
 */
package com.branovex.tv.activitys;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.KeyEvent;

import cn.egame.terminal.utils.PhoneUtils;
import cn.egame.terminal.utils.ToastUtils;

import com.branovex.tv.R;
import com.branovex.tv.views.LoadingCircleView;

import java.util.List;

public class MemoryClearActivity extends BaseActivity {
	// 内存显示的部分
	private LoadingCircleView mMemoryView;
	/**
	 * Percentage of memory in use, from 0 to 100. It is written by both the UI thread and the
	 * background task.
	 */
	private int mMomeryProgress = 0;
	private boolean mIsProgress = false;
	private int mTextSize = 25;// 设置中间内存文字显示的大小
	private final int mRingWidth = 25;
	private final long mSleepTime = 40; // 动画每一步的间隔(毫秒)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_memory_clear);
		initView();
		initData();
		// execute calls onPreExecute right away on the UI thread, so mIsProgress is already true
		// when onResume first runs.
		startTask();
	}

	@Override
	public void initView() {
		mMemoryView = (LoadingCircleView) findViewById(R.id.clear_cirle_view);

	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initData() {
		mMemoryView.setTextSize(mTextSize);
		mMemoryView.setRingWidthDip(mRingWidth);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mIsProgress) {
			countMemoryUse();
			mMemoryView.setProgress(mMomeryProgress);
		}
	}

	private void startTask() {
		if (!mIsProgress) {
			// The task's results are posted through mMomeryHandler, and onPostExecute finishes the
			// activity.
			new AsyncTask<Void, Void, String>() {
				private long oldMomery = 0;
				private long currentMomery = 0;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// 设置动画开启，防止当前显示动画时再次点击
					mIsProgress = true;
					// Available memory before the clean-up. It is compared with the value measured
					// afterwards to work out how much was freed.
					oldMomery = PhoneUtils.getAvailMemory(MemoryClearActivity.this);
					// 获取mMomeryProgress
					countMemoryUse();

				}

				@Override
				protected String doInBackground(Void... params) {
					// The old percentage is saved because the count-down below drives
					// mMomeryProgress to zero.
					int oldMomeryProgress = mMomeryProgress;
					clear();

					// 动画播放
					while (mMomeryProgress > 0) {
						try {
							mMomeryProgress--;
							mMomeryHandler.sendEmptyMessage(mMomeryProgress);
							Thread.sleep(mSleepTime);

						} catch (InterruptedException e) {
						}
					}
					countMemoryUse();
					currentMomery = PhoneUtils.getAvailMemory(MemoryClearActivity.this);

					// 当内存使用百分比增加时
					if (mMomeryProgress > oldMomeryProgress) {
						// 恢复原来的状态
						mMomeryProgress = oldMomeryProgress;
					}
					// 动画的部分
					int i = 0;
					// Counts from 1 up to the new value. For example, 60 percent takes about 2.4
					// seconds.
					while (i < mMomeryProgress) {
						i++;
						try {
							mMomeryHandler.sendEmptyMessage(i);
							Thread.sleep(mSleepTime);

						} catch (InterruptedException e) {
						}
					}

					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					mIsProgress = false;
					// Freed bytes equal available memory after minus available memory before. This
					// can be zero or negative.
					long clearSize = currentMomery - oldMomery;
					// The detailed message, with the freed and now available sizes, appears only
					// when more than 1 MiB (1048576 bytes) was freed.
					if (clearSize > 1024 * 1024) {
						String clearMomery = Formatter.formatFileSize(MemoryClearActivity.this, clearSize);
						String currentCanUseMomery = Formatter.formatFileSize(MemoryClearActivity.this, currentMomery);
						ToastUtils.showToast(MemoryClearActivity.this,
								String.format(getResources().getString(R.string.egame_clear_tip), clearMomery, currentCanUseMomery));

					} else {
						ToastUtils.showToast(MemoryClearActivity.this, R.string.egame_clear_ok);
					}
					finish();
				}

			}.execute();
		}
	}

	// 获取内存使用百分比
	private void countMemoryUse() {
		long avialMemory = PhoneUtils.getAvailMemory(this);
		long totalMemory = PhoneUtils.getTotalMemory(this);
		// 获得使用百分比
		mMomeryProgress = (int) (((totalMemory - avialMemory) * 100) / totalMemory);
		if (mMomeryProgress < 0) {
			mMomeryProgress = 0;
		} else if (mMomeryProgress > 100) {
			mMomeryProgress = 100;
		}

	}

	@SuppressWarnings("deprecation")
	private void clear() {
		ActivityManager activityManger = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = activityManger.getRunningAppProcesses();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ActivityManager.RunningAppProcessInfo apinfo = list.get(i);
				String[] pkgList = apinfo.pkgList;
				// Only processes whose importance value is above 300 are stopped. Every package in
				// each such process is stopped.
				if (apinfo.importance > 300) {
					for (int j = 0; j < pkgList.length; j++) {
						// killBackgroundProcesses exists from API 8 on. restartPackage is used on
						// older releases.
						if (Build.VERSION.SDK_INT >= 8) {
							activityManger.killBackgroundProcesses(pkgList[j]);
						} else {
							activityManger.restartPackage(pkgList[j]);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key other than Back is reported as consumed. Back is also consumed while the
		// animation runs. Only Back when idle returns false.
		return keyCode != KeyEvent.KEYCODE_BACK || mIsProgress;
	}

	/**
	 * Created on the UI thread, so progress values sent from the background thread in msg.what
	 * redraw the ring on the main thread.
	 */
	private Handler mMomeryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mMemoryView.setProgress(msg.what);
		}
	};
}
