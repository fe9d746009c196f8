/*
 * Describes one rank channel built from a JSON object. The constructor copies three strings from
 * fixed keys, and listBean is a separate list that callers fill or replace later.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankBaseBean implements IData {

    /**
     * It is public and raw-typed, so callers may use it directly or through getListBean and
     * setListBean. It starts empty, and the constructor never adds to it.
     */
    public List listBean = new ArrayList();

    private String rankGameList;

    private String rankName;

    private String chinaId;

    public RankBaseBean(JSONObject jsonArray) {
        rankName = jsonArray.optString("channel_name");
        rankGameList = jsonArray.optString("sub_channel_url");
        chinaId = jsonArray.optString("channel_id");
    }

    public String getChinaId() {
        return chinaId;
    }

    public List getListBean() {
        return listBean;
    }

    public String getRankGameList() {
        return rankGameList;
    }

    public String getRankName() {
        return rankName;
    }

    public void setChinaId(String chinaId) {
        this.chinaId = chinaId;
    }

    public void setListBean(List listBean) {
        this.listBean = listBean;
    }

    public void setRankGameList(String rankGameList) {
        this.rankGameList = rankGameList;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }
}
