/*
 * A builder-style action sheet. builder() must be called first: it inflates dialog_bottom, creates
 * the Dialog and finds the item container. Every other method uses mDialog or mSheet and throws
 * NullPointerException before that call. addSheetItem adds rows to mSheet in call order and
 * numbers them, and show displays the sheet.
 */
package com.fensazo.qsy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensazo.qsy.R;

/**
 * An action sheet at the bottom of the screen: one row per item, then "取消"; a tap on an item
 * closes the sheet and tells its listener.
 */
public class BottomDialog {
    public enum SheetItemColor {
        /**
         * The only colour offered. Its int is an ARGB value passed straight to setTextColor.
         */
        Black(0xFF000000);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mSheet;

    public BottomDialog(Context context) {
        mContext = context;
    }

    public BottomDialog builder() {
        // Inflated with a null parent; the window size set below decides the sheet's width and
        // height.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom, null);
        mSheet = view.findViewById(R.id.ll_sheet);
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Full screen width, and only as tall as the content needs.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancel only dismisses the sheet; no item listener is told.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> mDialog.dismiss());
        return this;
    }

    public BottomDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public BottomDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BottomDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        // The number is 1 plus the rows already in mSheet. Starting from an empty container, the
        // first item added reports 1 and the third reports 3. The number is fixed when the item is
        // added.
        int which = mSheet.getChildCount() + 1;
        // Inflated against mSheet to get its layout params, but attached only by addView below.
        TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_sheet, mSheet, false);
        item.setText(text);
        item.setTextColor(color.color);
        item.setOnClickListener(v -> {
            // The sheet is dismissed before the listener runs. listener must be non-null, or the
            // tap throws.
            mDialog.dismiss();
            listener.onClick(which);
        });
        mSheet.addView(item);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
