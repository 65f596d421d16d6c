package com.fensazo.qsy.constant;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders under external storage. BaseActivity creates them.
 */
public class Key {
    /** The app's own folder; FileUtils copies asset folders into it. */
    public static final String ROOT = Environment.getExternalStorageDirectory() + File.separator + "qsy";
    /** Saved pictures. */
    public static final String SAVE_PATH = ROOT + File.separator + "photo";
    /** Saved videos. */
    public static final String SAVE_PATH_VIDEO = ROOT + File.separator + "video";
    /** Work files of an edit, deleted when it ends. */
    public static final String TEMP_SAVE_PATH = ROOT + File.separator + "temp";
    /** The bundled music, copied out of the assets; a track's file name follows the separator. */
    public static final String MUSIC_STORAGE_DIR = ROOT + File.separator + "music" + File.separator;
}
