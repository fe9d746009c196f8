/*
 * Plain holder for one game shortcut with no parsing constructor. Every field stays null until its
 * setter runs, and each getter returns whatever was last set.
 */
package com.branovex.tv.beans;

public class ShotCutBean {
    private String gameId;
    private String iconUrl;
    /**
     * It is kept as a String like the other fields, and nothing here turns it into a boolean, so
     * callers compare the raw text.
     */
    private String isFreeInstall;
    private String gameName;
    private String packageName;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsFreeInstall() {
        return isFreeInstall;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsFreeInstall(String isFreeInstall) {
        this.isFreeInstall = isFreeInstall;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
