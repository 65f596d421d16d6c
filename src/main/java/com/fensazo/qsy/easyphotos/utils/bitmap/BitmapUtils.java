/*
 * Static bitmap helpers. createBitmapFromView captures a laid-out view, and saveBitmapToDir makes
 * the folder, writes the file and reports through exactly one callback method on the calling
 * thread.
 */
package com.fensazo.qsy.easyphotos.utils.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fensazo.qsy.easyphotos.utils.media.MediaScannerConnectionUtils;
import com.fensazo.qsy.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Bitmap helpers: render a view, encode, save into a folder.
 */
public class BitmapUtils {

    public static void recycle(Bitmap bitmap) {
        // Checks for null and for an already recycled bitmap, so it can be called more than once.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** PNG bytes of the bitmap. */
    public static byte[] bmpToByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The view drawn at its laid-out size. */
    public static Bitmap createBitmapFromView(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as dirPath/namePrefix&lt;now&gt;.png and reports the file; with notifyMedia
     * the gallery is told of it.
     */
    public static void saveBitmapToDir(Activity activity, String dirPath, String namePrefix, Bitmap bitmap,
                                       boolean notifyMedia, SaveBitmapCallBack callBack) {
        File dir = new File(dirPath);
        // mkdirs returns false for a folder that already exists, so existence is checked first. A
        // folder that can't be made stops here with onCreateDirFailed.
        if (!dir.exists() && !dir.mkdirs()) {
            callBack.onCreateDirFailed();
            return;
        }
        // For example, the prefix "puzzle_" gives puzzle_ followed by the current milliseconds and
        // ".png".
        File file = new File(dir, namePrefix + System.currentTimeMillis() + ".png");
        try {
            FileUtils.saveBitmap(file.getAbsolutePath(), bitmap);
        } catch (IOException e) {
            callBack.onIOFailed(e);
            return;
        }
        if (notifyMedia) {
            MediaScannerConnectionUtils.refresh(activity, file.getAbsolutePath());
        }
        // Reached only after a write without an IOException; each path calls exactly one callback
        // method.
        callBack.onSuccess(file);
    }
}
