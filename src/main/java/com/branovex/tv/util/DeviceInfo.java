package com.branovex.tv.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

/**
 * Device-wide settings of the newer screens, kept in the "device_info" preferences.
 */
public class DeviceInfo {
    private static final String PREFS = "device_info";
    private static final int THEME_COLOR = Color.parseColor("#FF1E88E5");

    /** The running application (the screens call most members without a Context). */
    static Context app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : app();
        return c.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getCurrentRoleId() {
        return prefs(null).getInt("current_role", -1);
    }

    public static void setCurrentRoleId(int id) {
        prefs(null).edit().putInt("current_role", id).apply();
    }

    public static int getThemeColor() {
        return THEME_COLOR;
    }

    public static int getTrialTimes(Context context, String packageName) {
        return prefs(context).getInt("trial_" + packageName, 0);
    }

    public static void setTrialTimes(Context context, String packageName, int times) {
        prefs(context).edit().putInt("trial_" + packageName, times).apply();
    }

    public static void saveShowDate(String date) {
        prefs(null).edit().putString("ad_show_date", date).apply();
    }

    public static String getHeadIconUrl(Context context) {
        return prefs(context).getString("head_icon_url", "");
    }

    public static void setDefineUa(String ua) {
        prefs(null).edit().putString("define_ua", ua).apply();
    }

    public static void setTerminalId(String terminalId) {
        prefs(null).edit().putString("terminal_id", terminalId).apply();
    }
}
