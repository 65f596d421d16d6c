package com.fensazo.qsy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the screens.
 */
public class TimeUtils {

    /** The current time as yyyyMMddHHmmss, for file names. */
    public static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
