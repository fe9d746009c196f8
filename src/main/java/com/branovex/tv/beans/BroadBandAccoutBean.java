/*
 * Holds a broadband account record read from a JSON object: the account number, TV MAC text,
 * result message and IP address, each with a getter and a setter.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

public class BroadBandAccoutBean implements IData {
	private String account;
	private String tvmac;
	private String resultmsg;
	private String ipAddress;

	public BroadBandAccoutBean(JSONObject extObject,String isJiangsu) {
		// isJiangsu must not be null. Only the exact text "jiangsu" reads jsAccountNo; any other
		// value, even one differing only in case, reads accountNo.
		if(isJiangsu.equals("jiangsu")){
			this.account=extObject.optString("jsAccountNo");
		}else{
		this.account=extObject.optString("accountNo");
		}
		this.tvmac=extObject.optString("tvmac");
		this.resultmsg=extObject.optString("resultmsg");
		this.ipAddress=extObject.optString("ipAddress");
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	
	public String getTvmac() {
		return tvmac;
	}

	public void setTvmac(String tvmac) {
		this.tvmac = tvmac;
	}

	
	public String getResultmsg() {
		return resultmsg;
	}

	public void setResultmsg(String resultmsg) {
		this.resultmsg = resultmsg;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

}
