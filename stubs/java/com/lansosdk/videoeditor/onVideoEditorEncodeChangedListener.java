package com.lansosdk.videoeditor;

/**
 * Stand-in for a native video SDK's callback telling that the editor switched between the
 * hardware and the software encoder. Debian's ffmpeg always encodes in software, so the stand-in
 * never switches and never calls it.
 */
public interface onVideoEditorEncodeChangedListener {
    void onChanged(VideoEditor v, boolean isSoftencoder);
}
