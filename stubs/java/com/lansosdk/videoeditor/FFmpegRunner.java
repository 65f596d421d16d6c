package com.lansosdk.videoeditor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-ins for the native video SDK and the ffmpeg wrapper: runs Debian's ffmpeg (the
 * system property ffmpeg names the binary; by default the one on PATH), blocks until it ends and
 * reports how far it got.
 */
public final class FFmpegRunner {

    /** Progress of a run, from 0 to 1. */
    public interface Progress {
        void onProgress(float done);
    }

    private FFmpegRunner() {
    }

    /** The media file's length in seconds as ffprobe reads it (MediaInfo); 0 when it can't. */
    public static float duration(String path) {
        MediaInfo info = new MediaInfo(path);
        info.prepare();
        return info.vDuration;
    }

    /**
     * Runs ffmpeg with these arguments. durationS, the length of the output in seconds, turns the
     * output time ffmpeg reports into progress; with 0 or less none is reported.
     */
    public static boolean run(List<String> args, float durationS, Progress progress) {
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("ffmpeg", "ffmpeg"),
                "-y", "-nostdin", "-v", "error", "-nostats", "-progress", "pipe:1"));
        cmd.addAll(args);
        try {
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = out.readLine()) != null) {
                if (line.startsWith("out_time_us=") && durationS > 0 && progress != null) {
                    try {
                        float done = Long.parseLong(line.substring(12)) / 1e6f / durationS;
                        progress.onProgress(Math.max(0, Math.min(1, done)));
                    } catch (NumberFormatException ignored) {
                        // "N/A" before the first frame.
                    }
                }
            }
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
