/*
 * Describes where an action came from as up to four string parts and lets that description cross
 * Android component boundaries as a Parcelable. Values go in through the constructors or the
 * chaining setters, and writeToParcel and the Parcel constructor move all four parts in one fixed
 * order, so the copy read back matches field for field. The class also holds nineteen public label
 * constants.
 */
package com.branovex.tv.ds;

import android.os.Parcel;
import android.os.Parcelable;

public class DSFrom implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances: createFromParcel hands the parcel to the
     * protected Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<DSFrom> CREATOR = new Creator<DSFrom>() {
        @Override
        public DSFrom createFromParcel(Parcel in) {
            return new DSFrom(in);
        }

        @Override
        public DSFrom[] newArray(int size) {
            return new DSFrom[size];
        }
    };
    public static final String fromTag01 = "外部位置";
    public static final String fromTag02 = "一级标签页";
    public static final String fromTag03 = "二级标签页";
    public static final String fromTag04 = "游戏详情";
    public static final String fromTag05 = "游戏详情标签";
    public static final String fromTag06 = "游戏详情活动";
    public static final String fromTag07 = "搜索结果";
    public static final String fromTag08 = "搜索标签";
    public static final String fromTag09 = "热搜游戏";
    public static final String fromTag10 = "专题";
    public static final String fromTag11 = "账号管理";
    public static final String fromTag12 = "角色管理\t";
    public static final String fromTag13 = "会员包页面";
    public static final String fromTag14 = "我的游戏弹窗";
    public static final String fromTag15 = "顶部头像";
    public static final String fromTag16 = "游戏详情弹窗";
    public static final String fromTag17 = "试玩结束弹窗";
    public static final String fromTag18 = "弹窗广告";
    public static final String fromTag19 = "游戏内特权弹窗";
    /**
     * Each part stays null until a constructor or setter fills it; Parcel writeString and
     * readString carry null through unchanged.
     */
    private String fromPart1;
    private String fromPart2;
    private String fromPart3;
    private String fromPart4;


    public DSFrom() {
    }

    public DSFrom(String fromPart1, String fromPart2, String fromPart3, String fromPart4) {
        this.fromPart1 = fromPart1;
        this.fromPart2 = fromPart2;
        this.fromPart3 = fromPart3;
        this.fromPart4 = fromPart4;
    }

    public DSFrom(String fromPart1) {
        this.fromPart1 = fromPart1;
    }

    /**
     * Setters return this so calls chain, e.g. new DSFrom(a).setFromPart2(b).setFromPart3(c)
     * leaves part 4 null.
     */
    public DSFrom setFromPart1(String fromPart1) {
        this.fromPart1 = fromPart1;
        return this;
    }

    public DSFrom setFromPart2(String fromPart2) {
        this.fromPart2 = fromPart2;
        return this;
    }

    public DSFrom setFromPart3(String fromPart3) {
        this.fromPart3 = fromPart3;
        return this;
    }

    public DSFrom setFromPart4(String fromPart4) {
        this.fromPart4 = fromPart4;
        return this;
    }


    public String getFromPart1() {
        return fromPart1;
    }

    public String getFromPart2() {
        return fromPart2;
    }

    public String getFromPart3() {
        return fromPart3;
    }

    public String getFromPart4() {
        return fromPart4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order 1, 2, 3, 4 must match the reads in the Parcel constructor; reordering
        // only one side would shift each value into a neighbouring field.
        dest.writeString(this.fromPart1);
        dest.writeString(this.fromPart2);
        dest.writeString(this.fromPart3);
        dest.writeString(this.fromPart4);
    }

    protected DSFrom(Parcel in) {
        this.fromPart1 = in.readString();
        this.fromPart2 = in.readString();
        this.fromPart3 = in.readString();
        this.fromPart4 = in.readString();
    }

}
