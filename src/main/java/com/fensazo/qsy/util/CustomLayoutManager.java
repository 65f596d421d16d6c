/*
 * Wraps LinearLayoutManager with a flag that RecyclerView checks before it scrolls sideways.
 */
package com.fensazo.qsy.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose horizontal scrolling can be switched off (while painting).
 */
public class CustomLayoutManager extends LinearLayoutManager {

    /**
     * Starts true, so the manager acts as a plain LinearLayoutManager until scrolling is turned
     * off.
     */
    private boolean mHorizontalScrollEnabled = true;

    public CustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setHorizontalScrollEnabled(boolean enabled) {
        mHorizontalScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both conditions must hold: a vertical list stays unscrollable sideways whatever the flag
        // is, and a false flag stops horizontal drags.
        return mHorizontalScrollEnabled && super.canScrollHorizontally();
    }
}
