package com.lansosdk.videoeditor;

/**
 * Stand-in for a native video SDK's progress callback, in percent.
 */
public interface onVideoEditorProgressListener {
    void onProgress(VideoEditor v, int percent);
}
