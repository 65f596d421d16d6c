/*
 * Tests the watermark-removal screen at a fixed 360x640 dp xxhdpi size, which makes the preview
 * 1020x840 px so the pixel positions in the comments hold. Videos and pictures are generated with
 * ffmpeg. Boxes or pictures are placed in the two WaterViewLayout layers with synthetic touch
 * drags, and then the process button is tapped. After the loading view hides, the saved or
 * handed-on file is checked by sampling luma at video pixels. Saving before any processing must
 * only show a toast, and closing while playing goes through the shared closeWhilePlaying check.
 */
package com.fensazo.qsy.activity;

import static com.fensazo.qsy.TestVideos.closeLatestDialog;
import static com.fensazo.qsy.TestVideos.click;
import static com.fensazo.qsy.TestVideos.clip;
import static com.fensazo.qsy.TestVideos.closeWhilePlaying;
import static com.fensazo.qsy.TestVideos.duration;
import static com.fensazo.qsy.TestVideos.luma;
import static com.fensazo.qsy.TestVideos.make;
import static com.fensazo.qsy.TestVideos.openTool;
import static com.fensazo.qsy.TestVideos.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.widget.WaterView;
import com.fensazo.qsy.widget.WaterViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoOutWaterActivityTest {

    @After
    public void closeDialog() {
        closeLatestDialog();
    }

    private static VideoOutWaterActivity open(String video) {
        return openTool(VideoOutWaterActivity.class, video, "0");
    }

    /**
     * Sends a down, a move and an up, so a view that follows the finger moves by exactly (dx, dy).
     * The 50 and 60 ms offsets give the move and the up later event times than the down.
     */
    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    @Test
    public void aBoxInTheRightPartRemovesTheLogoThereAndSaveWritesTheVideo() throws Exception {
        // A portrait video with a small white logo right of its middle. In the 1020x840 px preview
        // the video spans x 274..746; the box is dragged to x 560..620, over the logo.
        String video = make("logo.mp4", "-f", "lavfi", "-i", "color=c=0x808080:s=90x160:r=10", "-t", "2",
                "-vf", "drawbox=x=57:y=77:w=4:h=4:color=white:t=fill", "-c:v", "libx264", "-pix_fmt", "yuv420p");
        // The logo must be bright before the screen runs, so a low luma later shows it was removed
        // and was not simply missing.
        assertTrue(luma(video, 58, 78) > 200);
        VideoOutWaterActivity activity = open(video);
        WaterViewLayout boxes = activity.findViewById(R.id.view_outWater);
        // With nothing to process, the tap only asks for a box, and a later tap still works.
        click(activity, R.id.success);
        assertEquals("请先选择去除水印区域", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btn_boxClear);
        // Two taps on the clear button must leave exactly one box in the layer.
        click(activity, R.id.btn_boxClear);
        assertEquals(1, boxes.getWaterViewList().size());
        WaterView box = boxes.getWaterViewList().get(0);
        // The box size is known only after layout, so its centre is read once it has a width.
        waitFor(() -> box.getWidth() > 0);
        // Moving by 590 minus the current centre puts the centre at x 590. At scale 840/160 = 5.25
        // with left edge 274, the logo at video x 57..61 maps to about 573..594, inside the box at
        // 560..620.
        drag(box, 590 - box.getCenterPoint()[0], 0);
        assertEquals(590, box.getCenterPoint()[0], 1);

        click(activity, R.id.success);
        View loading = activity.findViewById(R.id.ll_Loading);
        // The loading view shows right after the tap while the work finishes in the background,
        // and afterwards the processed box must be gone from the layer.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(0, boxes.getWaterViewList().size());

        click(activity, R.id.carry_out);
        // The save writes the file before the click returns, so the folder is listed at once.
        File[] saved = new File(Key.SAVE_PATH_VIDEO).listFiles();
        assertEquals(1, saved.length);
        assertEquals(duration(video), duration(saved[0].getPath()), 0.15);
        // The logo pixel read above 200 before processing, so a value under 160 shows the box area
        // was covered.
        assertTrue(luma(saved[0].getPath(), 58, 78) < 160);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's xgyl button must start the preview on the saved path, and building that
        // preview must show the 2 s video's end as 00:02.
        dialog.findViewById(R.id.xgyl).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved[0].getPath(), preview.getStringExtra("videoPath"));
        EffectPreviewActivity shown = Robolectric.buildActivity(EffectPreviewActivity.class, preview).setup().get();
        assertEquals("00:02", ((TextView) shown.findViewById(R.id.tv_endTime)).getText().toString());
    }

    @Test
    public void anImageInTheRightPartIsDrawnThereAndGoesToTheSaveScreen() throws Exception {
        // A gray portrait video, 96x160: in the 1020x840 px preview it spans x 258..762. A white
        // 100x100 picture is placed with its centre at (650, 420), right of the video's middle; it
        // goes into the picture layer as 清除水印 puts a box into its own.
        String video = make("gray.mp4", "-f", "lavfi", "-i", "color=c=0x808080:s=96x160:r=10", "-t", "2",
                "-c:v", "libx264", "-pix_fmt", "yuv420p");
        String picture = make("white.png", "-f", "lavfi", "-i", "color=c=white:s=100x100", "-frames:v", "1");
        VideoOutWaterActivity activity = open(video);
        WaterView image = new WaterView(activity, picture);
        ((WaterViewLayout) activity.findViewById(R.id.view_addImg)).addView(image);
        waitFor(() -> image.getWidth() > 0);
        // The drag puts the picture's centre at (650, 420). With scale 5.25 and left edge 258, its
        // 100 px width covers about (600-258)/5.25 = 65 to (700-258)/5.25 = 84 of the video.
        drag(image, 650 - image.getCenterPoint()[0], 420 - image.getCenterPoint()[1]);

        click(activity, R.id.success);
        // Processing the picture layer ends by starting the save screen, which is polled for.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), save.getComponent().getClassName());
        // The picture covers x 65..83, y 70..88 of the video handed on.
        assertTrue(luma(save.getStringExtra("videoPath"), 74, 79) > 200);
        // A later tap on 添加完成 starts another pass.
        View loading = activity.findViewById(R.id.ll_Loading);
        // Waiting for the first pass to end makes sure the second tap starts a new pass of its
        // own.
        waitFor(() -> loading.getVisibility() == View.GONE);
        click(activity, R.id.success);
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void closingWhilePlayingStopsTheProgressLoop() throws Exception {
        // Only this screen is handed to the shared check.
        closeWhilePlaying(clip("playing.mp4", 2), Collections.singletonList(VideoOutWaterActivity.class));
    }

    @Test
    public void saveBeforeProcessingAsksToProcessFirst() throws Exception {
        VideoOutWaterActivity activity = open(clip("plain.mp4", 1));
        click(activity, R.id.carry_out);
        assertEquals("请先处理视频再保存", ShadowToast.getTextOfLatestToast());
        String[] saved = new File(Key.SAVE_PATH_VIDEO).list();
        // Arrays.toString gives "[]" for an empty array and "null" for a missing folder, so this
        // needs the folder to exist and hold nothing.
        assertEquals("[]", Arrays.toString(saved));
    }
}
