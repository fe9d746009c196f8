/*
 * Holds the tab list, mapped from the "channel_content" JSON key, plus paging numbers. Lookups go
 * by position or by numeric id. The list can be cut to a size, and the whole bean is Parcelable.
 * defaultInstance builds a two-tab fallback without any server data.
 */
package com.branovex.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.tv.util.NumberUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TabListBean implements Parcelable {
    private int total;
    private int rows_of_page;
    private int current_page;
    private int channel_page_type;


    public int getTabCount() {
        return tabList == null ? 0 : tabList.size();
    }

    public TabBean getTabBean(int position) {
        // Returns null for a null or empty list, or a position at or beyond the size. With 3 tabs,
        // position 3 gives null. A negative position still reaches get and throws.
        return tabList == null || tabList.isEmpty() || position >= getTabCount() ? null : tabList.get(position);
    }

    public TabBean getTabById(int id) {
        if (tabList != null && !tabList.isEmpty()) {
            for (TabBean tabBean : tabList) {
                // Tab ids are strings, parsed with -1 passed as NumberUtil's fallback argument.
                // The first tab whose parsed id equals the argument is returned.
                if (NumberUtil.parseInt(tabBean.id, -1) == id) {
                    return tabBean;
                }
            }
            return null;
        }
        return null;
    }


    /**
     * Only shortens the list, never pads it. subList is a view backed by the old list, so both
     * share elements. With 6 tabs and size 4, tabs 0–3 remain.
     */
    public void subTabList(final int size) {
        if (tabList != null && tabList.size() > size)
            tabList = tabList.subList(0, size);
    }


    /**
     * Gson fills this from the "channel_content" key instead of the field name.
     */
    @SerializedName("channel_content")
    private List<TabBean> tabList;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.rows_of_page);
        dest.writeInt(this.current_page);
        dest.writeInt(this.channel_page_type);
        dest.writeTypedList(this.tabList);
    }

    public TabListBean() {
    }

    protected TabListBean(Parcel in) {
        this.total = in.readInt();
        this.rows_of_page = in.readInt();
        this.current_page = in.readInt();
        this.channel_page_type = in.readInt();
        this.tabList = in.createTypedArrayList(TabBean.CREATOR);
    }

    public static final Parcelable.Creator<TabListBean> CREATOR = new Parcelable.Creator<TabListBean>() {
        @Override
        public TabListBean createFromParcel(Parcel source) {
            return new TabListBean(source);
        }

        @Override
        public TabListBean[] newArray(int size) {
            return new TabListBean[size];
        }
    };

    /**
     * The flag-2 tab is added before the flag-1 tab, so position 0 holds flag 2. Neither tab gets
     * an id, so getTabById cannot find them.
     */
    public static TabListBean defaultInstance() {
        TabListBean bean = new TabListBean();
        bean.tabList = new ArrayList<>();
        TabBean tab = new TabBean();
        tab.flag = 1;
        tab.name = "我的游戏";
        TabBean tab2 = new TabBean();
        tab2.flag = 2;
        tab2.name = "个人中心";
        bean.tabList.add(tab2);
        bean.tabList.add(tab);
        return bean;
    }
}
