package com.branovex.tv.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts shown on the newer screens.
 */
public class DeviceUtil {

    /** MAC address of the first network interface that has one, as "aa:bb:..", or "" when none is readable. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtil.log("DeviceUtil", "mac: " + e);
        }
        return "";
    }
}
