package com.gtdev5.geetolsdk.mylibrary.util;

import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GeetolSDK's request parameters: those every request carries (the app) and
 * those of a user's request (the app and the user id).
 */
public class MapUtils {
    public static Map<String, String> getCurrencyMap() {
        Map<String, String> map = new HashMap<>();
        map.put("app", GeetolSDK.getContext().getPackageName());
        return map;
    }

    public static Map<String, String> getCommonUserMap() {
        Map<String, String> map = getCurrencyMap();
        map.put("user_id", Utils.getUserId());
        return map;
    }
}
