package com.branovex.tv.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Status corner of the home page: the time (HH:mm, refreshed every minute) and the network
 * state (Wi-Fi, wired, none).
 */
public class TimeNetWeaSet extends LinearLayout {

	private TextView mTime;
	private ImageView mNet;
	private boolean mRegistered = false;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				updateNet();
			} else {
				updateTime();
			}
		}
	};

	public TimeNetWeaSet(Context context) {
		this(context, null);
	}

	public TimeNetWeaSet(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tv_time_net_wea, this, true);
		mTime = (TextView) findViewById(R.id.tnw_time);
		mNet = (ImageView) findViewById(R.id.tnw_net);
		updateTime();
		updateNet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.getApplicationContext().registerReceiver(mReceiver, filter);
		mRegistered = true;
	}

	private void updateTime() {
		mTime.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
	}

	private void updateNet() {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			mNet.setImageResource(R.drawable.tv5_icon_net_none);
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			mNet.setImageResource(R.drawable.tv5_icon_wifi);
		} else {
			mNet.setImageResource(R.drawable.tv5_icon_ethernet);
		}
	}

	public void onDestroy() {
		if (mRegistered) {
			getContext().getApplicationContext().unregisterReceiver(mReceiver);
			mRegistered = false;
		}
	}
}
