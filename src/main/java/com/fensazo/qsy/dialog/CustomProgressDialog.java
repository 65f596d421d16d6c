/*
 * A progress dialog that can't be cancelled. It puts the title into tv_progress_title and shows
 * itself from the constructor, so creating one displays it at once. A subclass's layout must also
 * contain that id.
 */
package com.fensazo.qsy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fensazo.qsy.R;

/**
 * A progress dialog with a title that shows itself when built and can't be cancelled.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String title) {
        this(context, title, R.layout.dialog_progress);
    }

    protected CustomProgressDialog(Context context, String title, int layoutResID) {
        super(context, R.style.dialog);
        setContentView(layoutResID);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_progress_title)).setText(title);
        // Shown during construction, so callers only ever need to dismiss it.
        show();
    }

    public boolean isDialogShow() {
        return isShowing();
    }
}
