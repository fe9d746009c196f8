/*
 * Estimates how much data a download can take per second from timed reads. A caller gets a
 * DataTicker from tickDataBegin before a read and passes it to tickDataEnd with the byte count
 * afterwards. Only samples begun on a network that GeneralUtils does not report as high speed go
 * into the SpeedTicker's running average. getDataSizePerSec returns 1 MiB on a high-speed network,
 * and otherwise that average or 512 KiB before any sample. One shared instance is made by
 * getInstance and dropped by release.
 */
package cn.egame.terminal.download.server.calculator;

import android.content.Context;

import cn.egame.terminal.download.server.ConfigInternal;
import cn.egame.terminal.download.utils.GeneralUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class BufSpeed {
	public static class DataTicker {

		boolean isMobileNetwork;

		long timestamp = 0;
	}

	static class SpeedTicker {

		private LinkedList mSpeedList = new LinkedList();

		private int mLastAvgSpeed = 0;

		/**
		 * Append bytes/sec
		 * @param speed
		 */
		public void append (int speed) {
			// Zero or negative speeds are ignored, so the average never drops because of them.
			if (speed > 0) {
				synchronized (mSpeedList) {
					int len = mSpeedList.size();
					// The list is cleared but the running average keeps its previous weight
					if (len >= 256) {
						mSpeedList.clear();
					}
					// Running mean, e.g. average 100 over 3 samples plus 200 gives (300 + 200) / 4
					// = 125.
					mLastAvgSpeed = ((mLastAvgSpeed * len) + speed) / (len + 1);
					mSpeedList.addLast(speed);
				}
			}
		}

		public void append (int bytes, long elapse) {
			if (elapse > 0) {
				// Converts to bytes per second, e.g. 51200 bytes in 200 ms gives 256000; an elapse
				// of 0 is skipped before this to avoid dividing by zero.
				append ((int)(bytes * 1000 / elapse));
			}
		}

		public void clear () {
			mSpeedList.clear();
			mLastAvgSpeed = 0;
		}

		public int getAverageSpeed () {
			return mLastAvgSpeed;
		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder();
			for (Iterator iter = mSpeedList.iterator(); iter.hasNext(); ) {
				Integer speed = (Integer) iter.next();
				sb.append((float)speed);
				sb.append(',');
			}
			return sb.toString();
		}
	}

	protected static final String TAG = ConfigInternal.TAG;

	private static BufSpeed sIns = null;

	private SpeedTicker mSpeedTicker = new SpeedTicker();

	private Context mContext = null;

	private BufSpeed (Context context) {
		mContext = context;
	}

	private void deInit () {
		mSpeedTicker.clear();
		sIns = null;
	}

	public static BufSpeed getInstance (Context context) {
		if (sIns == null) {
			// The context from the first call is kept; later calls' contexts are ignored until
			// release.
			sIns = new BufSpeed (context);
			sIns.init();
		}
		return sIns;
	}

	private void init () {
		mSpeedTicker.clear();
	}

	public static void release () {
		if (sIns != null) {
			sIns.deInit();
		}
	}

	public int getDataSizePerSec () {
		if (GeneralUtils.isHighSpeed(mContext)) {
			return 1024 * 1024;
		}

		// An average of 0 means no sample has been recorded yet.
		if (mSpeedTicker.getAverageSpeed() == 0) {
			return 512 * 1024;
		} else {
			return mSpeedTicker.getAverageSpeed();
		}
	}

	public DataTicker tickDataBegin () {
		DataTicker tick = new DataTicker();
		tick.isMobileNetwork = !GeneralUtils.isHighSpeed(mContext);
		tick.timestamp = System.currentTimeMillis();
		return tick;
	}

	public void tickDataEnd (DataTicker tick, int len) {
		// A null tick or one started on a high-speed network is not counted.
		if (tick != null && tick.isMobileNetwork) {
			long elapse = System.currentTimeMillis() - tick.timestamp;
			mSpeedTicker.append(len, elapse);
		}
	}
}
