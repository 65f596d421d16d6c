package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Stand-in for the GeetolSDK's goods entry: a VIP offer with its id, name, price and the payment
 * ways it takes ("1" is WeChat).
 */
public class Gds {
    private int gid;
    private String name;
    private String price;
    private String payway;

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPayway() {
        return payway;
    }
}
