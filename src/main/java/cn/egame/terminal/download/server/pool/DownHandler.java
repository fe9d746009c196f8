/*
 * Runs a small message loop. sendMessage lazily creates a concurrent queue and adds to it.
 * startLooper polls that queue on the calling thread and passes each message to handleMessage,
 * which subclasses override. The loop stops once stopLooper clears the queue, and isCanceled
 * reports that cleared state.
 */
package cn.egame.terminal.download.server.pool;

import android.os.Message;

import cn.egame.terminal.download.server.ConfigInternal;
import cn.egame.terminal.net.utils.Logger;

import java.util.LinkedList;

public class DownHandler {
	private static final String TAG = ConfigInternal.TAG;
	private volatile java.util.concurrent.ConcurrentLinkedQueue mMessageQueue = null;

	private void obtainMessageQueue() {
		// Checked again inside the lock so two threads cannot each create a queue.
		if (mMessageQueue == null) {
			synchronized (DownHandler.class) {
				if (mMessageQueue == null) {
					mMessageQueue = new java.util.concurrent.ConcurrentLinkedQueue();
				}
			}
		}
	}

	public void handleMessage(Message msg) {
	}

	public boolean isCanceled() {
		return mMessageQueue == null;
	}

	public void sendEmptyMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		sendMessage(msg);
	}

	public void sendMessage(Message msg) {
		obtainMessageQueue();
		// Sending after stopLooper creates a new queue, so isCanceled becomes false again.
		mMessageQueue.add(msg);
	}

	public void startLooper() {
		obtainMessageQueue();
		Message msg;
		// Returns only after stopLooper sets the queue to null; when the queue is empty it is
		// polled again at once.
		while (mMessageQueue != null) {
			msg = (Message) mMessageQueue.poll();
			if (msg != null) {
				Logger.d(TAG, "---Handle a message---What: " + msg.what);
				handleMessage(msg);
			}
		}
	}

	public void stopLooper() {
		mMessageQueue = null;
	}
}
