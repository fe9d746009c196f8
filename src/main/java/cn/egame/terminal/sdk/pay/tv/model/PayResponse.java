/*
 * Reads the fields of a payment response JSON object without keeping any of them; the opt calls
 * return defaults for missing keys instead of throwing.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import org.json.JSONObject;

public final class PayResponse {
    public PayResponse(JSONObject obj) {
        obj.optString("serialNo");
        obj.optString("TransactionID");
        obj.optString("resultcode");
        obj.optString("resultmsg");
        obj.optString("Spid");
        obj.optString("Serviceid");
        obj.optString("Serviceitemid");
        obj.optString("Returnurl");
        obj.optInt("Fee");
        obj.optString("Timestamp");
        obj.optString("Ipaddress");
        obj.optString("ItemName");
        obj.optString("Userid");
        obj.optString("Authenticator");
        obj.optString("requestUrl");
    }

}
