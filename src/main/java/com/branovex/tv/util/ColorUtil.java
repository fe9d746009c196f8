package com.branovex.tv.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Theme colours of the newer screens: focused views take the theme colour (DeviceInfo.getThemeColor).
 */
public class ColorUtil {
    private static final int NORMAL = 0x33FFFFFF;
    private static final int[][] STATES = {{android.R.attr.state_focused}, {android.R.attr.state_selected}, {}};

    private static ColorStateList focusList(int normal) {
        int theme = DeviceInfo.getThemeColor();
        return new ColorStateList(STATES, new int[]{theme, theme, normal});
    }

    public static ColorStateList getButtonTint(Context context) {
        return focusList(NORMAL);
    }

    public static ColorStateList buttonTint(Context context) {
        return getButtonTint(context);
    }

    public static ColorStateList getButtonColor(Context context) {
        return getButtonTint(context);
    }

    public static ColorStateList getButtonTextColors(Context context) {
        return getButtonTint(context);
    }

    public static ColorStateList getTint(Context context) {
        return focusList(Color.TRANSPARENT);
    }

    public static ColorStateList getFocusColor(Context context) {
        return getTint(context);
    }

    public static ColorStateList inputTint(Context context) {
        return focusList(0x1AFFFFFF);
    }

    public static ColorStateList getInputTextColors(Context context) {
        return inputTint(context);
    }

    public static int getColor() {
        return DeviceInfo.getThemeColor();
    }

    public static int getCardColor() {
        return getColor();
    }

    public static int getDefaultColor() {
        return getColor();
    }

    private static Drawable shape(int color, boolean oval) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        d.setColor(color);
        if (!oval) {
            d.setCornerRadius(6);
        }
        return d;
    }

    /** Background that shows the theme colour when focused or selected. */
    public static Drawable getButtonBackground(Context context) {
        StateListDrawable d = new StateListDrawable();
        d.addState(STATES[0], shape(DeviceInfo.getThemeColor(), false));
        d.addState(STATES[1], shape(DeviceInfo.getThemeColor(), false));
        d.addState(STATES[2], shape(NORMAL, false));
        return d;
    }

    public static Drawable getItemBackground(Context context) {
        return getButtonBackground(context);
    }

    public static Drawable getNormalDotDrawable(Context context) {
        return shape(0x80FFFFFF, true);
    }

    public static Drawable getSelectedDotDrawable(Context context) {
        return shape(DeviceInfo.getThemeColor(), true);
    }

    public static Drawable getDotNormalBackground(Context context) {
        return getNormalDotDrawable(context);
    }

    public static Drawable getDotSelectedBackground(Context context) {
        return getSelectedDotDrawable(context);
    }
}
