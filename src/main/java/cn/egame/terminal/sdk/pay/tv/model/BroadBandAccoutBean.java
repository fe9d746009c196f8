/*
 * Holds broadband account details read from a JSON object, with getters and setters. The account
 * number's JSON key depends on the ISP passed in, and absent keys become empty strings through
 * optString.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import cn.egame.terminal.sdk.pay.tv.interfaces.IData;

import org.json.JSONObject;

public class BroadBandAccoutBean implements IData{
	private String account;
	private String ipAddress;
	private String resultmsg;
	private String tvmac;

	/**
	 * isp must not be null, since equals is called on it; only the exact value jiangsu reads
	 * jsAccountNo, and any other value reads accountNo.
	 */
	public BroadBandAccoutBean(JSONObject json,String isp){
		if (isp.equals("jiangsu")) {
			account=json.optString("jsAccountNo");
		}else {
			account=json.optString("accountNo");
		}
		tvmac=json.optString("tvmac");
		resultmsg=json.optString("resultmsg");
		ipAddress=json.optString("ipAddress");
	}

	public String getAccount() {
		return account;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getResultmsg() {
		return resultmsg;
	}

	public String getTvmac() {
		return tvmac;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setResultmsg(String resultmsg) {
		this.resultmsg = resultmsg;
	}

	public void setTvmac(String tvmac) {
		this.tvmac = tvmac;
	}

	
	
	


}
