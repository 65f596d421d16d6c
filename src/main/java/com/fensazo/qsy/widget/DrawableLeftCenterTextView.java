/*
 * Centres the left drawable and the text as a block by shifting the canvas before TextView draws,
 * without changing the layout.
 */
package com.fensazo.qsy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view that centres its left drawable and its text together as one block.
 */
public class DrawableLeftCenterTextView extends AppCompatTextView {

    public DrawableLeftCenterTextView(Context context) {
        super(context);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 of getCompoundDrawables is the left drawable; with none set, the view draws like
        // a normal text view.
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The block is the text's width on a single line plus the icon and the gap between
            // them; text on several lines is still measured as one line.
            float bodyWidth = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Shifts by half the free space: a 300px content area with a 180px block moves the
            // canvas 60px to the right.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
