package cn.hzw.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;

/**
 * Stand-in for a doodle library's board: shows the picture fitted to the view and draws the
 * touched strokes over it with the current colour, pen and size; {@link #save()} composes the
 * picture with its strokes at the picture's own size.
 */
@SuppressLint("ViewConstructor")
public class DoodleView extends View implements IDoodle {
    private final Bitmap mBitmap;
    private final IDoodleListener mListener;
    private final List<Stroke> mStrokes = new ArrayList<>();
    private final Matrix mFit = new Matrix();
    private DoodleTouchDetector mTouchDetector;
    private IDoodlePen mPen;
    private DoodleColor mColor;
    private float mSize = 20;
    private Bitmap mDoodleBitmap;

    /** One stroke, in picture coordinates. */
    private class Stroke implements IDoodleItem {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(float x, float y) {
            path.moveTo(x, y);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(mSize);
            if (mColor != null) {
                mColor.config(paint);
            }
            if (mPen != null) {
                mPen.config(this, paint);
            }
        }
    }

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFit.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), new RectF(0, 0, w, h),
                Matrix.ScaleToFit.CENTER);
        mListener.onReady(this);
    }

    public void setDefaultTouchDetector(DoodleTouchDetector touchDetector) {
        mTouchDetector = touchDetector;
    }

    public void setPen(IDoodlePen pen) {
        mPen = pen;
    }

    /**
     * The shape is ignored, so every stroke is free-hand, unlike the library, which draws the
     * shape that is set.
     */
    public void setShape(DoodleShape shape) {
    }

    public void setColor(DoodleColor color) {
        mColor = color;
    }

    @Override
    public void setSize(float size) {
        mSize = size;
    }

    @Override
    public float getUnitSize() {
        float[] values = new float[9];
        mFit.getValues(values);
        return values[Matrix.MSCALE_X] > 0 ? 1 / values[Matrix.MSCALE_X] : 1;
    }

    /** The picture being drawn on. */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    private float[] toPicture(float x, float y) {
        Matrix inverse = new Matrix();
        mFit.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    void startStroke(float x, float y) {
        float[] p = toPicture(x, y);
        mStrokes.add(new Stroke(p[0], p[1]));
        invalidate();
    }

    void continueStroke(float x, float y) {
        if (mStrokes.isEmpty()) {
            return;
        }
        float[] p = toPicture(x, y);
        mStrokes.get(mStrokes.size() - 1).path.lineTo(p[0], p[1]);
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchDetector != null && mTouchDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(mFit);
        drawPicture(canvas);
        canvas.restore();
    }

    private void drawPicture(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        for (Stroke stroke : mStrokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (mPen != null) {
            mPen.drawHelpers(canvas, this);
        }
    }

    /** Composes the picture with its strokes; may run off the main thread. */
    public void save() {
        mDoodleBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawPicture(new Canvas(mDoodleBitmap));
        mListener.onSaved(this, mDoodleBitmap, null);
    }

    /** The picture composed by the last save(). */
    public Bitmap getDoodleBitmap() {
        return mDoodleBitmap;
    }

    /** Removes every stroke; may run off the main thread. */
    public void clear() {
        mStrokes.clear();
        postInvalidate();
    }
}
