package com.gtdev5.geetolsdk.mylibrary.util;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

import java.util.List;

/**
 * Stand-in for the GeetolSDK's store of the app data that HttpUtils.postUpdate last fetched.
 * There is no payment here: isVip answers false (unpaid).
 */
public class DataSaveUtils {
    private static final DataSaveUtils instance = new DataSaveUtils();
    private UpdateBean update;

    public static DataSaveUtils getInstance() {
        return instance;
    }

    public UpdateBean getUpdate() {
        return update;
    }

    public void setUpdate(UpdateBean update) {
        this.update = update;
    }

    public boolean isVip() {
        return false;
    }

    public Vip getVip() {
        return update == null ? null : update.getVip();
    }

    public List<Gds> getAllGds() {
        return update == null ? null : update.getGds();
    }
}
