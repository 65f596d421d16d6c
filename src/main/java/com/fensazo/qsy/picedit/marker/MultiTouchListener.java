/*
 * A touch listener attached to a movable view; one instance keeps the state of one gesture at a
 * time. A single finger moves the view by screen deltas. From the second finger on, the spacing
 * and angle captured at ACTION_POINTER_DOWN are the reference for every later move until a finger
 * lifts. Every event is consumed.
 */
package com.fensazo.qsy.picedit.marker;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves a view with one finger; with two fingers it also scales (when pinch scaling is on) and
 * turns it. Scale and turn are measured from where the second finger came down: the touch points
 * come in the view's own, scaled and turned, coordinates, so they are brought back to the parent's
 * by the view's current scale and rotation.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /** The type of the constructor's last parameter, which is not used (the callers pass null). */
    public interface OnMultiTouchListener {
    }

    private final boolean mIsPinchScalable;
    /**
     * Last raw (screen) position of the first pointer, updated on the down and on every move.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Values at the moment the second finger touched down. An mStartSpacing of 0 means there is no
     * two-finger reference.
     */
    private float mStartSpacing;
    private float mStartAngle;
    private float mStartScale;
    private float mStartDegree;

    /**
     * index, parentView and listener are not used (the callers pass null for both of the latter).
     */
    public MultiTouchListener(int index, ViewGroup parentView, boolean isPinchScalable, OnMultiTouchListener listener) {
        mIsPinchScalable = isPinchScalable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Spacing and angle are in the view's own coordinates, so multiplying by its scale
                // and adding its rotation gives screen values.
                mStartSpacing = spacing(event) * view.getScaleX();
                mStartAngle = angle(event) + view.getRotation();
                mStartScale = view.getScaleX();
                mStartDegree = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Skipped before a new second finger lands after a lift, and when both fingers
                    // came down on one point, which would divide by zero.
                    if (mStartSpacing > 0) {
                        if (mIsPinchScalable) {
                            // Example: fingers 100 px apart on screen at scale 1 give a start of
                            // 100. Spread to 200 px, the view sees 200 at scale 1, so scale = 1 ×
                            // 200 × 1 / 100 = 2. At the next event the view sees 100 at scale 2,
                            // which keeps 2.
                            float scale = mStartScale * spacing(event) * view.getScaleX() / mStartSpacing;
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                        }
                        // Turns by the change in screen angle since the second finger came down,
                        // added to the rotation at that moment.
                        view.setRotation(mStartDegree + angle(event) + view.getRotation() - mStartAngle);
                    }
                } else {
                    // The finger moves on the screen, and the parent may be shown scaled down.
                    float parentScale = ((View) view.getParent()).getScaleX();
                    view.setTranslationX(view.getTranslationX() + (event.getRawX() - mLastX) / parentScale);
                    view.setTranslationY(view.getTranslationY() + (event.getRawY() - mLastY) / parentScale);
                }
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends scaling and turning; a new second finger sets a new
                // reference.
                mStartSpacing = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        // Distance between pointers 0 and 1 in the view's coordinates. It is only called when at
        // least two pointers exist.
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
