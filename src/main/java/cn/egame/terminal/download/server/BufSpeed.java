/*
 * Estimates download speed on mobile networks and hands out a per-second data size. Callers wrap
 * each read with tickDataBegin and tickDataEnd, and the elapsed milliseconds and byte count feed
 * SpeedTicker's running average, which getDataSizePerSec reports. The first getInstance call
 * registers a connectivity broadcast receiver that keeps isMobileNetwork current. release
 * unregisters it and drops the instance, so the next getInstance builds a fresh one.
 */
package cn.egame.terminal.download.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.egame.terminal.download.utils.GeneralUtils;
import cn.egame.terminal.net.utils.Logger;

import java.util.LinkedList;

public class BufSpeed {

	/**
	 * Snapshot taken when a read starts, holding its start time and whether the network was mobile
	 * then, so a network change during the read does not decide whether it is counted.
	 */
	public static class DataTicker {
		private long timestamp;
		private boolean isMobileNetwork;

		public DataTicker() {
			timestamp = 0;
		}
	}

	private static class SpeedTicker {
		private int mLastAvgSpeed;
		private LinkedList<Integer> mSpeedList;

		public SpeedTicker() {
			mSpeedList = new LinkedList<Integer>();
			mLastAvgSpeed = 0;
		}

		// Keeps a running average; the sample list is reset after 256 entries.
		public void append(int speed) {
			// Zero and negative speeds are dropped and leave the average unchanged.
			if (speed > 0) {
				synchronized (mSpeedList) {
					// count is read before the clear, so the sample that triggers the reset is
					// still averaged against 256 earlier ones; afterwards the old average weighs
					// as one sample, e.g. the next speed gives (avg*1+speed)/2.
					int count = mSpeedList.size();
					if (count >= 256) {
						mSpeedList.clear();
					}

					mLastAvgSpeed = (mLastAvgSpeed * count + speed) / (count + 1);
					mSpeedList.addLast(speed);
				}
			}
		}

		public void append(int bs, long t) {
			if (t > 0) {
				// Turns bytes per elapsed milliseconds into bytes per second: 4096 bytes over 8 ms
				// gives 4096*1000/8 = 512000; t of 0, a read under one millisecond, is skipped so
				// there is no division by zero.
				int speed = (int) (bs * 1000 / t);
				append(speed);
			}
		}

		public int getAverageSpeed() {
			return mLastAvgSpeed;
		}

		public void clear() {
			mSpeedList.clear();
			mLastAvgSpeed = 0;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			for (Integer value : mSpeedList) {
				float speed = value.intValue();
				sb.append(speed);
				sb.append(',');
			}
			return sb.toString();
		}
	}

	protected static final String TAG = "DownEngine";

	private static BufSpeed sIns = null;

	private boolean isMobileNetwork;
	private SpeedTicker mSpeedTicker;

	private Context mContext;
	private BroadcastReceiver mConnReceiver;

	private BufSpeed(Context context) {
		isMobileNetwork = false;
		mSpeedTicker = new SpeedTicker();

		mContext = null;
		mConnReceiver = null;

		mContext = context;
	}

	/**
	 * Only the context from the first call is kept; contexts passed later are ignored until
	 * release.
	 */
	public static BufSpeed getInstance(Context context) {
		if (sIns == null) {
			sIns = new BufSpeed(context);
			sIns.init();
		}
		return sIns;
	}

	private void init() {
		isMobileNetwork = GeneralUtils.isMobileNetwork(mContext);
		if (mConnReceiver == null) {
			mConnReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Logger.d(TAG, intent.toString());
					isMobileNetwork = GeneralUtils.isMobileNetwork(context);
				}
			};
			mContext.registerReceiver(mConnReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		}
		mSpeedTicker.clear();
	}

	public DataTicker tickDataBegin() {
		DataTicker ticker = new DataTicker();
		ticker.timestamp = System.currentTimeMillis();
		ticker.isMobileNetwork = isMobileNetwork;
		return ticker;
	}

	public void tickDataEnd(DataTicker ticker, int readSize) {
		if (ticker != null) {
			// Reads that began on a non-mobile network are not sampled.
			if (ticker.isMobileNetwork) {
				long now = System.currentTimeMillis();
				long t1 = now - ticker.timestamp;
				mSpeedTicker.append(readSize, t1);
			}
		}
	}

	public int getDataSizePerSec() {
		// Off mobile a fixed 1048576 (1 MiB) is returned; on mobile with no sample yet, 524288
		// (512 KiB).
		if (!isMobileNetwork) {
			return 1024 * 1024;
		}

		int speed = mSpeedTicker.getAverageSpeed();
		if (speed == 0) {
			return 512 * 1024;
		}

		return mSpeedTicker.getAverageSpeed();
	}

	public static void release() {
		if (sIns != null) {
			sIns.deInit();
		}
	}

	private void deInit() {
		if (mConnReceiver != null) {
			mContext.unregisterReceiver(mConnReceiver);
		}
		mSpeedTicker.clear();
		// Clearing the static reference lets the next getInstance create a new instance and
		// register a new receiver.
		sIns = null;
	}
}
