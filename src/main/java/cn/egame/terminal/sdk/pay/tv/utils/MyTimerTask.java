/*
 * Runs a once-per-second countdown. startTimer cancels any earlier Timer and schedules a TickTask
 * at once and then every second, and TickHandler decrements time and reports to TimeUpdate.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimerTask {
	
	int time;
	Timer timer;
	TimerTask timerTask;
	TimeUpdate timeUpdate;
	
	
	/**
	 * Handler() binds to the Looper of the thread constructing this object, so callbacks run on
	 * that thread.
	 */
	Handler handler=new TickHandler(this);
	
	public void startTimer(TimeUpdate timeUpdate ,int time) {
		this.time=time;
		this.timeUpdate=timeUpdate;
		timerTask = new TickTask(this);
        if(timer!=null){
        	timer.cancel();
        }
        timer = new Timer();
        timer.schedule(timerTask,0,1000);
	}

	public interface TimeUpdate {
		
		public void update(int time) ;
		
		public void complete();

	}
}
