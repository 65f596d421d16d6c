package com.fensazo.qsy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.fensazo.qsy.constant.Key;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
        File out = new File(file(name));
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getAbsolutePath());
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
            throw new IOException("ffmpeg failed for " + name);
        }
        return out.getAbsolutePath();
    }

    /** The path of a file made by make(). */
    public static String file(String name) throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("videos").toFile();
        }
        return new File(dir, name).getAbsolutePath();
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

    /** Luma of the first frame's pixel (x, y). */
    public static int luma(String video, int x, int y) throws Exception {
        String pgm = make("frame" + System.nanoTime() + ".pgm", "-i", video, "-frames:v", "1",
                "-vf", "format=gray,crop=2:2:" + x + ":" + y);
        byte[] bytes = Files.readAllBytes(new File(pgm).toPath());
        return bytes[bytes.length - 1] & 0xff;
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

    /** Empties the save folder and opens a video tool on the video, as MainFragment does. */
    public static <T extends Activity> T openTool(Class<T> tool, String video, String features) {
        clearSaveFolder();
        Intent intent = new Intent().putExtra("videoPath", video).putExtra("features", features);
        return Robolectric.buildActivity(tool, intent).setup().visible().get();
    }

    /** For @After: runs the posted tasks (Butterknife's click debouncing turns clicks on again in one), closes the latest dialog. */
    public static void closeLatestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Butterknife takes clicks again only when a runnable it posts has run; a test that ended
     * right after a click drops that runnable with its looper, so clicks are let in again here.
     */
    public static void letClicksIn() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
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
