/*
 * Holds one mailing address as public fields and moves it as bytes through SkyObjectByteSerialzie.
 * getBytes serializes the instance. The byte constructor deserializes a second instance and copies
 * it field by field with copyData, which normalizes some strings on the way in. The region codes
 * default to 1 to 4 and districtCn defaults to "-" when the caller does not set them.
 */
package com.elraro.user.api.address;

import android.text.TextUtils;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;

/**
 * 用户邮寄地址信息类 <br/>
 * 不需要输入的信息会自动填充默认值 <br/>
 * 无区信息时{@link #districtCn}&nbsp;为-&nbsp;<br/>
 */
public class SkyAddressData implements Serializable {
    /**
     * Fixed version id so Java serialization of this class keeps the same stream identity.
     */
    private static final long serialVersionUID = -3344640287461568415L;
    /**
     * Field initializers run on every constructor, so these defaults survive whenever copyData is
     * skipped.
     */
    public String signBuilding = "";// 标志建筑物
    public String consignee;// 收货人
    public int zipcode;// 区域邮编
    public String tel = "";// 电话
    public String addressName = "";// 地址名称
    public String email = "";// 邮箱
    public long addressId;// 地址ID
    public int country = 1;// 国家，默认填充1
    public int province = 2;// 省，默认填充2
    public int city = 3;// 城市，默认填充3
    public int district = 4;// 区，默认填充4
    public String districtCn = "-";// 区中文名，没有时为-
    public String address;// 地址信息
    public int isDefault;// 1:默认地址，0：非默认地址
    public String provinceCn;// 省中文名
    public String cityCn;// 城市中文名
    public String tvType;// 客户购买电视的类型
    public String mobile;// 手机号
    public String bestTime;// 最佳收货时间

    /**
     * SkyAddressData constructor,无参构造方法
     */
    public SkyAddressData() {
    }

    /**
     * SkyAddressData constructor,有参构造方法，字节数据结构为此结构序列化形成的字节矩阵
     * 
     * @param data 字节数据
     */
    public SkyAddressData(byte[] data) {
        // Null or empty bytes leave every field at its initializer, e.g. country 1, district 4,
        // districtCn "-".
        if (data != null && data.length > 0) {
            copyData((SkyAddressData) SkyObjectByteSerialzie.toObject(data, SkyAddressData.class));
        }
    }

    /**
     * Only addressName, email, signBuilding, tel and districtCn are normalized: the first four
     * turn null into "" and districtCn turns null or "" into "-". Other strings such as consignee
     * or mobile are copied as-is and may stay null. A null source changes nothing.
     */
    private void copyData(SkyAddressData data) {
        if (data != null) {
            address = data.address;
            addressId = data.addressId;
            addressName = data.addressName == null ? "" : data.addressName;
            bestTime = data.bestTime;
            city = data.city;
            cityCn = data.cityCn;
            consignee = data.consignee;
            country = data.country;
            district = data.district;
            // TextUtils.isEmpty treats both null and "" as empty, so either becomes "-".
            districtCn = TextUtils.isEmpty(data.districtCn) ? "-" : data.districtCn;
            email = data.email == null ? "" : data.email;
            isDefault = data.isDefault;
            mobile = data.mobile;
            province = data.province;
            provinceCn = data.provinceCn;
            signBuilding = data.signBuilding == null ? "" : data.signBuilding;
            tel = data.tel == null ? "" : data.tel;
            tvType = data.tvType;
            zipcode = data.zipcode;
        }
    }

    /**
     * 返回内部数据的字节数据
     * 
     * @return 字节数据
     */
    public byte[] getBytes() {
        // Serializes the current field values, including any normalization applied by copyData.
        return SkyObjectByteSerialzie.toBytes(this);
    }
    
	/**
	 * Used by the logging in SkyAddressApi, which concatenates the address into its log lines.
	 */
	@Override
	public String toString() {
		return "SkyAddressData [signBuilding=" + signBuilding + ", consignee="
				+ consignee + ", zipcode=" + zipcode + ", tel=" + tel
				+ ", addressId=" + addressId + ", addressName=" + addressName
				+ ", email=" + email + ", country=" + country + ", province="
				+ province + ", city=" + city + ", district=" + district
				+ ", address=" + address + ", isDefault=" + isDefault
				+ ", provinceCn=" + provinceCn + ", cityCn=" + cityCn
				+ ", districtCn=" + districtCn + ", tvType=" + tvType
				+ ", mobile=" + mobile + ", bestTime=" + bestTime + "]";
	}
}
