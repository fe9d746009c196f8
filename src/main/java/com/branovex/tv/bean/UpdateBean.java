/*
 * Server upgrade response. upgrade_status 0 means no update and 2 means a forced update. The
 * version number arrives as a string in new_version and is converted to an int on request.
 */
package com.branovex.tv.bean;

import com.branovex.tv.util.NumberUtil;

public class UpdateBean {

    private String new_version;
    private String update_time;
    private String other_info;
    private String define_ua;
    private int terminal_id;
    private String download_url;
    private int upgrade_status;
    private int file_size;
    private String upgrade_alert;
    private String en_name;
    private String channel_code;

    private String version_name;

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    /**
     * needUpdate below has the same body, so both return true for any status other than 0,
     * including 1 and 2.
     */
    public boolean shouldUpdate() {
        return upgrade_status != 0;
    }

    public boolean isForceUpdate() {
        return upgrade_status == 2;
    }

    public boolean needUpdate() {
        return upgrade_status != 0;
    }

    /**
     * new_version is parsed with 0 passed as the fallback argument. Example: "205" gives 205.
     */
    public int getVersionCode() {
        return NumberUtil.parseInt(new_version, 0);
    }

    public String getDefine_ua() {
        return define_ua;
    }

    public int getFile_size() {
        return file_size;
    }

    public int getUpgrade_status() {
        return upgrade_status;
    }

    public String getNew_version() {
        return new_version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getUpgrade_alert() {
        return upgrade_alert;
    }

    public int getTerminal_id() {
        return terminal_id;
    }
}
