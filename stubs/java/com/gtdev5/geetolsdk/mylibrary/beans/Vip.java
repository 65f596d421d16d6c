package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Stand-in for the GeetolSDK's VIP state of the user.
 */
public class Vip {
    private boolean isout;

    public void setIsout(boolean isout) {
        this.isout = isout;
    }
}
