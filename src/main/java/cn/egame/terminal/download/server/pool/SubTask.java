/*
 * Downloads one byte segment of a shared file on its own thread, resuming from the segment's
 * stored progress. run() keeps calling download(), which opens the file at posStart + downSize,
 * sends a ranged GET and buffers reads before writing them and saving the new downSize through
 * DBManager. Connection failures are retried up to 15 times with a 5-second wait, and other errors
 * end the task. pause() clears the volatile isAlive flag that both loops poll. The outcome
 * (SUCCESS, FAILED or PAUSE) and each read size go to the SubTaskListener.
 */
package cn.egame.terminal.download.server.pool;

import android.content.Context;

import cn.egame.terminal.download.model.SubItem;
import cn.egame.terminal.download.server.BufSpeed;
import cn.egame.terminal.download.server.db.DBManager;
import cn.egame.terminal.download.server.exception.DownException;
import cn.egame.terminal.download.utils.GeneralUtils;
import cn.egame.terminal.net.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 子线程类，主要用来做断点续传，也就是断点下载
 * 
 * 
 */
public class SubTask implements Runnable {

	private static final String TAG = "DownEngine";

	/** 真正的下载项目，不过每条下载建立一个实体 */
	private SubItem mSub = null;

	/** 下载URL地址 */
	private String mUrl = null;

	/** 文件保存位置 */
	private File mDownFile = null;

	/** Range属性是否被支持 */
	private boolean isRangeSupported = true;

	/** 服务的上下文 */
	private Context mAppContext = null;

	/** SQlite操作类 */
	private DBManager dbManager = null;

	/** 监听器 */
	private SubTaskListener mListener = null;

	/** 线程是否有效 */
	private volatile boolean isAlive = true;

	/** 是否为最后一个子任务 */
	private boolean isLastTask = false;

	/**
	 * Stores the application context of ctx; the database and speed helpers are looked up with it
	 * later, on the worker thread.
	 */
	public SubTask(Context ctx, SubItem sub, String url, File file) {
		mAppContext = ctx.getApplicationContext();
		this.mSub = sub;
		this.mUrl = url;
		this.mDownFile = file;
	}

	public void setListener(SubTaskListener l) {
		mListener = l;
	}

	@Override
	public void run() {
		// The database handle is fetched here on the worker thread; writeData() uses it, so
		// download() can only run after this line.
		dbManager = DBManager.getInstance(mAppContext);
		boolean result = false;

		// 整个线程不End，不停的下载
		while (isAlive) {
			Logger.d(TAG, "SubTask In Run @ while: isAlive->" + isAlive);
			try {
				// download() returns false when the segment is still incomplete, either because a
				// capped range ended or because of a pause, so the loop requests again until it
				// returns true or isAlive is cleared.
				result = download();
			} catch (DownException e) {
				Logger.e(TAG, e.getMessage());
				// Any DownException, including exhausted retries or an interrupted wait, ends the
				// task at once with FAILED and skips the final report below.
				onResult(mSub._id, SubTaskListener.State.FAILED, e);
				return;
			}
			if (result) {
				break;
			}
		}
		// A true isAlive here means download() returned true; a false one means pause() stopped
		// the loop, so the progress so far is kept and reported as PAUSE.
		if (isAlive) {
			onResult(mSub._id, SubTaskListener.State.SUCCESS, null);
		} else {
			Logger.v(TAG, "The subtask " + mSub._id
					+ " is pause final.@onResult!!~~~");
			onResult(mSub._id, SubTaskListener.State.PAUSE, null);
		}

	}

	/**
	 * 处理所有回调情况
	 * 
	 * @param subId
	 *            子任务ID
	 * @param state
	 *            执行状态
	 * @param e
	 *            发生错误时，错误的实例，否则为null
	 */
	private void onResult(long subId, SubTaskListener.State state, DownException e) {
		if (mListener != null) {
			mListener.onResult(subId, state, e);
		}
	}

	/**
	 * 通知接收的数据项
	 * 
	 * @param size
	 *            数据大小
	 */
	private void onDataDownloaded(int size) {
		if (mListener != null) {
			mListener.onDataDownloaded(size);
		}
	}

	/**
	 * 下载子线程中所下载的分片段
	 * 
	 * @return 是否将整个分片段都下载完毕
	 * @throws DownException
	 */
	private boolean download() throws DownException {

		// 如果该子任务已经下载完成，那么认为整个任务成功下载
		if (isDataFinish()) {
			// Covers resumed segments whose stored downSize already reaches posEnd, so no request
			// is sent.
			return true;
		}

		Logger.d(TAG, "SubTask start! ID:" + getId());

		int HttpCon = 0; // 允许重连次数
		RandomAccessFile rawFileOutput = null;
		// Each pass is one connection attempt; only IOExceptions increment HttpCon, so after 15
		// failed attempts the loop falls through to the final DownException.
		while (HttpCon < 15) {
			int len = 0;
			int c = 0;
			byte[] buf = null;
			// {STEP1.文件操作
			if (rawFileOutput == null) {
				try {
					// Mode rwd writes file content synchronously. Seeking to posStart + downSize
					// resumes right after the bytes already counted; for example, posStart 51 and
					// downSize 10 continues at byte 61.
					rawFileOutput = new RandomAccessFile(mDownFile, "rwd");

					rawFileOutput.seek(mSub.posStart + mSub.downSize);

					Logger.d(TAG,
							"SubTask " + mSub._id + " file seek to "
									+ (mSub.posStart + mSub.downSize));

				} catch (FileNotFoundException e) {
					throw new DownException(e.getMessage());
				} catch (IOException e) {
					throw new DownException(e.getMessage(), -100);
				}
			}
			// STEP1.文件操作}

			// {STEP2.Http连接设置
			HttpGet req = null;
			try {
				req = new HttpGet(mUrl);
			} catch (IllegalArgumentException e) {
				try {
					rawFileOutput.close();
				} catch (IOException ioe) {
					Logger.d(TAG, ioe.getMessage());
				}
				throw new DownException(e.getMessage());
			}

			DefaultHttpClient client = new DefaultHttpClient();

			// 设置链接信息以及头部
			if (!setHeaders(client.getParams(), req)) {
				// A false result means the remaining range is empty for a segment that is not the
				// last one, and that is treated as finished.
				return true;
			}
			// STEP2.Http连接设置 }

			// {STEP3.发送Request请求并读取数据
			try {
				HttpResponse response = client.execute(req);

				// 判断下载是否已经成功完毕，是则返回true
				if (isFinishStatus(response)) {
					// Status 416 counts as complete and 206 continues. 302, 500 and 503 become
					// IOExceptions and so are retried, while any other status throws DownException
					// and fails the task.
					return true;
				}
				InputStream inputStream = response.getEntity().getContent();

				// The buffer size follows the measured per-second throughput, so faster links
				// flush to disk less often.
				int bufSize = BufSpeed.getInstance(mAppContext)
						.getDataSizePerSec();
				Logger.d(TAG, "NetSpeed: " + bufSize / 1024.0f + "KB");

				try {
					buf = new byte[bufSize];
				} catch (OutOfMemoryError e) {
					Logger.e(TAG, "----OutOfMemoryError---for Buffer size: "
							+ bufSize / 1024.0f + "KB");
					throw new DownException(e.getMessage(), -101);
				}
				// This is the flush threshold: with a 64 KB buffer, data is written once 48 KB or
				// more is buffered, or at end of stream, or on pause.
				int sWater = buf.length * 3 / 4;

				// {循环读取并写文件
				while (isAlive && len != -1) {
					BufSpeed.DataTicker ticker = BufSpeed
							.getInstance(mAppContext).tickDataBegin();
					// Reads fill the buffer from offset c, so c bytes accumulate across reads
					// until the flush below.
					len = inputStream.read(buf, c, buf.length - c);
					BufSpeed.getInstance(mAppContext).tickDataEnd(ticker, len);

					onDataDownloaded(len);

					if (len != -1) {
						c += len;
					}

					// 如果读取返回值为-1，或者Buf内的数据流大于3/4总量，写入文件
					if (len != -1 && c < sWater && isAlive) {
						continue;
					}

					Logger.d(TAG, (len == -1) + "" + (c >= sWater) + "" + !isAlive);

					// Writing also advances downSize and saves it, so progress survives a pause or
					// restart.
					writeData(rawFileOutput, buf, 0, c);

					Logger.d(TAG, "Record size: " + c / 1024.0f + "KB");
					c = 0;

					// End of stream alone is not completion: off Wi-Fi the range is capped at 2
					// MB, so a short response leaves the segment unfinished and the loop ends with
					// len at -1.
					if (len == -1 && isDataFinish()) {
						if (!isAlive) {
							Logger.e(TAG,
									"The Data is finished, but it received a pause message.");
							// Restores isAlive so that run() reports SUCCESS rather than PAUSE for
							// a segment whose data is all written.
							isAlive = true;
						}
						return true;
					}
				}// 循环读取并写文件}
				// isRangeSupported is assigned only by its initializer, so this returns false and
				// run() calls download() again for the next range.
				return !isRangeSupported;

			} catch (IOException e) {
				// 查看worker是否已请求退出
				if (!isAlive) {
					// On pause, the buffered bytes are flushed before returning, so no read data
					// is left out of downSize.
					if (c > 0) {
						writeData(rawFileOutput, buf, 0, c);
					}
					return false;
				}

				Logger.e(TAG, "SubId: " + mSub._id + " maybe timeout, " + "the reconnection " + HttpCon + " is finished.");

				if (!isRangeSupported) {
					break;
				}
				if (c > 0) {// 写入已读取的数据
					writeData(rawFileOutput, buf, 0, c);
					Logger.e(TAG, "Read Data Error -->Record size: " + c
							/ 1024.0f + "KB");
				}
				// Partial data is saved first, so the next attempt's seek and Range start continue
				// after it.
				waitToReconnect();
				HttpCon++;
				continue;
			} finally {
				// Runs on every exit, including retries, so each attempt uses a fresh client.
				// Resetting rawFileOutput to null makes the next pass reopen the file and seek
				// again.
				if (rawFileOutput != null) {
					try {
						rawFileOutput.close();
						rawFileOutput = null;
					} catch (IOException e) {
						Logger.d(TAG, e.getMessage());
					}
				}
				if (req != null) {
					req.abort();
				}
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			}

			// STEP3.发送Request }
		}
		throw new DownException(
				"All reconnection is over, we also can not finish download. break.",
				-200);
	}

	/**
	 * 将读取的数据（已经过缓存机制）写入文件中
	 * 
	 * @param raf
	 *            操作文件的实例
	 * @param buf
	 *            读取的数据
	 * @param off
	 *            数据内的偏移值
	 * @param len
	 *            读取到Buffer内的长度
	 * @throws DownException
	 */
	private void writeData(RandomAccessFile raf, byte[] buf, int off, int len)
			throws DownException {
		try {
			raf.write(buf, off, len);
		} catch (IOException e) {
			throw new DownException(
					"Sth wrong with storage. Maybe it's full. sTooooooP!",
					-102);
		}
		// downSize grows only after a successful write, keeping the file offset and the saved
		// record in step.
		mSub.downSize += len;
		dbManager.updateSubTaskSize(mSub._id, mSub.downSize);
	}

	/**
	 * 如果该子任务已经下载完成，那么认为整个任务成功下载
	 * 
	 * @return 是否已下载完毕
	 */
	private boolean isDataFinish() {
		// Compares the next write offset with posEnd; for example, posStart 51, downSize 50 and
		// posEnd 101 gives 101 >= 101, so the segment is finished.
		return (mSub.posStart + mSub.downSize >= mSub.posEnd);
	}

	/**
	 * 设置HttpGet的一些属性
	 * 
	 * @param params
	 *            父类的属性集合
	 * @param req
	 *            Http请求
	 * @return 属性设置是否成功
	 */
	private boolean setHeaders(HttpParams params, HttpRequest req) {
		// 连接超时设置为15秒
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		// 读取超时设置为15秒
		HttpConnectionParams.setSoTimeout(params, 15000);
		// 通道缓存设置为64KB
		HttpConnectionParams.setSocketBufferSize(params, 64 * 1024);

		// 设置代理
		if (GeneralUtils.getProxy(mAppContext) != null) {
			// Routes this client through the proxy returned by GeneralUtils when one is available.
			params.setParameter("http.route.default-proxy",
					GeneralUtils.getProxy(mAppContext));
		}

		req.setHeader("Connection", "keep-alive");
		// 上报给服务器的号码
		req.setHeader("imsi", GeneralUtils.getIMSI(mAppContext));

		if (isRangeSupported) {
			// start is the next byte to fetch; the custom start header repeats it alongside the
			// standard Range header.
			long start = mSub.posStart + mSub.downSize;
			req.setHeader("start", "" + start);
			Logger.d(TAG, "start:" + start);

			long end = mSub.posEnd;
			// Off Wi-Fi, each request asks for at most 2 MB. For example, start 0 with posEnd at 5
			// MB sends bytes=0-2097152, and later passes fetch the rest.
			if (!GeneralUtils.isWifi(mAppContext) && end - start > (2 * 1024 * 1024)) {
				
					end = start + (2 * 1024 * 1024);
				
			}
			// A negative span means start has passed posEnd. The last segment, whose end may be
			// unknown, still asks for another 2 MB, while the others return false so the segment
			// ends as complete.
			if (end - start < 0) {

				if (isLastTask) {
					end = start + (2 * 1024 * 1024);
				} else {
					return false;
				}
			}
			req.setHeader("Range", "bytes=" + start + "-" + end);
			Logger.d(TAG, "Range:bytes=" + start + "-" + end);
		}
		return true;
	}

	/**
	 * 判断下载是否已经下载完毕
	 * 
	 * @param response
	 *            服务器端的返回信息
	 * @return 是否已下载完毕
	 * @throws IOException
	 * @throws DownException
	 */
	private boolean isFinishStatus(HttpResponse response) throws IOException,
			DownException {
		int statusCode = response.getStatusLine().getStatusCode();
		Logger.d(TAG, "StatusCode = " + statusCode);

		switch (statusCode) {
		case 416: // 下载完毕
			return true;
		case 206: // 正常
			break;
		case 302:
			throw new IOException("302 Moved Temporarily (Sometimes Found)");
		case 500:
		case 503:
			throw new IOException(
					"500 Server Error or 503 Service Unavailable ");
		default:
			throw new DownException("Http Status Code is not ok.");
		}
		// Only status 206 reaches here, meaning the body holds the requested range.
		return false;
	}

	/**
	 * 重连等待时间
	 * 
	 * @throws DownException
	 *             线程中断抛出异常
	 */
	private void waitToReconnect() throws DownException {
		try {
			// Waits a fixed 5 seconds between reconnection attempts; an interruption becomes a
			// DownException that fails the task.
			Thread.sleep(1000 * 5);
		} catch (InterruptedException e) {
			throw new DownException("The thread is interrupted. Go to stop.");
		}
	}

	/**
	 * 暂停单个子线程
	 */
	public void pause() {
		Logger.d(TAG, "Pause Subtask: id->>" + getId());
		// Only sets the flag; the read loop notices it after its current read returns, which can
		// take up to the 15-second socket timeout.
		synchronized (this) {
			isAlive = false;
		}
	}

	/**
	 * 得到子任务项的的ID
	 * 
	 * @return 子任务项的ID值
	 */
	public long getId() {
		return mSub._id;
	}

	/**
	 * 设置是否为最后一个子任务
	 * 
	 * @param isLastTask
	 *            是否为最后一个子任务
	 */
	public void setLastTask(boolean isLastTask) {
		// This has effect only if set before run(). SubTaskFactory sets it only on the final task,
		// which lets setHeaders request past posEnd.
		this.isLastTask = isLastTask;
	}
}
