package com.lansosdk.videoeditor;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for a native video SDK's file helpers: the folder its outputs are written to and plain
 * file operations.
 */
public class LanSongFileUtil {
    private static String tmpDir = Environment.getExternalStorageDirectory() + "/lansongBox";
    private static int count;

    /** The folder new outputs are written to. */
    public static void setTempDIR(String dir) {
        tmpDir = dir;
    }

    /** A new, unused file name with this suffix in the output folder. */
    public static synchronized String createFileInBox(String suffix) {
        new File(tmpDir).mkdirs();
        return tmpDir + "/" + System.currentTimeMillis() + "_" + (count++) + "." + suffix;
    }

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** Deletes the folder with all it holds. */
    public static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        return dir.delete();
    }
}
