package com.luck.picture.lib.entity;

/**
 * Stand-in for a media picker's picked item: the file's path (no crop, so the cut path is the
 * same file).
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return path;
    }
}
