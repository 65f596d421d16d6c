package VideoHandle;

/**
 * Stand-in for an ffmpeg wrapper's callback. It is called on the worker thread that ran ffmpeg,
 * which has no Looper; progress is from 0 to 1.
 */
public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
