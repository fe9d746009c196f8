/*
 * Plain holder of payment request strings as public fields: fee, ids, a notification URL, a
 * correlator and confirm-page settings. toString prints each field in declaration order and shows
 * unset ones as null.
 */
package com.branovex.tv.bean;

public class YueBean {
    public String fee;
    public String spid;
    public String notificationurl;
    public String correlator;
    public String productId;
    public String confirmPageFlag;
    public String confirmUrl;

    @Override
    public String toString() {
        return "YueBean{" +
                "fee='" + fee + '\'' +
                ", spid='" + spid + '\'' +
                ", notificationurl='" + notificationurl + '\'' +
                ", correlator='" + correlator + '\'' +
                ", productId='" + productId + '\'' +
                ", confirmPageFlag='" + confirmPageFlag + '\'' +
                ", confirmUrl='" + confirmUrl + '\'' +
                '}';
    }
}
