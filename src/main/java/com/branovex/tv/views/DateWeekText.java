/*
 * A horizontal widget shows the current weekday and date in two text views and switches which one
 * is visible every five seconds, with slide animations. A background thread sleeps five seconds,
 * takes the next value of a shared counter and sends it to a handler. The handler rereads the
 * clock, updates both texts and picks the visible view by the counter's parity. The thread starts
 * when the two-argument constructor runs, restarts on attach if it is not alive, and is
 * interrupted on detach, when queued ticks are also dropped.
 */
package com.branovex.tv.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateWeekText extends LinearLayout {
	private TextView weekTxt;
	private TextView dateTxt;
	private  Animation bottom_in;
	private  Animation  top_out;
	/**
	 * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
	 * thread that called the constructor, where the views can be touched.
	 */
	TimeHandler timehandler;
	private Thread timeThread;
	 /**
	  * Static, so every instance shares one tick sequence; increments lock on the class because
	  * several timer threads can run at once.
	  */
	 public static int count = 0;

	public DateWeekText(Context context) {
		super(context);
	}

	public DateWeekText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Wrap-content in both directions, with layout weight 1 inside a parent LinearLayout.
		setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 1));
		
		weekTxt = new TextView(context);
		weekTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.dx_25));
		weekTxt.setGravity(Gravity.CENTER);
		weekTxt.setTextColor(this.getResources().getColor(R.color.egame_text_white));
		weekTxt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// These match-parent params replace the wrap-content ones set just above on weekTxt.
		addView(weekTxt, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		dateTxt = new TextView(context);
		dateTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.dx_25));
		dateTxt.setTextColor(this.getResources().getColor(R.color.egame_text_white));
		dateTxt.setGravity(Gravity.CENTER);
		dateTxt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		LayoutParams fl = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		fl.setMargins(20  , 0, 0, 0);
		addView(dateTxt, fl);
		
		Date date = new Date();
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance(); // 获得一个日历
		cal.setTime(date);

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekDays
		// directly; for example, Wednesday is 4, giving index 3 and "星期三".
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
		if (w < 0) {
			w = 0;
		}

		// 显示星期和日期
		weekTxt.setText(weekDays[w]);
		// Weekday and date are set here and refreshed on every timer tick.
		dateTxt.setText(new SimpleDateFormat("yyyy.MM.dd").format(Calendar.getInstance()
				.getTime()));
		
		initAnimal();
	}
	
	/**
	 * 初始化动画并启动计时线程
	 */
	private void initAnimal(){
		bottom_in = AnimationUtils.loadAnimation(getContext(),R.anim.bottom_in);
		top_out = AnimationUtils.loadAnimation(getContext(),R.anim.top_out);
		timehandler = new TimeHandler();
		// The timer thread runs until it is interrupted when the view is detached.
		timeThread = new Thread(new TimeThread());
		timeThread.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only after initAnimal has run, and skips starting a second thread while the one
		// from the constructor is still alive.
		if (timehandler != null && (timeThread == null || !timeThread.isAlive())) {
			timeThread = new Thread(new TimeThread());
			timeThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timeThread != null) {
			timeThread.interrupt();
			timeThread = null;
		}
		if (timehandler != null) {
			// Drops ticks already queued, so no refresh or animation runs on a detached view.
			timehandler.removeCallbacksAndMessages(null);
		}
	}

	private void refreshDate() {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		weekTxt.setText(weekDays[w]);
		dateTxt.setText(new SimpleDateFormat("yyyy.MM.dd").format(cal.getTime()));
	}
	
	
	 class  TimeHandler extends Handler{
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            refreshDate();
	            // Odd ticks show the date and hide the weekday; even ticks do the reverse.
	            if (msg.what %2 != 0) {	            	
		            dateTxt.setVisibility(View.VISIBLE);
		            dateTxt.startAnimation(bottom_in);
		            weekTxt.startAnimation(top_out);
		            weekTxt.setVisibility(View.GONE);
				}else {
	            	weekTxt.setVisibility(View.VISIBLE);
	            	weekTxt.startAnimation(bottom_in);
	            	dateTxt.startAnimation(top_out);
	            	dateTxt.setVisibility(View.GONE);
				}
	        }
	    }
	    
	    class TimeThread implements Runnable{
	        @Override  
	        public void run() {  
	             
	            // The interrupted flag is checked on each loop, and an interrupt during sleep
	            // throws and returns, so interrupt() stops the thread within one cycle.
	            while (!Thread.currentThread().isInterrupted()) {  
	                try {  
	                    Thread.sleep(5000);  
	                    
	                    Message msg = new Message();  
	                    synchronized (DateWeekText.class) {
	                        msg.what =  count ++;  
	                    }
	                    timehandler.sendMessage(msg);  
	                } catch (InterruptedException e) {
	                    return;
	                } catch (Exception e) {  
	                   e.printStackTrace();  
	                }  
	            }  
	        }  

	    }  
	
}
