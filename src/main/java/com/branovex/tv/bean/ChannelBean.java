/*
 * Holds one content item of a channel (value, title, icon, description, type, size and redirect
 * name) and can be passed between Android components as a Parcelable. Instances are built with the
 * default constructor and setters, or by CREATOR through the Parcel constructor, which reads the
 * values back in the same order writeToParcel wrote them.
 */
package com.branovex.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelBean implements Parcelable{
    private String content_desc;
    private String content_value;
    private String content_icon_url;
    private int content_type;
    private String content_title;
    private int channel_page_type;
    private int content_width;
    private int content_height;
    private String content_redirect_name;
    private String content_detail;
    /**
     * Returns this, so it can be chained, as in new ChannelBean().setType(2).
     */
    public ChannelBean setType(int type){
        this.content_type=type;
        return this;
    }

    public String getValue() {
        return content_value;
    }

    public String getTitle() {
        return content_title;
    }

    public String getIcon() {
        return content_icon_url;
    }

    public String getDesc() {
        return content_desc;
    }

    public String getContent_redirect_name() {
        return content_redirect_name;
    }

    public int getContent_width() {
        return content_width;
    }

    public int getContent_height() {
        return content_height;
    }

    public int getType() {
        return content_type;
    }

    public void setValue(String content_value) {
        this.content_value = content_value;
    }

    public void setTitle(String content_title) {
        this.content_title = content_title;
    }

    public void setIcon(String content_icon_url) {
        this.content_icon_url = content_icon_url;
    }

    /**
     * Unlike the other setters, this one returns the name it was given.
     */
    public String setContent_redirect_name(String name) {
        this.content_redirect_name = name;
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven fields. content_width, content_height and content_detail are not written, so a
     * copy rebuilt from the parcel has 0 for both sizes and null for the detail.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.content_desc);
        dest.writeString(this.content_value);
        dest.writeString(this.content_icon_url);
        dest.writeInt(this.content_type);
        dest.writeString(this.content_title);
        dest.writeInt(this.channel_page_type);
        dest.writeString(this.content_redirect_name);

    }

    public ChannelBean() {
    }

    /**
     * The reads must stay in the same order and use the same types as writeToParcel, or the values
     * would land in the wrong fields.
     */
    protected ChannelBean(Parcel in) {
        this.content_desc = in.readString();
        this.content_value = in.readString();
        this.content_icon_url = in.readString();
        this.content_type = in.readInt();
        this.content_title = in.readString();
        this.channel_page_type = in.readInt();
        this.content_redirect_name = in.readString();
    }

    public static final Parcelable.Creator<ChannelBean> CREATOR = new Parcelable.Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel source) {
            return new ChannelBean(source);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };
}
