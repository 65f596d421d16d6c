/*
 * Reads the display metrics to give the screen width and to convert dp to pixels.
 */
package com.fensazo.qsy.util;

import android.content.Context;

public class DensityUtil {

    /** The screen's width in pixels. */
    public static int getXScreenpx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.75, 10dp gives 27.5
        // + 0.5, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
