package com.fensazo.qsy.picedit.marker.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The picture layer of an editor: the photo or the template picture the other layers lie on.
 */
public class PicImgView extends AppCompatImageView {

    public PicImgView(Context context) {
        super(context);
    }

    public PicImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
