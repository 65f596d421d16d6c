package VideoHandle;

import com.lansosdk.videoeditor.FFmpegRunner;
import com.lansosdk.videoeditor.MediaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for an ffmpeg wrapper: each call runs Debian's ffmpeg on a new worker thread and
 * answers through the listener from that thread.
 */
public class EpEditor {

    /** Where an edit is written, and at what size (each rounded down to even; 0 keeps the input's). */
    public static class OutputOption {
        final String outPath;
        int width;
        int height;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width / 2 * 2;
        }

        public void setHeight(int height) {
            this.height = height / 2 * 2;
        }
    }

    /** Draws the video's pictures over it, then scales it to the output's size. */
    public static void exec(EpVideo video, OutputOption output, OnEditorListener listener) {
        List<String> args = new ArrayList<>(Arrays.asList("-i", video.videoPath));
        StringBuilder graph = new StringBuilder();
        String last = "0:v";
        for (int i = 0; i < video.draws.size(); i++) {
            EpDraw draw = video.draws.get(i);
            args.addAll(Arrays.asList("-i", draw.picPath));
            graph.append("[").append(i + 1).append(":v]scale=").append(draw.size).append("[d").append(i)
                    .append("];[").append(last).append("][d").append(i).append("]overlay=").append(draw.position)
                    .append("[o").append(i).append("];");
            last = "o" + i;
        }
        graph.append("[").append(last).append("]scale=").append(output.width > 0 ? output.width : "trunc(iw/2)*2")
                .append(":").append(output.height > 0 ? output.height : "trunc(ih/2)*2").append("[out]");
        args.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[out]", "-map", "0:a?",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", output.outPath));
        start(args, FFmpegRunner.duration(video.videoPath), listener);
    }

    /**
     * Runs ffmpeg with cmd, its arguments split on spaces. The wrapper carries an older ffmpeg
     * whose delogo filter takes a band width as its fifth value; Debian's has no band, so a delogo
     * given one (x:y:w:h:band:show) is passed on without it.
     */
    public static void execCmd(String cmd, long durationUs, OnEditorListener listener) {
        List<String> args = new ArrayList<>();
        for (String arg : cmd.trim().split(" +")) {
            args.add(arg.matches("delogo=[^:]+:[^:]+:[^:]+:[^:]+:[^:]+:[^:]+")
                    ? arg.replaceFirst(":[^:]+(:[^:]+)$", "$1") : arg);
        }
        start(args, durationUs / 1e6f, listener);
    }

    /**
     * Mixes the sound of audioIn into videoIn, each at its volume (1 = as it is), as long as the
     * video.
     */
    public static void music(String videoIn, String audioIn, String out, float videoVolume, float audioVolume,
                             OnEditorListener listener) {
        MediaInfo info = new MediaInfo(videoIn);
        info.prepare();
        String graph = info.isHaveAudio()
                ? "[0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + audioVolume + "[a1];[a0][a1]amix=inputs=2:duration=longest[a]"
                : "[1:a]volume=" + audioVolume + "[a]";
        start(Arrays.asList("-i", videoIn, "-i", audioIn, "-filter_complex", graph, "-map", "0:v", "-map", "[a]",
                "-c:v", "copy", "-c:a", "aac", "-t", String.valueOf(info.vDuration), out), info.vDuration, listener);
    }

    private static void start(List<String> args, float durationS, OnEditorListener listener) {
        new Thread(() -> {
            if (FFmpegRunner.run(args, durationS, listener::onProgress)) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }).start();
    }
}
