/*
 * Pairs an icon URL with an optional BitmapDrawable for that icon.
 */
package com.branovex.tv.beans;

import android.graphics.drawable.BitmapDrawable;

public interface IconBean {
    BitmapDrawable getIcon();
    void setIcon(BitmapDrawable icon);
    String getIconurl();
    void setIconurl(String iconurl);
}
