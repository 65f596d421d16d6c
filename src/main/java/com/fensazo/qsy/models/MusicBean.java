/*
 * Immutable pair of display name and asset path, set only by the constructor. The getter names
 * keep the m prefix.
 */
package com.fensazo.qsy.models;

/**
 * A track of the music list: the name shown and its file under assets/music ("无" for the
 * video's own sound).
 */
public class MusicBean {
    private String mName;
    private String mPath;

    public MusicBean(String name, String path) {
        mName = name;
        mPath = path;
    }

    public String getmName() {
        return mName;
    }

    public String getmPath() {
        return mPath;
    }
}
