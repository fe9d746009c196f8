/*
 * Gson model of one classify page response. The nested channel_content entity holds the tab
 * itself, its content items and the other categories, and the getters turn it into TabBean and
 * list forms for callers.
 */
package com.branovex.tv.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClassifyBean {

    private int channel_page_type;
    private int current_page;
    private int rows_of_page;
    private int total;

    @SerializedName("channel_content")
    private ChannelContentEntity channel_content;

    public TabBean getTabBean(){
        TabBean tabBean = new TabBean();
        // Without channel_content, an empty TabBean is returned rather than null.
        if(channel_content==null) return tabBean;
        // The int id becomes a string; for example, 42 gives "42".
        tabBean.id = ""+channel_content.id;
        tabBean.name = channel_content.name;
        tabBean.icon_url = channel_content.icon_url;
        tabBean.type = channel_content.type;
        return tabBean;
    }
    public ArrayList<ChannelBean> getContentList(){
        // Never null: a missing entity or a missing content_list gives a new empty list.
        return channel_content==null||channel_content.content_list==null? new ArrayList<ChannelBean>():channel_content.content_list;
    }

    public List<TabBean> getAllCategories(){
        // This can still return null when channel_content is present but other_categorys is absent
        // from the JSON.
        return channel_content==null? new ArrayList<TabBean>():channel_content.others;
    }

    private static class ChannelContentEntity {
        public int id;
        public String name;
        public String icon_url;
        public int type;
        @SerializedName("other_categorys")
        private List<TabBean> others;
        private ArrayList<ChannelBean> content_list;
    }

}
