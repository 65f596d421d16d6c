package com.fensazo.qsy.picedit.marker.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

/**
 * The picture layer of a PicEditView (and a plain picture view elsewhere).
 */
public class PicImgView extends AppCompatImageView {

    public PicImgView(Context context) {
        super(context);
    }
}
