package com.lansosdk.videoeditor;

import java.util.Arrays;

/**
 * Stand-in for a native video SDK's audio editor: runs Debian's ffmpeg, blocks, and returns the
 * new file's path or null.
 */
public class AudioEditor {

    /** The part of the sound from startS lasting durationS seconds, in the source's format. */
    public String executeCutAudio(String src, float startS, float durationS) {
        String out = LanSongFileUtil.createFileInBox(src.substring(src.lastIndexOf('.') + 1));
        boolean ok = FFmpegRunner.run(Arrays.asList("-ss", String.valueOf(startS), "-t", String.valueOf(durationS),
                "-i", src, "-vn", "-c:a", "copy", out), 0, null);
        return VideoEditor.result(ok, out);
    }
}
