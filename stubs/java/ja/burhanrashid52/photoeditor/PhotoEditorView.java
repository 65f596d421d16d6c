package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Stand-in for a photo editor's view: the source picture, with the editor's layers added over it.
 */
public class PhotoEditorView extends RelativeLayout {
    private final ImageView mSource;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSource = new ImageView(context);
        mSource.setAdjustViewBounds(true);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        // The library's view also adds brush and filter views here.
        addView(mSource, params);
    }

    public ImageView getSource() {
        return mSource;
    }
}
