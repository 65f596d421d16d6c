/*
 * Holds a command string so screens can run it with EpEditor and hear the result through
 * OnCmdFinishedListener. setOnListener must come before execute, because the editor callbacks call
 * the listener without a null check.
 */
package com.fensazo.qsy.util;

import android.content.Context;

import com.fensazo.qsy.interfaces.OnCmdFinishedListener;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

/**
 * Runs an ffmpeg command line ("ffmpeg -i ...") through EpEditor, which runs it on a worker
 * thread; the listener hears how it ended, from that thread.
 */
public class RunFFmpegCmdTask {
    private final String cmd;
    private OnCmdFinishedListener listener;

    /**
     * The context is not stored.
     */
    public RunFFmpegCmdTask(Context context, String cmd) {
        this.cmd = cmd;
    }

    public RunFFmpegCmdTask setOnListener(OnCmdFinishedListener listener) {
        // Returns this, so building, setting the listener and calling execute can be chained.
        this.listener = listener;
        return this;
    }

    public void execute() {
        // The regex removes a leading "ffmpeg" and the spaces around it, so only the arguments
        // reach EpEditor: "ffmpeg -i a.mp4 b.mp4" becomes "-i a.mp4 b.mp4"; a command without that
        // prefix is passed unchanged.
        EpEditor.execCmd(cmd.replaceFirst("^\\s*ffmpeg\\s+", ""), 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // Runs on EpEditor's worker thread, so a listener must switch to the main thread
                // before it touches views.
                listener.onSuccessfully();
            }

            @Override
            public void onFailure() {
                listener.onFailed();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }
}
