/*
 * Adds a fixed gap to the right of every list item through RecyclerView's item offsets.
 */
package com.fensazo.qsy.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space, in pixels, right of each item of a list.
 */
public class SpacingItemDecorationRight extends RecyclerView.ItemDecoration {
    /**
     * In pixels, not dp; DensityUtil.dip2px converts a dp value.
     */
    private final int space;

    public SpacingItemDecorationRight(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets the gap as well, and the other sides stay 0, so a horizontal list
        // ends with space after its last item.
        outRect.right = space;
    }
}
