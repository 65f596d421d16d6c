package com.githang.statusbar;

import android.app.Activity;
import android.os.Build;

/**
 * Stand-in for a status-bar colour helper: colours the status bar where the system can.
 */
public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color) {
        // Nothing is coloured below Lollipop, unlike the library, which also colours the status
        // bar on KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
