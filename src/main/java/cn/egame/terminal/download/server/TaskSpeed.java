package cn.egame.terminal.download.server;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Download speed per task key, in bytes per second. Bytes are counted over windows of at least one
 * second; the speed of the last closed window is kept after the task is removed, for the logs.
 */
public class TaskSpeed {

	private static final long WINDOW_MS = 1000;

	private static TaskSpeed sInstance = null;

	private final HashMap<String, long[]> windows = new HashMap<String, long[]>();
	private final HashMap<String, Long> lastSpeeds = new HashMap<String, Long>();

	private TaskSpeed() {
	}

	public static synchronized TaskSpeed getInstance() {
		if (sInstance == null) {
			sInstance = new TaskSpeed();
		}
		return sInstance;
	}

	/**
	 * Adds downloaded bytes of a task; closes the window when a second has passed.
	 */
	public synchronized void appendDataLength(String key, int length) {
		if (key == null) {
			return;
		}
		long now = SystemClock.elapsedRealtime();
		// [0] = window start time, [1] = bytes in the window
		long[] window = windows.get(key);
		if (window == null) {
			window = new long[] { now, 0 };
			windows.put(key, window);
		}
		window[1] += length;
		long elapsed = now - window[0];
		if (elapsed >= WINDOW_MS) {
			lastSpeeds.put(key, window[1] * 1000 / elapsed);
			window[0] = now;
			window[1] = 0;
		}
	}

	/**
	 * Ends counting for a task. An open window with bytes in it gives the last speed.
	 */
	public synchronized void removeTask(String key) {
		long[] window = windows.remove(key);
		if (window != null && window[1] > 0) {
			long elapsed = Math.max(1, SystemClock.elapsedRealtime() - window[0]);
			lastSpeeds.put(key, window[1] * 1000 / elapsed);
		}
	}

	/**
	 * @return bytes per second of the last closed window, 0 if none was measured
	 */
	public synchronized long getLastSpeed(String key) {
		Long speed = lastSpeeds.get(key);
		return speed == null ? 0 : speed;
	}
}
