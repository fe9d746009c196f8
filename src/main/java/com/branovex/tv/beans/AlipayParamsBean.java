/*
 * Holds a payment request result read from a JSON object. The result code is always read, but the
 * transaction id and payment URL are read only for one code. Setters can replace any field later.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

public class AlipayParamsBean implements IData {
	
	private int mResultCode;
	private String mTransactionId;	//订单号
	private String mRequestUrl;		//支付地址
	
	public AlipayParamsBean(JSONObject object) {
		mResultCode = object.optInt("resultCode");
		// Only result code 120 fills the other two fields. Any other code, or a missing one read
		// as 0, leaves them null.
		if (mResultCode == 120) {
			mTransactionId = object.optString("transactionId");
			mRequestUrl = object.optString("requestUrl");
		}
	}
	public int getResultCode() {
		return mResultCode;
	}
	public void setResultCode(int resultCode) {
		this.mResultCode = resultCode;
	}
	public String getTransactionId() {
		return mTransactionId;
	}
	public void setTransactionId(String transactionId) {
		this.mTransactionId = transactionId;
	}
	public String getRequestUrl() {
		return mRequestUrl;
	}
	public void setRequestUrl(String requestUrl) {
		this.mRequestUrl = requestUrl;
	}
}
