/*
 * Holds one screenshot picture with an optional video, and marks whether a video is present.
 */
package com.branovex.tv.bean;

import android.text.TextUtils;

public class ScreenShotBean {
    public boolean isVideo;
    public String pictureUrl;
    public String videoUrl;

    public ScreenShotBean(String pictureUrl, String videoUrl) {
        this.pictureUrl = pictureUrl;
        this.videoUrl = videoUrl;
        // TextUtils.isEmpty treats null and "" alike, so either one makes this a picture-only
        // entry.
        isVideo = !TextUtils.isEmpty(videoUrl);
    }
}
