package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Stand-in for the GeetolSDK's answer that carries data: success and the data.
 */
public class DataResultBean<T> {
    private boolean issucc;
    private T data;

    public boolean getIssucc() {
        return issucc;
    }

    public T getData() {
        return data;
    }
}
