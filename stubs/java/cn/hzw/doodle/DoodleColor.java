package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Stand-in for a doodle library's colour: a bitmap laid over the picture by a matrix, painted
 * where the stroke goes.
 */
public class DoodleColor {
    private final Bitmap mBitmap;
    private final Matrix mMatrix;

    public DoodleColor(Bitmap bitmap, Matrix matrix) {
        mBitmap = bitmap;
        mMatrix = new Matrix(matrix);
    }

    void config(Paint paint) {
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        paint.setShader(shader);
    }
}
