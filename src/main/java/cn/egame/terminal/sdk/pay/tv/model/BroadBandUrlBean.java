/*
 * Holds payment request values read from a JSON object: the payment URL, the request method, a
 * params string and the transaction id, each with a getter and setter.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import cn.egame.terminal.sdk.pay.tv.interfaces.IData;

import org.json.JSONObject;

public class BroadBandUrlBean implements IData {
	/**支付参数**/
	private String paymentUrl;
	private String method;
	private String params;
	private String transactionId;

	/**
	 * Every field uses optString, so a missing key gives an empty string, not null; the JSON keys
	 * match the field names exactly.
	 */
	public BroadBandUrlBean (JSONObject json) {
		paymentUrl=json.optString("paymentUrl");
		method=json.optString("method");
		params=json.optString("params");
		transactionId=json.optString("transactionId");
	}

	public String getMethod() {
		return method;
	}

	public String getParams() {
		return params;
	}

	public String getPaymentUrl() {
		return paymentUrl;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setPaymentUrl(String paymentUrl) {
		this.paymentUrl = paymentUrl;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	
	
	
	

}
