package com.fensazo.qsy.util;

import android.content.Context;

import com.lansosdk.videoeditor.MediaInfo;

import java.io.File;
import java.util.Locale;

public class GeneralUtils {

    /**
     * The app's cache folder, ending in a separator (the external one when there is one).
     */
    public static String getDiskCachePath(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The video's length in milliseconds, or 0 when it can't be read.
     */
    public static int getVideoSumTime(String path) {
        MediaInfo info = new MediaInfo(path);
        return info.prepare() ? (int) (info.vDuration * 1000) : 0;
    }

    /**
     * Milliseconds as "mm:ss", for example 75000 gives "01:15".
     */
    public static String millisecondToStr(int millisecond) {
        int seconds = millisecond / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
