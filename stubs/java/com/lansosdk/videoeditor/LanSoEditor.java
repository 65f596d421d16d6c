package com.lansosdk.videoeditor;

import android.content.Context;

/**
 * Stand-in for a native video SDK's set-up. The stand-in's work runs through Debian's ffmpeg and
 * ffprobe, which need no set-up and no key.
 */
public class LanSoEditor {
    /**
     * Does nothing in this stub, unlike the SDK's, which loads its native libraries and checks the
     * key.
     */
    public static void initSDK(Context context, String key) {
    }
}
