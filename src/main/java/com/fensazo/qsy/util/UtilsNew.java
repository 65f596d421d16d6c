/*
 * Reads feature switches from the app data that the GeetolSDK has saved.
 */
package com.fensazo.qsy.util;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

public class UtilsNew {

    /**
     * Whether the backend turns on the feature switch with this code. Before the app data is
     * fetched every switch is off.
     */
    public static boolean isOpenBySwt(String code) {
        UpdateBean update = DataSaveUtils.getInstance().getUpdate();
        // Boolean.TRUE.equals treats a missing code, a null value or any value other than true as
        // off, and never unboxes a null.
        return update != null && update.getSwt() != null && Boolean.TRUE.equals(update.getSwt().get(code));
    }
}
