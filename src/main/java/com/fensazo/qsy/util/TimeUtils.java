/*
 * Formats the current time as a string of digits that sorts in time order.
 */
package com.fensazo.qsy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The current time to the millisecond, for file names, e.g. "20240131235959123".
     */
    public static String now() {
        // A new SimpleDateFormat each call, because that class is not thread-safe; Locale.US keeps
        // the digits ASCII, and the device time zone is used.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }
}
