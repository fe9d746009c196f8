/*
 * Runs one download on the calling worker thread. It opens or creates the target file and probes
 * the server with a Range request. It then splits the work into subtasks, each on its own thread,
 * and spins polling a message queue until it handles a pause, cancel, finish or error message.
 * Subtask callbacks remove each finished subtask from subsMap, and when the map empties,
 * switchState picks the outcome from the hasFailed, hasPaused and isCanceled flags. Other threads
 * steer the task only by posting messages through pause and cancel, and handling any of the four
 * messages sets the queue to null, which ends the loop.
 */
package cn.egame.terminal.download.server.pool;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.IntentFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.download.server.TaskSpeed;
import cn.egame.terminal.download.server.db.DBManager;
import cn.egame.terminal.download.server.exception.DownException;
import cn.egame.terminal.download.utils.FileUtils;
import cn.egame.terminal.download.utils.GeneralUtils;
import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.sdk.log.EgameAgent;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class DownTask implements BasicTask {
	
	/**
	 * Message codes posted to mMessageQueue; handleMessage acts on each one and then ends the
	 * polling loop.
	 */
	private static final int TASK_PAUSE = 0;
	private static final int TASK_CANCEL = 1;
	private static final int TASK_FINISH = 2;
	private static final int TASK_ERROR = 3;
	
	private DownItem mProcessItem = null;
	private Context mAppContext = null;
	private DBManager dbManager = null;
	
	/**
	 * Set by run before the range probe, because checkContentLength measures free space on its
	 * path; replaced by the renamed file on finish.
	 */
	private File downFile = null;
	
	/**
	 * True only while run executes; pause and cancel return it, so a task still waiting in the
	 * pool reports false.
	 */
	private boolean isRunning = false;
	/**
	 * Written from subtask callbacks on their own threads and read by switchState once the last
	 * subtask has reported.
	 */
	private boolean hasPaused = false;
	private boolean hasFailed = false;
	private boolean isCanceled = false;
	
	/**
	 * Subtasks still running, keyed by id; each entry is removed when that subtask reports a
	 * result, so an empty map means all have stopped.
	 */
	private Hashtable<Long, SubTask> subsMap = new Hashtable<Long, SubTask>();
	
	// Polled by the task's thread and filled by the subtask threads: a concurrent queue the loop sees at once.
	private volatile java.util.concurrent.ConcurrentLinkedQueue<Message> mMessageQueue = null;
	/**
	 * Failure from the latest failing subtask; TASK_ERROR reports it, or a generic exception when
	 * it is null.
	 */
	private DownException mException = null;
	
	private static final String TAG = "DownEngine";
	
	public DownTask(Context context, DownItem processItem) {
		mAppContext = context.getApplicationContext();
		mProcessItem = processItem;
		dbManager = DBManager.getInstance(mAppContext);
		Logger.d(TAG, "Down Url: " + mProcessItem.downUrl);
	}

	@Override
	public void run() {
		isRunning = true;
		// With no stored path, a new file is created, sized from the totalSize known before the
		// probe, and its path is saved for later runs; otherwise the stored path is reused and an
		// empty file is made if it is missing.
		if (TextUtils.isEmpty(mProcessItem.storePath)) {
			downFile = FileUtils.createFile(mProcessItem.keyName, mProcessItem.suffix, mAppContext, mProcessItem.totalSize);
			
			if (downFile != null) {
				dbManager.updateStorePath(mProcessItem.keyName, downFile.getAbsolutePath());
			}
		} else {
			downFile = new File(mProcessItem.storePath);
			if (!downFile.exists()) {
				try {
					boolean result = downFile.createNewFile();
					if (!result) {
						downFile = null;
					}
				} catch (IOException e) {
					Logger.d(TAG, e.getMessage());
					downFile = null;
				}
			}
		}	
		
		try {
			// Both checks throw, so a missing file or a server without range support reaches
			// handleExcepiton before any subtask thread starts.
			if (downFile == null) {
				throw new DownException("Create file failed in downloading...");
			}
			if (!isSupportRange()) {
				throw new DownException("The server doesn't support range.");
			}
			// Subtasks are built only after isSupportRange, which may have replaced downUrl and
			// totalSize on mProcessItem.
			Vector<SubTask> subsList = SubTaskFactory.create(mAppContext, mProcessItem, downFile);
			
			for (SubTask task : subsList) {
				subsMap.put(task.getId(), task);
			}
			createTasks();
			
			// The queue is still null unless pause, cancel or an early subtask result created it;
			// only then is state 1010 written, and an early pause is handled on the first poll.
			if (mMessageQueue == null) {
				dbManager.updateDownState(mProcessItem.keyName, 1010);
			}
			obtainMessageQueue();
			// Polls without blocking; a null poll just retries, and the loop exits once
			// handleMessage sets the queue to null.
			while (mMessageQueue != null) {				
				Message msg = mMessageQueue.poll();
				if (msg != null) {
					Logger.d(TAG, "---Handle a message---What: " + msg.what);
					handleMessage(msg);
				}
			}
			Logger.d(TAG, "mMessageQueue == null");	
		} catch (DownException e) {
			handleExcepiton(e);
		} finally {
			Logger.d(TAG, "Down Task " + mProcessItem.keyName + " finish.");
			isRunning = false;
		}
	}
	
	private void handleMessage(Message msg) {
		switch (msg.what) {
		// Writes state 1030 and stops every subtask; the subtasks' own PAUSE callbacks reach
		// switchState afterwards.
		case TASK_PAUSE:
			dbManager.updateDownState(mProcessItem.keyName, 1030);
			
			Logger.d(TAG, "Pause task: name->>" + mProcessItem.showName + "@" + mProcessItem.keyName);
			// Iterates a snapshot array because subtask callbacks remove entries from subsMap on
			// other threads during the loop.
			for (SubTask task : subsMap.values().toArray(new SubTask[0])) {	
				task.pause();
			}
			mMessageQueue = null;
			break;
		// msg.obj is the Boolean boxed by cancel; when it is true, a 1050 broadcast goes out after
		// the database row is deleted and before the partial file is removed.
		case TASK_CANCEL:
			isCanceled = true;
			for (SubTask task : subsMap.values().toArray(new SubTask[0])) {				
				task.pause();
			}
			dbManager.deleteByKeyName(mProcessItem.keyName);
			
			if ((Boolean) msg.obj) {
				DownBroadcastManager.sendBroadcast(mAppContext, 
						IntentFactory.create(mProcessItem.keyName, 1050));
			}
			
			if (downFile != null) {
				downFile.delete();
			}
			mMessageQueue = null;
			break;
		case TASK_FINISH:
			// renameFile returns the file to use from here on, so the stored path and the logged
			// path are both taken after it.
			downFile = FileUtils.renameFile(downFile);
			dbManager.updateStateAndPath(mProcessItem.keyName, 1000,
					downFile.getAbsolutePath());
			
			Logger.d(TAG, "TASK_FINISH-->" + getKey());
			HashMap<String, String> logs = new HashMap<String, String>();
			logs.put("key_name", mProcessItem.keyName);
			logs.put("down_file", downFile.getAbsolutePath());
			EgameAgent.onEvent(mAppContext, "cn.egame.terminal.download.Finish", logs);
			mMessageQueue = null;
			break;
		case TASK_ERROR:
			handleExcepiton(mException == null ? (new DownException("CASE TASK_ERROR.")) : mException);
			mMessageQueue = null;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Attaches one listener per subtask and starts each subtask on its own thread named
	 * SubTask:<id>; the listener is how results and byte counts come back.
	 */
	private void createTasks() {
		for (SubTask task : subsMap.values().toArray(new SubTask[0])) {
			task.setListener(new SubTaskListener() {
				
				@Override
				public void onResult(long id, State state, DownException ex) {
					// Flags are set before the lock is taken, so they are in place when the
					// removal of the final entry triggers switchState.
					if (state == State.FAILED) {
						mException = ex;
						hasFailed = true;
					} else if (state == State.PAUSE) {
						hasPaused = true;
					}
					
					// Removal and the empty check run together under the DownTask monitor, so
					// another callback's removal cannot slip between them.
					synchronized (DownTask.this) {
						subsMap.remove(id);
						switchState();
					}
				}

				@Override
				public void onDataDownloaded(int length) {
					// Adds received bytes to the speed counter under this task's key; switchState
					// drops that counter once all subtasks stop.
					TaskSpeed.getInstance().appendDataLength(getKey(), length);
				}		
			}); // End set Listener
			Thread thread = new Thread(task, "SubTask:" + task.getId());
			thread.start();
		} 
	}
	
	private void switchState() {
		// Runs once the map is empty, and failure is checked before pause; for example, one failed
		// and one paused subtask post TASK_ERROR.
		if (subsMap.isEmpty()) {
			Logger.d(TAG, "SwitchState-->" + hasFailed + hasPaused + isCanceled);
			TaskSpeed.getInstance().removeTask(getKey());
			// The queue may already be null after a handled message, so a queue is obtained before
			// anything is posted.
			obtainMessageQueue();
			if (hasFailed && (mMessageQueue != null)) {
				Message msg = new Message();
				msg.what = TASK_ERROR;
				mMessageQueue.add(msg);
			} else if (hasPaused && !isCanceled) {
				dbManager.updateDownState(mProcessItem.keyName, 1030);
			} else {
				// 下载成功
				if (mMessageQueue != null) {					
					Message msg = new Message();
					msg.what = TASK_FINISH;
					mMessageQueue.add(msg);
				}
			}
		}
	}
	
	/**
	 * 验证服务器是否支持断点续传（包括处理一次重定向），
	 * 并检查文件大小与剩余存储空间。
	 *
	 * @return 成功｜失败
	 * @throws DownException
	 */
	private boolean isSupportRange() throws DownException {
		// Stays true for a 206 or a redirect that ends in a 206; any other code except 404 clears
		// it, and run then reports no range support.
		boolean flag = true;
		DefaultHttpClient client = new DefaultHttpClient();
		// 不自动跟随重定向，下面手动处理301/302
		client.setRedirectHandler(new DefaultRedirectHandler() {
			
			// Returning false leaves 301 and 302 responses to the switch below, which follows one
			// hop by hand.
			public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
				return false;
			}
		});
		
		if (GeneralUtils.getProxy(mAppContext) != null) {
			client.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, 
					GeneralUtils.getProxy(mAppContext));
		}
		HttpParams params = client.getParams();
		// Connect and read each time out after 15000 ms, which surfaces as IOException and code
		// -100.
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		
		HttpGet req ;
		try {
			req = new HttpGet(mProcessItem.downUrl);
		} catch (IllegalArgumentException e) {
			//捕获非法URL的异常。
			throw (new DownException(e.getMessage()));
		}
		
		// The range bytes=0- covers the whole file, so a 206 reply shows that ranges are honoured
		// while Content-Length still gives the full size.
		req.setHeader("start", "0");
		req.setHeader("Range", "bytes=" + 0 + "-");
		try {
			HttpResponse response = client.execute(req);
			int sc = response.getStatusLine().getStatusCode();
			Logger.d(TAG, "SC CODE: " +sc);
			
			switch (sc) {
			// Resends the same request to the Location URL. A further redirect or any non-206
			// reply returns false, and on success changeUrl persists the new URL.
			case HttpStatus.SC_MOVED_PERMANENTLY:
			case HttpStatus.SC_MOVED_TEMPORARILY:
				Header location = response.getFirstHeader("location");
				if (location == null) {
					throw (new DownException("302, but no location."));
				}
				String toUrl = location.getValue();
				req.setURI(new URI(toUrl));
				HttpResponse response1 = client.execute(req);
				int sc1 = response1.getStatusLine().getStatusCode();
				Logger.d(TAG, "SC CODE: " + sc1);
				if (sc1 == HttpStatus.SC_PARTIAL_CONTENT) {
					this.checkContentLength(response1);
				} else {
					return false;
				}
				this.changeUrl(toUrl);
				break;
				
			case HttpStatus.SC_PARTIAL_CONTENT:
				//服务器支持断点续传
				this.checkContentLength(response);
				break;
				
			case HttpStatus.SC_NOT_FOUND:
				//服务器无对应文件
				throw (new DownException("404 NOT FOUND."));
				
			default:
				flag = false;
				break;
			}
		} catch (IOException e) {
			// Network failures get code -100 and malformed redirect URLs get code -1; a
			// DownException passes through unchanged.
			throw (new DownException(e.getMessage(), -100));
		} catch (DownException e) {
			throw (e);
		} catch (URISyntaxException e) {
			throw(new DownException(e.getMessage(), -1));
		} finally {
			// Runs on every exit, including throws and the early return after a redirect.
			client.getConnectionManager().shutdown();
		}
		return flag;
	}
	
	/*
	 * 检测Content-Length是否存在
	 */
	private void checkContentLength(HttpResponse response) throws DownException {
		Header header = response.getFirstHeader("Content-Length");
		
		if (header == null) {
			throw new DownException("No such header: Content-Length. #1");
		}
		String contentLength = header.getValue();
		if (TextUtils.isEmpty(contentLength)) {
			throw new DownException("No such header: Content-Length. #2");
		}
		Logger.d(TAG, "ContentLength: " + contentLength);
		
		mProcessItem.totalSize = Long.valueOf(contentLength);
		DBManager.getInstance(mAppContext).updateTotalSize(mProcessItem.keyName, mProcessItem.totalSize);
		
		// An equal value counts as too little: a length of 500 against 500 available throws with
		// code -102.
		if (mProcessItem.totalSize >= FileUtils.getAvailableStore(downFile.getAbsolutePath())) {
			throw new DownException("Low storage space!!!! Stoooooooop.", -102);
		}
	}
	
	private void changeUrl(String url) {
		mProcessItem.downUrl = url;
		dbManager.updateDownUrl(mProcessItem.keyName, mProcessItem.downUrl);
	}
	
	/**
	 * Shared by setup failures and TASK_ERROR: writes state 1040, logs and records the exception,
	 * then broadcasts its code and message under the task key.
	 */
	private void handleExcepiton(DownException ex) {
		dbManager.updateDownState(mProcessItem.keyName, 
				1040, false);
		Logger.w(TAG, ex.getMessage());
		GeneralUtils.recordExceptionLog(mAppContext, mProcessItem.keyName, ex);
		DownBroadcastManager.sendBroadcast(mAppContext, 
				IntentFactory.createError(getKey(), ex.getCode(), ex.getMessage()));
	}
	
	/**
	 * Double-checked creation on the DownTask class monitor, so run, switchState, pause and cancel
	 * on different threads add to the same queue; the volatile field publishes it.
	 */
	public void obtainMessageQueue() {
		if (mMessageQueue == null) {
			synchronized (DownTask.class) {
				if (mMessageQueue == null) {
					mMessageQueue = new java.util.concurrent.ConcurrentLinkedQueue<Message>();
				}
			}
		}
	}

	@Override
	public boolean pause() {
		// Posting works before run starts because the queue is created on demand; the return value
		// tells whether the task was running, not whether the pause took effect.
		obtainMessageQueue();
		Message msg = new Message();
		msg.what = TASK_PAUSE;
		mMessageQueue.add(msg);
		return isRunning;
	}

	@Override
	public boolean cancel(boolean isFeedBack) {
		obtainMessageQueue();
		Message msg = new Message();
		msg.what = TASK_CANCEL;
		msg.obj = isFeedBack;
		mMessageQueue.add(msg);
		return isRunning;
	}

	@Override
	public String getKey() {
		return mProcessItem.keyName;
	}
}
