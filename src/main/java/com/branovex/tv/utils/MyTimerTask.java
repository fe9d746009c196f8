/*
 * Runs a once-per-second countdown: a Timer thread posts a tick to a Handler bound to the thread
 * that created this object, and the Handler decrements the count and reports it. Starting again
 * cancels any previous timer.
 */
package com.branovex.tv.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimerTask {
	Timer timer;
	TimerTask timerTask;
	private int time;
	private TimeUpdate timeUpdate;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For startTimer(cb, 3), ticks at 0, 1 and 2 seconds give update(2), update(1), then
			// complete(); a start value of 0 or less triggers neither callback.
			time--;
			if (time == 0) {
				timeUpdate.complete();
				timer.cancel();
			} else if (time >= 0) {
				timeUpdate.update(time);
			}
		}
	};

	public void startTimer(TimeUpdate timeUpdate, int time) {
		this.time = time;
		this.timeUpdate = timeUpdate;
		timerTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		};
		if(timer!=null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(timerTask, 0, 1000);
	}

	public interface TimeUpdate {
		public void update(int time);

		public void complete();
	}
}
