/*
 * Callback a dialog uses to report its exit and confirm actions.
 */
package com.fensazo.qsy.interfaces;

public interface OnDialogClickListener {

    void OnDialogExit();

    void OnDialogOK();
}
