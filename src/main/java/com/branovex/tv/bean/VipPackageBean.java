/*
 * Holds one VIP package record read from a JSON object and passes it between Android components as
 * a Parcelable. The JSON constructor fills every field with optString/optInt, so a missing key
 * leaves "" or 0 rather than throwing. The trial flag is kept as the string "1" or "0" and read
 * through boolean accessors, and getFreeType uses that flag to pick a button label. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, or values land in the wrong
 * fields.
 */
package com.branovex.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;

import com.branovex.tv.R;

import org.json.JSONObject;

public class VipPackageBean implements Parcelable {
    private String pkg_desc;
    private String sort_no;
    private String insert_time;
    private String pkg_desc_img;
    private String pkg_bg_img;
    private String order_desc;
    /**
     * Kept as a string; only the exact value "1" counts as a trial in the boolean accessors below.
     */
    private String is_trial;
    private String fee_code;
    private String more_package_game_desc;
    private String more_package_game_url;
    private String name;
    private String id;
    private String channel_id;
    private String remark;
    private String update_time;
    private String icon_mark;
    private String enable;
    private int frequency;
    //体验时间
    private int demo_time;
    private int type;

    /**
     * optString yields "" and optInt yields 0 for absent keys, so a partial object still builds,
     * with those fields empty or zero.
     */
    public VipPackageBean(JSONObject jo) {
        this.more_package_game_url = jo.optString("more_package_game_url");
        this.name = jo.optString("name");
        this.id = jo.optString("id");
        this.channel_id = jo.optString("channel_id");
        this.remark = jo.optString("remark");
        this.icon_mark = jo.optString("icon_mark");
        this.enable = jo.optString("enable");
        this.pkg_desc = jo.optString("pkg_desc");
        this.sort_no = jo.optString("sort_no");
        this.insert_time = jo.optString("insert_time");
        this.update_time = jo.optString("update_time");
        this.pkg_desc_img = jo.optString("pkg_desc_img");
        this.pkg_bg_img = jo.optString("pkg_bg_img");
        this.order_desc = jo.optString("order_desc");
        this.is_trial = jo.optString("is_trial");
        this.fee_code = jo.optString("fee_code");
        this.more_package_game_desc = jo.optString("more_package_game_desc");
        this.type = jo.optInt("type");
        this.frequency = jo.optInt("frequency");
        this.demo_time = jo.optInt("demo_time");
    }

    /**
     * Sets only id and the trial flag; the other strings stay null and the ints 0, so toString
     * prints "null" for them. getFreeType still works because it reads only is_trial.
     */
    public VipPackageBean(String id, String is_trial) {
        this.id = id;
        this.is_trial = is_trial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPkg_desc_img() {
        return pkg_desc_img;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Exact string match: "1" gives true, while "0", "", "true" or a null field all give false.
     */
    public boolean getIs_trial() {
        return "1".equals(is_trial);
    }

    /**
     * Writes the same "1"/"0" encoding that getIs_trial and isTrial test, so setting true and
     * reading back returns true.
     */
    public void setIsTrial(boolean isTrial) {
        this.is_trial = isTrial ? "1" : "0";
    }

    public boolean isTrial() {
        return "1".equals(is_trial);
    }

    public String getFee_code() {
        return fee_code;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getDemo_time() {
        return demo_time;
    }

    public int getType() {
        return type;
    }

    @StringRes
    public int getFreeType(boolean isBuy, boolean isReBuy) {
        return isTrial() ? R.string.free_in_time :
                (isBuy ? (isReBuy ? R.string.re_bought : R.string.already_bought) : R.string.buy_right_now);
    }

    @Override
    public String toString() {
        return "{" +
                "pkg_desc='" + pkg_desc + '\'' +
                ", sort_no='" + sort_no + '\'' +
                ", insert_time='" + insert_time + '\'' +
                ", pkg_desc_img='" + pkg_desc_img + '\'' +
                ", pkg_bg_img='" + pkg_bg_img + '\'' +
                ", order_desc='" + order_desc + '\'' +
                ", is_trial='" + is_trial + '\'' +
                ", fee_code='" + fee_code + '\'' +
                ", more_package_game_desc='" + more_package_game_desc + '\'' +
                ", more_package_game_url='" + more_package_game_url + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", remark='" + remark + '\'' +
                ", update_time='" + update_time + '\'' +
                ", icon_mark='" + icon_mark + '\'' +
                ", enable='" + enable + '\'' +
                ", frequency=" + frequency +
                ", demo_time=" + demo_time +
                ", type=" + type +
                '}';
    }


    /**
     * Returns 0 because the parcel holds only strings and ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 17 strings and then 3 ints. The Parcel constructor below reads them back by position,
     * so adding or moving a field here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pkg_desc);
        dest.writeString(this.sort_no);
        dest.writeString(this.insert_time);
        dest.writeString(this.pkg_desc_img);
        dest.writeString(this.pkg_bg_img);
        dest.writeString(this.order_desc);
        dest.writeString(this.is_trial);
        dest.writeString(this.fee_code);
        dest.writeString(this.more_package_game_desc);
        dest.writeString(this.more_package_game_url);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.channel_id);
        dest.writeString(this.remark);
        dest.writeString(this.update_time);
        dest.writeString(this.icon_mark);
        dest.writeString(this.enable);
        dest.writeInt(this.frequency);
        dest.writeInt(this.demo_time);
        dest.writeInt(this.type);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; one shifted line would put, say, the fee
     * code into the trial flag.
     */
    protected VipPackageBean(Parcel in) {
        this.pkg_desc = in.readString();
        this.sort_no = in.readString();
        this.insert_time = in.readString();
        this.pkg_desc_img = in.readString();
        this.pkg_bg_img = in.readString();
        this.order_desc = in.readString();
        this.is_trial = in.readString();
        this.fee_code = in.readString();
        this.more_package_game_desc = in.readString();
        this.more_package_game_url = in.readString();
        this.name = in.readString();
        this.id = in.readString();
        this.channel_id = in.readString();
        this.remark = in.readString();
        this.update_time = in.readString();
        this.icon_mark = in.readString();
        this.enable = in.readString();
        this.frequency = in.readInt();
        this.demo_time = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a Parcel.
     */
    public static final Creator<VipPackageBean> CREATOR = new Creator<VipPackageBean>() {
        @Override
        public VipPackageBean createFromParcel(Parcel source) {
            return new VipPackageBean(source);
        }

        @Override
        public VipPackageBean[] newArray(int size) {
            return new VipPackageBean[size];
        }
    };

    public String getOrder_desc() {
        return order_desc;
    }
}
