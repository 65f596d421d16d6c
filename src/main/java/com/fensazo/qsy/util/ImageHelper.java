/*
 * Wraps BitmapFactory and Matrix to read pictures from a uri or a path and to turn or flip them;
 * turning goes through BitmapUtils at scale 1.
 */
package com.fensazo.qsy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, turning and mirroring pictures.
 */
public class ImageHelper {

    /** The picture behind the uri, or null when it can't be read. */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data it can't decode, so null can also come back
            // without an exception.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing or unreadable uri throws an IOException here and gives null.
            return null;
        }
    }

    /** The picture of the file at path. */
    public static Bitmap stringToBitmap(String path) {
        // Decoded at full size without sampling; null when the file is missing or is not a
        // picture.
        return BitmapFactory.decodeFile(path);
    }

    /** The bitmap turned clockwise by degree. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // A turn of 90 swaps width and height; other angles give a larger bitmap with transparent
        // corners.
        return BitmapUtils.createBitmap(bitmap, 1f, degree);
    }

    /** mode 0 mirrors left to right, 1 top to bottom. */
    public static Bitmap mirrorBitmap(Bitmap bitmap, int mode) {
        Matrix matrix = new Matrix();
        // Any mode other than 0 flips top to bottom.
        if (mode == 0) {
            // Scaling x by -1 mirrors the picture across the y axis; createBitmap moves the result
            // back into positive coordinates, so the size stays the same.
            matrix.postScale(-1, 1);
        } else {
            matrix.postScale(1, -1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
