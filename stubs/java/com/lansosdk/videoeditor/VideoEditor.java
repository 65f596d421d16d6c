package com.lansosdk.videoeditor;

/**
 * Stand-in for a native video SDK's editor: each execute call runs Debian's ffmpeg, blocks, and
 * returns the new file's path or null, reporting progress in percent.
 */
public class VideoEditor {
    protected onVideoEditorProgressListener mProgressListener;

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        mProgressListener = listener;
    }
}
