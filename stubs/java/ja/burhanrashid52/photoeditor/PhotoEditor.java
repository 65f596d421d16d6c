package ja.burhanrashid52.photoeditor;

import android.content.Context;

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

    /** Removes every layer, keeping the source picture. */
    public void clearAllViews() {
        parentView.removeViews(1, parentView.getChildCount() - 1);
    }

    public static class Builder {
        private final PhotoEditorView parentView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            parentView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
