/*
 * Carries a payment result code together with its message text.
 */
package com.branovex.tv.bean;

public class PayResultMessage {
    public int result;
    public String msg;

    public PayResultMessage(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }
}
