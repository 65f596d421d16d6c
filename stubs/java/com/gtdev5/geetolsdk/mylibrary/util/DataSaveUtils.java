package com.gtdev5.geetolsdk.mylibrary.util;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;

/**
 * Stand-in for the GeetolSDK's store of the app data that HttpUtils.postUpdate last fetched.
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
}
