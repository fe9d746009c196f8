/*
 * Holds the payment URL, method, parameters and transaction id from JSON, each an empty string
 * when its key is missing.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import org.json.JSONObject;

public final class PaymentInfo {

    public String paymentUrl;
    public String method;
    public String params;
    public String transactionId;

    /**
     * 解析支付信息
     */
    public PaymentInfo(JSONObject obj) {
        paymentUrl = obj.optString("paymentUrl");
        method = obj.optString("method");
        params = obj.optString("params");
        transactionId = obj.optString("transactionId");
    }

}
