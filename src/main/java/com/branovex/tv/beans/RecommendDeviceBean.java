/*
 * Holds one recommended device record read from a JSON object and lets it be passed between
 * Android components as a Parcelable. The JSON constructor reads six values with optInt and
 * optString, so an absent key gives 0 for type and an empty string for each text field instead of
 * throwing. writeToParcel and the Parcel constructor share one field order. CREATOR is the entry
 * point the platform uses to rebuild an instance from a Parcel.
 */
package com.branovex.tv.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

public class RecommendDeviceBean implements IData, Parcelable {

    private int type;
    private String updateTime;
    private String deviceName;
    private String smallImageUrl;
    private String bigImageUrl;
    private String price;

    /**
     * JSON keys differ from field names: image_sml_url fills smallImageUrl, image_big_url fills
     * bigImageUrl and device_price fills price.
     */
    public RecommendDeviceBean(JSONObject object) {
        type = object.optInt("type");
        updateTime = object.optString("update_time");
        deviceName = object.optString("device_name");
        smallImageUrl = object.optString("image_sml_url");
        bigImageUrl = object.optString("image_big_url");
        price = object.optString("device_price");
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    /**
     * Works on the field price, which the JSON constructor fills from device_price.
     */
    public void setDevicePrice(String price) {
        this.price = price;
    }

    public String getDevicePrice() {
        return price;
    }

    
    /**
     * createFromParcel delegates to the package-private Parcel constructor, so decoding follows
     * the field order documented there.
     */
    public static final Parcelable.Creator<RecommendDeviceBean> CREATOR = new Creator<RecommendDeviceBean>() {

        @Override
        public RecommendDeviceBean createFromParcel(Parcel source) {
            return new RecommendDeviceBean(source);
        }

        @Override
        public RecommendDeviceBean[] newArray(int size) {
            return new RecommendDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors, only an int and
        // strings.
        return 0;
    }

    /**
     * updateTime is written along with the other fields, so a copy read back from a Parcel keeps it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.updateTime);
        dest.writeString(this.deviceName);
        dest.writeString(this.smallImageUrl);
        dest.writeString(this.bigImageUrl);
        dest.writeString(this.price);
    }
    
    /**
     * Must read fields in exactly the order writeToParcel writes them: type, update time, device
     * name, small URL, big URL, price.
     */
    RecommendDeviceBean(Parcel source){
        this.type = source.readInt();
        this.updateTime = source.readString();
        this.deviceName = source.readString();
        this.smallImageUrl = source.readString();
        this.bigImageUrl = source.readString();
        this.price = source.readString();
    }

    /**
     * Leaves every field at its Java default, type 0 and all strings null, unlike the JSON
     * constructor, which yields empty strings for absent keys.
     */
    public RecommendDeviceBean() {
    }

}
