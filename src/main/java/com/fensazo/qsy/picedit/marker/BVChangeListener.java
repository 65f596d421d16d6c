/*
 * Callbacks for BrushView additions and removals, and for when drawing starts or stops.
 */
package com.fensazo.qsy.picedit.marker;

import com.fensazo.qsy.picedit.marker.widget.BrushView;

public interface BVChangeListener {
    void onViewAdd(BrushView brushView);

    void onViewRemoved(BrushView brushView);

    void onStartDrawing();

    void onStopDrawing();
}
