package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the GeetolSDK's app data: success, the user's VIP state, the backend's feature
 * switches (switch code to on or off), the share url, the configuration, the VIP goods and the
 * latest version of the app.
 */
public class UpdateBean {
    private boolean issucc;
    private Vip vip;
    private Map<String, Boolean> swt;
    private String share_url;
    private Config config;
    private List<Gds> gds;
    private int vercode;
    private String vername;

    public boolean getIssucc() {
        return issucc;
    }

    public Vip getVip() {
        return vip;
    }

    public Map<String, Boolean> getSwt() {
        return swt;
    }

    public String getShare_url() {
        return share_url;
    }

    public Config getConfig() {
        return config;
    }

    public List<Gds> getGds() {
        return gds;
    }

    public int getVercode() {
        return vercode;
    }

    public String getVername() {
        return vername;
    }
}
