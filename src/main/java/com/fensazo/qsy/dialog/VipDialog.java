/*
 * A CenterDialog on dialog_vip that reports clicks on the pay button and on the close image to its
 * own listener type, with a pay type added.
 */
package com.fensazo.qsy.dialog;

import android.content.Context;
import android.view.View;

import com.fensazo.qsy.R;

/**
 * The dialog that asks to open the VIP service: pay or close. It offers no goods, so the pay type
 * it reports is 0 (none chosen).
 */
public class VipDialog extends CenterDialog {

    public VipDialog(Context context, boolean canceledOnTouchOutside, OnCenterItemClickListener listener) {
        // false keeps the dialog open after a click, so the listener must dismiss it.
        super(context, R.layout.dialog_vip, new int[]{R.id.bt_pay, R.id.iv_vipdialog_dis}, false);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The wrapper passes this VipDialog and a fixed 0, whichever of the two views was clicked.
        setOnCenterClickListener((dialog, view) -> listener.OnCenterItemClick(this, view, 0));
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(VipDialog dialog, View view, int payType);
    }
}
