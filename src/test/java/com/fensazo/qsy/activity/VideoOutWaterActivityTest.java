package com.fensazo.qsy.activity;

import static com.fensazo.qsy.TestVideos.closeLatestDialog;
import static com.fensazo.qsy.TestVideos.click;
import static com.fensazo.qsy.TestVideos.clip;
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
        assertTrue(luma(video, 58, 78) > 200);
        VideoOutWaterActivity activity = open(video);
        WaterViewLayout boxes = activity.findViewById(R.id.view_outWater);
        // With nothing to process, the tap only asks for a box, and a later tap still works.
        click(activity, R.id.success);
        assertEquals("请先选择去除水印区域", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btn_boxClear);
        click(activity, R.id.btn_boxClear);
        assertEquals(1, boxes.getWaterViewList().size());
        WaterView box = boxes.getWaterViewList().get(0);
        waitFor(() -> box.getWidth() > 0);
        drag(box, 590 - box.getCenterPoint()[0], 0);
        assertEquals(590, box.getCenterPoint()[0], 1);

        click(activity, R.id.success);
        View loading = activity.findViewById(R.id.ll_Loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(0, boxes.getWaterViewList().size());

        click(activity, R.id.carry_out);
        File[] saved = new File(Key.SAVE_PATH_VIDEO).listFiles();
        assertEquals(1, saved.length);
        assertEquals(duration(video), duration(saved[0].getPath()), 0.15);
        assertTrue(luma(saved[0].getPath(), 58, 78) < 160);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.xgyl).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved[0].getPath(), preview.getStringExtra("videoPath"));
        EffectPreviewActivity shown = Robolectric.buildActivity(EffectPreviewActivity.class, preview).setup().get();
        assertEquals("00:02", ((TextView) shown.findViewById(R.id.tv_endTime)).getText().toString());
    }

    @Test
    public void saveBeforeProcessingAsksToProcessFirst() throws Exception {
        VideoOutWaterActivity activity = open(clip("plain.mp4", 1));
        click(activity, R.id.carry_out);
        assertEquals("请先处理视频再保存", ShadowToast.getTextOfLatestToast());
        String[] saved = new File(Key.SAVE_PATH_VIDEO).list();
        assertEquals("[]", Arrays.toString(saved));
    }
}
