// Stand-in for the outside Tianjin Unicom payment SDK (not served by any registry): one monthly subscription
// order given to Commplatform.subsPay.
package com.sdk.commplatform.entry;

public class CyclePayment {

	private String tradeNo;
	private String productId;
	private String notifyURL;
	private String unsubNotifyURL;

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}

	public void setUnsubNotifyURL(String unsubNotifyURL) {
		this.unsubNotifyURL = unsubNotifyURL;
	}

	public String getProductId() {
		return productId;
	}
}
