/*
 * A dialog over the caller's layout, styled with R.style.dialog. The constructor installs the
 * layout and then registers the dialog as click listener on every id in clickIds. onClick passes
 * the dialog and the clicked view to the one listener set through setOnCenterClickListener, and
 * closes afterwards if built with dismissOnClick. The helpers read and write TextViews and
 * EditTexts in the layout by id.
 */
package com.fensazo.qsy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fensazo.qsy.R;

/**
 * A dialog of the given layout whose views named in clickIds report their clicks to the listener;
 * with dismissOnClick it then closes itself, else the listener dismisses it.
 */
public class CenterDialog extends Dialog implements View.OnClickListener {
    private OnCenterItemClickListener mListener;
    private final boolean mDismissOnClick;

    public CenterDialog(Context context, int layoutResID, int[] clickIds) {
        // By default the dialog stays open after a click.
        this(context, layoutResID, clickIds, false);
    }

    public CenterDialog(Context context, int layoutResID, int[] clickIds, boolean dismissOnClick) {
        super(context, R.style.dialog);
        setContentView(layoutResID);
        mDismissOnClick = dismissOnClick;
        for (int id : clickIds) {
            // Each id must exist in the layout. Otherwise findViewById gives null and this throws
            // NullPointerException.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The view must be a TextView, or the cast throws ClassCastException; the same holds for
     * EditText in the methods below.
     */
    public void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    /**
     * Gives the current text as a String.
     */
    public String getEditText(int viewId) {
        return ((EditText) findViewById(viewId)).getText().toString();
    }

    public void setEditText(int viewId, String text) {
        ((EditText) findViewById(viewId)).setText(text);
    }

    public void setEditHint(int viewId, String hint) {
        ((EditText) findViewById(viewId)).setHint(hint);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a click only dismisses the dialog, and only when mDismissOnClick
        // is true.
        if (mListener != null) {
            mListener.OnCenterItemClick(this, view);
        }
        // Runs after the listener, so the listener still sees the dialog open.
        if (mDismissOnClick) {
            dismiss();
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }
}
