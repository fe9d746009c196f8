/*
 * Wraps a paged channel response whose nested entity holds the package info, a tab list and a
 * content list. Each getter reads through that entity and returns -1 or null when it is absent.
 */
package com.branovex.tv.bean;

import android.support.annotation.Nullable;

import java.util.List;

public class VipPackageDetailBean {

    private int total;
    private ChannelContentEntity channel_content;
    private int channel_page_type;
    private int rows_of_page;
    private int current_page;


    public int getTotal() {
        return total;
    }

    public int getId() {
        return channel_content == null ? -1 : channel_content.id;
    }

    @Nullable
    public VipPackageBean getPackageInfo() {
        return channel_content == null ? null : channel_content.package_info;
    }

    /**
     * Returns null rather than an empty list when the entity is missing, so callers must
     * null-check before iterating.
     */
    public List<TabBean> getAllTabBean() {
        return channel_content == null ? null : channel_content.other_categorys;
    }

    public List<ChannelBean> getContents() {
        return channel_content == null ? null : channel_content.content_list;
    }

    /**
     * The getters read only id, package_info, other_categorys and content_list from this entity.
     */
    private static class ChannelContentEntity {

        private String name;
        private int type;
        private VipPackageBean package_info;
        private String icon_url;
        private List<TabBean> other_categorys;
        private List<ChannelBean> content_list;
        private int id;
    }

}
