/*
 * Robolectric tests that drive four video tools end to end on a generated clip. Each test opens
 * the main screen, picks the clip through a video-tab button, and builds the tool that the pick
 * starts. It then applies an option and saves, and checks the saved file by its size, duration or
 * the luma at one point. open, choose and save are meant to be chained in that order: open returns
 * the tool activity, choose returns the same activity after its edit finishes, and save returns
 * the path that the result dialog hands to the preview. closeDialogs runs after every test so that
 * a result dialog left showing does not carry into the next one.
 */
package com.fensazo.qsy.activity;

import static com.fensazo.qsy.TestVideos.clearSaveFolder;
import static com.fensazo.qsy.TestVideos.click;
import static com.fensazo.qsy.TestVideos.closeWhilePlaying;
import static com.fensazo.qsy.TestVideos.closeLatestDialog;
import static com.fensazo.qsy.TestVideos.duration;
import static com.fensazo.qsy.TestVideos.make;
import static com.fensazo.qsy.TestVideos.pickVideo;
import static com.fensazo.qsy.TestVideos.tap;
import static com.fensazo.qsy.TestVideos.waitForProgress;
import static com.fensazo.qsy.TestVideos.waitForResult;
import static com.fensazo.qsy.TestVideos.luma;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.constant.Key;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import activity.MainActivity;

/**
 * Reverse, frame background, speed and mirror, each opened from its button on the video tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoToolsTest {

    @After
    public void closeDialogs() {
        // Runs after every test, including one that failed between clicking save and closing its
        // result dialog.
        closeLatestDialog();
    }

    /** 2 s with sound; luma 16 + 5 a frame + x/2, so each frame and each column tell apart. */
    private static String gradient() throws Exception {
        // The luma at frame N, column X is 16+N*5+X/2. At 10 frames a second for 2 s, the frames
        // run from 0 to 19. For example, frame 19 at column 10 reads 16+95+5 = 116, and frame 0 at
        // column 2 reads 17. The sine input gives the clip an audio track, so the tools also
        // handle sound.
        return make("gradient.mp4", "-f", "lavfi", "-i", "color=s=160x120:r=10", "-f", "lavfi", "-i", "sine",
                "-t", "2", "-vf", "geq=lum='16+N*5+X/2':cb=128:cr=128", "-c:v", "libx264", "-pix_fmt", "yuv420p",
                "-c:a", "aac");
    }

    /** Clicks the tool's button on the video tab, picks the video and opens the tool it starts. */
    private static <T extends Activity> T open(Class<T> tool, int button, String video) {
        // The save folder is emptied before every open, so that only this test's output can appear
        // under the save path.
        clearSaveFolder();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Lets the main screen's posted startup work run before any button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the intents that the main screen queued while starting, so that the pick's intent
        // is the next one read.
        shadowOf(main).clearNextStartedActivities();
        Intent started = pickVideo(main, button, video);
        // The pick must route to the tool under test; a mismatch fails here rather than in a later
        // findViewById.
        assertEquals(tool.getName(), started.getComponent().getClassName());
        // The tool is built from the very intent that started it, so it receives the picked path.
        // visible() attaches its views before they are clicked.
        return Robolectric.buildActivity(tool, started).setup().visible().get();
    }

    /** Picks an option and waits until its edit is done. */
    private static Activity choose(Activity tool, int option) throws Exception {
        // The option starts an edit that runs in the background; waitForProgress blocks until it
        // is done, so that save sees the edited result.
        tool.findViewById(option).performClick();
        waitForProgress();
        return tool;
    }

    /** Clicks save, waits for the result dialog and returns the file its preview button opens. */
    private static String save(Activity tool, int button) throws Exception {
        tool.findViewById(button).performClick();
        // The result dialog appears only after the save finishes, so it is awaited before being
        // read.
        waitForResult();
        ShadowDialog.getLatestDialog().findViewById(R.id.xgyl).performClick();
        // The preview button starts EffectPreviewActivity; its "videoPath" extra is the only place
        // the test learns the saved file's name.
        Intent preview = shadowOf(tool).getNextStartedActivity();
        assertEquals(EffectPreviewActivity.class.getName(), preview.getComponent().getClassName());
        String saved = preview.getStringExtra("videoPath");
        // A path outside the save folder would mean the tool handed back some other file instead
        // of saving a copy.
        assertTrue(saved.startsWith(Key.SAVE_PATH_VIDEO));
        return saved;
    }

    @Test
    public void reverseSavesTheLastFrameFirst() throws Exception {
        Activity tool = open(ViedoSizeCuttingActivity.class, R.id.mf_cccj, gradient());
        String saved = save(choose(tool, R.id.reverse_av), R.id.carry_out);
        // Reversed, the first frame is the source's frame 19: at column 10 the luma is
        // 16+19*5+10/2 = 116. The unreversed frame 0 would read 21, far outside the tolerance of
        // 8.
        assertEquals(116, luma(saved, 10, 60), 8);
        // Reversing keeps the length at 2 s, within 0.15 s.
        assertEquals(2, duration(saved), 0.15);
    }

    @Test
    public void aFrameBackgroundIsBurntIntoTheSavedVideo() throws Exception {
        Activity tool = open(ViedeoBeautifyActivity.class, R.id.mf_spmh, gradient());
        RecyclerView backgrounds = tool.findViewById(R.id.bk_recycler);
        // Adapter position 1 is the first frame picture after position 0.
        backgrounds.findViewHolderForAdapterPosition(1).itemView.performClick();
        String saved = save(tool, R.id.tv_done);
        // bk_1 is a yellow frame; the picture under its edge was dark.
        assertTrue(luma(saved, 2, 2) > 200);
    }

    @Test
    public void beautifyWithoutAFrameSavesThePickedVideoAndKeepsIt() throws Exception {
        String video = gradient();
        Activity tool = open(ViedeoBeautifyActivity.class, R.id.mf_spmh, video);
        String saved = save(tool, R.id.tv_done);
        // Equal byte lengths show that the picked file was copied through without being
        // re-encoded.
        assertEquals(new File(video).length(), new File(saved).length());
        assertTrue(new File(video).exists());
    }

    @Test
    public void aFrameChosenAfterASaveIsBurntIntoTheNextSave() throws Exception {
        Activity tool = open(ViedeoBeautifyActivity.class, R.id.mf_spmh, gradient());
        RecyclerView backgrounds = tool.findViewById(R.id.bk_recycler);
        tap(backgrounds, 1);
        tool.findViewById(R.id.tv_done).performClick();
        waitForResult();
        // 继续编辑, then the orange frame bk_2.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        tap(backgrounds, 2);
        String saved = save(tool, R.id.tv_done);
        // The corner matches the second frame chosen (134 ± 10), not the yellow one, which would
        // read above 200. So the choice made after the first save replaced the earlier frame.
        assertEquals(134, luma(saved, 2, 2), 10);
    }

    @Test
    public void speedsApplyToThePickedVideoAndKeepIt() throws Exception {
        String video = gradient();
        Activity tool = open(VideoVariableSpeedActivity.class, R.id.mf_spbs, video);
        choose(tool, R.id.speed_fast2);
        // At double speed the 2 s clip lasts 1 s, shown as 00:01.
        assertEquals("00:01", ((TextView) tool.findViewById(R.id.tv_endTime)).getText().toString());
        choose(tool, R.id.speed_slow1);
        String saved = save(tool, R.id.tv_done);
        // Half speed over the picked 2 s clip gives 4 s. If the slow speed had been applied to the
        // double-speed result, the clip would be 2 s long.
        assertEquals(4, duration(saved), 0.2);
        assertTrue(new File(video).exists());
    }

    @Test
    public void mirrorSavesTheVideoFlipped() throws Exception {
        String video = gradient();
        Activity tool = open(VideoMirrorActivity.class, R.id.mf_sptq, video);
        String saved = save(choose(tool, R.id.mirror_hori), R.id.carry_out);
        // Flipped horizontally in a 160-pixel picture, column 10 takes column 149. That differs
        // from column 148 by half a luma step, well inside 8.
        assertEquals(luma(video, 148, 60), luma(saved, 10, 60), 8);
    }

    @Test
    public void mirrorSavedAfterNoMirrorIsThePickedVideoKept() throws Exception {
        String video = gradient();
        Activity tool = open(VideoMirrorActivity.class, R.id.mf_sptq, video);
        choose(tool, R.id.mirror_hori);
        // Switching back to no mirror after a flip must undo the flip, so the save copies the
        // picked file byte for byte.
        click(tool, R.id.mirror_no);
        String saved = save(tool, R.id.carry_out);
        assertEquals(new File(video).length(), new File(saved).length());
        assertTrue(new File(video).exists());
    }

    @Test
    public void closingAToolWhilePlayingEndsItsProgressLoop() throws Exception {
        // One clip is shared by three tools; each one is closed while it plays.
        closeWhilePlaying(gradient(), Arrays.asList(ViedoSizeCuttingActivity.class, VideoMirrorActivity.class,
                VideoVariableSpeedActivity.class));
    }

    @Test
    public void savingWithoutAnEditCopiesAndKeepsThePickedVideo() throws Exception {
        String video = gradient();
        Activity tool = open(ViedoSizeCuttingActivity.class, R.id.mf_cccj, video);
        String saved = save(tool, R.id.carry_out);
        // With no option chosen, the save is a plain copy and the picked video is left in place.
        assertEquals(new File(video).length(), new File(saved).length());
        assertTrue(new File(video).exists());
    }
}
