/*
 * Records each stroke as a Path with its own Paint, kept in two lists of equal length. ACTION_DOWN
 * starts a stroke with a Paint built from the current settings. Moves extend it, and up or cancel
 * ends it and notifies the listener. undo drops the newest pair. Because the paint is made when a
 * stroke starts, a setting only affects strokes begun after it changes.
 */
package com.fensazo.qsy.picedit.marker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.fensazo.qsy.picedit.marker.BVChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing layer of a PicEditView: strokes of the brush, or of the eraser which clears what
 * was drawn under it. It takes touches only in draw mode.
 */
public class BrushView extends View {

    /**
     * Parallel to mPaints: stroke i is drawn with paint i.
     */
    private final List<Path> mPaths = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();
    private boolean mDrawMode;
    private boolean mEraser;
    /**
     * Defaults are a 10 px black, fully opaque brush and a 10 px eraser.
     */
    private int mSize = 10;
    private int mColor = Color.BLACK;
    /**
     * Kept as 0-100 and turned into a 0-255 alpha in newPaint.
     */
    private int mOpacity = 100;
    private int mEraserSize = 10;
    private BVChangeListener mListener;

    public BrushView(Context context) {
        super(context);
    }

    public void setBrushViewChangeListener(BVChangeListener listener) {
        mListener = listener;
    }

    /**
     * Off by default, so onTouchEvent leaves touches unconsumed for the views below until draw
     * mode is on.
     */
    public void setDrawMode(boolean drawMode) {
        mDrawMode = drawMode;
    }

    /** Back to the brush, of this size. */
    public void setPaintSize(int size) {
        mEraser = false;
        mSize = size;
    }

    /** Back to the brush, of this colour. */
    public void setPaintColor(int color) {
        mEraser = false;
        mColor = color;
    }

    /** Back to the brush, of this opacity (0-100). */
    public void setOpacity(int opacity) {
        mEraser = false;
        mOpacity = opacity;
    }

    /** The eraser's size, for when it is taken up. */
    public void setEraserSize(int size) {
        mEraserSize = size;
    }

    /**
     * Stays on until one of the brush setters above is called.
     */
    public void setEraser() {
        mEraser = true;
    }

    /** Takes back the last stroke; false when there is none. */
    public boolean undo() {
        if (mPaths.isEmpty()) {
            return false;
        }
        // Removing the last entry of both lists keeps the paths and paints paired.
        mPaths.remove(mPaths.size() - 1);
        mPaints.remove(mPaints.size() - 1);
        invalidate();
        if (mListener != null) {
            mListener.onViewRemoved(this);
        }
        return true;
    }

    /** Takes no room of its own: the PicEditView stretches it over the picture. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize(0, spec) gives the parent's size when it is exact and 0 otherwise. The
        // MATCH_PARENT layout from PicEditView therefore decides the size.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A layer of its own, so the eraser clears strokes and not the picture under the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // Strokes are drawn oldest first. An eraser stroke clears only what was drawn before it,
        // and later strokes paint over the cleared area.
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDrawMode) {
            // Outside draw mode the touch is not consumed and falls to the views below.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each down adds a path and its paint together, so both lists keep the same
                // length.
                Path path = new Path();
                path.moveTo(x, y);
                mPaths.add(path);
                mPaints.add(newPaint());
                if (mListener != null) {
                    mListener.onStartDrawing();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Extends the newest stroke, the one opened by the down that began this gesture.
                mPaths.get(mPaths.size() - 1).lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last point is added so the stroke ends where the finger lifted.
                mPaths.get(mPaths.size() - 1).lineTo(x, y);
                if (mListener != null) {
                    // onViewAdd comes before onStopDrawing. PicEditor acts only on the second.
                    mListener.onViewAdd(this);
                    mListener.onStopDrawing();
                }
                break;
            default:
                break;
        }
        // Redraws after every event so the stroke follows the finger.
        invalidate();
        return true;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (mEraser) {
            paint.setStrokeWidth(mEraserSize);
            // CLEAR wipes the covered pixels to transparent within the saved layer, so the eraser
            // needs no colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setStrokeWidth(mSize);
            paint.setColor(mColor);
            // setAlpha comes after setColor because setColor also sets the alpha from the colour's
            // own alpha byte. Example: opacity 50 gives 50 * 255 / 100 = 127 by integer division.
            paint.setAlpha(mOpacity * 255 / 100);
        }
        return paint;
    }
}
