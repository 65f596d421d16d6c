/*
 * Exercises the mark-adding video screen under Robolectric. Each test opens the screen on a
 * generated clip through openTool and drives its tabs and sticker views with the shared tap and
 * click helpers. It then checks the views, the intent the screen started, or the length and pixels
 * of the file written to Key.SAVE_PATH_VIDEO. Native graphics mode is on so that a placed sticker
 * is drawn with real pixels and the burnt-in luma checks can see it. The after-hook closes the
 * last dialog so the next test starts without one.
 */
package com.fensazo.qsy.activity;

import static com.fensazo.qsy.TestVideos.closeLatestDialog;
import static com.fensazo.qsy.TestVideos.click;
import static com.fensazo.qsy.TestVideos.clip;
import static com.fensazo.qsy.TestVideos.duration;
import static com.fensazo.qsy.TestVideos.luma;
import static com.fensazo.qsy.TestVideos.make;
import static com.fensazo.qsy.TestVideos.openTool;
import static com.fensazo.qsy.TestVideos.tap;
import static com.fensazo.qsy.TestVideos.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.picedit.marker.models.Sticker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoAddMarkActivityTest {

    @After
    public void closeDialog() {
        closeLatestDialog();
    }

    private static VideoAddMarkActivity open(String video) {
        return openTool(VideoAddMarkActivity.class, video, "1");
    }

    @Test
    public void aTextStickerIsAddedEditedAndClosed() throws Exception {
        VideoAddMarkActivity activity = open(clip("text.mp4", 1));
        RelativeLayout stickers = activity.findViewById(R.id.add_layout);
        // Position 2 of the bottom list followed by tv_shu adds one text sticker as the first
        // child of add_layout, which is where the checks below read it from.
        tap(activity.findViewById(R.id.bottom_recycler), 2);
        click(activity.findViewById(R.id.tv_shu));
        View sticker = stickers.getChildAt(0);
        TextView text = sticker.findViewById(R.id.tv_picEditText);
        assertEquals("点击编辑", text.getText().toString());
        // A width of one em makes the text run one character per line.
        assertEquals(1, text.getMaxEms());

        click(sticker.findViewById(R.id.iv_picEdit));
        // The editor is found by its fragment tag, so the screen must keep showing it under
        // "EditFragment" for this lookup to work.
        DialogFragment editor = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EditFragment");
        ((EditText) editor.getView().findViewById(R.id.et_text)).setText("竖排");
        RecyclerView colors = editor.getView().findViewById(R.id.rv_color);
        // Picking colour index 1 must give the text the colour at index 1 of R.array.color_array,
        // which the assertion compares by value.
        tap(colors, 1);
        click(editor.getView().findViewById(R.id.tv_done));
        assertEquals("竖排", text.getText().toString());
        assertEquals(activity.getResources().getIntArray(R.array.color_array)[1], text.getCurrentTextColor());

        // The close icon must take the sticker view out of the layout, leaving it with no
        // children.
        click(sticker.findViewById(R.id.iv_picEditClose));
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void aSavedStickerIsPlacedWithATapAndBurntInOnSave() throws Exception {
        // A 40x40 black bitmap is stored as an image sticker before the screen opens, so the
        // sticker tab has an entry at position 0 to tap.
        Bitmap black = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        Sticker saved = new Sticker();
        saved.setStickerType(Sticker.STICKER_IMAGE);
        saved.setPicData(BitmapUtils.bmpToByte(black));
        saved.save();
        // The video is a flat light grey, so a black sticker burnt in shows as a sharp drop in
        // luma.
        String video = make("grey.mp4", "-f", "lavfi", "-i", "color=c=0xC0C0C0:s=160x120:r=10", "-t", "1",
                "-c:v", "libx264", "-pix_fmt", "yuv420p");
        VideoAddMarkActivity activity = open(video);
        RelativeLayout stickers = activity.findViewById(R.id.add_layout);
        tap(activity.findViewById(R.id.bottom_recycler), 1);
        assertEquals("添加贴纸", ((TextView) activity.findViewById(R.id.tv_add)).getText().toString());
        tap(activity.findViewById(R.id.rv_sticker), 0);
        // Tapping the first saved sticker places it, and its image view must then hold a drawable.
        assertNotNull(((ImageView) stickers.getChildAt(0).findViewById(R.id.iv_picEditImage)).getDrawable());

        click(activity.findViewById(R.id.tv_done));
        // Saving runs in the background, so the test polls until exactly one file is in the
        // folder.
        waitFor(() -> new File(Key.SAVE_PATH_VIDEO).list().length == 1);
        String out = new File(Key.SAVE_PATH_VIDEO).listFiles()[0].getPath();
        // The check takes the sticker to sit at the centre of the layout and samples the written
        // video there, while the corner at (4, 4) must stay grey.
        int x = stickers.getWidth() / 2;
        int y = stickers.getHeight() / 2;
        assertTrue(luma(out, x, y) < 60);
        assertTrue(luma(out, 4, 4) > 150);
        // Saving must leave the picked video in place.
        assertTrue(new File(video).exists());
    }

    @Test
    public void saveWithNothingAddedCopiesTheVideoAndKeepsThePickedOne() throws Exception {
        String video = clip("plain.mp4", 1);
        VideoAddMarkActivity activity = open(video);
        // With nothing added, the copy is expected to be finished when the click returns, because
        // the folder is listed at once without waiting.
        click(activity.findViewById(R.id.tv_done));
        File[] saved = new File(Key.SAVE_PATH_VIDEO).listFiles();
        assertEquals(1, saved.length);
        // Equal lengths within 10 ms show the whole video was kept, not a part of it.
        assertEquals(duration(video), duration(saved[0].getPath()), 0.01);
        assertTrue(new File(video).exists());
    }

    @Test
    public void addOnTheStickerTabOpensTheStickerScreen() throws Exception {
        VideoAddMarkActivity activity = open(clip("add.mp4", 1));
        tap(activity.findViewById(R.id.bottom_recycler), 1);
        // The add button on the sticker tab must start the sticker screen with the code
        // "water.sticker".
        click(activity.findViewById(R.id.tv_add));
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.fensazo.qsy.picedit.marker.AddStickerActivity.class.getName(),
                started.getComponent().getClassName());
        assertEquals("water.sticker", started.getStringExtra("code"));
    }
}
