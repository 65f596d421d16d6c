package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;

/**
 * Stand-in for the GeetolSDK's helpers: the OSS parameters last fetched by HttpUtils.getAliOss.
 */
public class Utils {
    public static final String ALI_OSS = "ali_oss";

    public static AliOssBean getAliOssParam() {
        return new Gson().fromJson(SpUtils.getInstance().getString(ALI_OSS), AliOssBean.class);
    }
}
