/*
 * Holds one pay type read from a JSON object. The constructor copies id, state, title and subTitle
 * once, and the getters and setters then work only on those copies.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

public class PayTypeBean implements IData {

    private int id;
    private String subTitle;
    private int state;
    private String title;

    public PayTypeBean(JSONObject jsonArray) {
        // optInt falls back to 0 when the key is missing or not numeric, so an entry with no id or
        // state reads as 0.
        id = jsonArray.optInt("id", 0);
        subTitle = jsonArray.optString("subTitle");
        state = jsonArray.optInt("state", 0);
        title = jsonArray.optString("title");
    }

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
