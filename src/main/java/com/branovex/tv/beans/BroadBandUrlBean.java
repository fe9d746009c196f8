package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

/**
 * Payment page of a broadband monthly plan (ext of the broadband request endpoint).
 */
public class BroadBandUrlBean implements IData {
	private String paymentUrl;
	private String method;
	private String params;
	private String transactionId;

	public BroadBandUrlBean(JSONObject json) {
		paymentUrl = json.optString("paymentUrl");
		method = json.optString("method");
		params = json.optString("params");
		transactionId = json.optString("transactionId");
	}

	public String getPaymentUrl() {
		return paymentUrl;
	}

	public String getMethod() {
		return method;
	}

	public String getParams() {
		return params;
	}

	public String getTransactionId() {
		return transactionId;
	}
}
