package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Stand-in for the GeetolSDK's VIP state of the user: whether it has run out and until when it
 * runs.
 */
public class Vip {
    private boolean isout;
    private String time;

    public void setIsout(boolean isout) {
        this.isout = isout;
    }

    public String getTime() {
        return time;
    }
}
