package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Stand-in for a media picker's picked file. The picker crops nothing, so the cut path is the
 * picked file's own.
 */
public class LocalMedia implements Serializable {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The library's own returns null unless cropped.
     */
    public String getCutPath() {
        return path;
    }
}
