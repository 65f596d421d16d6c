/*
 * Adds nothing to AppCompatImageView. Only the constructor taking a Context exists, so the view is
 * made in code and cannot be inflated from a layout.
 */
package com.fensazo.qsy.picedit.marker.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

/**
 * The picture layer of a PicEditView, which PhotoAdapter tells from the stickers by its class;
 * PosterActivity (a template's background) and WaterEditActivity (the picture and its tiled
 * watermark) use it as a plain picture view.
 */
public class PicImgView extends AppCompatImageView {

    public PicImgView(Context context) {
        super(context);
    }
}
