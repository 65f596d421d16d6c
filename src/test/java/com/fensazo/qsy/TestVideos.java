package com.fensazo.qsy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fensazo.qsy.constant.Key;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test videos made with ffmpeg, read back with ffprobe, and waiting for background work.
 */
public final class TestVideos {
    private static File dir;

    private TestVideos() {
    }

    /** Runs ffmpeg with these input and encoding arguments, writing the file name in a temp folder. */
    public static String make(String name, String... args) throws Exception {
        if (dir == null) {
            dir = Files.createTempDirectory("videos").toFile();
        }
        File out = new File(dir, name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getAbsolutePath());
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
            throw new IOException("ffmpeg failed for " + name);
        }
        return out.getAbsolutePath();
    }

    /** A short H.264 + AAC clip of the test pattern, 160x120. */
    public static String clip(String name, int seconds) throws Exception {
        return make(name, "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi", "-i", "sine=f=440",
                "-t", String.valueOf(seconds), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac");
    }

    /** One ffprobe value, e.g. probe(path, "format=duration") or probe(path, "stream=codec_name"). */
    public static String probe(String path, String entry) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                "-of", "default=nw=1:nk=1", path).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        p.waitFor();
        return out;
    }

    public static float duration(String path) throws Exception {
        return Float.parseFloat(probe(path, "format=duration"));
    }

    /** Empties the save folder; Key's folders stay the same through all the tests of a run. */
    public static void clearSaveFolder() {
        File[] files = new File(Key.SAVE_PATH_VIDEO).listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
    }

    /**
     * Ends a test of a screen: idles the main looper (Butterknife's click debouncing turns clicks on
     * again in a posted task) and closes the latest dialog.
     */
    public static void closeLatestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Idles the main looper until cond holds, for at most a minute. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
