/*
 * Callbacks that PicEditor fires while a photo is edited. They cover strokes starting and stopping
 * on the brush layer, and stickers being added, touched, tapped, moved, removed one by one or
 * removed all at once.
 */
package com.fensazo.qsy.picedit.marker;

import android.view.View;

import com.fensazo.qsy.picedit.marker.models.MoveInfo;
import com.fensazo.qsy.picedit.marker.models.ViewType;

import java.util.List;

/**
 * What PicEditor tells its caller. Sticker indexes are positions in the order the stickers were
 * added.
 */
public interface OnPicEditListener {
    void onStartViewChangeListener(ViewType viewType);

    /** Drawing stopped or a stroke was taken back; view is the drawing layer. */
    void onStopViewChangeListener(ViewType viewType, View view);

    /** A sticker was tapped; views are all stickers, in order. */
    void onEditChangeListener(View view, List<View> views, ViewType viewType, String text, int textColor, byte[] imageData);

    /**
     * index is the position the sticker held in the list before it was taken out. Stickers after
     * it move down by one.
     */
    void onRemoveViewListener(int index);

    /**
     * count is the number of stickers after the new one was added.
     */
    void onAddViewListener(int count);

    /** A sticker was touched and becomes the one in use. */
    void onUseViewListener(View view);

    void onRemoveAllViewListener();

    /** A sticker was moved, scaled or turned. */
    void onViewMoveListener(int position, View view, MoveInfo moveInfo);
}
