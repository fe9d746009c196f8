/*
 * Describes one game that can be updated, built either from a database Cursor row or from a JSON
 * object, with the icon path handed to IconBeanImpl through super in both cases. The two
 * constructors map different source names onto the same fields: for the cursor, column version
 * fills versionCode and version_name fills version, while the JSON keys are version_code and
 * version_name. The cursor path reads no download count, so downCount stays 0 there. Setters let
 * callers change any field after construction.
 */
package com.branovex.tv.beans;

import android.database.Cursor;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

public class UpdateGameBean extends IconBeanImpl implements IData {

    private String gameId;

    private String gameName;

    private long gameSize;

    private long downCount;

    private String packageName;

    private String versionCode;

    private String version;

    private String detailUrl;

    private String downUrl;

    private String isFreeInstall;

    /**
     * The cursor must already be positioned on a row that has all ten named columns.
     */
    public UpdateGameBean(Cursor cursor) {
        super(cursor.getString(cursor.getColumnIndex("picpath")));
        this.gameId = cursor.getString(cursor.getColumnIndex("serviceid"));
        this.gameName = cursor.getString(cursor.getColumnIndex("gamename"));
        // totalsize is read as text and parsed; a null or non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        this.gameSize = Long.parseLong(cursor.getString(cursor.getColumnIndex("totalsize")));
        this.packageName = cursor.getString(cursor.getColumnIndex("packagename"));
        // Column version holds the version code; the display name comes from version_name below.
        this.versionCode = cursor.getString(cursor.getColumnIndex("version"));
        this.detailUrl = cursor.getString(cursor.getColumnIndex("detail_url"));
        this.downUrl = cursor.getString(cursor.getColumnIndex("download_url"));
        // The free-install flag stays a string here, as it does in the JSON constructor.
        this.isFreeInstall = cursor.getString(cursor.getColumnIndex("key_is_free_install"));
        this.version = cursor.getString(cursor.getColumnIndex("version_name"));
    }

    public String getGameId() {
        return gameId;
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

    public long getGameSize() {
        return gameSize;
    }

    public void setGameSize(long gameSize) {
        this.gameSize = gameSize;
    }

    public long getDownCount() {
        return downCount;
    }

    public void setDownCount(long downCount) {
        this.downCount = downCount;
    }

    public String getIsFreeInstall() {
        return isFreeInstall;
    }

    public void setIsFreeInstall(String isFreeInstall) {
        this.isFreeInstall = isFreeInstall;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    /**
     * Absent keys give empty strings, or 0 for game_size and game_download_count, which are read
     * as int and widened to long; e.g. {"game_size":2048} gives gameSize 2048.
     */
    public UpdateGameBean(JSONObject object) {
        super(object.optString("game_icon"));
        this.gameId = object.optString("game_id");
        this.gameName = object.optString("game_name");
        this.gameSize = object.optInt("game_size");
        this.downCount = object.optInt("game_download_count");
        this.packageName = object.optString("package_name");
        this.versionCode = object.optString("version_code");
        this.version = object.optString("version_name");
        this.detailUrl = object.optString("game_detail_url");
        this.downUrl = object.optString("download_url");
        this.isFreeInstall = object.optString("is_free_install");
    }
}
