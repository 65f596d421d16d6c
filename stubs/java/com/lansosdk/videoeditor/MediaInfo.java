package com.lansosdk.videoeditor;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Stand-in for a native video SDK's media probe: asks Debian's ffprobe (the system property
 * ffprobe names the binary; by default the one on PATH).
 */
public class MediaInfo {
    private final String filePath;
    /** Length in seconds. */
    public float vDuration;

    public MediaInfo(String path) {
        filePath = path;
    }

    public boolean prepare() {
        try {
            Process p = new ProcessBuilder(System.getProperty("ffprobe", "ffprobe"), "-v", "error",
                    "-show_entries", "format=duration", "-of", "default=nw=1:nk=1", filePath)
                    .redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            if (p.waitFor() != 0 || line == null) {
                return false;
            }
            vDuration = Float.parseFloat(line.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
