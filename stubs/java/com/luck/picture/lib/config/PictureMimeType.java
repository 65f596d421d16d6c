package com.luck.picture.lib.config;

/**
 * Stand-in for a media picker's media types.
 */
public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
