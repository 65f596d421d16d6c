package cn.hzw.doodle;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Stand-in for a doodle library's touch detector: hands the board's touches to its listener.
 */
public class DoodleTouchDetector {
    private final DoodleOnTouchGestureListener mListener;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        mListener = listener;
    }

    boolean onTouchEvent(MotionEvent event) {
        return mListener.onTouch(event);
    }
}
