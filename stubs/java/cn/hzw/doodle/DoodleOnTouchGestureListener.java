package cn.hzw.doodle;

import android.view.MotionEvent;

/**
 * Stand-in for a doodle library's gesture handling: a finger's path becomes a stroke on the board.
 */
public class DoodleOnTouchGestureListener {
    /** Told when an item is selected; no item is selectable here. */
    public interface ISelectionListener {
    }

    private final DoodleView mDoodle;

    /**
     * selectionListener is ignored in this stub, unlike the library, which tells it of selected
     * items.
     */
    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        mDoodle = doodle;
    }

    boolean onTouch(MotionEvent event) {
        // Only a single finger's path is handled here, with no pinch zoom or scroll as in the
        // library's listener.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDoodle.startStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                mDoodle.continueStroke(event.getX(), event.getY());
                break;
        }
        return true;
    }
}
