/*
 * Keeps the stickers of one PicEditView in mAddedViews, whose order gives the indexes handed to
 * the listener, and passes brush settings on to that view's BrushView. addSticker places each
 * sticker from a MoveInfo scaled by fitHeight and hangs a StickerTouch on it. When a touch ends,
 * StickerTouch reports either a tap or a fresh MoveInfo. BrushView's events come back through the
 * BVChangeListener methods and become start and stop events for the brush layer. Removing,
 * clearing and the brush callbacks call the listener without a null check, so it must be set
 * before any of them run.
 */
package com.fensazo.qsy.picedit.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensazo.qsy.picedit.marker.models.MoveInfo;
import com.fensazo.qsy.picedit.marker.models.ViewType;
import com.fensazo.qsy.picedit.marker.widget.BrushView;
import com.fensazo.qsy.picedit.marker.widget.PicEditView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts text and image stickers on a PicEditView and drives its drawing layer. A sticker is a frame
 * holding its content and a close button shown while it is in use: tapping it asks for an edit,
 * dragging, pinching or turning it reports where it was left, the close button removes it.
 */
public class PicEditor implements BVChangeListener {

    private final Context mContext;
    private final PicEditView mPicEditView;
    private final BrushView mBrushView;
    /**
     * Stickers in the order they were added. A sticker's position here is the index the listener
     * gets, and removing one shifts every later index down by one.
     */
    private final List<View> mAddedViews = new ArrayList<>();
    private OnPicEditListener mListener;

    public PicEditor(Context context, PicEditView picEditView) {
        mContext = context;
        mPicEditView = picEditView;
        // Registering as the brush layer's listener routes its stroke events back through
        // onStartDrawing, onStopDrawing and onViewRemoved below.
        mBrushView = picEditView.getBrushView();
        mBrushView.setBrushViewChangeListener(this);
    }

    public void setOnPicEditListener(OnPicEditListener listener) {
        mListener = listener;
    }

    /** direction 1 writes the text top to bottom. */
    public void addTextSticker(String text, int textColor, int direction, float alpha, MoveInfo moveInfo, int fitHeight) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(textColor);
        // setTextSize(float) takes scaled pixels, so this is 20sp before any scale from a MoveInfo
        // is applied to the whole sticker.
        textView.setTextSize(20);
        textView.setAlpha(alpha);
        // With a maximum width of one em, the text wraps after about one character, which stacks
        // the characters top to bottom.
        if (direction == 1) {
            textView.setMaxEms(1);
        }
        addSticker(textView, ViewType.TEXT, moveInfo, fitHeight);
    }

    public void addImageSticker(Bitmap bitmap, MoveInfo moveInfo, int fitHeight) {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmap);
        addSticker(imageView, ViewType.IMAGE, moveInfo, fitHeight);
    }

    private void addSticker(View content, ViewType viewType, MoveInfo moveInfo, int fitHeight) {
        // fitHeight is the picture's height on screen, and MoveInfo offsets are fractions of it. A
        // zero or negative height falls back to 1, so offsets are then taken as plain pixels.
        // Example: fitHeight 800 and x 0.25 give a translation of 200 px.
        float unit = fitHeight > 0 ? fitHeight : 1;
        FrameLayout sticker = new FrameLayout(mContext);
        // The content is always child 0 and the close button child 1. editText, onUse and
        // StickerTouch all read the children by these positions.
        sticker.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(mContext);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.RED);
        // Hidden until onUse picks this sticker.
        close.setVisibility(View.GONE);
        close.setOnClickListener(v -> removeSticker(sticker));
        sticker.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Without a MoveInfo the sticker stays at the centre, unscaled and unturned.
        if (moveInfo != null) {
            sticker.setTranslationX(moveInfo.getX() * unit);
            sticker.setTranslationY(moveInfo.getY() * unit);
            // MoveInfo keeps one scale, so both axes get the same factor.
            sticker.setScaleX(moveInfo.getScale());
            sticker.setScaleY(moveInfo.getScale());
            sticker.setRotation(moveInfo.getRotation());
        }
        // StickerTouch keeps the same unit so it can turn the final translation back into MoveInfo
        // units.
        sticker.setOnTouchListener(new StickerTouch(viewType, unit));
        // Centred in the PicEditView, so translations are offsets from the picture's centre.
        mPicEditView.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mAddedViews.add(sticker);
        if (mListener != null) {
            mListener.onAddViewListener(mAddedViews.size());
        }
    }

    private void removeSticker(View sticker) {
        // The index is read before the removal, so the listener gets the position the sticker had.
        int index = mAddedViews.indexOf(sticker);
        mAddedViews.remove(sticker);
        mPicEditView.removeView(sticker);
        mListener.onRemoveViewListener(index);
    }

    /** Sets a text sticker's text, colour and alpha. */
    public void editText(View view, String text, int textColor, float alpha) {
        // The view must be a sticker made by addTextSticker. For an image sticker, child 0 is an
        // ImageView and the cast fails.
        TextView textView = (TextView) ((FrameLayout) view).getChildAt(0);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setAlpha(alpha);
    }

    /** Shows the close button of this sticker only. */
    public void onUse(View view) {
        // Only the matching sticker shows its close button. A view that is not in the list, or
        // null, hides every close button.
        for (View sticker : mAddedViews) {
            ((FrameLayout) sticker).getChildAt(1).setVisibility(sticker == view ? View.VISIBLE : View.GONE);
        }
    }

    public void clearAllViews() {
        for (View sticker : mAddedViews) {
            mPicEditView.removeView(sticker);
        }
        // After clearing, the next sticker added is reported with a count of 1.
        mAddedViews.clear();
        mListener.onRemoveAllViewListener();
    }

    public void setPaintDrawMode(boolean drawMode) {
        mBrushView.setDrawMode(drawMode);
    }

    public void setPaintSize(int size) {
        mBrushView.setPaintSize(size);
    }

    public void setPaintColor(int color) {
        mBrushView.setPaintColor(color);
    }

    /** 0-100. */
    public void setOpacity(int opacity) {
        mBrushView.setOpacity(opacity);
    }

    public void setEraserSize(int size) {
        mBrushView.setEraserSize(size);
    }

    /**
     * New strokes erase until setPaintSize, setPaintColor or setOpacity switches back to the
     * brush. Strokes already drawn keep their own paint.
     */
    public void brushEraser() {
        mBrushView.setEraser();
    }

    /**
     * Returns false when there is no stroke to take back. On success the listener hears
     * onStopViewChangeListener through onViewRemoved.
     */
    public boolean undoBrush() {
        return mBrushView.undo();
    }

    @Override
    public void onViewAdd(BrushView brushView) {
        // A finished stroke is reported by onStopDrawing.
    }

    @Override
    public void onViewRemoved(BrushView brushView) {
        mListener.onStopViewChangeListener(ViewType.BRUSH_DRAWING, brushView);
    }

    @Override
    public void onStartDrawing() {
        mListener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
    }

    @Override
    public void onStopDrawing() {
        // Reports the brush layer itself as the view that changed.
        mListener.onStopViewChangeListener(ViewType.BRUSH_DRAWING, mBrushView);
    }

    /** Moves the sticker through MultiTouchListener; a touch that stays put is a tap. */
    private class StickerTouch implements View.OnTouchListener {
        private final ViewType mViewType;
        private final float mUnit;
        private final MultiTouchListener mMultiTouch;
        /**
         * Screen coordinates of the finger at ACTION_DOWN. Raw values do not shift as the sticker
         * moves and turns under the finger, which makes them usable for the tap test at ACTION_UP.
         */
        private float mDownX;
        private float mDownY;
        /**
         * Set once a second finger comes down. A pinch or turn is then never taken for a tap, even
         * when the first finger lifts where it started.
         */
        private boolean mPinched;

        StickerTouch(ViewType viewType, float unit) {
            mViewType = viewType;
            mUnit = unit;
            mMultiTouch = new MultiTouchListener(0, null, true, null);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // MultiTouchListener sees every event first and does the moving, scaling and turning.
            // This class only decides what to report.
            mMultiTouch.onTouch(view, event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Reported on every new touch, before it is known whether the touch is a tap
                    // or a drag.
                    mListener.onUseViewListener(view);
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mPinched = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    mPinched = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: with a slop of 16 px, a finger lifted 10 px from where it went down
                    // is a tap, and one lifted 20 px away reports a move.
                    int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
                    if (!mPinched && Math.hypot(event.getRawX() - mDownX, event.getRawY() - mDownY) < slop) {
                        View content = ((FrameLayout) view).getChildAt(0);
                        boolean isText = mViewType == ViewType.TEXT;
                        // For an image sticker the text is null and the colour 0. imageData is
                        // always null here. The whole sticker list goes along with the tapped view
                        // so the caller can find its position.
                        mListener.onEditChangeListener(view, mAddedViews, mViewType, isText ? ((TextView) content).getText().toString() : null,
                                isText ? ((TextView) content).getCurrentTextColor() : 0, null);
                    } else {
                        // Dividing by the unit gives the MoveInfo that addSticker would place at
                        // this spot. Example: a translation of 200 px with unit 800 becomes 0.25.
                        // scaleX stands for both axes.
                        mListener.onViewMoveListener(mAddedViews.indexOf(view), view, new MoveInfo(view.getTranslationX() / mUnit,
                                view.getTranslationY() / mUnit, view.getScaleX(), view.getRotation()));
                    }
                    break;
                default:
                    break;
            }
            // Consumes every event so the sticker keeps getting the rest of the gesture.
            return true;
        }
    }
}
