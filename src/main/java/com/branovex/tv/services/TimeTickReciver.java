/*
 * A BroadcastReceiver that, on each ACTION_TIME_TICK, writes the current local time as "HH:mm"
 * into the TextView given to its constructor. Any other action is only logged. It has to be
 * registered in code by its owner, because the system delivers time ticks only to receivers
 * registered that way.
 */
package com.branovex.tv.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.branovex.tv.utils.L;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTickReciver extends BroadcastReceiver {
	private static final String TAG = "TimeTickReciver";
	/**
	 * The receiver keeps this view for as long as it stays registered and updates it on every
	 * tick.
	 */
	private TextView mTopSystemTime;
	
	public TimeTickReciver(TextView topSystemTime) {
		super();
		this.mTopSystemTime = topSystemTime;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		L.d(TAG ,"onReceive..action = "+action);
		if(action.equals(Intent.ACTION_TIME_TICK)){
			// A new formatter is made on each tick using the default locale, and it produces a
			// 24-hour value such as "14:05".
			String time = new SimpleDateFormat("HH:mm",Locale.getDefault()).format(new Date());
			mTopSystemTime.setText(time);
		}
	}

}
