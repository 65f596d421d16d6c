/*
 * Delegates to DensityUtil. PuzzleActivity uses this width as the puzzle's height and as its
 * decode size.
 */
package com.fensazo.qsy.easyphotos.utils.system;

import android.app.Activity;

import com.fensazo.qsy.util.DensityUtil;

/**
 * Facts about the device's screen.
 */
public class SystemUtils {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Activity activity) {
        return DensityUtil.getXScreenpx(activity);
    }
}
