/*
 * Holds one sub-channel entry read from a JSON object: its id, page type, name, icon, game count
 * and URL. Every value comes through optInt or optString, so an absent key gives 0 or an empty
 * string and parsing never throws. The setters let callers overwrite any field afterwards.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

/**
 * 子频道bean
 * 
 */
public class SortGameBean implements IData {

    /**
     * 子频道ID
     */
    private int channel_id;
    /**
     * 子频道页类型
     */
    private int channel_page_type;
    /**
     * 子频道名
     */
    private String channel_name;
    /**
     * 子频道图标
     */
    private String channel_icon;
    /**
     * 子频道游戏数
     */
    private int channel_game_count;
    /**
     * 子频道url
     */
    private String sub_channel_url;

    /**
     * Each field reads the JSON key of the same name; e.g. {"channel_id":7} gives channel_id 7,
     * channel_page_type and channel_game_count 0, and empty strings for the three text fields.
     */
    public SortGameBean(JSONObject sub_channel_json) {
        channel_id = sub_channel_json.optInt("channel_id");
        channel_page_type = sub_channel_json.optInt("channel_page_type");
        channel_name = sub_channel_json.optString("channel_name");
        channel_icon = sub_channel_json.optString("channel_icon");
        // optInt also converts a numeric string, so "12" gives 12; a value it cannot convert gives
        // 0.
        channel_game_count = sub_channel_json.optInt("channel_game_count");
        sub_channel_url = sub_channel_json.optString("sub_channel_url");
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getChannel_page_type() {
        return channel_page_type;
    }

    public void setChannel_page_type(int channel_page_type) {
        this.channel_page_type = channel_page_type;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_icon() {
        return channel_icon;
    }

    public void setChannel_icon(String channel_icon) {
        this.channel_icon = channel_icon;
    }

    public int getChannel_game_count() {
        return channel_game_count;
    }

    public void setChannel_game_count(int channel_game_count) {
        this.channel_game_count = channel_game_count;
    }

    public String getSub_channel_url() {
        return sub_channel_url;
    }

    public void setSub_channel_url(String sub_channel_url) {
        this.sub_channel_url = sub_channel_url;
    }

}
