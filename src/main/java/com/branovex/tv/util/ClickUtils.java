package com.branovex.tv.util;

import com.branovex.tv.BuildConfig;

/**
 * Click helpers of the newer screens.
 */
public class ClickUtils {

    /** Debug keys (test roles etc.) only in debug builds. */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
