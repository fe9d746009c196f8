/*
 * Builds a topic from JSON: a background image URL plus one GameListBean per game_list entry, each
 * made from that entry's game_detail object.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题
 * 
 */
public class SpecialTopicBean implements IData {

    private String toicBackground;

    private List<GameListBean> listGameBean = new ArrayList<GameListBean>();

    public SpecialTopicBean(JSONObject o) throws JSONException {
        toicBackground = o.optString("channel_image_url");
        // game_list must be present: optJSONArray returns null for a missing key and ja.length()
        // is called on the result.
        JSONArray ja = o.optJSONArray("game_list");
        for (int i = 0; i < ja.length(); i++) {
            // getJSONObject throws JSONException when an entry is not an object, and the
            // constructor passes it on to the caller.
            JSONObject jo = ja.getJSONObject(i);
            JSONObject itemjson = jo.optJSONObject("game_detail");
            GameListBean gameListBean = new GameListBean(itemjson);
            listGameBean.add(gameListBean);
        }
    }

    public String getToicBackground() {
        return toicBackground;
    }

    public List<GameListBean> getListGameBean() {
        return listGameBean;
    }
}
