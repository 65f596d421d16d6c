/*
 * Clips the children's drawing to a rounded-rectangle path. The path is rebuilt whenever the size
 * or the radius changes, and applied in dispatchDraw.
 */
package com.fensazo.qsy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content is cut to a rectangle with round corners of the given radius: half the
 * side of a square frame makes a circle, 0 keeps square corners.
 */
public class CircleFrameLayout extends FrameLayout {
    /**
     * Built once and reset on each rebuild.
     */
    private final Path mClip = new Path();
    /**
     * 0 until setRadius is called, so by default the clip is just the view's bounds.
     */
    private float mRadius;

    public CircleFrameLayout(Context context) {
        super(context);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        // Rebuilt at once; before the first layout the size is 0, and onSizeChanged rebuilds the
        // path later with the real size.
        buildClip();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path holds absolute sizes, so without this rebuild a resized frame would still clip
        // to its old bounds.
        buildClip();
    }

    private void buildClip() {
        mClip.reset();
        // For a 200×200 frame, a radius of 100 rounds the corners into a full circle.
        mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // save and restore limit the clip to the children, so the frame's background, drawn before
        // dispatchDraw, is not clipped.
        canvas.save();
        canvas.clipPath(mClip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
