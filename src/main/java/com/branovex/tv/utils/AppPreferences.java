/*
 * Stores and reads a list of app names in the default shared preferences, one string per slot.
 * Each slot is keyed by its index written as a decimal string, so slot 3 lives under the key "3".
 * The single and bulk writers share that key scheme with the single and bulk readers, and the bulk
 * reader always returns nine slots.
 */
package com.branovex.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * AppPreferences 类
 * 保存、获取常用应用程序的程序名
 * 
 */
public class AppPreferences {
    /**
     * 保存常用应用程序的程序名
     * 
     * @param ctx
     * @param Num
     * @param appName
     */
    public static void saveMarkedAppName(Context ctx, int Num, String appName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(String.valueOf(Num), appName);
        editor.commit();
    }

    /**
     * 保存常用应用程序的程序名
     * 
     * @param ctx
     * @param appName
     */
    public static void saveMarkedAppNames(Context ctx, String[] appName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        if (appName != null) {
            for (int i = 0; i < appName.length; i++) {
                // Only indices 0 to length-1 are written, so slots beyond the array keep their old
                // values; a null array commits no change.
                editor.putString(String.valueOf(i), appName[i]);
            }
        }
        editor.commit();
    }

    /**
     * 获取常用应用程序的程序名
     * 
     * @param ctx
     * @param Num
     * @return
     */
    public static String loadMarkedAppName(Context ctx, int Num) {
        String strReturn = new String();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // A slot that was never saved gives the empty string, not null.
        strReturn = prefs.getString(String.valueOf(Num), "");
        return strReturn;
    }

    /**
     * 获取常用应用程序的程序名
     * 
     * @param ctx
     * @return
     */
    public static String[] loadMarkedAppNames(Context ctx) {
        // Fixed at nine slots: keys "0" to "8" are read whatever was saved, so names saved past
        // index 8 are not returned here.
        String[] asReturn = new String[9];
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        for (int i = 0, imax = asReturn.length; i < imax; i++) {
            asReturn[i] = prefs.getString(String.valueOf(i), "");
        }

        return asReturn;
    }
}
