/*
 * Reads the lengths of a video and a music file through MediaInfo to decide whether the music must
 * be trimmed.
 */
package com.fensazo.qsy.util;

import com.lansosdk.videoeditor.MediaInfo;

public class ClipMP3Utils {

    /**
     * Whether the music is longer than the video, so that it must be cut to the video's length.
     */
    public static boolean needClip(String videoPath, String audioPath) {
        MediaInfo video = new MediaInfo(videoPath);
        MediaInfo audio = new MediaInfo(audioPath);
        // The && chain returns false at the first file that can't be prepared, so unreadable files
        // never report a cut.
        return video.prepare() && audio.prepare() && audio.vDuration > video.vDuration;
    }
}
