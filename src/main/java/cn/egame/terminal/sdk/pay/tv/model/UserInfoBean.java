/*
 * Holds a user's profile parsed from JSON and saves five of its values to default
 * SharedPreferences during that parse. Only eight fields travel through a Parcel: writeToParcel
 * and the Parcel constructor handle id, name, status, phone, isPhoneBind, nickName, accountValid
 * and accessToken in one fixed order, and UserInfoBeanCreator calls that constructor. Age, sex,
 * head URL, province and city are lost on a Parcel round trip.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import org.json.JSONObject;

/**
 * 用户信息实体类
 */
public class UserInfoBean implements Parcelable {

    private int id;

    private String name;

    private int status;

    private String phone;

    private int isPhoneBind;

    private String nickName;

    private int accountValid;

    /**
     * Not filled by the JSON constructor; only the setter and the Parcel constructor give it a
     * value.
     */
    private String accessToken;

    private int age;

    private int sexInt;
    private String sex;

    private String headUrl;

    private String province;

    private String city;

    public UserInfoBean() {}

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    UserInfoBean(Parcel parcel) {
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.status = parcel.readInt();
        this.phone = parcel.readString();
        this.isPhoneBind = parcel.readInt();
        this.nickName = parcel.readString();
        this.accountValid = parcel.readInt();
        this.accessToken = parcel.readString();
    }

    // 解析用户信息并保存到默认的SharedPreferences
    public UserInfoBean(JSONObject obj, Context context) {
        // Missing keys give 0 for numbers and an empty string for text, since the opt methods
        // return defaults.
        id = obj.optInt("id");
        name = obj.optString("name");
        status = obj.optInt("status");
        phone = obj.optString("phone");
        isPhoneBind = obj.optInt("is_phone_bind");
        age = obj.optInt("age");
        nickName = obj.optString("nickname");
        sexInt = obj.optInt("sex");
        // Only 1 maps to "男"; any other value, including a missing key read as 0, gives "女".
        sex = sexInt == 1 ? "男" : "女";
        headUrl = obj.optString("head_url");
        province = obj.optString("province");
        city = obj.optString("city");
        accountValid = obj.optInt("account_valid");

        Logger.lazy("USER_INFO解析完成...");

        String userId = String.valueOf(id);
        String phoneNum = phone;
        String nikeName = nickName;
        String sName = name;
        int psw = status;

        // Each put is committed separately and synchronously, so a parse does five writes. userId
        // is the id as text, so 42 becomes "42", and passwordStatus takes status.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putString("userId", userId).commit();
        pref.edit().putString("name", sName).commit();
        pref.edit().putString("nikeName", nikeName).commit();
        pref.edit().putString("phoneNum", phoneNum).commit();
        pref.edit().putInt("passwordStatus", psw).commit();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccess_token() {
        return accessToken;
    }

    public int getAccount_valid() {
        return accountValid;
    }

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getHead_url() {
        return headUrl;
    }

    public int getId() {
        return id;
    }

    public int getIs_phone_bind() {
        return isPhoneBind;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getSex() {
        return sex;
    }

    public int getSexInt() {
        return sexInt;
    }

    public int getStatus() {
        return status;
    }

    public void setAccess_token(String string) {
        accessToken = string;
    }

    public void setAccount_valid(int i) {
        accountValid = i;
    }

    public void setAge(int i) {
        age = i;
    }

    public void setCity(String string) {
        city = string;
    }

    public void setHead_url(String string) {
        headUrl = string;
    }

    public void setId(int i) {
        id = i;
    }

    public void setIs_phone_bind(int i) {
        isPhoneBind = i;
    }

    public void setName(String string) {
        name = string;
    }

    public void setNickName(String string) {
        nickName = string;
    }

    public void setPhone(String string) {
        this.phone = string;
    }

    public void setProvince(String string) {
        province = string;
    }

    /**
     * Updates only the text form; sexInt keeps its old value.
     */
    public void setSex(String string) {
        sex = string;
    }

    /**
     * Updates only the number; the sex text keeps its old value.
     */
    public void setSexInt(int i) {
        sexInt = i;
    }

    public void setStatus(int i) {
        status = i;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeString(phone);
        dest.writeInt(isPhoneBind);
        dest.writeString(nickName);
        dest.writeInt(accountValid);
        dest.writeString(accessToken);
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling.
     */
    public static final Parcelable.Creator CREATOR = new UserInfoBeanCreator();
}
