/*
 * Groups one package record with the games it offers. The outer class holds a VipPackageBean and a
 * list of nested GameListBean entries, each a plain set of per-game values with getters and
 * setters. Neither class validates or derives anything, and every accessor stores or returns its
 * field directly. Several per-game values that GameDetailBean types as long, int or String are
 * held as Object here, such as game_size, version_code, package_name and game_download_url, so a
 * reader must check the runtime type before use. Unlike GameDetailBean, GameListBean has no
 * start-type logic.
 */
package com.branovex.tv.bean;

import java.util.List;

/**
 * 会员套餐游戏内容数据
 */
public class MemberPackageGamesBean {

    private VipPackageBean member_package_info;

    /**
     * Null until set. getGame_list returns this stored list itself, so callers must handle both a
     * null and an empty list.
     */
    private List<GameListBean> game_list;

    public VipPackageBean getMember_package_info() {
        return member_package_info;
    }

    public void setMember_package_info(VipPackageBean member_package_info) {
        this.member_package_info = member_package_info;
    }

    public List<GameListBean> getGame_list() {
        return game_list;
    }

    /**
     * Keeps the given list reference, so later changes made through that reference show up in this
     * bean.
     */
    public void setGame_list(List<GameListBean> game_list) {
        this.game_list = game_list;
    }

    /**
     * Static nested class, so entries can be created without an outer MemberPackageGamesBean
     * instance.
     */
    public static class GameListBean {
        /**
         * Held as Object, so an identifier may arrive as a number or as text; compare only after
         * checking its type.
         */
        private Object class_id;
        private String class_name;
        private String game_adv_photo;
        private String game_icon;
        /**
         * price, original_price and is_discount are stored independently. Nothing here checks that
         * the discount flag matches the two prices.
         */
        private int price;
        private String game_type;
        private String game_detail_url;
        private int pay_code;
        private int network_type;
        private int game_id;
        /**
         * Held as Object, like effective_time, with no date parsing in this class.
         */
        private Object last_online_time;
        private Object game_download_count_week;
        /**
         * The is_ input and controller flags are plain ints that stay 0 until set; no method in
         * this class interprets them.
         */
        private int is_mouse;
        private int is_keyboard;
        private int is_remote_control;
        private int is_handle;
        private int is_sense;
        private int is_mobile_control;
        private Object class_url;
        private int original_price;
        private int is_discount;
        private int game_gift_num;
        private int is_camera;
        private int is_sense_gun;
        private Object icon_mark;
        private int frequency;
        private int demo_time;
        private Object tcl_app_id;
        /**
         * Object here but a long in GameDetailBean. Copying between the two needs an explicit
         * conversion, for example checking for a Number and calling longValue().
         */
        private Object game_size;
        private String game_label;
        private int game_download_count;
        /**
         * Object rather than int, so a numeric value may arrive boxed. Convert it before comparing
         * it with GameDetailBean's int version_code.
         */
        private Object version_code;
        private Object game_recommend_word;
        private int is_game_adaptation;
        private int is_charged;
        private String game_code;
        private String game_name;
        private int member_level;
        private Object version;
        private Object game_file_md5;
        /**
         * Stored but not mapped to a StartType here. The rule where 1 means PLAY lives in
         * GameDetailBean.getStartType and reads only that class's own fields.
         */
        private int is_free_install;
        private Object down_pay_desc;
        private Object effective_time;
        /**
         * Object rather than String. A caller needing the package text must check for null and the
         * type before calling toString.
         */
        private Object package_name;
        private Object game_download_url;
        private Object game_more_gift_url;

        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getGame_type() {
            return game_type;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public String getGame_detail_url() {
            return game_detail_url;
        }

        public void setGame_detail_url(String game_detail_url) {
            this.game_detail_url = game_detail_url;
        }

        public int getPay_code() {
            return pay_code;
        }

        public void setPay_code(int pay_code) {
            this.pay_code = pay_code;
        }

        public int getNetwork_type() {
            return network_type;
        }

        public void setNetwork_type(int network_type) {
            this.network_type = network_type;
        }

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public Object getLast_online_time() {
            return last_online_time;
        }

        public void setLast_online_time(Object last_online_time) {
            this.last_online_time = last_online_time;
        }

        public Object getGame_download_count_week() {
            return game_download_count_week;
        }

        public void setGame_download_count_week(Object game_download_count_week) {
            this.game_download_count_week = game_download_count_week;
        }

        public int getIs_mouse() {
            return is_mouse;
        }

        public void setIs_mouse(int is_mouse) {
            this.is_mouse = is_mouse;
        }

        public int getIs_keyboard() {
            return is_keyboard;
        }

        public void setIs_keyboard(int is_keyboard) {
            this.is_keyboard = is_keyboard;
        }

        public int getIs_remote_control() {
            return is_remote_control;
        }

        public void setIs_remote_control(int is_remote_control) {
            this.is_remote_control = is_remote_control;
        }

        public int getIs_handle() {
            return is_handle;
        }

        public void setIs_handle(int is_handle) {
            this.is_handle = is_handle;
        }

        public int getIs_sense() {
            return is_sense;
        }

        public void setIs_sense(int is_sense) {
            this.is_sense = is_sense;
        }

        public int getIs_mobile_control() {
            return is_mobile_control;
        }

        public void setIs_mobile_control(int is_mobile_control) {
            this.is_mobile_control = is_mobile_control;
        }

        public Object getClass_id() {
            return class_id;
        }

        public void setClass_id(Object class_id) {
            this.class_id = class_id;
        }

        public Object getClass_url() {
            return class_url;
        }

        public void setClass_url(Object class_url) {
            this.class_url = class_url;
        }

        public String getGame_adv_photo() {
            return game_adv_photo;
        }

        public void setGame_adv_photo(String game_adv_photo) {
            this.game_adv_photo = game_adv_photo;
        }

        public Object getGame_file_md5() {
            return game_file_md5;
        }

        public void setGame_file_md5(Object game_file_md5) {
            this.game_file_md5 = game_file_md5;
        }

        public int getIs_free_install() {
            return is_free_install;
        }

        /**
         * Any int is accepted. Only the value 1 has a meaning in the start-type rule shown in
         * GameDetailBean.
         */
        public void setIs_free_install(int is_free_install) {
            this.is_free_install = is_free_install;
        }

        public Object getDown_pay_desc() {
            return down_pay_desc;
        }

        public void setDown_pay_desc(Object down_pay_desc) {
            this.down_pay_desc = down_pay_desc;
        }

        public Object getEffective_time() {
            return effective_time;
        }

        public void setEffective_time(Object effective_time) {
            this.effective_time = effective_time;
        }

        public int getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(int original_price) {
            this.original_price = original_price;
        }

        public int getIs_discount() {
            return is_discount;
        }

        public void setIs_discount(int is_discount) {
            this.is_discount = is_discount;
        }

        public int getGame_gift_num() {
            return game_gift_num;
        }

        public void setGame_gift_num(int game_gift_num) {
            this.game_gift_num = game_gift_num;
        }

        public Object getGame_more_gift_url() {
            return game_more_gift_url;
        }

        public void setGame_more_gift_url(Object game_more_gift_url) {
            this.game_more_gift_url = game_more_gift_url;
        }

        public int getIs_camera() {
            return is_camera;
        }

        public void setIs_camera(int is_camera) {
            this.is_camera = is_camera;
        }

        public int getIs_sense_gun() {
            return is_sense_gun;
        }

        public void setIs_sense_gun(int is_sense_gun) {
            this.is_sense_gun = is_sense_gun;
        }

        public Object getIcon_mark() {
            return icon_mark;
        }

        public void setIcon_mark(Object icon_mark) {
            this.icon_mark = icon_mark;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public int getDemo_time() {
            return demo_time;
        }

        public void setDemo_time(int demo_time) {
            this.demo_time = demo_time;
        }

        public Object getTcl_app_id() {
            return tcl_app_id;
        }

        public void setTcl_app_id(Object tcl_app_id) {
            this.tcl_app_id = tcl_app_id;
        }

        /**
         * Returns the raw Object. A caller expecting a size should test instanceof Number before
         * calling longValue(), since an unset value is null.
         */
        public Object getGame_size() {
            return game_size;
        }

        public void setGame_size(Object game_size) {
            this.game_size = game_size;
        }

        public String getGame_icon() {
            return game_icon;
        }

        public void setGame_icon(String game_icon) {
            this.game_icon = game_icon;
        }

        public String getGame_label() {
            return game_label;
        }

        public void setGame_label(String game_label) {
            this.game_label = game_label;
        }

        public int getGame_download_count() {
            return game_download_count;
        }

        public void setGame_download_count(int game_download_count) {
            this.game_download_count = game_download_count;
        }

        /**
         * Returned as Object and null when unset, so a direct cast to String fails if a non-String
         * value was stored.
         */
        public Object getPackage_name() {
            return package_name;
        }

        public void setPackage_name(Object package_name) {
            this.package_name = package_name;
        }

        public Object getVersion_code() {
            return version_code;
        }

        public void setVersion_code(Object version_code) {
            this.version_code = version_code;
        }

        /**
         * Same handling as getPackage_name. Check for null and the runtime type before treating
         * the value as a URL string.
         */
        public Object getGame_download_url() {
            return game_download_url;
        }

        public void setGame_download_url(Object game_download_url) {
            this.game_download_url = game_download_url;
        }

        /**
         * Object-typed; no text formatting is applied here.
         */
        public Object getGame_recommend_word() {
            return game_recommend_word;
        }

        public void setGame_recommend_word(Object game_recommend_word) {
            this.game_recommend_word = game_recommend_word;
        }

        public int getIs_game_adaptation() {
            return is_game_adaptation;
        }

        public void setIs_game_adaptation(int is_game_adaptation) {
            this.is_game_adaptation = is_game_adaptation;
        }

        public int getIs_charged() {
            return is_charged;
        }

        public void setIs_charged(int is_charged) {
            this.is_charged = is_charged;
        }

        public String getGame_code() {
            return game_code;
        }

        public void setGame_code(String game_code) {
            this.game_code = game_code;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        /**
         * Returns 0 when never set. Nothing in this class compares it with the package held in
         * member_package_info.
         */
        public int getMember_level() {
            return member_level;
        }

        public void setMember_level(int member_level) {
            this.member_level = member_level;
        }
    }
}
