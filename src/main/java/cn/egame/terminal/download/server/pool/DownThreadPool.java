/*
 * Keeps two daemon worker threads, made in the static initializer, that take BasicTasks from an
 * insertion-ordered queue keyed by task key and run each one to completion on the worker's own
 * thread. A task moves from mTaskQueue into mTaskRunning when a worker takes it and leaves when
 * run returns. Pause and cancel look in the queue first, removing the task, then in the running
 * map, and forward the call to the task. execute wakes waiting workers, and waitFinish and
 * closePool set isClosed so workers exit once the queue is empty.
 */
package cn.egame.terminal.download.server.pool;

import android.text.TextUtils;

import cn.egame.terminal.net.utils.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 线程池
 */
public final class DownThreadPool extends ThreadGroup {
	
	
	private static final String THREAD_POOL_ID = "DownThreadPool";
	
	private static DownThreadPool sInstance = null;
	
	private boolean isClosed = false; // 线程池是否关闭
	
	/**
	 * Insertion-ordered, so workers take the oldest key first; putting an existing key again
	 * replaces its task but keeps its place.
	 */
	private static LinkedHashMap<String, BasicTask> mTaskQueue = 
		new LinkedHashMap<String, BasicTask>();
	
	/**
	 * Tasks currently inside a worker's run; guarded by its own monitor so hasTaskInRunning can
	 * read it without the pool lock.
	 */
	private static Hashtable<String, BasicTask> mTaskRunning =
		new Hashtable<String, BasicTask>();
	
	private static final String TAG = "DownEngine";
	
	private DownThreadPool(int poolSize) {
		super(THREAD_POOL_ID);
		setDaemon(true);
		for (int i = 0; i < poolSize; ++i) {
			WorkThread wt = new WorkThread(i);
			wt.start();
		}
		Logger.d(TAG, THREAD_POOL_ID + " is working!");
	}
	
	static {
		sInstance = new DownThreadPool(2);
	}
	
	public static DownThreadPool getInstance() {
		if (sInstance == null) {
			sInstance = new DownThreadPool(2);
		}
		return sInstance;
	}
	
	/**
	 * 将任务放入任务队列
	 * @param task 下载任务
	 * @return 任务已在运行或为null返回false，否则true；线程池已关闭时抛出IllegalStateException
	 */
	public synchronized boolean execute(BasicTask task) {
		boolean result = false;
		if (isClosed) {
			throw new IllegalStateException();
		}
		if (task != null) {
			// A key that is already running is refused with false; a key that is only queued is
			// replaced in place.
			if (findRunningTask(task.getKey()) != null) {
				Logger.d(TAG, "execute@findRunningTask---------In");
			} else {
				mTaskQueue.put(task.getKey(), task);
				notifyAll();
				result = true;
			}
		}
		return result;
	}
	
	public synchronized boolean pause(String taskKey) {
		boolean result = false;
		if (!TextUtils.isEmpty(taskKey)) {
			// Removing a queued task means no worker will run it; for DownTask, its pause then
			// only posts a message and returns false.
			BasicTask task = mTaskQueue.remove(taskKey);
			if (task != null) {
				Logger.d(TAG, "Pool->Pause->> " + taskKey + " In Queue.");
				result = task.pause();
			} else {
				task = findRunningTask(taskKey);
				if (task != null) {
					Logger.d(TAG, "Pool->Pause->> " + taskKey + " In Running");
					result = task.pause();
				}
			}
		}
		return result;
	}
	
	public synchronized boolean cancel(String taskKey, boolean isFeedBack) {
		boolean result = false;
		if (!TextUtils.isEmpty(taskKey)) {
			BasicTask task = mTaskQueue.remove(taskKey);
			if (task != null) {
				result = task.cancel(isFeedBack);
			} else {
				task = findRunningTask(taskKey);
				if (task != null) {
					result = task.cancel(isFeedBack);
				}
			}
		}
		return result;
	}
	
	/**
	 * 暂停所有下载任务
	 * @return 队列中无法暂停的任务key，没有时为null
	 */
	public synchronized List<String> stopAll() {
		List<String> unPausedTasks = null;
		// For DownTask, which returns isRunning, each queued key ends up in the returned list
		// before the queue is cleared.
		for (BasicTask task : mTaskQueue.values()) {
			if (!task.pause()) {
				if (unPausedTasks == null) {
					unPausedTasks = new ArrayList<String>();
				}
				unPausedTasks.add(task.getKey());
			}
		} 
		mTaskQueue.clear();
		
		synchronized (mTaskRunning) {
			for (BasicTask thread : mTaskRunning.values()) {
				thread.pause();
			}
		}
		
		return unPausedTasks;
	}
	
	private BasicTask findRunningTask(String taskKey) {
		synchronized (mTaskRunning) {
			return mTaskRunning.get(taskKey);
		}
	}
	
	public synchronized boolean hasTaskInQueue(String taskKey) {
		return mTaskQueue.containsKey(taskKey);
	}
	
	public boolean hasTaskInRunning(String taskKey) {
		boolean result = false;
		if (findRunningTask(taskKey) != null) {
			result = true;
			Logger.d(TAG, "@hasTaskInRunning---------Out");
		}
		return result;
	}
	
	/**
	 * 等待获取下一个任务，队列为空时当前线程wait
	 * @return 获取到的任务；线程池已关闭时返回null
	 * @throws InterruptedException
	 */
	private synchronized BasicTask getTask(int threadid)
	throws InterruptedException {
		// The condition is rechecked after every wake; once the pool is closed, workers return
		// only when the queue is empty, so queued tasks still run.
		while (mTaskQueue.size() == 0) {
			if (isClosed)
				return null;
			wait();
		}
		
		Iterator<BasicTask> it = mTaskQueue.values().iterator();
		BasicTask task = it.next();
		it.remove();
		// Recorded as running while the pool lock is still held, so execute and pause find the
		// task in one map or the other.
		mTaskRunning.put(task.getKey(), task);
		return task;
	}
	
	/**
	 * 关闭线程池，将任务执行完并停止工作线程
	 */
	public void closePool() {
		synchronized (this) {
			if (isClosed) {
				return;
			}
		}
		// 等待工作线程时不能持有锁，否则工作线程无法从getTask返回
		waitFinish();
		synchronized (this) {
			isClosed = true;
			mTaskQueue.clear();
			// ThreadGroup.interrupt reaches every thread still in the group.
			interrupt();
		}
	}
	
	/**
	 * 所有任务执行完后，将工作线程停止
	 */
	public void waitFinish() {
		synchronized (this) {
			isClosed = true;
			notifyAll();
		}
		// activeCount is an estimate; enumerate returns how many threads were actually copied, and
		// that number bounds the join loop.
		Thread[] threads = new Thread[activeCount()];
		int count = enumerate(threads);
		for (int i = 0; i < count; ++i) { //等待所有工作线程run方法结束
			try {
				threads[i].join();
			} catch (InterruptedException e) {
				Logger.d(TAG, e.getMessage());
			}
		}
	}
	
	/*
	 * 工作线程
	 */
	private class WorkThread extends Thread {
		private int id;
		
		public WorkThread(int id) {
			super(DownThreadPool.this, "DownThread" + id);
			this.id = id;
			Logger.d(TAG, "---creat WorkThread id=" + id);
		}
		
		@Override
		public void run() {
			BasicTask task = null;
			while (!isInterrupted()) {
				try {
					task = getTask(id);
				} catch (InterruptedException e) {
					Logger.d(TAG, e.getMessage());
				}
				// An interrupt during wait leaves the task null, so the worker returns instead of
				// looping.
				if (task == null) {
					return;
				}
				
				mTaskRunning.put(task.getKey(), task);
				try {
					task.run();
				} catch (Throwable t) {
					Logger.d(TAG, t.getMessage());
				}
				
				mTaskRunning.remove(task.getKey());
				task = null;
			} // end while
		} // end run()
	} // end inner class
}
