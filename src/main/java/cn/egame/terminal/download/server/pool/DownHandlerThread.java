/*
 * Runs posted Runnables in order on one shared background looper thread. The thread is replaced
 * when it is missing, interrupted or terminated.
 */
package cn.egame.terminal.download.server.pool;

import android.os.Handler;
import android.os.HandlerThread;

public class DownHandlerThread extends HandlerThread {

	private static DownHandlerThread sThread = null;

	private static Handler sHandler = null;

	private DownHandlerThread(String name) {
		super(name);
	}

	public static void post(Runnable runnable) {
		if (sThread == null ||
				sThread.isInterrupted() ||
				sThread.getState() == Thread.State.TERMINATED) {
			sThread = new DownHandlerThread("de_ht_" + System.currentTimeMillis());
			sThread.start();
			// getLooper waits until the new thread has prepared its looper.
			sHandler = new Handler(sThread.getLooper());
		}
		sHandler.post(runnable);
	}

}
