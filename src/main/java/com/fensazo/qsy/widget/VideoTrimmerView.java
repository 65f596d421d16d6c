/*
 * Lets the user pick part of a video with two seek bars whose progress is in milliseconds over the
 * video's whole length. Each bar pushes the other so the start stays at or before the end; the
 * label shows the range as mm:ss, and the chosen part is handed out in seconds. initVideoByURI
 * must run before the bars mean anything. onVideoPause and setRestoreState together return the
 * video to its paused position after the view comes back.
 */
package com.fensazo.qsy.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.util.GeneralUtils;

/**
 * Shows a video and lets the user choose the part to keep with a start and an end bar; a tap on
 * the video plays the part or pauses it.
 */
public class VideoTrimmerView extends LinearLayout {

    /** Receives the video and the chosen part, in seconds. */
    public interface OnCutCallback {
        /**
         * durationS is the end minus the start, so it is 0 when the bars meet.
         */
        void onCut(String path, float startS, float durationS);
    }

    private final VideoView mVideoView;
    private final SeekBar mStartBar;
    private final SeekBar mEndBar;
    private final TextView mRangeText;
    /**
     * File path of the loaded video; null until initVideoByURI is called.
     */
    private String mPath;
    /**
     * Used once: cleared the next time the window becomes visible.
     */
    private boolean mRestoreState;
    /**
     * Milliseconds, saved by onVideoPause.
     */
    private int mPausePosition;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated with attach set to true, so the layout's views become children of this view and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_video_trimmer, this, true);
        mVideoView = findViewById(R.id.trim_video);
        mStartBar = findViewById(R.id.trim_start);
        mEndBar = findViewById(R.id.trim_end);
        mRangeText = findViewById(R.id.trim_range);
        // One listener serves both bars and tells them apart by identity.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The start never passes the end.
                if (bar == mStartBar && progress > mEndBar.getProgress()) {
                    // Moving the start to 5000 while the end is at 3000 pushes the end to 5000;
                    // that setProgress runs this listener again for the end bar, which then finds
                    // no conflict.
                    mEndBar.setProgress(progress);
                } else if (bar == mEndBar && progress < mStartBar.getProgress()) {
                    mStartBar.setProgress(progress);
                }
                // Runs on every change, including the pushed bar's own call, so the label is set
                // twice when one bar moves the other.
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only when the finger lifts, to the position of whichever bar was dragged.
                mVideoView.seekTo(bar.getProgress());
            }
        };
        mStartBar.setOnSeekBarChangeListener(listener);
        mEndBar.setOnSeekBarChangeListener(listener);
        mVideoView.setOnClickListener(v -> {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                // Playback starts again from the start bar each time.
                mVideoView.seekTo(mStartBar.getProgress());
                mVideoView.start();
            }
        });
    }

    /** Loads the video (a file path); the whole video is chosen at first. */
    public void initVideoByURI(Uri uri) {
        // getPath keeps only the path part of the uri, which MediaInfo then reads as a file.
        mPath = uri.getPath();
        mVideoView.setVideoURI(uri);
        // 0 when the length can't be read, which leaves both bars with a max of 0.
        int duration = GeneralUtils.getVideoSumTime(mPath);
        mStartBar.setMax(duration);
        mEndBar.setMax(duration);
        mStartBar.setProgress(0);
        // Set after setMax, because setProgress is clamped to the max.
        mEndBar.setProgress(duration);
        showRange();
    }

    private void showRange() {
        // Shows both ends as mm:ss: 0 and 75000 display "00:00 - 01:15".
        mRangeText.setText(GeneralUtils.millisecondToStr(mStartBar.getProgress()) + " - "
                + GeneralUtils.millisecondToStr(mEndBar.getProgress()));
    }

    public void onVideoPause() {
        // Read before pausing, so it is the position on screen when the view went away.
        mPausePosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    /** With true, the video goes back to where it was paused when the view shows again. */
    public void setRestoreState(boolean restore) {
        mRestoreState = restore;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The flag is used only on a change to visible, so hiding again before then keeps it.
        if (visibility == VISIBLE && mRestoreState) {
            mRestoreState = false;
            // Seeks but does not start playback.
            mVideoView.seekTo(mPausePosition);
        }
    }

    /** Hands the video and the chosen part to callback at once. */
    public void setCutCallback(OnCutCallback callback) {
        // A start of 2500 and an end of 10000 give onCut(path, 2.5, 7.5).
        int start = mStartBar.getProgress();
        callback.onCut(mPath, start / 1000f, (mEndBar.getProgress() - start) / 1000f);
    }
}
