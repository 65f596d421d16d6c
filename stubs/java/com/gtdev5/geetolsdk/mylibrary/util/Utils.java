package com.gtdev5.geetolsdk.mylibrary.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;

import java.util.UUID;

/**
 * Stand-in for the GeetolSDK's helpers: the OSS parameters last fetched by HttpUtils.getAliOss,
 * the id of this installation's user (made once and kept) and an empty-text check.
 */
public class Utils {
    public static final String ALI_OSS = "ali_oss";
    private static final String USER_ID = "user_id";

    public static AliOssBean getAliOssParam() {
        return new Gson().fromJson(SpUtils.getInstance().getString(ALI_OSS), AliOssBean.class);
    }

    public static String getUserId() {
        if (isEmpty(SpUtils.getInstance().getString(USER_ID))) {
            SpUtils.getInstance().putString(USER_ID, UUID.randomUUID().toString());
        }
        return SpUtils.getInstance().getString(USER_ID);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
