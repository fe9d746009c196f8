package com.branovex.tv.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 与江苏资费相关的信息
 */

public class JiangSuFeeAboutBean implements Parcelable {

	private int code;
	private String title;
	private String subtitle;
	private String price;
	private String feeCode;
	private String feeDesc;
	private String fee;
	private String operator;//运营商
	private String serviceCode;//业务代码
	private String period;//包月/包年
	private String validity;//周期长度
	private String remark;//备注
	
	
	public static final Creator CREATOR = new JiangSuFeeAboutBeanCreator();

	public JiangSuFeeAboutBean() {
	}

	JiangSuFeeAboutBean(Parcel in) {
		code = in.readInt();
		title = in.readString();
		subtitle = in.readString();
		price = in.readString();
		feeCode = in.readString();
		feeDesc = in.readString();
		fee = in.readString();
		operator = in.readString();
		serviceCode = in.readString();
		period = in.readString();
		validity = in.readString();
		remark = in.readString();
	}

	public String getTitle() {
		return title;
	}

	public void setCode(int _code) {
		this.code = _code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFeeCode() {
		return feeCode;
	}

	public void setFeeCode(String feeCode) {
		this.feeCode = feeCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(price);
		dest.writeString(feeCode);
		dest.writeString(feeDesc);
		dest.writeString(fee);
		dest.writeString(operator);
		dest.writeString(serviceCode);
		dest.writeString(period);
		dest.writeString(validity);
		dest.writeString(remark);
	}

	public String getFeeDesc() {
		return feeDesc;
	}

	public void setFeeDesc(String feeDesc) {
		this.feeDesc = feeDesc;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public int getCode() {
		return code;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

}
