package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

/**
 * Stand-in for a doodle library's board callbacks.
 */
public interface IDoodleListener {
    /** After save(): the picture with the strokes. */
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    /** Once the board knows its size. */
    void onReady(IDoodle doodle);
}
