/*
 * Keeps one progress dialog in a static field, so one call can create it and a later call can
 * dismiss it.
 */
package com.fensazo.qsy.util;

import android.app.Activity;

import com.fensazo.qsy.dialog.CustomProgressDialog;

/**
 * The one progress dialog shown while a sound track is extracted.
 */
public class DialogUtils {
    /**
     * Static, so it keeps a reference to the dialog and its activity until dismissDialog clears
     * it.
     */
    private static CustomProgressDialog dialog;

    public static void showDialog(Activity activity) {
        // A second call replaces the stored dialog without dismissing the first one.
        dialog = new CustomProgressDialog(activity, "提取中...");
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a repeated dismiss does nothing.
        dialog = null;
    }
}
