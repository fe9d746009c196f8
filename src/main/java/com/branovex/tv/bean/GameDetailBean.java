/*
 * Holds one game's detail record as private fields, each read or written through a plain accessor
 * that never validates, converts or copies. The numeric flags are raw ints. Only getStartType
 * interprets any of them: it reads is_free_install and is_in_free_install_pool to choose how the
 * game is started. Fields typed Object keep whatever value was assigned, so a reader must check
 * the runtime type before casting. Each instance holds only the values assigned to it, and unset
 * fields stay 0 or null.
 */
package com.branovex.tv.bean;

import com.branovex.tv.data.StartType;

import java.util.List;

public class GameDetailBean {

    //设备ID
    private Object device_ids;
    private int pay_code;
    /**
     * This is the first of many is_ flags kept as plain ints. Nothing here enforces their values.
     * Only is_free_install and is_in_free_install_pool are read by getStartType, and it treats
     * exactly 1 as set.
     */
    private int is_sense_gun;
    //原价
    private int original_price;
    private String game_name;
    private int is_game_adaptation;
    //游戏分类（角色扮演）
    private String game_class;
    /**
     * Typed Object, like device_ids and the other Object fields here. Any assigned value is kept
     * as it is, so a reader must test with instanceof before casting.
     */
    private Object qq_group_desc;
    private int version_code;
    private int is_remote_control;
    private int game_id;
    private String game_lable;
    private String cp_code;
    private String game_download_url;
    private String game_code;
    /**
     * Held as an unparsed String; no date conversion happens anywhere in this class.
     */
    private String deployee_time;
    private int pkg_id;
    private String game_icon;
    private Object down_pay_desc;
    private Object game_more_url;
    /**
     * Stored separately from original_price and is_discount. Nothing here derives a discount from
     * them or checks that they agree.
     */
    private int price;
    private int is_camera;
    private String cp_name;
    private String tcl_app_id;
    private String version;
    private int cp_id;
    private int is_automatic_play;
    private String game_introduction;
    private int is_sns_game;
    private String game_like_url;
    //是否允许手机遥控
    private int is_mobile_control;
    private String type_name;
    private int network_type;
    private int is_charged;
    private int is_support_device;
    private String service_code;
    private int is_mouse;
    private Object game_more_gift_url;
    private Object more_labels;
    private String fee_name;
    /**
     * Second in priority in getStartType. It is only consulted when is_free_install is not 1.
     */
    private int is_in_free_install_pool;
    private Object qq_group_link;
    private int is_keyboard;
    private int is_inpackage;
    private int is_sense;

    private int member_level;

    /**
     * The field is a long, but setGame_size takes an int, so values stored through the setter are
     * limited to the int range, at most 2147483647.
     */
    private long game_size;

    private int is_discount;

    /**
     * Highest-priority flag in getStartType. It stays 0 until assigned, and 0 does not count as
     * set.
     */
    private int is_free_install;

    private int game_download_count;
    private Object startover_class;

    private Object game_file_md5;
    /**
     * Null until a list is assigned. The accessors pass the same list reference in and out.
     */
    private List<String> game_view_images;

    private List<GameVideoBean> game_video;
    private Object customer_service_info;
    private int is_handle;
    private String package_name;

    public Object getDevice_ids() {
        return device_ids;
    }

    public void setDevice_ids(Object device_ids) {
        this.device_ids = device_ids;
    }

    public int getPay_code() {
        return pay_code;
    }

    public void setPay_code(int pay_code) {
        this.pay_code = pay_code;
    }

    public int getIs_sense_gun() {
        return is_sense_gun;
    }

    public void setIs_sense_gun(int is_sense_gun) {
        this.is_sense_gun = is_sense_gun;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    /**
     * Returns the Object exactly as stored, possibly null. The caller decides how to interpret it.
     */
    public Object getGame_more_gift_url() {
        return game_more_gift_url;
    }

    public void setGame_more_gift_url(Object game_more_gift_url) {
        this.game_more_gift_url = game_more_gift_url;
    }

    public String getGame_download_url() {
        return game_download_url;
    }

    public void setGame_download_url(String game_download_url) {
        this.game_download_url = game_download_url;
    }

    public int getIs_game_adaptation() {
        return is_game_adaptation;
    }

    public void setIs_game_adaptation(int is_game_adaptation) {
        this.is_game_adaptation = is_game_adaptation;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_class() {
        return game_class;
    }

    public void setGame_class(String game_class) {
        this.game_class = game_class;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public int getIs_remote_control() {
        return is_remote_control;
    }

    public void setIs_remote_control(int is_remote_control) {
        this.is_remote_control = is_remote_control;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGame_lable() {
        return game_lable;
    }

    public void setGame_lable(String game_lable) {
        this.game_lable = game_lable;
    }

    public String getCp_code() {
        return cp_code;
    }

    public void setCp_code(String cp_code) {
        this.cp_code = cp_code;
    }

    public Object getQq_group_link() {
        return qq_group_link;
    }

    public void setQq_group_link(Object qq_group_link) {
        this.qq_group_link = qq_group_link;
    }

    public String getGame_code() {
        return game_code;
    }

    public void setGame_code(String game_code) {
        this.game_code = game_code;
    }

    public String getDeployee_time() {
        return deployee_time;
    }

    public void setDeployee_time(String deployee_time) {
        this.deployee_time = deployee_time;
    }

    public int getPkg_id() {
        return pkg_id;
    }

    public void setPkg_id(int pkg_id) {
        this.pkg_id = pkg_id;
    }

    /**
     * Typed Object and unrelated to getStartType, which reads only the two free-install flags.
     */
    public Object getStartover_class() {
        return startover_class;
    }

    public void setStartover_class(Object startover_class) {
        this.startover_class = startover_class;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public Object getDown_pay_desc() {
        return down_pay_desc;
    }

    public void setDown_pay_desc(Object down_pay_desc) {
        this.down_pay_desc = down_pay_desc;
    }

    public Object getGame_more_url() {
        return game_more_url;
    }

    public void setGame_more_url(Object game_more_url) {
        this.game_more_url = game_more_url;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCp_name() {
        return cp_name;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
    }

    public String getTcl_app_id() {
        return tcl_app_id;
    }

    public void setTcl_app_id(String tcl_app_id) {
        this.tcl_app_id = tcl_app_id;
    }

    public int getIs_automatic_play() {
        return is_automatic_play;
    }

    public void setIs_automatic_play(int is_automatic_play) {
        this.is_automatic_play = is_automatic_play;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(int network_type) {
        this.network_type = network_type;
    }

    public int getIs_mouse() {
        return is_mouse;
    }

    public void setIs_mouse(int is_mouse) {
        this.is_mouse = is_mouse;
    }

    public int getIs_camera() {
        return is_camera;
    }

    public void setIs_camera(int is_camera) {
        this.is_camera = is_camera;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCp_id() {
        return cp_id;
    }

    public void setCp_id(int cp_id) {
        this.cp_id = cp_id;
    }

    public String getGame_introduction() {
        return game_introduction;
    }

    public void setGame_introduction(String game_introduction) {
        this.game_introduction = game_introduction;
    }

    public int getIs_sns_game() {
        return is_sns_game;
    }

    public void setIs_sns_game(int is_sns_game) {
        this.is_sns_game = is_sns_game;
    }

    public String getGame_like_url() {
        return game_like_url;
    }

    public void setGame_like_url(String game_like_url) {
        this.game_like_url = game_like_url;
    }

    public int getMember_level() {
        return member_level;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    public int getIs_support_device() {
        return is_support_device;
    }

    public void setIs_support_device(int is_support_device) {
        this.is_support_device = is_support_device;
    }

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    /**
     * Returns the widened value. Because the setter takes an int, a stored size never exceeds
     * 2147483647 here.
     */
    public long getGame_size() {
        return game_size;
    }

    /**
     * The int argument widens to long on assignment. A negative int is stored as the same negative
     * long, since nothing checks the range.
     */
    public void setGame_size(int game_size) {
        this.game_size = game_size;
    }

    public Object getCustomer_service_info() {
        return customer_service_info;
    }

    public void setCustomer_service_info(Object customer_service_info) {
        this.customer_service_info = customer_service_info;
    }

    public Object getMore_labels() {
        return more_labels;
    }

    public void setMore_labels(Object more_labels) {
        this.more_labels = more_labels;
    }

    public int getIs_handle() {
        return is_handle;
    }

    public void setIs_handle(int is_handle) {
        this.is_handle = is_handle;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(int is_discount) {
        this.is_discount = is_discount;
    }

    /**
     * Returns the raw flag. getStartType compares it with 1, so values such as 2 or -1 act the
     * same as 0 there.
     */
    public int getIs_free_install() {
        return is_free_install;
    }
    /**
     * Derives the start type from two flags in a fixed priority. is_free_install equal to 1 gives
     * PLAY; otherwise is_in_free_install_pool equal to 1 gives APK_START; otherwise the result is
     * APK_INSTALL. Example: flags 1 and 1 give PLAY, 0 and 1 give APK_START, and a new bean with
     * both at 0 gives APK_INSTALL. The result is computed on every call and never stored.
     */
    public  StartType getStartType() {
        // Checked first, so a game with is_free_install 1 returns PLAY even when it is also in the
        // pool.
        if(1 == is_free_install) {
            return StartType.PLAY;
        } else if(1 == is_in_free_install_pool){
            return StartType.APK_START;
        }else {
            return StartType.APK_INSTALL;
        }
    }

    public int getIs_in_free_install_pool() {
        return is_in_free_install_pool;
    }

    /**
     * Changing this flag changes what later getStartType calls return, unless is_free_install is
     * 1.
     */
    public void setIs_in_free_install_pool(int is_in_free_install_pool) {
        this.is_in_free_install_pool = is_in_free_install_pool;
    }

    public int getIs_mobile_control() {
        return is_mobile_control;
    }

    public void setIs_mobile_control(int is_mobile_control) {
        this.is_mobile_control = is_mobile_control;
    }

    public int getIs_charged() {
        return is_charged;
    }

    public void setIs_charged(int is_charged) {
        this.is_charged = is_charged;
    }

    public int getIs_keyboard() {
        return is_keyboard;
    }

    public void setIs_keyboard(int is_keyboard) {
        this.is_keyboard = is_keyboard;
    }

    public Object getQq_group_desc() {
        return qq_group_desc;
    }

    public void setQq_group_desc(Object qq_group_desc) {
        this.qq_group_desc = qq_group_desc;
    }

    public String getFee_name() {
        return fee_name;
    }

    public void setFee_name(String fee_name) {
        this.fee_name = fee_name;
    }

    public int getIs_sense() {
        return is_sense;
    }

    public void setIs_sense(int is_sense) {
        this.is_sense = is_sense;
    }

    /**
     * Object-typed. Nothing in this class compares it with any file, so a reader must check its
     * type before use.
     */
    public Object getGame_file_md5() {
        return game_file_md5;
    }

    public void setGame_file_md5(Object game_file_md5) {
        this.game_file_md5 = game_file_md5;
    }

    public int getIs_inpackage() {
        return is_inpackage;
    }

    public void setIs_inpackage(int is_inpackage) {
        this.is_inpackage = is_inpackage;
    }

    public int getGame_download_count() {
        return game_download_count;
    }

    public void setGame_download_count(int game_download_count) {
        this.game_download_count = game_download_count;
    }

    /**
     * Returns the stored list itself, or null if none was set. Changes made to the returned list
     * change this bean's data.
     */
    public List<GameVideoBean> getGame_video() {
        return game_video;
    }

    /**
     * Keeps the caller's reference rather than a copy, so later changes by the caller show through
     * getGame_video.
     */
    public void setGame_video(List<GameVideoBean> game_video) {
        this.game_video = game_video;
    }

    public List<String> getGame_view_images() {
        return game_view_images;
    }

    /**
     * Stores the reference as given. Passing null clears the images, and getGame_view_images then
     * returns null.
     */
    public void setGame_view_images(List<String> game_view_images) {
        this.game_view_images = game_view_images;
    }
}
