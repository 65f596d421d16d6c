/*
 * Maps each piece of a layout, held as fractions of the view, onto the view's pixels and paints
 * either a picture or a grey block there. setPuzzleLayout drops the pictures and drag offsets, so
 * addPieces must follow it. The i-th picture and the i-th offset belong to the i-th piece. Touch
 * events shift the offset of the piece under the finger, and onDraw clamps that offset so the
 * picture keeps covering its piece.
 */
package com.fensazo.qsy.easyphotos.models.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a {@link PuzzleLayout}: each piece holds a picture scaled to cover it and centred, an
 * empty piece is grey, thin gaps part them. With touch enabled, dragging in a piece moves its
 * picture within the piece.
 */
public class PuzzleView extends View {
    /**
     * Pictures and drag offsets are kept by piece index. Both are cleared together and grown
     * together, so the two lists always have the same size.
     */
    private final List<Bitmap> mPieces = new ArrayList<>();
    private final List<PointF> mOffsets = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Gap between neighbouring pieces in pixels: 2 dp, for example 6 px at density 3.
     */
    private final float mGap;
    private PuzzleLayout mLayout;
    private boolean mTouchEnable = true;
    /**
     * Index of the piece being dragged, or -1 when the touch began outside every piece.
     */
    private int mTouched = -1;
    private float mLastX;
    private float mLastY;

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = getResources().getDisplayMetrics().density * 2;
    }

    public void setTouchEnable(boolean touchEnable) {
        mTouchEnable = touchEnable;
    }

    /** Shows the layout with no pictures yet. */
    public void setPuzzleLayout(PuzzleLayout layout) {
        mLayout = layout;
        mTouched = -1;
        mPieces.clear();
        mOffsets.clear();
        invalidate();
    }

    /** Puts the pictures into the next pieces in order; a null leaves its piece empty. */
    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            mPieces.add(bitmap);
            mOffsets.add(new PointF());
        }
        invalidate();
    }

    /**
     * Piece rectangles are fractions of the view, so they are scaled by its current size.
     * Insetting by half the gap on each side leaves a full gap between two neighbours and half a
     * gap at the outer edge.
     */
    private RectF area(int index) {
        RectF piece = mLayout.getPieces().get(index);
        RectF area = new RectF(piece.left * getWidth(), piece.top * getHeight(), piece.right * getWidth(), piece.bottom * getHeight());
        area.inset(mGap / 2, mGap / 2);
        return area;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLayout == null) {
            return;
        }
        for (int i = 0; i < mLayout.getPieces().size(); i++) {
            RectF area = area(i);
            // Pieces beyond the pictures given, and null pictures, are drawn grey.
            Bitmap bitmap = i < mPieces.size() ? mPieces.get(i) : null;
            if (bitmap == null) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawRect(area, mPaint);
                continue;
            }
            // Computes the covering scale, then the overflow on each side when centred. Example: a
            // 600x600 picture in a 300x200 area scales by max(0.5, 0.33) = 0.5 to 300x300, leaving
            // slackX 0 and slackY 50.
            float scale = Math.max(area.width() / bitmap.getWidth(), area.height() / bitmap.getHeight());
            float slackX = (bitmap.getWidth() * scale - area.width()) / 2;
            float slackY = (bitmap.getHeight() * scale - area.height()) / 2;
            PointF offset = mOffsets.get(i);
            // Clamping the offset and storing it back keeps the picture's edge from entering the
            // piece, and stops a drag past the edge from piling up. In the example, y stays within
            // -50..50.
            offset.set(Math.max(-slackX, Math.min(slackX, offset.x)), Math.max(-slackY, Math.min(slackY, offset.y)));
            canvas.save();
            // The clip cuts off the overflow so it doesn't spill into neighbours. Save and restore
            // keep this clip and transform from carrying over to the next piece.
            canvas.clipRect(area);
            // With a zero offset this centres the picture: its left edge sits slackX before the
            // area's left edge.
            canvas.translate(area.left - slackX + offset.x, area.top - slackY + offset.y);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0, 0, mPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnable || mLayout == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouched = -1;
            // On overlap the last containing piece wins. Only pieces that have an entry from
            // addPieces can be grabbed.
            for (int i = 0; i < mOffsets.size() && i < mLayout.getPieces().size(); i++) {
                if (area(i).contains(event.getX(), event.getY())) {
                    mTouched = i;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mTouched >= 0) {
            // Moves by the distance since the previous event, in view pixels; onDraw then clamps
            // the result.
            mOffsets.get(mTouched).offset(event.getX() - mLastX, event.getY() - mLastY);
            invalidate();
        }
        // Recorded on every event, including the down, so the first move is measured from the
        // touch-down point.
        mLastX = event.getX();
        mLastY = event.getY();
        // Returning true claims the gesture, so the move events keep coming.
        return true;
    }
}
