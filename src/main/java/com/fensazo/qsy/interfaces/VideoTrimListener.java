/*
 * Callback for a video trim: it starts, finishes with the result url, or is cancelled.
 */
package com.fensazo.qsy.interfaces;

public interface VideoTrimListener {

    void onStartTrim();
    void onFinishTrim(String url);
    void onCancel();

}
