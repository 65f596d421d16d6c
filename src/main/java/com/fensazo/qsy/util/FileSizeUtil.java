/*
 * Adds up file lengths recursively and converts the total into the requested unit by powers of
 * 1024.
 */
package com.fensazo.qsy.util;

import java.io.File;

public class FileSizeUtil {
    /**
     * Size of a file, or of all the files in a folder, in the unit sizeType (1 bytes, 2 KB, 3 MB,
     * 4 GB); 0 for a missing path.
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        long size = path == null ? 0 : getSize(new File(path));
        // sizeType 3 divides by 1024 squared, so 3,145,728 bytes gives 3.0; sizeType 1 divides by
        // 1.
        return size / Math.pow(1024, sizeType - 1);
    }

    private static long getSize(File file) {
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or a missing path, and length then gives its byte
        // count or 0.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getSize(f);
        }
        return size;
    }
}
