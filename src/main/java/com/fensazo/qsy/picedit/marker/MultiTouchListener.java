package com.fensazo.qsy.picedit.marker;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves a placed sticker with one finger; with two fingers it also scales (when pinch scaling is
 * on) and rotates it.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /** Told which sticker a touch starts on. */
    public interface OnMultiTouchListener {
        void onTouchStart(int index, View view);
    }

    private final int mIndex;
    private final ViewGroup mParentView;
    private final boolean mIsPinchScalable;
    private final OnMultiTouchListener mListener;
    private float mLastX;
    private float mLastY;
    private float mLastSpan;
    private float mLastAngle;

    /**
     * @param parentView when given, a touched sticker is brought to the front of it
     */
    public MultiTouchListener(int index, ViewGroup parentView, boolean isPinchScalable, OnMultiTouchListener listener) {
        mIndex = index;
        mParentView = parentView;
        mIsPinchScalable = isPinchScalable;
        mListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                if (mParentView != null) {
                    mParentView.bringChildToFront(view);
                }
                if (mListener != null) {
                    mListener.onTouchStart(mIndex, view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastSpan = span(event);
                mLastAngle = angle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    float angle = angle(event);
                    if (mIsPinchScalable && mLastSpan > 0) {
                        view.setScaleX(view.getScaleX() * span / mLastSpan);
                        view.setScaleY(view.getScaleY() * span / mLastSpan);
                    }
                    view.setRotation(view.getRotation() + angle - mLastAngle);
                    mLastSpan = span;
                    mLastAngle = angle;
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - mLastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - mLastY);
                }
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            default:
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
