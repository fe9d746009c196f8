/*
 * Wraps one VIP price option parsed from a JSON object. The constructor copies five string fields
 * once, and the accessors then work only on those copies.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

public class VipPriceBean implements IData {

    private String description;

    private String game_code;

    private String gid;

    private String monthly_price;

    private String total_price;

    public VipPriceBean(JSONObject jsonObject) {
        description = jsonObject.optString("description");
        gid = jsonObject.optString("gid");
        game_code = jsonObject.optString("game_code");
        // Prices stay as the raw JSON text with no numeric parsing. optString also turns a numeric
        // value such as 30 into the text "30", and a missing key gives an empty string rather than
        // null.
        total_price = jsonObject.optString("total_price");
        monthly_price = jsonObject.optString("monthly_price");
    }

    public String getDescription() {
        return description;
    }

    public String getGame_code() {
        return game_code;
    }

    public String getGid() {
        return gid;
    }

    public String getMonthly_price() {
        return monthly_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGame_code(String game_code) {
        this.game_code = game_code;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setMonthly_price(String monthly_price) {
        this.monthly_price = monthly_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
