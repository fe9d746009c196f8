package cn.egame.terminal.download.server.pool;

/**
 * The pool indexes both queued and running tasks by getKey, one entry per key.
 */
public interface BasicTask extends Runnable {

	/**
	 * 暂停任务-中断
	 * @return 结果
	 */
	boolean pause();
	
	/**
	 * 取消任务-中断
	 * @param isFeedBack 是否提示用户
	 * @return 结果
	 */
	boolean cancel(boolean isFeedBack);
	
	/**
	 * 获取任务key值
	 * @return 任务key
	 */
	String getKey();
}
