/*
 * A RelativeLayout overlay whose one helper picks out its WaterView children.
 */
package com.fensazo.qsy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the video preview that holds the placed pictures (WaterView).
 */
public class WaterViewLayout extends RelativeLayout {

    public WaterViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a fresh list from the current children on each call, in child order, skipping any
     * child that is not a WaterView; with none it returns an empty list, never null.
     */
    public List<WaterView> getWaterViewList() {
        List<WaterView> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof WaterView) {
                list.add((WaterView) getChildAt(i));
            }
        }
        return list;
    }
}
