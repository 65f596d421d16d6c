/*
 * Robolectric tests of the video tab's routing. Each button opens the picture selector with its
 * own request code, and the answer leads to a tool intent carrying "videoPath" and sometimes
 * "features". Every test starts from a fresh main screen whose startup intents have been cleared,
 * then goes through pick: pick checks the selector request and either answers it or only reads the
 * next started intent. Two tests follow the longer paths: a video in another codec is first
 * transcoded to h264 behind a dialog, and a large video is sent through the cut tool before it
 * reaches its target.
 */
package com.fensazo.qsy.fragment;

import static com.fensazo.qsy.TestVideos.answerPicker;
import static com.fensazo.qsy.TestVideos.clip;
import static com.fensazo.qsy.TestVideos.closeLatestDialog;
import static com.fensazo.qsy.TestVideos.make;
import static com.fensazo.qsy.TestVideos.openPicker;
import static com.fensazo.qsy.TestVideos.probe;
import static com.fensazo.qsy.TestVideos.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.fensazo.qsy.R;
import com.fensazo.qsy.activity.VideoAddMarkActivity;
import com.fensazo.qsy.activity.VideoClipActivity;
import com.fensazo.qsy.activity.VideoCutActivity;
import com.fensazo.qsy.activity.VideoAudioExtractionActivity;
import com.fensazo.qsy.activity.VideoOutWaterActivity;
import com.fensazo.qsy.activity.VideoSynthesisActivity;
import com.fensazo.qsy.constant.Key;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * Rebuilt before every test; pick and the tests read its started intents through shadow.
     */
    private MainActivity main;
    private ShadowActivity shadow;

    @Before
    public void openTheVideoTab() {
        main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        shadow = shadowOf(main);
        // Startup intents are dropped so that each getNextStartedActivity returns only what a
        // click started.
        shadow.clearNextStartedActivities();
    }

    @After
    public void closeDialog() {
        closeLatestDialog();
    }

    /** Clicks the button, checks the picker opened with the request code and answers it with path. */
    private Intent pick(int button, int requestCode, String path) {
        ShadowActivity.IntentForResult request = openPicker(main, button);
        assertEquals(PictureSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        // A request started from a fragment carries the fragment's index in its upper 16 bits, so
        // only the low half is compared. For example, 0x10002 & 0xffff = 2.
        assertEquals(requestCode, request.requestCode & 0xffff);
        // With a null path the selector is left unanswered, so this returns whatever else the
        // click started. The loop below expects nothing.
        return path == null ? shadow.getNextStartedActivity() : answerPicker(main, request.intent, path);
    }

    @Test
    public void eachButtonPicksWithItsCodeAndOpensItsTool() throws Exception {
        String video = clip("small.mp4", 2);
        Intent outWater = pick(R.id.mf_qcsy, 2, video);
        assertEquals(VideoOutWaterActivity.class.getName(), outWater.getComponent().getClassName());
        assertEquals(video, outWater.getStringExtra("videoPath"));
        // Each routed tool gets its own features value, checked as a string; the clip tool gets
        // none at all.
        assertEquals("0", outWater.getStringExtra("features"));
        Intent clipTool = pick(R.id.mf_spjj, 13, video);
        assertEquals(VideoClipActivity.class.getName(), clipTool.getComponent().getClassName());
        assertEquals(video, clipTool.getStringExtra("videoPath"));
        assertFalse(clipTool.hasExtra("features"));
        Intent extraction = pick(R.id.mf_yptq, 215, video);
        assertEquals(VideoAudioExtractionActivity.class.getName(), extraction.getComponent().getClassName());
        assertEquals(video, extraction.getStringExtra("videoPath"));
        Intent synthesis = pick(R.id.mf_ysphc, 216, video);
        assertEquals(VideoSynthesisActivity.class.getName(), synthesis.getComponent().getClassName());
        assertEquals("6", synthesis.getStringExtra("features"));

        Intent addMark = pick(R.id.mf_tjsy, 12, video);
        assertEquals(VideoAddMarkActivity.class.getName(), addMark.getComponent().getClassName());
        assertEquals("1", addMark.getStringExtra("features"));

        // Each pair is a button and its request code. These buttons are only checked for their
        // code, because leaving the selector unanswered must start nothing more.
        int[][] others = {{R.id.mf_cccj, 213}, {R.id.mf_spmh, 211}, {R.id.mf_spbs, 212},
                {R.id.mf_sptq, 214}};
        for (int[] button : others) {
            assertNull(pick(button[0], button[1], null));
        }
    }

    @Test
    public void anotherCodecIsTranscodedThenRouted() throws Exception {
        String mpeg4 = make("mpeg4.mp4", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "2", "-c:v", "mpeg4");
        // A video that is not h264 opens no tool right away; a dialog shows while it is
        // transcoded.
        assertNull(pick(R.id.mf_qcsy, 2, mpeg4));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent[] started = new Intent[1];
        // The intent is caught through a one-element array because the lambda can assign only to
        // an element, not to a local. The loop ends on the first non-null intent.
        waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(VideoOutWaterActivity.class.getName(), started[0].getComponent().getClassName());
        String transcoded = started[0].getStringExtra("videoPath");
        assertTrue(transcoded.startsWith(Key.SAVE_PATH_VIDEO));
        // The tool receives the transcoded copy in the save folder, now h264, and not the picked
        // file.
        assertEquals("h264", probe(transcoded, "stream=codec_name"));
    }

    @Test
    public void aLargeVideoAsksAndItsPreTrimGoesOnToTheTool() throws Exception {
        // Noise changes every frame, and qp 0 stores it losslessly, so even 3 s at 320x240 makes a
        // large file.
        String big = make("big.mp4", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-t", "3",
                "-vf", "noise=alls=100:allf=t", "-c:v", "libx264", "-preset", "ultrafast", "-qp", "0", "-pix_fmt", "yuv420p");
        assertNull(pick(R.id.mf_qcsy, 2, big));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing fhsy in the size dialog closes it and opens the cut tool on the original file.
        // The features value "0" is carried on for the out-water tool.
        dialog.findViewById(R.id.fhsy).performClick();
        assertFalse(dialog.isShowing());
        Intent cut = shadow.getNextStartedActivity();
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(big, cut.getStringExtra("videoPath"));
        assertEquals("0", cut.getStringExtra("features"));

        VideoCutActivity cutActivity = Robolectric.buildActivity(VideoCutActivity.class, cut).setup().get();
        cutActivity.findViewById(R.id.tv_done).performClick();
        Intent[] started = new Intent[1];
        // The cut tool hands its h264 output on to the out-water tool and then finishes.
        waitFor(() -> (started[0] = shadowOf(cutActivity).getNextStartedActivity()) != null);
        assertEquals(VideoOutWaterActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("h264", probe(started[0].getStringExtra("videoPath"), "stream=codec_name"));
        assertTrue(cutActivity.isFinishing());
    }
}
