/*
 * Parcelable description of one tab: id string, flag, name, icon URL and type. It can be passed
 * between Android components.
 */
package com.branovex.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TabBean implements Parcelable {
    public String id;
    public int flag;
    public String name;
    public String icon_url;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (id, flag, name, icon_url, type) must match the read order in the
        // Parcel constructor, or fields are read into the wrong members.
        dest.writeString(this.id);
        dest.writeInt(this.flag);
        dest.writeString(this.name);
        dest.writeString(this.icon_url);
        dest.writeInt(this.type);
    }

    public TabBean() {
    }

    protected TabBean(Parcel in) {
        this.id = in.readString();
        this.flag = in.readInt();
        this.name = in.readString();
        this.icon_url = in.readString();
        this.type = in.readInt();
    }

    /**
     * The Android Parcelable contract requires this field. createFromParcel rebuilds a tab through
     * the protected constructor.
     */
    public static final Parcelable.Creator<TabBean> CREATOR = new Parcelable.Creator<TabBean>() {
        @Override
        public TabBean createFromParcel(Parcel source) {
            return new TabBean(source);
        }

        @Override
        public TabBean[] newArray(int size) {
            return new TabBean[size];
        }
    };
}
