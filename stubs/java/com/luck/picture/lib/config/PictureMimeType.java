package com.luck.picture.lib.config;

/**
 * Stand-in for a media picker's kinds of media.
 */
public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
