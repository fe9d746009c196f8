package com.branovex.tv.download;

public class SimpleDown {

    /**
     * 创建一个下载任务
     * 
     * @param url 下载地址
     * @param mListener 下载状态监听器
     */
    public static DownTask create(String url, DownProgressListener mListener) {
        // Passes a null target path through to DownRunnable.
        return create(url, null, mListener);
    }

    /**
     * 创建一个下载任务
     * 
     * @param url 下载地址
     * @param targetPath 保存位置
     * @param mListener 下载状态监听器
     */
    public static DownTask create(String url, String targetPath, DownProgressListener mListener) {
        // The returned thread is not started. The caller must call start() and may later call
        // cancel().
        return new DownTask(new DownRunnable(url, targetPath, mListener));
    }
}
