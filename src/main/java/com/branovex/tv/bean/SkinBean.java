/*
 * Skin settings keyed by ad_type in one channel_content list. Type 42 gives the launcher image, 43
 * the background image and 44 the focus colour. Each getter scans the list and returns the first
 * matching entry's field.
 */
package com.branovex.tv.bean;

import java.util.List;

public class SkinBean {

    private List<Image> channel_content;

    public String getLauncherImage() {
        return getImageFor(42);
    }

    public String getBackgroundImage() {
        return getImageFor(43);
    }

    public String getFoucusColor() {
        return getColorFor(44);
    }

    /**
     * Returns the icon_url of the first entry whose ad_type matches. A null list, an empty list or
     * no match all give "". A match whose icon_url is null returns null.
     */
    private String getImageFor(int type) {
        if (channel_content != null && !channel_content.isEmpty()) {
            for (Image urlsEntity : channel_content) {
                if (type == urlsEntity.ad_type) {
                    return urlsEntity.icon_url;
                }
            }
            return "";
        }
        return "";
    }

    private String getColorFor(int type) {
        if (channel_content != null && !channel_content.isEmpty()) {
            for (Image urlsEntity : channel_content) {
                if (type == urlsEntity.ad_type) {
                    return urlsEntity.focus_color;
                }
            }
            return "";
        }
        return "";
    }

    public static class Image {
        private int id;
        private String name;
        private String icon_url;
        private int ad_type;
        private String begin_time;
        private String end_time;
        private String focus_color;
    }

}
