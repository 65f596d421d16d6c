/*
 * An ImageView that keeps its crop frame in mFrame, in view coordinates, and works out everything
 * else from the FIT_CENTER image matrix. frame() places the frame lazily whenever mFrame is empty,
 * so setImageDrawable only has to clear it. onDraw, onTouchEvent and getCroppedImage all go
 * through frame(). A drag shifts the frame by the finger's movement, clamped to the picture, and
 * getCroppedImage maps the frame back through the inverted matrix to bitmap pixels.
 */
package com.fensazo.qsy.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted to the view with a crop frame over it, half the picture's width and
 * height, centred; dragging moves the frame within the picture. {@link #getCroppedImage()} gives
 * the framed part of the picture at its own pixels.
 */
public class CropImageView extends ImageView {
    private final Paint mFramePaint = new Paint();
    private final RectF mFrame = new RectF();
    /**
     * The last touch point, updated on every event, so each move is measured from the event before
     * it.
     */
    private float mLastX, mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(4);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Emptied so that the next frame() call centres a fresh frame on the new picture.
        mFrame.setEmpty();
    }

    /** The picture's bounds in view coordinates. */
    private RectF imageRect() {
        Drawable d = getDrawable();
        // Needs a drawable: with none, d is null and this throws, which is why onDraw and
        // onTouchEvent check for null first.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        // The image matrix works in content coordinates, so the padding is added to reach view
        // coordinates.
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) {
            canvas.drawRect(frame(), mFramePaint);
        }
    }

    /** The crop frame in view coordinates, placed when first needed. */
    private RectF frame() {
        if (mFrame.isEmpty()) {
            RectF image = imageRect();
            // The frame extends a quarter of the picture's width and height on each side of its
            // centre. For example, a picture shown at (0,100)-(400,400) gets the frame
            // (100,175)-(300,325).
            mFrame.set(image.centerX() - image.width() / 4, image.centerY() - image.height() / 4,
                    image.centerX() + image.width() / 4, image.centerY() + image.height() / 4);
        }
        return mFrame;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        // Makes sure the frame exists before the clamping below reads it.
        frame();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            RectF image = imageRect();
            // The delta is clamped so no edge leaves the picture. For example, with frame left
            // 100, picture left 0 and a move of -150, min(100, -150) gives -150 and max(-100,
            // -150) gives -100, so the frame stops flush with the left edge.
            float dx = Math.max(image.left - mFrame.left, Math.min(image.right - mFrame.right, event.getX() - mLastX));
            float dy = Math.max(image.top - mFrame.top, Math.min(image.bottom - mFrame.bottom, event.getY() - mLastY));
            mFrame.offset(dx, dy);
            invalidate();
        }
        // Recorded for every action, including ACTION_DOWN, so the first move is measured from the
        // touch-down point.
        mLastX = event.getX();
        mLastY = event.getY();
        // All touches are consumed so that the move events keep arriving.
        return true;
    }

    /** The framed part of the picture, or null when no picture is shown. */
    public Bitmap getCroppedImage() {
        Drawable d = getDrawable();
        // Only a BitmapDrawable can be cut; any other drawable, or none, gives null.
        if (!(d instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF frame = new RectF(frame());
        // Padding is removed first, turning view coordinates back into content coordinates before
        // the inverted matrix is applied.
        frame.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(frame);
        // Rounded, then clamped so the cut starts inside the bitmap.
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        // Width and height are capped to what is left of the bitmap past left and top, so the cut
        // never runs over its right or bottom edge.
        int width = Math.min(bitmap.getWidth() - left, Math.round(frame.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(frame.height()));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
