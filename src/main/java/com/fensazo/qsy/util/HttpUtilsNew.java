/*
 * Forwards the app's POST requests, unchanged, to the SDK's HttpUtils singleton.
 */
package com.fensazo.qsy.util;

import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

import java.util.Map;

/**
 * The app's own requests to its account service, made through the GeetolSDK's HttpUtils: form
 * POSTs whose JSON answer is parsed into the callback's type, callbacks on the main thread, the
 * system property api.base (when set) in place of the url's scheme and host.
 */
public class HttpUtilsNew {
    /**
     * Holds no state: every call goes straight to HttpUtils, so one instance is enough.
     */
    private static HttpUtilsNew instance;

    /**
     * synchronized, so two first calls at once still create a single instance.
     */
    public static synchronized HttpUtilsNew getInstance() {
        if (instance == null) {
            instance = new HttpUtilsNew();
        }
        return instance;
    }

    /** The last argument (the callers pass "") is not used. */
    public void post(String url, Map<String, String> params, BaseCallback callback, String tag) {
        // params and callback go through untouched, so threading and parsing are left entirely to
        // HttpUtils.
        HttpUtils.getInstance().post(url, params, callback);
    }
}
