/*
 * Wraps one special topic page held in channel_content. Getters expose its id, name, background,
 * VIP type, device support, package info, content list and device image URLs. Most getters guard
 * against a null channel_content, but getSpecialId and getSpecialName read it directly.
 */
package com.branovex.tv.bean;

import java.util.ArrayList;
import java.util.List;

public class SpecialBean {

    private int total;
    private int rows_of_page;
    private int current_page;
    private int channel_page_type;
    private ContentBean channel_content;

    public String getSpecialId() {
        // Concatenation with "" turns the int id into text, for example 17 becomes "17".
        return channel_content.id + "";
    }

    public String getSpecialName() {
        // A null name becomes the four-letter text "null" through string concatenation.
        return channel_content.name + "";
    }

    public String getBackground() {
        return channel_content == null ? "" : channel_content.icon_url;
    }

    public boolean isVipSpecial() {
        return channel_content != null && channel_content.type == 2;
    }

    public boolean isSupportDevice() {
        return channel_content != null && channel_content.is_support_device == 1;
    }

    public VipPackageBean getVipPackageInfo() {
        return channel_content == null ? null : channel_content.package_info;
    }

    public List<ChannelBean> getContentList() {
        // Returns a new empty list, not null, when the content or its list is missing.
        return channel_content != null && channel_content.content_list != null ? channel_content.content_list : new ArrayList<>();
    }

    public List<String> getDeviceUrls() {
        // A null channel_content or device_info throws here, and the catch turns that into an
        // empty list.
        try {
            List<String> imgUrlList = channel_content.device_info.img_url_list;
            return imgUrlList == null ? new ArrayList<>() : imgUrlList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static class ContentBean {
        private int id;
        private String name;
        private String icon_url;
        private int type;
        private VipPackageBean package_info;

        private int is_support_device;
        private DeviceInfoEntity device_info;
        private List<ChannelBean> content_list;

        public static class DeviceInfoEntity {
            private int id;
            private String name;
            private String small_img_url;
            private int device_type;
            private List<String> img_url_list;
        }
    }
}
