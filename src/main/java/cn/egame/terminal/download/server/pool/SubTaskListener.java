package cn.egame.terminal.download.server.pool;

import cn.egame.terminal.download.server.exception.DownException;

/**
 * 监听子任务的执行状态
 * 
 * 
 */
public interface SubTaskListener {

	/** 执行结果以枚举值返回 */
	public static enum State {

		/** 子任务执行成功 */
		SUCCESS,

		/** 子任务执行失败 */
		FAILED,

		/** 子任务被暂停 */
		PAUSE
	}

	/**
	 * 监听任务的执行结果
	 * 
	 * @param subId
	 *            子任务ID值
	 * @param state
	 *            执行结果
	 * @param e
	 *            如果执行状态为FAILED，则其中包含错误信息
	 */
	public void onResult(long subId, State state, DownException e);

	/**
	 * 子任务在接收数据后回调
	 * 
	 * @param size
	 *            接收到的数据大小
	 */
	public void onDataDownloaded(int size);
}
