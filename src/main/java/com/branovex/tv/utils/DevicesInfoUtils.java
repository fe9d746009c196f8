/*
 * Picks a device identifier by channel: channel ID 1 returns Build.ID, and any other value returns
 * Build.MODEL.
 */
package com.branovex.tv.utils;

import android.os.Build;

public class DevicesInfoUtils {

    /** 特定厂家 **/
    public static final int CHANGHONG_MODEL = 1;
    /** 其他厂家 **/
    public static final int OTHER_MODEL = 0;

    /**
     * 
     * @param channelID
     * @return 设备信息
     */
    public static String getDeviceInfo(int channelID) {
        return channelID == CHANGHONG_MODEL ? Build.ID : Build.MODEL;
    }

}
