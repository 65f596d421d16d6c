/*
 * A progress dialog built on its own layout, with a horizontal bar set by percent.
 */
package com.fensazo.qsy.widget;

import android.content.Context;
import android.widget.ProgressBar;

import com.fensazo.qsy.R;
import com.fensazo.qsy.dialog.CustomProgressDialog;

/**
 * The progress dialog of a long edit, with a bar for its progress in percent.
 */
public class HorizontalProgressDialog extends CustomProgressDialog {

    public HorizontalProgressDialog(Context context, String title) {
        // Supplies its own layout, which must contain the pb_progress bar that setProgress looks
        // up.
        super(context, title, R.layout.dialog_horizontal_progress);
    }

    /**
     * The bar is looked up on every call instead of being stored.
     */
    public void setProgress(int percent) {
        ((ProgressBar) findViewById(R.id.pb_progress)).setProgress(percent);
    }
}
