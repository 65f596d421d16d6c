package com.lansosdk.videoeditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Stand-in for a native video SDK's media probe: asks Debian's ffprobe (the system property
 * ffprobe names the binary; by default the one on PATH).
 */
public class MediaInfo {
    private final String filePath;
    /** Length in seconds. */
    public float vDuration;
    /** Codec of the first video stream, as ffprobe names it ("h264", "mpeg4"...); null when none. */
    public String vCodecName;
    /** Size of the first video stream in pixels. */
    public int vWidth;
    public int vHeight;
    /** Codec of the first audio stream; null when none. */
    public String aCodecName;

    public MediaInfo(String path) {
        filePath = path;
    }

    /**
     * Reads the file's length and streams; false when the file can't be read as media.
     */
    public boolean prepare() {
        try {
            Process p = new ProcessBuilder(System.getProperty("ffprobe", "ffprobe"), "-v", "error",
                    "-show_entries", "format=duration:stream=codec_name,codec_type,width,height",
                    "-of", "default", filePath).redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            String codec = null;
            String type = null;
            int width = 0;
            int height = 0;
            while ((line = in.readLine()) != null) {
                String value = line.substring(line.indexOf('=') + 1);
                if (line.startsWith("codec_name=")) {
                    codec = value;
                } else if (line.startsWith("codec_type=")) {
                    type = value;
                } else if (line.startsWith("width=")) {
                    width = Integer.parseInt(value);
                } else if (line.startsWith("height=")) {
                    height = Integer.parseInt(value);
                } else if (line.startsWith("duration=")) {
                    vDuration = Float.parseFloat(value);
                } else if (line.equals("[/STREAM]")) {
                    if ("video".equals(type) && vCodecName == null) {
                        vCodecName = codec;
                        vWidth = width;
                        vHeight = height;
                    } else if ("audio".equals(type) && aCodecName == null) {
                        aCodecName = codec;
                    }
                }
            }
            return p.waitFor() == 0 && vDuration > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isHaveAudio() {
        return aCodecName != null;
    }

    /**
     * A line telling whether the file is there and how big it is.
     */
    public static String checkFile(String path) {
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() ? path + ": " + file.length() + " bytes" : path + ": no such file";
    }
}
