package com.fensazo.qsy.picedit.marker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One photo in the editor: the picture, the drawing layer over it as large as the picture, and
 * the stickers PicEditor adds on top.
 */
public class PicEditView extends FrameLayout {

    private final PicImgView mPicImgView;
    private final BrushView mBrushView;

    public PicEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicImgView = new PicImgView(context);
        mPicImgView.setAdjustViewBounds(true);
        addView(mPicImgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBrushView = new BrushView(context);
        addView(mBrushView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PicImgView getPicImgView() {
        return mPicImgView;
    }

    public BrushView getBrushView() {
        return mBrushView;
    }
}
