/*
 * Builds a scaled and turned copy of a bitmap with one Android Matrix; ImageHelper uses it at
 * scale 1 to turn pictures.
 */
package com.fensazo.qsy.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * src scaled by scale and turned by degree degrees; the result is as big as the turned
     * picture's bounds.
     */
    public static Bitmap createBitmap(Bitmap src, float scale, float degree) {
        Matrix matrix = new Matrix();
        // Scale comes before rotation, so the turn applies to the already scaled picture;
        // createBitmap then moves the mapped bounds back to start at zero.
        matrix.postScale(scale, scale);
        matrix.postRotate(degree);
        // The final true turns on filtering, which smooths pixels when the matrix scales the
        // picture or turns it by an angle that is not a right angle.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
