/*
 * Holds the fields of a purchase-confirmation order read from one JSON object. The constructor
 * maps the JSON keys onto the fields with optString and optInt, so an absent key leaves an empty
 * string or 0. Every field then has a getter and a setter, and nothing else in the class reads or
 * changes them.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

/**
 * 确认购买订单实体BEAN
 */
public class JiangsuBroadBandSureBean implements IData {
	private String transactionID;
	private String serialNo;
	private String userid;
	/**
	 * spid is never set by the constructor, which puts the "Spid" value into spId instead; getSpid
	 * returns null until setSpid is called.
	 */
	private String spid;
	private String serviceid;
	private String serviceitemid;
	private String returnurl;
	private String timestamp;
	private String itemName;
	private String authenticator;
	private String resultcode;
	private String resultmsg;
	/**
	 * Read with optInt, so a missing or non-numeric "Fee" gives 0, while a numeric string such as
	 * "300" becomes 300.
	 */
	private int fee;
	/**
	 * 用户进行确认购买操作的 客户端IP地址
	 */
	private String ipaddress;
	private String spId;
	private String requestUrl;

	public JiangsuBroadBandSureBean(JSONObject json) {
		// Key names are case-sensitive and mixed in style: "serialNo", "resultcode", "resultmsg"
		// and "requestUrl" start lower-case while the others start with a capital, so a key sent
		// in another case leaves its field empty.
		this.serialNo = json.optString("serialNo");
		this.transactionID = json.optString("TransactionID");
		this.resultcode = json.optString("resultcode");
		this.resultmsg = json.optString("resultmsg");
		this.spId = json.optString("Spid");
		this.serviceid = json.optString("Serviceid");
		this.serviceitemid = json.optString("Serviceitemid");
		this.returnurl = json.optString("Returnurl");
		this.fee = json.optInt("Fee");
		this.timestamp = json.optString("Timestamp");
		this.ipaddress = json.optString("Ipaddress");
		this.itemName = json.optString("ItemName");
		this.userid = json.optString("Userid");
		this.authenticator = json.optString("Authenticator");
		this.requestUrl = json.optString("requestUrl");
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getServiceitemid() {
		return serviceitemid;
	}

	public void setServiceitemid(String serviceitemid) {
		this.serviceitemid = serviceitemid;
	}

	public String getReturnurl() {
		return returnurl;
	}

	public void setReturnurl(String returnurl) {
		this.returnurl = returnurl;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getAuthenticator() {
		return authenticator;
	}

	public void setAuthenticator(String authenticator) {
		this.authenticator = authenticator;
	}

	public String getIpaddress() {
		return ipaddress;
	}

	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultmsg() {
		return resultmsg;
	}

	public void setResultmsg(String resultmsg) {
		this.resultmsg = resultmsg;
	}

	public String getSpId() {
		return spId;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}
}
