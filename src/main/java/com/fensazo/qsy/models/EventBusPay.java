/*
 * Event carrying whether a payment succeeded, with the flag public and also reachable through its
 * accessors.
 */
package com.fensazo.qsy.models;

public class EventBusPay {
    public boolean isSuccessPay;//微信支付是否成功

    public EventBusPay(boolean isSuccessPay) {
        this.isSuccessPay = isSuccessPay;
    }

    public boolean isSuccessPay() {
        return isSuccessPay;
    }

    public void setSuccessPay(boolean successPay) {
        isSuccessPay = successPay;
    }
}
