package com.branovex.tv.util;

import com.branovex.tv.utils.L;

/**
 * Log facade of the newer screens (also serves the utils.LogUtil and utils.common.LogUtil names); writes through utils.L.
 */
public class LogUtil {
    private static final String TAG = "egame";

    public static void log(String msg) {
        L.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        L.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        L.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        L.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        L.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        L.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        L.e(String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        L.e((tag == null ? TAG : tag) + ": " + msg);
        if (t != null) {
            L.e(t);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
