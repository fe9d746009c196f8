/*
 * Runs a DownRunnable as this thread's body through the Thread constructor, and keeps a reference
 * to it so cancel can pass the call on.
 */
package com.branovex.tv.download;

public class DownTask extends Thread {
    private DownRunnable mTask = null;

    /**
     * 初始化下载任务
     */
    public DownTask(DownRunnable mTask) {
        super(mTask, "Simple:" + mTask.hashCode());
        this.mTask = mTask;
    }

    /**
     * 取消下载
     */
    public void cancel() {
        if (null != mTask) {
            mTask.cancel();
        }
    }
}
