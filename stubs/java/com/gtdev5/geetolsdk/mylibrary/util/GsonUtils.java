package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;

/**
 * Stand-in for the GeetolSDK's JSON helper: a JSON text parsed into the given class with Gson.
 */
public class GsonUtils {
    public static <T> T getFromClass(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
