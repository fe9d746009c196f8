/*
 * Holds one user's profile as public fields and converts it to other forms in three ways.
 * serialize and deSerialize write and read a SkyData string keyed by field name. getBytes passes
 * the object to ByteUtil, and the byte constructor reads it back with Java deserialization that
 * accepts only the UserInfo class. join merges a second record into this one. toString returns the
 * SkyData string, while toPrintString gives a readable line.
 */
package com.elraro.user.data;

import com.obbetia.framework.skysdk.util.SkyData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

public class UserInfo implements Serializable
{
    /**
     * Bytes written earlier by getBytes can be read back only while this value stays the same; a
     * mismatch makes readObject throw, and the byte constructor catches it.
     */
    private static final long serialVersionUID = 3146399210793726658L;
    public String userId;
    public int operatorCode;
    public String email;
    public String passWord;
    public int autoLogin;
    public String userIcon;
    public String birthday;
    public int sex;
    public String userRealName;
    public String userNickName;
    public String session;
    public String address;
    public String telephoneNo;
    public String userCreateDate;
    public String personalTab;
    public String signature;
    public String height;
    public String weight;
    public boolean isCurrent;

    public UserInfo()
    {
    }

    /**
     * Parses a SkyData string; see deSerialize.
     */
    public UserInfo(String serialized) {
        deSerialize(serialized);
    }

    public UserInfo(byte[] bytes)
    {
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Any class descriptor other than UserInfo itself makes the read fail before
                    // any field is copied.
                    if (!UserInfo.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in UserInfo data");
                    }
                    return super.resolveClass(desc);
                }
            };
            UserInfo info = (UserInfo)objectStream.readObject();

            // All nineteen fields are copied one by one, so a field added to the class must also
            // be added to this list.
            this.autoLogin = info.autoLogin;
            this.birthday = info.birthday;
            this.email = info.email;
            this.operatorCode = info.operatorCode;
            this.passWord = info.passWord;
            this.session = info.session;
            this.sex = info.sex;
            this.userCreateDate = info.userCreateDate;
            this.userIcon = info.userIcon;
            this.userId = info.userId;
            this.userNickName = info.userNickName;
            this.userRealName = info.userRealName;
            this.address = info.address;
            this.telephoneNo = info.telephoneNo;
            this.personalTab = info.personalTab;
            this.signature = info.signature;
            this.height = info.height;
            this.weight = info.weight;
            this.isCurrent = info.isCurrent;
        } catch (Exception e) {
            // After a failure the fields keep their defaults (null, 0, false) and the caller
            // receives no sign of it.
            ULog.e("TCUser-api", "Exception = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The keys match the field names and the keys written by serialize, so a string from serialize
     * read back here restores every field.
     */
    private void copyFromSkyData(SkyData data) {
        this.autoLogin = data.getInt("autoLogin");
        this.birthday = data.getString("birthday");
        this.email = data.getString("email");
        this.operatorCode = data.getInt("operatorCode");
        this.passWord = data.getString("passWord");
        this.session = data.getString("session");
        this.sex = data.getInt("sex");
        this.userCreateDate = data.getString("userCreateDate");
        this.userIcon = data.getString("userIcon");
        this.userId = data.getString("userId");
        this.userNickName = data.getString("userNickName");
        this.userRealName = data.getString("userRealName");
        this.address = data.getString("address");
        this.telephoneNo = data.getString("telephoneNo");
        this.personalTab = data.getString("personalTab");
        this.signature = data.getString("signature");
        this.height = data.getString("height");
        this.weight = data.getString("weight");
        this.isCurrent = data.getBoolean("isCurrent");
    }

    /**
     * Parses a fixed serialized string and prints its readable form.
     */
    public static void main(String[] args) {
        UserInfo info = new UserInfo("H4sIAAAAAAAAAC2NwQrCMBBEv0goFpS6LAg9CdKD+APbZm2DabbsJqh/b4gOc5h3mJmzJT2NXtPi6INN0a4ajN/YQOLA2yKRB0F4sZ+XhCAbKyXRXhxjB9lYL5NErOnGFAZa+UeDn56VyK0+QimaRAp3GhGW/xyv5AMCOadsVkJOcpXZx/Jftx12+3Z/bA8teOuzKseEDwrGYH6OlLKWuy/ygtGBygAAAA==");

        System.out.println(info.toPrintString());
    }

    public UserInfo deSerialize(String serialized) {
        // Every field of this object is overwritten from the parsed data; this is returned so the
        // call can be chained.
        copyFromSkyData(new SkyData(serialized));

        return this;
    }

    public byte[] getBytes() {
        return ByteUtil.getBytes(this);
    }

    // Copies the non-empty fields of the given info into this one; sex and isCurrent are always taken.
    public UserInfo join(UserInfo other)
    {
        // A null argument returns null instead of this, so a chained call needs a null check.
        if (other == null) {
            return null;
        }

        // Each string field is taken only when it is non-null and non-empty. For example, an empty
        // other.email keeps the current email. autoLogin is never taken.
        if ((other.userId != null) && (!other.userId.equals(""))) {
            this.userId = other.userId;
        }

        if ((other.birthday != null) && (!other.birthday.equals(""))) {
            this.birthday = other.birthday;
        }

        if ((other.email != null) && (!other.email.equals(""))) {
            this.email = other.email;
        }

        if ((other.passWord != null) && (!other.passWord.equals(""))) {
            this.passWord = other.passWord;
        }

        if ((other.session != null) && (!other.session.equals(""))) {
            this.session = other.session;
        }

        if ((other.userIcon != null) && (!other.userIcon.equals(""))) {
            this.userIcon = other.userIcon;
        }

        if ((other.userRealName != null) && (!other.userRealName.equals(""))) {
            this.userRealName = other.userRealName;
        }

        if ((other.userNickName != null) && (!other.userNickName.equals(""))) {
            this.userNickName = other.userNickName;
        }

        if ((other.address != null) && (!other.address.equals(""))) {
            this.address = other.address;
        }

        if ((other.telephoneNo != null) && (!other.telephoneNo.equals(""))) {
            this.telephoneNo = other.telephoneNo;
        }

        // Only a positive code replaces the current one; if this holds 3 and other holds 0, it
        // stays 3.
        if (other.operatorCode > 0) {
            this.operatorCode = other.operatorCode;
        }

        if ((other.userCreateDate != null) && (!other.userCreateDate.equals(""))) {
            this.userCreateDate = other.userCreateDate;
        }

        if ((other.personalTab != null) && (!other.personalTab.equals(""))) {
            this.personalTab = other.personalTab;
        }

        if ((other.signature != null) && (!other.signature.equals(""))) {
            this.signature = other.signature;
        }

        if ((other.height != null) && (!other.height.equals(""))) {
            this.height = other.height;
        }

        if ((other.weight != null) && (!other.weight.equals(""))) {
            this.weight = other.weight;
        }

        this.sex = other.sex;
        this.isCurrent = other.isCurrent;

        return this;
    }

    /**
     * Reads the fields of the argument rather than this; toString passes this.
     */
    public String serialize(UserInfo info) {
        SkyData data = new SkyData();

        data.add("userId", info.userId);
        data.add("operatorCode", info.operatorCode);
        data.add("email", info.email);
        data.add("passWord", info.passWord);
        data.add("autoLogin", info.autoLogin);
        data.add("userIcon", info.userIcon);
        data.add("birthday", info.birthday);
        data.add("sex", info.sex);
        data.add("userRealName", info.userRealName);
        data.add("userNickName", info.userNickName);
        data.add("session", info.session);
        data.add("userCreateDate", info.userCreateDate);
        data.add("address", info.address);
        data.add("telephoneNo", info.telephoneNo);
        data.add("personalTab", info.personalTab);
        data.add("signature", info.signature);
        data.add("height", info.height);
        data.add("weight", info.weight);
        data.add("isCurrent", info.isCurrent);

        return data.toString();
    }

    public String toPrintString() {
        // Leaves out email, passWord, session and telephoneNo, and labels the text "UserDBInfo".
        return "UserDBInfo [userId=" + this.userId + ", operatorCode=" + this.operatorCode + ", autoLogin=" + this.autoLogin + ", userIcon=" + this.userIcon + ", birthday=" + this.birthday + ", sex=" + this.sex + ", userRealName=" + this.userRealName + ", userNickName=" + this.userNickName + ", address=" + this.address + ", userCreateDate=" + this.userCreateDate + ", personalTab=" + this.personalTab + ", signature=" + this.signature + ", height=" + this.height + ", weight=" + this.weight + ", isCurrent=" + this.isCurrent + "]";
    }

    public String toString()
    {
        // String concatenation and printing therefore produce the same SkyData text that
        // deSerialize reads back.
        return serialize(this);
    }
}
