/*
 * Model of a game detail response: the game_detail body plus related data such as the member
 * package, an activity item, the comment count, categories, IP info and devices. Several
 * references are typed only as Object or List<?>, so callers must check and cast them; the rest
 * are typed beans. Every accessor is a plain get or set with no defaults, so any part missing from
 * the source data stays null, or 0 for the comment count.
 */
package com.branovex.tv.bean;

import java.util.List;

public class GameDetail {

    private GameDetailBean game_detail;
    private Object ref_active;
    private Object ref_advs;
    /**
     * The member package uses VipPackageBean, the same type the VIP header holder reads its id,
     * fee code, name and remark from.
     */
    private VipPackageBean ref_member_package_info;
    /**
     * The activity is a ChannelBean, so it carries the same title, icon, value and redirect data
     * as other channel items.
     */
    private ChannelBean ref_activity;
    /**
     * A plain int count, not a list of comments; it is 0 when never set.
     */
    private int ref_comment_count;
    private List<RefCategoryBean> ref_category;
    /**
     * Element type is left open, so reading entries needs a check and a cast.
     */
    private List<?> ref_ip_info_list;
    private List<RefDeviceBean> ref_device_list;
    private Object ref_vote_info;

    public Object getRef_vote_info() {
        return ref_vote_info;
    }

    public void setRef_vote_info(Object ref_vote_info) {
        this.ref_vote_info = ref_vote_info;
    }

    public Object getRef_active() {
        return ref_active;
    }

    public void setRef_active(Object ref_active) {
        this.ref_active = ref_active;
    }

    public GameDetailBean getGame_detail() {
        return game_detail;
    }

    public void setGame_detail(GameDetailBean game_detail) {
        this.game_detail = game_detail;
    }

    public Object getRef_advs() {
        return ref_advs;
    }

    public void setRef_advs(Object ref_advs) {
        this.ref_advs = ref_advs;
    }

    public VipPackageBean getRef_member_package_info() {
        return ref_member_package_info;
    }

    public void setRef_member_package_info(VipPackageBean ref_member_package_info) {
        this.ref_member_package_info = ref_member_package_info;
    }

    public ChannelBean getRef_activity() {
        return ref_activity;
    }

    public void setRef_activity(ChannelBean ref_activity) {
        this.ref_activity = ref_activity;
    }

    public int getRef_comment_count() {
        return ref_comment_count;
    }

    public void setRef_comment_count(int ref_comment_count) {
        this.ref_comment_count = ref_comment_count;
    }

    public List<RefCategoryBean> getRef_category() {
        return ref_category;
    }

    public void setRef_category(List<RefCategoryBean> ref_category) {
        this.ref_category = ref_category;
    }

    public List<?> getRef_ip_info_list() {
        return ref_ip_info_list;
    }

    public void setRef_ip_info_list(List<?> ref_ip_info_list) {
        this.ref_ip_info_list = ref_ip_info_list;
    }

    public List<RefDeviceBean> getRef_device_list() {
        return ref_device_list;
    }

    public void setRef_device_list(List<RefDeviceBean> ref_device_list) {
        this.ref_device_list = ref_device_list;
    }

    /**
     * One category the game belongs to, with an id, name, type and icon URL, each behind a plain
     * accessor and none with a default.
     */
    public static class RefCategoryBean {

        private String icon_url;
        private int type;
        private int id;
        private String name;

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
