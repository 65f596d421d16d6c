package com.lansosdk.videoeditor;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a native video SDK's editor: each execute call runs Debian's ffmpeg, blocks, and
 * returns the new file's path (in LanSongFileUtil's output folder) or null, reporting progress in
 * percent on the main thread.
 */
public class VideoEditor {
    protected onVideoEditorProgressListener mProgressListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        mProgressListener = listener;
    }

    /** Not kept: it would hear of an encoder switch, which ffmpeg's software encoder never makes. */
    public void setOnEncodeChangedListener(onVideoEditorEncodeChangedListener listener) {
    }

    /**
     * Re-encodes to H.264/AAC, the bit rate left to the encoder; percent is not used (the caller
     * passes 0).
     */
    public String executeVideoCompress(String src, float percent) {
        return mp4(FFmpegRunner.duration(src), Arrays.asList("-i", src, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac"));
    }

    /** A cut of no length makes no file. */
    public String executeCutVideo(String src, float startS, float durationS) {
        if (durationS <= 0) {
            return null;
        }
        return mp4(durationS, Arrays.asList("-ss", String.valueOf(startS), "-t", String.valueOf(durationS), "-i", src,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac"));
    }

    /** The sound track alone, as AAC in an .m4a file. */
    public String executeGetAudioTrack(String src) {
        String out = LanSongFileUtil.createFileInBox("m4a");
        return run(FFmpegRunner.duration(src), Arrays.asList("-i", src, "-vn", "-c:a", "aac"), out);
    }

    /** The picture alone, without sound. */
    public String executeGetVideoTrack(String src) {
        return mp4(FFmpegRunner.duration(src), Arrays.asList("-i", src, "-an", "-c:v", "copy"));
    }

    /** The picture of video with the sound of audio, as long as the shorter of the two. */
    public String executeVideoMergeAudio(String video, String audio) {
        return mp4(FFmpegRunner.duration(video), Arrays.asList("-i", video, "-i", audio, "-map", "0:v:0", "-map", "1:a:0",
                "-c:v", "copy", "-c:a", "aac", "-shortest"));
    }

    public String executeVideoMirrorH(String src) {
        return filter(src, "hflip", null);
    }

    public String executeVideoMirrorV(String src) {
        return filter(src, "vflip", null);
    }

    /** The picture played backwards; the sound stays as it was. */
    public String executeVideoReverse(String src) {
        return filter(src, "reverse", null);
    }

    /** Picture and sound played backwards. */
    public String executeAVReverse(String src) {
        return filter(src, "reverse", "areverse");
    }

    /** Plays speed times as fast (0.5 to 2), sound included. */
    public String executeAdjustVideoSpeed(String src, float speed) {
        return mp4(FFmpegRunner.duration(src) / speed, filterArgs(src, "setpts=PTS/" + speed, "atempo=" + speed));
    }

    /** Scales the video to width×height and draws the picture png over it at (x, y). */
    public String executeScaleOverlay(String video, String png, int width, int height, int x, int y) {
        return mp4(FFmpegRunner.duration(video), Arrays.asList("-i", video, "-i", png, "-filter_complex",
                "[0:v]scale=" + (width / 2 * 2) + ":" + (height / 2 * 2) + "[v];[v][1:v]overlay=" + x + ":" + y,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac"));
    }

    private String filter(String src, String videoFilter, String audioFilter) {
        return mp4(FFmpegRunner.duration(src), filterArgs(src, videoFilter, audioFilter));
    }

    private static List<String> filterArgs(String src, String videoFilter, String audioFilter) {
        List<String> args = new ArrayList<>(Arrays.asList("-i", src, "-vf", videoFilter, "-c:v", "libx264", "-pix_fmt", "yuv420p"));
        if (audioFilter != null) {
            args.addAll(Arrays.asList("-af", audioFilter));
        }
        args.addAll(Arrays.asList("-c:a", "aac"));
        return args;
    }

    private String mp4(float durationS, List<String> args) {
        return run(durationS, args, LanSongFileUtil.createFileInBox("mp4"));
    }

    private String run(float durationS, List<String> args, String out) {
        List<String> all = new ArrayList<>(args);
        all.add(out);
        boolean ok = FFmpegRunner.run(all, durationS, done -> {
            if (mProgressListener != null) {
                mHandler.post(() -> mProgressListener.onProgress(this, (int) (done * 100)));
            }
        });
        return result(ok, out);
    }

    /** The output's path when the run succeeded; else null, and a partial output is removed. */
    static String result(boolean ok, String out) {
        if (!ok) {
            LanSongFileUtil.deleteFile(out);
        }
        return ok ? out : null;
    }
}
