/*
 * Wraps android.util.Log behind static switches so output can be silenced app-wide. Debug logging
 * is off until setDEBUG(true), while info and error logging start on. Tags default to fixed
 * strings, and only the debug tag can be changed.
 */
package com.branovex.tv.utils;

import android.util.Log;

public class L {
    private static String DEFAULT_TAG = "DEBUG";
    private static String DEFAULT_ERROR_TAG = "ERROR";
    private static boolean DEBUG = false;
    private static boolean INFO = true;
    private static boolean ERROR = true;
    
    public static String getDEFAULT_TAG() {
		return DEFAULT_TAG;
	}

	public static void setDEFAULT_TAG(String dEFAULT_TAG) {
		DEFAULT_TAG = dEFAULT_TAG;
	}
	public static boolean isDEBUG() {
		return DEBUG;
	}
	public static void setDEBUG(boolean dEBUG) {
		DEBUG = dEBUG;
	}
	public static boolean isINFO() {
		return INFO;
	}
	public static void setINFO(boolean iNFO) {
		INFO = iNFO;
	}
	public static boolean isERROR() {
		return ERROR;
	}
	public static void setERROR(boolean eRROR) {
		ERROR = eRROR;
	}
    /**
     * 控制调试输出日志开关
     * 
     * @param key
     * @param value
     */
    public static void d(String key, String value){
    	if(DEBUG) {
    		Log.d(key, value);
    	}
    }
    public static void d(String value){
    	if(DEBUG) {
    		Log.d(DEFAULT_TAG, value);
    	}
    }
    
    /**
     * Writes at verbose level, not info, even though the INFO switch gates it.
     */
    public static void i(String key, String value){
    	if(INFO) {
    		Log.v(key, value);
    	}
    }
    
    /**
     * 错误信息认为重要  默认输出
     * @param value
     */
    public static void e(String value){
    	if(ERROR) {
    		Log.e(DEFAULT_ERROR_TAG, value);
    	}
    }
    
    /**
     * A null throwable, or one with no message, logs a fixed placeholder text instead, so Log.e
     * never receives a null message from here.
     */
    public static void e(Throwable e){
    	if(ERROR) {
    		if(e!=null && e.getMessage()!=null) {
    			Log.e(DEFAULT_ERROR_TAG, e.getMessage());
    		} else {
    			Log.e(DEFAULT_ERROR_TAG, "message is null");
    		}
    	}
    }
}
