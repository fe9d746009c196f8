/*
 * Holds a user's profile, built either from a server JSON object or rebuilt from a Parcel, so it
 * can pass between Android components as a Parcelable. The JSON constructor fills the profile
 * fields but never access_token, which arrives only through setAccess_token or a Parcel.
 * writeToParcel and the Parcel constructor must handle the same eight fields in the same order,
 * and every other field comes back at its default (0 or null) after a round trip. Several alias
 * getters and setters expose the same fields under other names.
 */
package com.branovex.tv.beans;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.tv.interfaces.IData;
import com.branovex.tv.utils.L;

import org.json.JSONObject;

public class UserInfoBean implements Parcelable, IData {

    private int id;

    /**
     * Android looks up this static CREATOR by name when unparcelling. createFromParcel hands the
     * Parcel to the package-private constructor below.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
    private int age;
    private String name;
    private int status;
    private String phone;
    private int is_phone_bind;
    private String nickName;
    private String sex;
    private int sexInt;                  // 1-男，其他-女
    private int account_valid;
    private String access_token;
    private String head_url;
    private String province;
    private String city;
    /**
     * Only the JSON constructor sets this, and it is not parcelled, so a copy rebuilt from a
     * Parcel has a null context.
     */
    private Context context;

    public UserInfoBean() {
    }

    /**
     * Reads in exactly the writeToParcel order: id, name, status, phone, is_phone_bind, nickName,
     * account_valid, access_token. Adding or reordering a field on one side only shifts every
     * later value.
     */
    UserInfoBean(Parcel source) {
        id = source.readInt();
        name = source.readString();
        status = source.readInt();
        phone = source.readString();
        is_phone_bind = source.readInt();
        nickName = source.readString();
        account_valid = source.readInt();
        access_token = source.readString();
    }

    public UserInfoBean(JSONObject jsonObject, Context context) {
        this.context = context;
        id = jsonObject.optInt("id");
        name = jsonObject.optString("name");
        status = jsonObject.optInt("status");
        phone = jsonObject.optString("phone");
        is_phone_bind = jsonObject.optInt("is_phone_bind");
        age = jsonObject.optInt("age");
        nickName = jsonObject.optString("nickname");
        // optInt gives 0 for a missing sex key, so absent data falls into the else branch. For
        // example, sex 1 gives "男", while 0 or 2 both give "女".
        sexInt = jsonObject.optInt("sex");
        sex = sexInt == 1 ? "男" : "女";
        head_url = jsonObject.optString("head_url");
        province = jsonObject.optString("province");
        city = jsonObject.optString("city");
        account_valid = jsonObject.optInt("account_valid");

        L.d("USER_INFO解析完成...");
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getAccount_valid() {
        return account_valid;
    }

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getHead_url() {
        return head_url;
    }

    public int getId() {
        return id;
    }

    public int getIs_phone_bind() {
        return is_phone_bind;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Delegates to getNickName, so both spellings return the same nickName field.
     */
    public String getNickname() {
        return getNickName();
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

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAccount_valid(int account_valid) {
        this.account_valid = account_valid;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_phone_bind(int is_phone_bind) {
        this.is_phone_bind = is_phone_bind;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSexInt(int sexInt) {
        this.sexInt = sexInt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeString(phone);
        dest.writeInt(is_phone_bind);
        dest.writeString(nickName);
        dest.writeInt(account_valid);
        dest.writeString(access_token);
    }

    // names the older person centre (task/GetUserInfoTask, uis/MainActivity, uis/third/PersonListFragment) uses
    public int getAccountValid() {
        return account_valid;
    }

    public void setAccountValid(int accountValid) {
        this.account_valid = accountValid;
    }

    public String getNikename() {
        return nickName;
    }

    /**
     * Writes the same nickName field that setNickName and the JSON key "nickname" fill.
     */
    public void setNikename(String nikename) {
        this.nickName = nikename;
    }

    // names the app/fee pay screens use
    public int getUserId() {
        return id;
    }

    public String getUserName() {
        return name;
    }

    /**
     * getUserType and getPasswordStatus both return status, so a call to setStatus changes what
     * both report.
     */
    public int getUserType() {
        return status;
    }

    public String getAccessToken() {
        return access_token;
    }

    public int getPasswordStatus() {
        return status;
    }
}
