package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Stand-in for the GeetolSDK's app configuration: the WeChat app id used for WeChat pay.
 */
public class Config {
    private String wxid;

    public String getWxid() {
        return wxid;
    }
}
