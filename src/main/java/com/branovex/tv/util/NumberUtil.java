package com.branovex.tv.util;

/**
 * Lenient number parsing (also serves the util.NumberUtils name).
 */
public class NumberUtil {

    public static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long toLong(String value, long def) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
