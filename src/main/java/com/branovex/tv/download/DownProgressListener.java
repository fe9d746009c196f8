package com.branovex.tv.download;

import java.io.File;

public interface DownProgressListener {
    public static class Result {
        /** 下载结果码 */
        public int resultCode;
        /** 下载总耗时 */
        public long totalTime;
    }

    /**
     * Interface constants are implicitly public static final, so every implementer shares these
     * codes: success is 0, failure is -1.
     */
    static final int RESULT_CODE_SUCCESS = 0;
    static final int RESULT_CODE_FAILED = -1;

    /**
     * 开始下载
     * 
     * @param file 下载文件
     * @param totalBytes 文件大小
     */
    void onStart(File file, long totalBytes);

    /**
     * 下载进度
     * 
     * @param currentPosition 当前下载位置
     * @param percentage 已完成百分比
     */
    void onProgress(long currentPosition, int percentage);

    /**
     * 下载完成
     * 
     * @param result 下载结果
     */
    void onCompleted(Result result);
}
