package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.Map;

/**
 * Stand-in for the GeetolSDK's app data: success, the user's VIP state and the backend's feature
 * switches (switch code to on or off).
 */
public class UpdateBean {
    private boolean issucc;
    private Vip vip;
    private Map<String, Boolean> swt;

    public boolean getIssucc() {
        return issucc;
    }

    public Vip getVip() {
        return vip;
    }

    public Map<String, Boolean> getSwt() {
        return swt;
    }
}
