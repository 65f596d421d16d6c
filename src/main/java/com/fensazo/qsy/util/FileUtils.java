/*
 * Copies files and assets to storage and writes bitmaps and ffmpeg list files. The static helpers
 * all do their writing through write, which creates the parent folders and streams the data in 8
 * KB chunks. Asset folders are copied by one process-wide instance: copyAssetsToSD starts a worker
 * thread and posts the result to the main looper. The callback field is read only when that result
 * arrives, so a callback set on the returned instance right after the call still hears the
 * outcome.
 */
package com.fensazo.qsy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.fensazo.qsy.constant.Key;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Created on the first getInstance; later contexts passed in are ignored.
     */
    private static FileUtils instance;
    /**
     * Stores the application context, so the singleton does not keep an activity alive.
     */
    private final Context context;
    /**
     * Bound to the main looper, so callbacks posted from the worker thread run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds one listener: a later setFileOperateCallback replaces the earlier one, including for
     * copies still running.
     */
    private FileOperateCallback callback;

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    private FileUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two threads calling at once can't each build an instance.
     */
    public static synchronized FileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtils(context);
        }
        return instance;
    }

    /**
     * Starts copying every file of assets/assetDir to Key.ROOT/sdDir, on a worker thread; the
     * callback tells on the main thread how it went.
     */
    public FileUtils copyAssetsToSD(String assetDir, String sdDir) {
        new Thread(() -> {
            String error = null;
            try {
                // list gives the names directly inside assetDir. The loop keeps going after a
                // failed file, so error ends up naming the last file that failed.
                for (String name : context.getAssets().list(assetDir)) {
                    // Builds the target as Key.ROOT/sdDir/name; write creates the folder if it is
                    // missing.
                    String dst = Key.ROOT + File.separator + sdDir + File.separator + name;
                    if (assetToSD(context, assetDir + "/" + name, dst) == null) {
                        error = "can't copy " + name;
                    }
                }
            } catch (IOException e) {
                // An exception from list ends the loop and replaces any earlier per-file message.
                error = e.toString();
            }
            // Copied into an effectively final local, because the lambda posted below can't
            // capture error, which is reassigned.
            String result = error;
            handler.post(() -> {
                // If no callback is set by the time the result reaches the main thread, the
                // outcome is dropped.
                if (callback != null) {
                    if (result == null) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed(result);
                    }
                }
            });
        }).start();
        // Returns at once, before the copy finishes, so callers can chain setFileOperateCallback.
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    /** Writes the bitmap as a PNG at the path. */
    public static void saveBitmap(String path, Bitmap bitmap) throws IOException {
        // try-with-resources closes the stream even when compress throws; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Writes the bitmap as a PNG under a new name in the disk cache; its path. */
    public static String saveBitmapToCache(Context context, Bitmap bitmap) {
        // The name is the current milliseconds, so two saves in the same millisecond share a path
        // and the second one overwrites the first.
        String path = GeneralUtils.getDiskCachePath(context) + GeneralUtils.getTimeStamp() + ".png";
        try {
            saveBitmap(path, bitmap);
        } catch (IOException e) {
            // The path is returned even after a failure, when the file there may be missing or
            // incomplete.
            e.printStackTrace();
        }
        return path;
    }

    public static void createDirs(String path) {
        // mkdirs also creates every missing parent folder.
        new File(path).mkdirs();
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Copies src to dst; false when src is missing or the copy fails.
     */
    public static boolean copyFile(String src, String dst) {
        // A null or missing src returns false before any stream is opened, so dst is left as it
        // was.
        if (!fileIsExists(src)) {
            return false;
        }
        try (InputStream in = new FileInputStream(src)) {
            return write(in, dst);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Gives the same result as copyFile.
     */
    public static boolean doCopyFile(String src, String dst) {
        return copyFile(src, dst);
    }

    /**
     * Copies the asset assetName to dstPath; the written path, or null when it fails.
     */
    public static String assetToSD(Context context, String assetName, String dstPath) {
        // The stream is closed on every path; an IOException while opening or writing gives null.
        try (InputStream in = context.getAssets().open(assetName)) {
            return write(in, dstPath) ? dstPath : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes an ffmpeg concat list at listPath naming the file path count times.
     */
    public static void writeFileToSd(int count, String path, String listPath) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Each line has the form file 'path', which the ffmpeg concat demuxer reads; count 3
            // gives three identical lines, so the clip is joined to itself three times.
            list.append("file '").append(path).append("'\n");
        }
        try {
            // Written as UTF-8 bytes, so paths with non-ASCII characters survive; count 0 writes
            // an empty file.
            write(new java.io.ByteArrayInputStream(list.toString().getBytes("UTF-8")), listPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only returns true: every failure comes out as an IOException, which callers turn into their
     * own false or null.
     */
    private static boolean write(InputStream in, String dst) throws IOException {
        File parent = new File(dst).getParentFile();
        if (parent != null) {
            // The parent folders are made first so that opening a file in a new folder doesn't
            // fail.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        // Reached only after every byte is written and the stream is closed.
        return true;
    }
}
