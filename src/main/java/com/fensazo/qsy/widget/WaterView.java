package com.fensazo.qsy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A picture the user places over the video: one finger drags it, two fingers scale and turn it.
 */
@SuppressLint({"ViewConstructor", "AppCompatCustomView"})
public class WaterView extends ImageView {
    private final String imgPath;
    private float lastX;
    private float lastY;
    private float startSpacing;
    private float startAngle;
    private float startScale;
    private float startDegree;

    public WaterView(Context context, String imgPath) {
        super(context);
        this.imgPath = imgPath;
        setImageBitmap(BitmapFactory.decodeFile(imgPath));
    }

    public String getImgPath() {
        return imgPath;
    }

    public float getScaleValue() {
        return getScaleX();
    }

    public float getDegree() {
        return getRotation();
    }

    /**
     * The picture's centre in its parent's coordinates; scaling and turning keep it in place.
     */
    public float[] getCenterPoint() {
        return new float[]{getX() + getWidth() / 2f, getY() + getHeight() / 2f};
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Touch points come in the view's own, scaled and turned, coordinates.
                startSpacing = spacing(event) * getScaleX();
                startAngle = angle(event) + getRotation();
                startScale = getScaleX();
                startDegree = getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && startSpacing > 0) {
                    float scale = startScale * spacing(event) * getScaleX() / startSpacing;
                    setScaleX(scale);
                    setScaleY(scale);
                    setRotation(startDegree + angle(event) + getRotation() - startAngle);
                } else if (event.getPointerCount() == 1) {
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startSpacing = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
