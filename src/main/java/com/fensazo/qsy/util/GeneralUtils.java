/*
 * Path, time and media helpers. Media lengths and sizes are read from MediaInfo after prepare; the
 * cache helpers build paths under the app's cache folder, and the time helpers give names and
 * mm:ss labels.
 */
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
        // getExternalCacheDir gives null when shared storage is not available, and the internal
        // cache is used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The trailing separator lets callers append a file name directly, as saveBitmapToCache
        // does.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The video's length in milliseconds, or 0 when it can't be read.
     */
    public static int getVideoSumTime(String path) {
        MediaInfo info = new MediaInfo(path);
        // vDuration is in seconds, so 12.5 becomes 12500; the cast drops any fraction of a
        // millisecond.
        return info.prepare() ? (int) (info.vDuration * 1000) : 0;
    }

    /**
     * Milliseconds as "mm:ss", for example 75000 gives "01:15".
     */
    public static String millisecondToStr(int millisecond) {
        // Integer division drops the leftover milliseconds, so 75999 also gives "01:15".
        int seconds = millisecond / 1000;
        // Minutes don't roll over into hours, so 3,661,000 ms shows as "61:01"; Locale.US keeps
        // the digits ASCII in any device language.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The video's {width, height} in pixels, {0, 0} when it can't be read.
     */
    public static int[] getVideoWidthAndHeight(String path) {
        MediaInfo info = new MediaInfo(path);
        // The result of prepare is ignored; the fields are read whether or not it succeeded.
        info.prepare();
        return new int[]{info.vWidth, info.vHeight};
    }

    /**
     * A folder of the cache for one kind of file, named by its number; made when missing.
     */
    public static String getCacheFilePath(Context context, int type) {
        // Type 2 under the cache path /x/cache/ gives the folder /x/cache/2.
        File dir = new File(getDiskCachePath(context) + type);
        // Runs on every call; mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean isNotNullOrZeroLength(String text) {
        // Only null and "" are rejected; a string of spaces counts as text.
        return text != null && text.length() > 0;
    }

    /**
     * The music's length in milliseconds, or 0 when it can't be read.
     */
    public static int getMusicSumTime(String path) {
        // Music takes the same MediaInfo route, so its length also comes from vDuration.
        return getVideoSumTime(path);
    }

    public static String getTimeStamp() {
        // Milliseconds since the epoch, as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }
}
