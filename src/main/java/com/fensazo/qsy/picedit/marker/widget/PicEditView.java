/*
 * Stacks the picture view and the brush layer as its first two children, and stickers added by
 * PicEditor come after them. Measuring sizes the view from the picture's aspect ratio at the width
 * it is given, so every child shares the picture's rectangle. When the parent offers less height,
 * the view shrinks itself through its view scale.
 */
package com.fensazo.qsy.picedit.marker.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One photo in the editor: the picture, the drawing layer over it as large as the picture, and
 * the stickers PicEditor adds on top. All three are laid out on the picture's rectangle at the
 * full width, as SavePhotoUtils lays them out; a picture taller than its room is scaled down whole.
 */
public class PicEditView extends FrameLayout {

    private final PicImgView mPicImgView;
    private final BrushView mBrushView;

    public PicEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicImgView = new PicImgView(context);
        // Lets the picture view take the height that keeps the picture's shape at full width.
        mPicImgView.setAdjustViewBounds(true);
        addView(mPicImgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBrushView = new BrushView(context);
        // MATCH_PARENT so the brush layer covers exactly the rectangle onMeasure fixes.
        addView(mBrushView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable picture = mPicImgView.getDrawable();
        // With no picture, or one without an intrinsic size, plain FrameLayout measuring applies
        // and the scale is not touched.
        if (picture == null || picture.getIntrinsicWidth() <= 0 || picture.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1080 and a 2000x3000 picture give a height of 1080 * 3000 / 2000 = 1620.
        int height = width * picture.getIntrinsicHeight() / picture.getIntrinsicWidth();
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The room is the parent's height limit, or the full height when the parent sets none.
        // Example: a height of 1620 with 1200 of room gives a scale of about 0.74. The scale never
        // goes above 1. It works around the view's pivot, which is the centre unless changed, and
        // leaves the measured size as it is.
        int room = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? height : MeasureSpec.getSize(heightMeasureSpec);
        float scale = Math.min(1f, room / (float) height);
        setScaleX(scale);
        setScaleY(scale);
    }

    public PicImgView getPicImgView() {
        return mPicImgView;
    }

    public BrushView getBrushView() {
        return mBrushView;
    }
}
