/*
 * Shows a picture file as a view that MultiTouchListener moves, scales and turns. The getters
 * report the view's current scale, rotation and centre, so the placement can be carried over to
 * the video.
 */
package com.fensazo.qsy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.fensazo.qsy.picedit.marker.MultiTouchListener;

/**
 * A picture the user places over the video: through MultiTouchListener one finger drags it, two
 * fingers scale and turn it.
 */
@SuppressLint({"ViewConstructor", "AppCompatCustomView", "ClickableViewAccessibility"})
public class WaterView extends ImageView {
    // Kept for getImgPath; the view never reads the file again.
    private final String imgPath;

    public WaterView(Context context, String imgPath) {
        super(context);
        this.imgPath = imgPath;
        // Decoded at full size on the calling thread; a null bitmap leaves the view empty.
        setImageBitmap(BitmapFactory.decodeFile(imgPath));
        setOnTouchListener(new MultiTouchListener(0, null, true, null));
    }

    public String getImgPath() {
        return imgPath;
    }

    public float getScaleValue() {
        // Returns the x scale alone.
        return getScaleX();
    }

    public float getDegree() {
        // Degrees, as View.getRotation gives them, turned clockwise.
        return getRotation();
    }

    /**
     * The picture's centre in its parent's coordinates; scaling and turning keep it in place.
     */
    public float[] getCenterPoint() {
        // getX and getY include the translation, and View scales and turns around its pivot, which
        // by default is the centre: a 200×100 view at x 50, y 80 gives (150, 130).
        return new float[]{getX() + getWidth() / 2f, getY() + getHeight() / 2f};
    }
}
