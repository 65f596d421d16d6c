package com.fensazo.qsy.constant;

/**
 * SharedPreferences keys.
 */
public class Constants {
    /** The VIP state last fetched, as JSON. */
    public static final String APP_VIP = "app_vip";
}
