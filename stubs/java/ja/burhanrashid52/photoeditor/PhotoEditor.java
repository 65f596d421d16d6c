package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for a photo editor: adds layers over a PhotoEditorView's source picture.
 */
public class PhotoEditor {
    private final PhotoEditorView parentView;
    private OnPhotoEditorListener mListener;

    private PhotoEditor(Builder builder) {
        parentView = builder.parentView;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        mListener = listener;
    }

    /** Adds the bitmap as a layer over the centre of the source picture. */
    public void addImage(Bitmap bitmap) {
        // The layer stays fixed at the centre, unlike the library, whose image layers can be
        // dragged and scaled by touch.
        ImageView layer = new ImageView(parentView.getContext());
        layer.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.addView(layer, params);
        if (mListener != null) {
            mListener.onAddViewListener(ViewType.IMAGE, parentView.getChildCount() - 1);
        }
    }

    /**
     * Writes the source picture with its image layers centred on it, at the picture's own size,
     * as PNG (transparency) or JPEG, and reports the path.
     */
    public void saveAsFile(String imagePath, SaveSettings saveSettings, OnSaveListener onSaveListener) {
        // Runs on the calling thread and composes from bitmaps, unlike the library, which saves
        // the view as rendered off the main thread and reports afterwards.
        Bitmap source = bitmapOf(parentView.getSource());
        if (source == null) {
            onSaveListener.onFailure(new IllegalStateException("no picture to save"));
            return;
        }
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (int i = 1; i < parentView.getChildCount(); i++) {
            Bitmap layer = bitmapOf((ImageView) parentView.getChildAt(i));
            if (layer != null) {
                canvas.drawBitmap(layer, (result.getWidth() - layer.getWidth()) / 2f,
                        (result.getHeight() - layer.getHeight()) / 2f, null);
            }
        }
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            result.compress(saveSettings.transparencyEnabled ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    100, out);
        } catch (IOException e) {
            onSaveListener.onFailure(e);
            return;
        }
        if (saveSettings.clearViewsEnabled) {
            clearAllViews();
        }
        onSaveListener.onSuccess(imagePath);
    }

    private static Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Told when saveAsFile ends. */
    public interface OnSaveListener {
        void onSuccess(@NonNull String imagePath);

        void onFailure(@NonNull Exception exception);
    }

    /** Removes every layer, keeping the source picture. */
    public void clearAllViews() {
        parentView.removeViews(1, parentView.getChildCount() - 1);
    }

    public static class Builder {
        private final PhotoEditorView parentView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            parentView = photoEditorView;
        }

        /**
         * Ignored here, unlike the library, where it lets pinch gestures scale text layers.
         */
        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
