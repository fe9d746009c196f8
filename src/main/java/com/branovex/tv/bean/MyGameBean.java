/*
 * Record of one game on the device, combining catalogue data with local state: new-install and
 * updating flags, local version, path and install mode. It is built either empty or from a
 * CheckAppBean.GameListBean and then filled through setters. Most setters return this, so calls
 * can be chained. getStartType turns the integer is_free_install into a StartType value that
 * callers act on.
 */
package com.branovex.tv.bean;

import android.support.annotation.Nullable;

import com.branovex.tv.data.StartType;
import com.branovex.tv.util.NumberUtil;

public class MyGameBean {

    private boolean isNew; //是否是新安装的应用
    private boolean isUpdating; //是否正在更新
    private int local_version; //运行应用的本地版本
    /**
     * Public as well as exposed through getters. The values 0, 1 and 2 are the ones getStartType
     * maps.
     */
    public int is_free_install;

    private String path;

    private long game_size; //安装包的大小

    public int getIs_free_install() {
        return is_free_install;
    }

    private String package_name;
    private int version_code;
    private String download_url;//apk下载地址
    private int game_id;
    private String game_name;//游戏名称
    private String version_name;//版本名称
    private String pic_path;//图片地址
    private VipPackageBean mVipInfo;

    public MyGameBean() {
    }

    /**
     * Copies only the catalogue fields from the source. is_free_install, path, isNew, isUpdating
     * and local_version keep their defaults until the chained setters are called.
     */
    public MyGameBean(CheckAppBean.GameListBean gameBeanFromFiles) {
        game_id = gameBeanFromFiles.getGame_id();
        game_size = gameBeanFromFiles.getGame_size();
        package_name = gameBeanFromFiles.getPackage_name();
        // The source holds the version code as a string. It is converted with 0 passed as
        // NumberUtil's fallback argument.
        version_code = NumberUtil.parseInt(gameBeanFromFiles.getVersion_code(), 0);
        download_url = gameBeanFromFiles.getDownload_url();
        game_name = gameBeanFromFiles.getGame_name();
        version_name = gameBeanFromFiles.getVersion_name();
        pic_path = gameBeanFromFiles.getPic_path();
        mVipInfo = gameBeanFromFiles.getVipPackageInfo();
    }

    public MyGameBean setLocal_version(int local_version) {
        this.local_version = local_version;
        return this;
    }

    @Nullable
    public StartType getStartType() {
        StartType startType = null;
        int type = getIs_free_install();
        if (type == 1) {
            startType = StartType.PLAY;
        } else if (type == 2) {
            startType = StartType.APK_START;
        } else if (type == 0) {
            startType = StartType.APK_INSTALL;
        }
        return startType;
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public MyGameBean setUpdating(boolean updating) {
        isUpdating = updating;
        return this;
    }

    public String getPath() {
        return path;
    }

    public MyGameBean setPath(String path) {
        this.path = path;
        return this;
    }

    public MyGameBean setNew(boolean aNew) {
        isNew = aNew;
        return this;
    }

    public boolean isNew() {
        return isNew;
    }

    public long getGame_size() {
        return game_size;
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getVersion_code() {
        return version_code;
    }

    public int getLocal_version() {
        return local_version;
    }

    /**
     * Any value of 1 or more is true, so both 1 and 2 count. A value of 3 also gives true here,
     * while getStartType returns null for it.
     */
    public boolean is_free_install() {
        return is_free_install >= 1;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }


    public String getVersion_name() {
        return version_name;
    }

    public String getPic_path() {
        return pic_path;
    }

    public MyGameBean setGame_size(long game_size) {
        this.game_size = game_size;
        return this;
    }

    public MyGameBean setPackage_name(String package_name) {
        this.package_name = package_name;
        return this;
    }

    public MyGameBean setVersion_code(int version_code) {
        this.version_code = version_code;
        return this;
    }

    public MyGameBean setIs_free_install(int is_free_install) {
        this.is_free_install = is_free_install;
        return this;
    }

    public MyGameBean setDownload_url(String download_url) {
        this.download_url = download_url;
        return this;
    }

    public MyGameBean setGame_id(int game_id) {
        this.game_id = game_id;
        return this;
    }

    public MyGameBean setGame_name(String game_name) {
        this.game_name = game_name;
        return this;
    }

    public MyGameBean setVersion_name(String version_name) {
        this.version_name = version_name;
        return this;
    }

    public MyGameBean setPic_path(String pic_path) {
        this.pic_path = pic_path;
        return this;
    }

    public VipPackageBean getVipInfo() {
        return mVipInfo;
    }

    public MyGameBean setVipInfo(VipPackageBean vipInfo) {
        this.mVipInfo = vipInfo;
        return this;
    }
}
