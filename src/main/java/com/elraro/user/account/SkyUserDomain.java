/*
 * Holds one user's profile and session fields. An instance is rebuilt either from a JSON string or
 * from bytes made by getBytes, both through the framework's utilities. Each rebuilding constructor
 * parses into a temporary instance and then copies all twelve fields across. Null input or a null
 * parse result leaves the fields at their defaults: null strings and sex 0.
 */
package com.elraro.user.account;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;

/**
 * 用户数据结构
 * 
 */
public class SkyUserDomain implements Serializable
{
    /**
     * A fixed serialVersionUID for Serializable. Changing it makes earlier Java-serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1357522774262552047L;

    public SkyUserDomain()
    {
    }

    public SkyUserDomain(String jsonStr)
    {
        try
        {
            // A null jsonStr skips parsing. Any exception from the parse is caught and printed, so
            // this constructor does not throw on bad JSON.
            if (jsonStr != null)
            {
                SkyUserDomain obj = (SkyUserDomain) SkyJSONUtil.getInstance().parseObject(jsonStr, SkyUserDomain.class);
                if (obj != null)
                {
                    this.avator = obj.avator;
                    this.skyId = obj.skyId;
                    this.nickname = obj.nickname;
                    this.session = obj.session;
                    this.phoneNo = obj.phoneNo;
                    this.email = obj.email;
                    this.openId = obj.openId;
                    this.birthday = obj.birthday;
                    this.sex = obj.sex;
                    this.address = obj.address;
                    this.signName = obj.signName;
                    this.password = obj.password;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the JSON constructor there is no try/catch, so any exception thrown by toObject
     * reaches the caller.
     */
    public SkyUserDomain(byte[] bs)
    {
        SkyUserDomain obj = (SkyUserDomain) SkyObjectByteSerialzie.toObject(bs, SkyUserDomain.class);
        if (obj != null)
        {
            this.avator = obj.avator;
            this.skyId = obj.skyId;
            this.nickname = obj.nickname;
            this.session = obj.session;
            this.phoneNo = obj.phoneNo;
            this.email = obj.email;
            this.openId = obj.openId;
            this.birthday = obj.birthday;
            this.sex = obj.sex;
            this.address = obj.address;
            this.signName = obj.signName;
            this.password = obj.password;
        }
    }

    /**
     * Produces the bytes that the byte-array constructor reads back.
     */
    public byte[] getBytes()
    {
        return SkyObjectByteSerialzie.toBytes(this);
    }

    public String toPrintString()
    {
        // Leaves out session, phoneNo, email and password.
        return "SkyUserDomain [skyId=" + skyId + ", birthday=" + birthday + ", sex=" + sex + ", nickname=" + nickname
                + ", openId=" + openId + ", address=" + address + ", avator=" + avator + ", signName="
                + signName + "]";
    }

    /** 天赐ID */
    public String skyId;
    /** 昵称 **/
    public String nickname;
    /** 会话码 **/
    public String session;
    /** 手机号 **/
    public String phoneNo;
    /** 天赐邮箱 **/
    public String email;
    /** 第三方平台账号ID **/
    public String openId;
    /** 生日 **/
    public String birthday;
    /**
     * Stays 0 when absent from the source.
     */
    public int sex;
    public String avator;
    /** 保存详细地址 **/
    public String address;
    /** 个性签名 **/
    public String signName;
    /** 用户密码 **/
    public String password;
}
