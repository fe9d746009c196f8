/*
 * Describes one game in the local download table. It is built from a Cursor row, and setters fill
 * the fields that the row does not carry. The constructor maps the table's column names onto
 * fields, guards the size columns against text that will not parse, and derives the start type
 * from the suffix and ext3 columns through AppConfig. The state checks compare the stored state
 * with fixed codes, and getPercentage and getGameSizeM turn byte counts into values for display.
 * equals treats two beans as the same game when both gameId and gameName match.
 */
package com.branovex.tv.bean;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.branovex.tv.data.AppConfig;
import com.branovex.tv.data.StartType;
import com.branovex.tv.util.LogUtil;

import java.text.DecimalFormat;

/**
 * 游戏资源数据
 */
public class DownloadingListBean {

    private String _id;
    private String iconurl;
    private String packageName;
    private String gameId;
    private String gameName;
    private long downsize;
    private long totalsize;
    private int state;
    private int location;
    private String sortName;
    private String downUrl;
    private String type_name;
    private int version_code;
    private String version;//版本
    private String cpId;
    private String cpCode;
    private String serviceCode;
    private String channelCode;
    private String storePath;
    private String detailUrl;
    private String gameIcon;
    private int memberLevel;
    private @NonNull StartType startType;
    private String is_in_free_install_pool;


    /**
     * 本地辅助参数
     */
    private BitmapDrawable icon;
    private boolean isUpdate;//是否是更新下载包

    private VipPackageBean vipPackageBean;

    public String getIs_in_free_install_pool() {
        return is_in_free_install_pool;
    }

    /**
     * Never returns null. Without a stored package, each call returns a new placeholder
     * VipPackageBean, so changes made to that placeholder are not kept.
     */
    public VipPackageBean getVipPackageBean() {
        return vipPackageBean==null?new VipPackageBean("","-1"):vipPackageBean;
    }

    public @NonNull StartType getStartType() {
        return startType;
    }

    public void setVipPackageBean(VipPackageBean vipPackageBean) {
        this.vipPackageBean = vipPackageBean;
    }

    /**
     * 从下载表的一行读取数据
     */
    public DownloadingListBean(Cursor c) {
        // Column names differ from field names: bak holds the package name, k_name the game id and
        // s_name the game name.
        this._id = c.getString(c.getColumnIndex("_id"));
        this.iconurl = c.getString(c.getColumnIndex("icon_path"));
        this.packageName = c.getString(c.getColumnIndex("bak"));
        this.gameId = c.getString(c.getColumnIndex("k_name"));
        this.gameName = c.getString(c.getColumnIndex("s_name"));
        this.downUrl = c.getString(c.getColumnIndex("down_url"));
        // size_d may be null or not a number; Long.parseLong then throws NumberFormatException and
        // the downloaded size falls back to 0.
        try {
            this.downsize = Long.parseLong(c.getString(c.getColumnIndex("size_d")));
        } catch (NumberFormatException e) {
            this.downsize = 0;
        }
        try {
            // A bad size_t leaves totalsize at 1, not 0, so getPercentage still divides by a
            // nonzero number and reports 0% for a download of 0 bytes.
            this.totalsize = Long.parseLong(c.getString(c.getColumnIndex("size_t")));
        } catch (NumberFormatException e) {
            this.totalsize = 1;
        }
        this.state = c.getInt(c.getColumnIndex("state"));
        this.location = c.getInt(c.getColumnIndex("lc_code"));
        this.sortName = c.getString(c.getColumnIndex("sort"));
        this.storePath = c.getString(c.getColumnIndex("store_path"));
        // Any failure while reading ext1 is caught and the version code defaults to 0.
        try {
            this.version_code = c.getInt(c.getColumnIndex("ext1"));
        } catch (Exception e1) {
            e1.printStackTrace();
            this.version_code = 0;
        }
        // ext2 marks an update download only when it holds exactly "1"; null or any other text
        // gives false.
        this.isUpdate="1".equals(c.getString(c.getColumnIndex("ext2")));
        String start_type_db =c.getString(c.getColumnIndex("suffix"));
        LogUtil.d("suffix:"+start_type_db);
        // suffix is reduced to a flag: "play" gives "1", and anything else, including null or
        // empty, gives "0".
        start_type_db=!TextUtils.isEmpty(start_type_db)&&start_type_db.equals("play")?"1":"0";
        is_in_free_install_pool =c.getString(c.getColumnIndex("ext3"));
        // The start type depends on both that flag and the ext3 free-install pool value, passed to
        // AppConfig.getStartType.
        startType=AppConfig.getStartType(start_type_db,is_in_free_install_pool);
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getIconUrl() {
        return iconurl;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getGameId() {
        return gameId;
    }

    public String get_id() {
        return _id;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public long getDownsize() {
        return downsize;
    }

    public void setDownsize(long downsize) {
        this.downsize = downsize;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public long getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(long totalsize) {
        this.totalsize = totalsize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * 获取版本号
     */
    public int getVersion_code() {
        return version_code;
    }

    /**
     * 设置版本号
     */
    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    // 得到游戏大小
    public String getGameSizeM() {
        LogUtil.d("gameSize==" + getTotalsize());
        // Converts bytes to megabytes by dividing by 1024 twice; for example, 5,242,880 bytes
        // gives 5.0, formatted as "5.00M".
        float gameSize = getTotalsize() * 1.0F / (float)1024 / (float)1024;
        LogUtil.d("gameSize gameSize==" + gameSize);
        return new DecimalFormat("#0.00").format(gameSize) + "M";
    }

    // 是否下载完成且未安装
    public boolean isDownFinishAndNotInstall() {
        if (state == 1000) {
            return true;
        }
        return false;
    }

    // 是否正在下载
    public boolean isDownloading() {
        // Two different state codes both count as downloading.
        if (state == 1010
                || state == 1020) {
            return true;
        }
        return false;
    }

    // 是否下载错误
    public boolean isDownError() {
        if (state == 1040) {
            return true;
        }
        return false;
    }

    // 是否暂停
    public boolean isPause() {
        if (state == 1030) {
            return true;
        }
        return false;
    }

    /**
     * 获取下载进度百分比
     */
    public int getPercentage() {
        int percentage = 0;
        try {
            // The long division truncates: downsize 512 of totalsize 2048 gives 51200 / 2048 = 25.
            // A zero totalsize gives 0 without dividing.
            percentage = (int) Math.floor(totalsize != 0 ? (downsize * 100 / totalsize) : 0);
        } catch (Exception e) {
            LogUtil.e(null, null, e);
        }
        return percentage;
    }
    @Override
    public boolean equals(Object object){
        if(object instanceof DownloadingListBean){
            DownloadingListBean comBean=(DownloadingListBean)object;
            // Dereferences this bean's gameId and gameName, so both must be non-null; the other
            // bean's values may be null and simply compare unequal.
            return gameId.equals(comBean.gameId)&&gameName.equals(comBean.gameName);
        }else {
            // Any other type falls back to Object's identity comparison.
            return super.equals(object);
        }
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public BitmapDrawable getIcon() {
        return icon;
    }

    public void setIcon(BitmapDrawable icon) {
        this.icon = icon;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    @Override
    public String toString() {
        // Used for logging; it includes the local icon and the VIP package but leaves out _id and
        // startType.
        return "DownloadingListBean{" +
                "icon=" + icon +
                ", iconurl='" + iconurl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", gameName='" + gameName + '\'' +
                ", downsize=" + downsize +
                ", totalsize=" + totalsize +
                ", state=" + state +
                ", location=" + location +
                ", sortName='" + sortName + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", type_name='" + type_name + '\'' +
                ", version_code='" + version_code + '\'' +
                ", version='" + version + '\'' +
                ", cpId='" + cpId + '\'' +
                ", cpCode='" + cpCode + '\'' +
                ", serviceCode='" + serviceCode + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", storePath='" + storePath + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", memberLevel=" + memberLevel +
                ", is_in_free_install_pool='" + is_in_free_install_pool + '\'' +
                ", isUpdate=" + isUpdate +
                ", vipPackageBean=" + vipPackageBean +
                '}';
    }
}
