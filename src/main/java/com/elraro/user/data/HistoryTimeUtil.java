/*
 * Turns entry timestamps into a yyyy-MM-dd date and a relative day label measured from local
 * midnight. The label is produced only once the device clock is later than a reference timestamp
 * read from a build-date property at class load.
 */
package com.elraro.user.data;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HistoryTimeUtil {
	private static final String DAYS_AGO = "天前";
	private static final String EARLIER = "更早";
	private static final long MILLIS_OF_DAY = 24 * 60 * 60 * 1000L;
	public static final String SAME_DAY = "当天";
	private static long CUR_DAY_START;
	private static long CUR_TIMESTAMP = 1434567890000L;
	
	static {
		// The property is treated as seconds and scaled to milliseconds. A value that is not
		// positive keeps the built-in default.
		String timeText = SkySystemProperties.getProperty("ro.build.date.utc");
		SkyLogger.i("TCUser-api", "get build utc = " + timeText);
		long time = ByteUtil.parseLong(timeText);
		if (time > 0) CUR_TIMESTAMP = time * 1000;
	}

	public static String getDate(long time) {
		String date = "";
		if (time > 0) {
			Date tmp = new Date(time);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			date = format.format(tmp);
		} else {
			SkyLogger.i("TCUser-api", "history, break -- time = " + time);
		}

		return date;
	}

	public static String getDateTap(long time) {
		String tap = "";
		if (hasSync()) {
			long tmp = 0;
			initDayTimestamp();
			// Unsynced clocks give an empty label. A time at or after today's midnight is
			// SAME_DAY. Otherwise the label is whole days before midnight plus one: 30 hours
			// before gives tmp 1 and "2" with DAYS_AGO. 99 or more full days gives EARLIER.
			if (CUR_DAY_START > time) {
				tmp = (CUR_DAY_START - time) / MILLIS_OF_DAY;
				if (tmp >= 99) {
					tap = EARLIER;
				} else if (tmp >= 0) {
					tap = String.valueOf(tmp + 1) + DAYS_AGO;
				}
			} else {
				tap = SAME_DAY;
			}
		}
		
		return tap;
	}
	
	public static String[] getDates(long time) {
		String tap = getDateTap(time);
		String date = getDate(time);
		String week = "";
		
		SkyLogger.i("TCUser-api", "constuctDay, " + date + ", " + tap);
		return new String[] { date, tap, week};
	}
	
	public static boolean hasSync() {
		boolean ret = System.currentTimeMillis() > CUR_TIMESTAMP;
		return ret;
	}
	
	/**
	 * Computed on first use and again once a day has passed since that midnight.
	 */
	private static void initDayTimestamp() {
		if (CUR_DAY_START <= 0 || System.currentTimeMillis() - CUR_DAY_START >= MILLIS_OF_DAY) {
			Calendar c = Calendar.getInstance();
			int y = c.get(Calendar.YEAR);
			int m = c.get(Calendar.MONTH);
			int d = c.get(Calendar.DAY_OF_MONTH);
			// clear() zeroes the milliseconds, which set() leaves untouched, so CUR_DAY_START is
			// exactly local midnight.
			c.clear();
			c.set(y, m, d, 0, 0, 0);
			CUR_DAY_START = c.getTimeInMillis();
		}
	}
}
