package com.lansosdk.videoeditor;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for a native video SDK's asset helper: copies an asset of the app into the SDK's output
 * folder.
 */
public class CopyFileFromAssets {

    /** The copy's path, or null when the asset can't be read or written. */
    public static String copyAssets(Context context, String assetName) {
        String out = LanSongFileUtil.createFileInBox(assetName.substring(assetName.lastIndexOf('.') + 1));
        try (InputStream in = context.getAssets().open(assetName); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out;
        } catch (Exception e) {
            LanSongFileUtil.deleteFile(out);
            return null;
        }
    }
}
