/*
 * Carries one game's display and install data, such as icon, names, package, sizes, store path and
 * version, in a mutable object. It is built either empty or from an icon URL and a name. startType
 * starts as APK_INSTALL and changes only through setStartType or setIs_in_free_install_pool, and
 * the latter acts only on the exact string "1". A few fields are public, so they can be written
 * directly without their setters. toString lists every field.
 */
package com.branovex.tv.bean;

import android.graphics.drawable.Drawable;

import com.branovex.tv.data.StartType;

/**
 * 游戏数据信息实体类
 */
public class GameInfoBean {

    public String iconurl;
    public String name;

    /**
     * This default stays in place until a setter changes it, so an untouched bean reports
     * APK_INSTALL.
     */
    private StartType startType = StartType.APK_INSTALL;
    private String packageName;
    /**
     * Protected, so subclasses can read or change it directly without going through setGameSize.
     */
    protected long gameSize;
    private String cpCode;
    private String cpId;
    private String serviceCode;
    private int gameId;
    /**
     * Public and separate from name. The two-argument constructor sets name but leaves gameName
     * null.
     */
    public String gameName;
    private String channelCode;
    //游戏主类名称
    private String className;
    /**
     * Read and written through getDownloadUrl and setDownloadUrl, whose names differ from the
     * field's.
     */
    private String game_download_url;
    /**
     * downloadSize, totalSize and gameSize are independent. No method here derives one from
     * another or computes a progress ratio from them.
     */
    private long downloadSize;
    private long totalSize;
    private Drawable iconDrawable;
    /**
     * 0 means no drawable resource was given, since Android never uses 0 as a valid resource ID.
     */
    private int iconRes = 0;

    private String storePath;
    private DownloadingListBean downloadingBean;

    private int versionCode;
    private String versionName;
    private boolean isUpdate = false;




    /**
     * Leaves every field at its default, including startType as APK_INSTALL.
     */
    public GameInfoBean(){

    }
    public GameInfoBean(String iconurl, String name) {
        this.iconurl = iconurl;
        this.name = name;
    }

    public StartType getStartType() {
        return startType;
    }

    /**
     * Returns this so calls can be chained, as in new
     * GameInfoBean().setStartType(StartType.PLAY).setGameId(5) style builders.
     */
    public GameInfoBean setStartType(StartType startType) {
        this.startType = startType;
        return this;
    }

    /**
     * Only the exact string "1" switches startType to APK_START. Null, "0", " 1" and any other
     * value leave startType as it was rather than resetting it. Calling this with "1" after
     * setStartType(StartType.PLAY) replaces PLAY, so the order of calls decides the result.
     */
    public void setIs_in_free_install_pool(String is_in_free_install_pool){
        if("1".equals(is_in_free_install_pool)){
            startType = StartType.APK_START;
        }
    }
    public String getPackageName() {
        return packageName;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDownloadUrl() {
        return game_download_url;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.game_download_url = downloadUrl;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public long getGameSize() {
        return gameSize;
    }

    public void setGameSize(long gameSize) {
        this.gameSize = gameSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public DownloadingListBean getDownloadingBean() {
        return downloadingBean;
    }

    public void setDownloadingBean(DownloadingListBean downloadingBean) {
        this.downloadingBean = downloadingBean;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Named setUpdate while the getter is isUpdate, following the JavaBean naming pattern for
     * boolean properties.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    /**
     * Prints every field, with unset ones shown as null. iconDrawable and downloadingBean appear
     * through their own toString, and versionCode is quoted even though it is an int.
     */
    @Override
    public String toString() {
        return "GameInfoBean{" +
                "iconurl='" + iconurl + '\'' +
                ", name='" + name + '\'' +
                ", startType='" + startType + '\'' +
                ", packageName='" + packageName + '\'' +
                ", gameSize=" + gameSize +
                ", cpCode='" + cpCode + '\'' +
                ", cpId='" + cpId + '\'' +
                ", serviceCode='" + serviceCode + '\'' +
                ", gameId=" + gameId +
                ", gameName='" + gameName + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", className='" + className + '\'' +
                ", game_download_url='" + game_download_url + '\'' +
                ", downloadSize=" + downloadSize +
                ", totalSize=" + totalSize +
                ", iconDrawable=" + iconDrawable +
                ", iconRes=" + iconRes +
                ", storePath='" + storePath + '\'' +
                ", downloadingBean=" + downloadingBean +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", isUpdate=" + isUpdate +
                '}';
    }
}
