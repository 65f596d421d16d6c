/*
 * Tests the video trim screen. The cut helper clears the save folder, opens the screen on a 3 s
 * clip, sets the start and end seek bars in milliseconds and taps done. Each test then polls until
 * the loading view is hidden and checks the saved file, or its absence, together with the latest
 * toast.
 */
package com.fensazo.qsy.activity;

import static com.fensazo.qsy.TestVideos.clearSaveFolder;
import static com.fensazo.qsy.TestVideos.clip;
import static com.fensazo.qsy.TestVideos.closeLatestDialog;
import static com.fensazo.qsy.TestVideos.duration;
import static com.fensazo.qsy.TestVideos.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;

import com.fensazo.qsy.R;
import com.fensazo.qsy.constant.Key;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoClipActivityTest {

    @After
    public void idle() {
        closeLatestDialog();
    }

    /** Opens the clip tool on a 3 s video, chooses start to end (in ms) and taps done. */
    private static VideoClipActivity cut(int start, int end) throws Exception {
        // Clearing the folder first makes the file counts below depend only on this cut.
        clearSaveFolder();
        Intent intent = new Intent().putExtra("videoPath", clip("three.mp4", 3));
        VideoClipActivity activity = Robolectric.buildActivity(VideoClipActivity.class, intent).setup().get();
        ((SeekBar) activity.findViewById(R.id.trim_start)).setProgress(start);
        ((SeekBar) activity.findViewById(R.id.trim_end)).setProgress(end);
        activity.findViewById(R.id.tv_done).performClick();
        return activity;
    }

    @Test
    public void doneSavesTheChosenPart() throws Exception {
        VideoClipActivity activity = cut(500, 2000);
        File dir = new File(Key.SAVE_PATH_VIDEO);
        // Both a file and a hidden loading view are awaited, so the toast read afterwards is the
        // one shown when the work ended.
        waitFor(() -> dir.list().length > 0 && !activity.findViewById(R.id.ll_Loading).isShown());
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("video_"));
        // A cut from 500 to 2000 ms must last 1.5 s, with 0.15 s of slack.
        assertEquals(1.5f, duration(saved[0].getPath()), 0.15);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyRangeWritesNoClipAndSaysSaveFailed() throws Exception {
        // Equal start and end give a zero-length range, which must leave the folder empty and show
        // the failure toast.
        VideoClipActivity activity = cut(1000, 1000);
        waitFor(() -> !activity.findViewById(R.id.ll_Loading).isShown());
        assertEquals(0, new File(Key.SAVE_PATH_VIDEO).list().length);
        assertEquals("保存失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
