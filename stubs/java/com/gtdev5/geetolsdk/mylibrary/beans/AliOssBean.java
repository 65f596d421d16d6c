package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Stand-in for the GeetolSDK's OSS parameters: the endpoint that picture hosts are built on.
 */
public class AliOssBean {
    private String endpoint;

    public String getEndpoint() {
        return endpoint;
    }
}
