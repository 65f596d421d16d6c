/*
 * Callback pair reporting whether a command succeeded or failed.
 */
package com.fensazo.qsy.interfaces;

public interface OnCmdFinishedListener {
    void onSuccessfully();
    void onFailed();
}
