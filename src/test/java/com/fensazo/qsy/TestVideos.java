/*
 * Shared helpers for the Robolectric tests. One group builds media with ffmpeg and reads it back
 * with ffprobe; make() and file() share one temp folder, created on first use and kept for the
 * JVM. The other group drives screens: clicks and taps idle the main looper after acting, the
 * picker helpers pop the started intents and answer them with a PictureSelector result, and
 * waitFor() polls a condition while idling the looper. Because the save folders and Butterknife's
 * click gate are static, helpers clear or reset them between tests.
 */
package com.fensazo.qsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fensazo.qsy.constant.Key;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test videos made with ffmpeg, read back with ffprobe, waiting for background work, and the clicks,
 * taps and video picker the tests share.
 */
public final class TestVideos {
    /**
     * Created by the first file() call and shared by every later call, so a name made twice by
     * make() is overwritten.
     */
    private static File dir;

    private TestVideos() {
    }

    /** Runs ffmpeg with these input and encoding arguments, writing the file name in a temp folder. */
    public static String make(String name, String... args) throws Exception {
        // file() makes sure the temp folder exists before the path is used.
        File out = new File(file(name));
        // -v error prints only errors, and -y overwrites an existing output without asking.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        // The output path goes last, after the input and encoding arguments.
        cmd.add(out.getAbsolutePath());
        // inheritIO shows ffmpeg's errors in the test output; a non-zero exit becomes an
        // IOException naming the file.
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
        // Two lavfi inputs, a moving test pattern at 10 frames a second and a 440 Hz sine; -t
        // stops both after the given seconds, encoded with libx264 and aac.
        return make(name, "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi", "-i", "sine=f=440",
                "-t", String.valueOf(seconds), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac");
    }

    /** One ffprobe value, e.g. probe(path, "format=duration") or probe(path, "stream=codec_name"). */
    public static String probe(String path, String entry) throws Exception {
        // Reads the first video stream only.
        return probe(path, "v:0", entry);
    }

    /** The ffprobe values of the chosen streams ("v:0", "a"; null for all of them), one a line. */
    public static String probe(String path, String streams, String entry) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (streams != null) {
            cmd.addAll(Arrays.asList("-select_streams", streams));
        }
        // nw=1:nk=1 prints bare values without section wrappers or keys, so a single entry comes
        // back as one line.
        cmd.addAll(Arrays.asList("-show_entries", entry, "-of", "default=nw=1:nk=1", path));
        // trim drops the trailing newline, so a single value can be parsed or compared directly.
        return run(cmd.toArray(new String[0])).trim();
    }

    /** Output of an ffmpeg or ffprobe run, its errors included. */
    public static String run(String... cmd) throws Exception {
        // Error output is merged into the returned text; the output is read to the end before
        // waitFor, so a full pipe cannot stall the process.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    /** Luma of the first frame's pixel (x, y). */
    public static int luma(String video, int x, int y) throws Exception {
        // Crops a 2x2 block at (x, y) in gray, so the PGM ends with four one-byte samples; the
        // nanoTime name keeps each call's file separate.
        String pgm = make("frame" + System.nanoTime() + ".pgm", "-i", video, "-frames:v", "1",
                "-vf", "format=gray,crop=2:2:" + x + ":" + y);
        byte[] bytes = Files.readAllBytes(new File(pgm).toPath());
        // The last byte is the block's bottom-right sample, at (x+1, y+1); & 0xff turns the signed
        // byte into 0 to 255.
        return bytes[bytes.length - 1] & 0xff;
    }

    public static float duration(String path) throws Exception {
        // The container's duration in seconds, as a float.
        return Float.parseFloat(probe(path, "format=duration"));
    }

    /** Empties the save folder; Key's folders stay the same through all the tests of a run. */
    public static void clearSaveFolder() {
        // A missing folder gives null here, treated as empty.
        File[] files = new File(Key.SAVE_PATH_VIDEO).listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
    }

    /** Empties the save folder and opens a video tool on the video, as MainFragment does. */
    public static <T extends Activity> T openTool(Class<T> tool, String video, String features) {
        clearSaveFolder();
        Intent intent = new Intent().putExtra("videoPath", video).putExtra("features", features);
        // visible() attaches the window so views are laid out and can be clicked.
        return Robolectric.buildActivity(tool, intent).setup().visible().get();
    }

    /**
     * Opens each screen on the video as MainFragment does, plays it and closes it; then checks that
     * nothing the closed screen left, such as a progress tick that posts itself again, stays queued.
     */
    public static void closeWhilePlaying(String video, List<Class<? extends Activity>> screens) {
        for (Class<? extends Activity> type : screens) {
            // Every screen is opened with "features" set to "0".
            Intent intent = new Intent().putExtra("videoPath", video).putExtra("features", "0");
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup().visible();
            click(screen.get(), R.id.iv_play);
            // Destroys the screen right after play starts.
            screen.pause().stop().destroy();
            // Runs everything due in the next five seconds; a task that keeps posting itself stays
            // queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // With nothing queued the next scheduled time is ZERO; the message names the screen
            // that left work behind.
            assertEquals(type.getSimpleName(), Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }

    /** Clicks the view and idles, as a user's next tap comes later (Butterknife drops quick repeats). */
    public static void click(View view) {
        view.performClick();
        // The idle runs the posted runnable that lets Butterknife take the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the item at position of the list and idles. */
    public static void tap(RecyclerView list, int position) {
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Clicks the button and takes the video picker it started. */
    public static ShadowActivity.IntentForResult openPicker(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Pops the for-result request; the next plain started intent is discarded as well, so
        // later getNextStartedActivity calls return what follows the picker.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        return request;
    }

    /** Answers the picker with the video at path, as PictureSelector does; returns the intent started next. */
    public static Intent answerPicker(Activity activity, Intent picker, String path) {
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(path))));
        // Idles so the result handling finishes before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the button, picks the video at path in the picker it opens; returns the intent started next. */
    public static Intent pickVideo(Activity activity, int button, String path) {
        return answerPicker(activity, openPicker(activity, button).intent, path);
    }

    /** Waits until the latest dialog, the progress of an edit, has closed. */
    public static void waitForProgress() throws InterruptedException {
        // Holds this dialog, so a later dialog cannot make the wait end early or run forever.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    /** Waits for the result dialog of a finished edit. */
    public static void waitForResult() throws InterruptedException {
        // The result dialog is recognised by its xgyl view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.xgyl) != null);
    }

    /** For @After: runs the posted tasks (Butterknife's click debouncing turns clicks on again in one), closes the latest dialog. */
    public static void closeLatestDialog() {
        // Idling first runs Butterknife's re-enable task and any other posted work before the
        // dialog is closed.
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
        // The static "enabled" field is reached by reflection; set(null, true) works because the
        // field is static.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Idles the main looper until cond holds, for at most a minute. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // 1200 polls with 50 ms sleeps make about a minute; each idle runs the callbacks posted
        // meanwhile, so results from background work can arrive.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // Throws an AssertionError, so the test fails instead of hanging.
        fail("timed out");
    }
}
