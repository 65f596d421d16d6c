/*
 * Robolectric tests of the photo tab's marker tools: watermark templates, stickers, labels and QR
 * codes, backed by BackendServer's content. setUp starts the backend through the splash, waits for
 * the OSS parameters that the picture URLs need, and registers the test on EventBus. announced
 * then collects every ADD_STICKER event, and tearDown unregisters the test. Each test opens
 * AddStickerActivity, WaterEditActivity or AddQRCodeActivity, taps through it, and checks what
 * LitePal stored as a Sticker row and what was announced. typeInDialog and decodeQR are static so
 * that the poster tests can reuse them.
 */
package com.fensazo.qsy.picedit.marker;

import static com.fensazo.qsy.PhotoToolsTest.savedPictures;
import static com.fensazo.qsy.PhotoToolsTest.start;
import static com.fensazo.qsy.TestVideos.click;
import static com.fensazo.qsy.TestVideos.tap;
import static com.fensazo.qsy.TestVideos.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.TestVideos;
import com.fensazo.qsy.activity.CustomScanActivity;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.models.EventStrings;
import com.fensazo.qsy.picedit.marker.models.Sticker;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import activity.MainActivity;
import activity.SplashActivity;
import backend.BackendServer;
import dialog.ServiceAgreementDialog;

/** Watermark templates, stickers, labels and QR codes, with the backend stand-in's content. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarkerTest {
    /**
     * Filled by onEvent while the test is registered; its size counts the announcements made
     * during one test.
     */
    private final List<Sticker> announced = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        openBackend();
        // Registering after the backend is up means that no event from the splash's startup can
        // land in announced.
        EventBus.getDefault().register(this);
    }

    /**
     * The splash fetches the OSS parameters the picture URLs are built from. Butterknife drops a
     * click while an earlier click's re-enabling is queued: a test that ended right after a click
     * leaves it dropped in the looper reset, so it is re-enabled first.
     */
    public static void openBackend() throws Exception {
        // Must come before any click in this test, or the first click could be dropped.
        TestVideos.letClicksIn();
        BackendServer.start();
        // The agreement is stored as confirmed before the splash is built, so the splash's first
        // start already sees it.
        SpUtils.getInstance().putBoolean(ServiceAgreementDialog.IS_CONFIRM_USER_AGREEMENT, true);
        Robolectric.setupActivity(SplashActivity.class);
        // Blocks until the splash's request has stored the OSS parameters; until then no picture
        // URL can be built.
        waitFor(() -> Utils.getAliOssParam() != null);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from collecting events in later tests.
        EventBus.getDefault().unregister(this);
        TestVideos.closeLatestDialog();
    }

    @Subscribe
    public void onEvent(EventStrings event) {
        // Other events are ignored, so announced holds only stickers that were added.
        if (event.getEvent().equals(EventStrings.ADD_STICKER)) {
            announced.add(event.getSticker());
        }
    }

    /** Types the text into the open text dialog and confirms it; the dialog closes itself. */
    public static void typeInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_code)).setText(text);
        dialog.findViewById(R.id.tv_create).performClick();
        // Runs the confirm's posted work; only after it has run is the dialog expected to be gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static Bitmap picture(byte[] data) {
        // BitmapFactory returns null for bytes it cannot decode, so a bad stored row fails at the
        // first getPixel.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static String decodeQR(Bitmap code) throws Exception {
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Row stride equals the width, so the pixels are copied as one packed ARGB array.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // The binarizer turns luminance into black and white for the reader. If no code is found,
        // decode throws rather than returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The photo tab's template dialog opens each kind, and a sticker tap stores and announces it. */
    @Test
    public void templateDialogOpensEachKindAndATappedStickerIsStoredOnce() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int[] entries = {R.id.shuiyin, R.id.tiezhi, R.id.biaoqian};
        // codes[i] is the "code" extra expected for entries[i].
        String[] codes = {"water.group", "water.sticker", "water.tag"};
        Intent[] opened = new Intent[3];
        for (int i = 0; i < 3; i++) {
            // The entry dialog is reopened on every pass, and its latest instance is read afresh
            // each time.
            main.findViewById(R.id.photo_symb).performClick();
            ShadowDialog.getLatestDialog().findViewById(entries[i]).performClick();
            opened[i] = shadowOf(main).getNextStartedActivity();
            assertEquals(AddStickerActivity.class.getName(), opened[i].getComponent().getClassName());
            assertEquals(codes[i], opened[i].getStringExtra("code"));
        }

        // Labels: no group strip, the items of the label group.
        AddStickerActivity labels = start(AddStickerActivity.class, opened[2]);
        RecyclerView labelGrid = labels.findViewById(R.id.sticker_recycler);
        // The label group holds two items.
        waitFor(() -> labelGrid.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, labels.findViewById(R.id.title_recycler).getVisibility());

        Bitmap served = BitmapFactory.decodeFile("stubs/server/backend/pictures/sticker_blue.png");
        // Two passes add the same sticker. The table must keep one row, while each pass adds one
        // announcement: after pass 2, rows is 1 and announced is 2.
        for (int time = 1; time <= 2; time++) {
            AddStickerActivity stickers = start(AddStickerActivity.class, opened[1]);
            RecyclerView groups = stickers.findViewById(R.id.title_recycler);
            RecyclerView grid = stickers.findViewById(R.id.sticker_recycler);
            // The first group opens with 4 stickers; tapping group 1 switches the grid to its 2.
            waitFor(() -> grid.getAdapter().getItemCount() == 4);
            assertEquals(2, groups.getAdapter().getItemCount());
            tap(groups, 1);
            waitFor(() -> grid.getAdapter().getItemCount() == 2);
            tap(grid, 0);
            // A stored sticker closes the picker, and the row is read only after that.
            waitFor(stickers::isFinishing);

            List<Sticker> rows = DataSupport.findAll(Sticker.class);
            assertEquals(1, rows.size());
            assertTrue(rows.get(0).getImageUrl().endsWith("/sticker_blue.png"));
            assertEquals(Sticker.STICKER_IMAGE, rows.get(0).getStickerType());
            Bitmap stored = picture(rows.get(0).getPicData());
            // The stored bytes decode to the served picture's colour at their centre, so the
            // downloaded picture itself was stored.
            assertEquals(served.getPixel(0, 0), stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2));
            assertEquals(time, announced.size());
            // The announcement for this pass names the same URL as the stored row.
            assertEquals(rows.get(0).getImageUrl(), announced.get(time - 1).getImageUrl());
        }
    }

    /** The sticker screen on its first group, the warm colours; the last one's picture is gone from the server. */
    private static AddStickerActivity stickers() throws InterruptedException {
        AddStickerActivity stickers = start(AddStickerActivity.class, new Intent().putExtra("code", "water.sticker"));
        // Returns only once the first group's 4 stickers are in the grid.
        waitFor(() -> stickers.<RecyclerView>findViewById(R.id.sticker_recycler).getAdapter().getItemCount() == 4);
        return stickers;
    }

    /** A sticker whose picture can't be downloaded: the spinner goes, a message says so, nothing is stored. */
    @Test
    public void stickerWhosePictureFailsToLoadIsReportedAndNotStored() throws Exception {
        AddStickerActivity stickers = stickers();
        // Position 3 is the last sticker of the first group.
        tap(stickers.findViewById(R.id.sticker_recycler), 3);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> "加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The failure hides the loading dialog and keeps the picker open with nothing stored.
        assertFalse(loading.isShowing());
        assertFalse(stickers.isFinishing());
        assertEquals(0, DataSupport.findAll(Sticker.class).size());
    }

    /** A group tapped while the answer for the one tapped before is on its way keeps its own stickers shown. */
    @Test
    public void lateAnswerForAnEarlierGroupLeavesTheTappedGroupShown() throws Exception {
        AddStickerActivity stickers = stickers();
        RecyclerView groups = stickers.findViewById(R.id.title_recycler);
        // No answer comes in between: the looper is not idled from one tap to the next.
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The loading dialog belongs to the request made for group 1.
        Dialog loading = ShadowDialog.getLatestDialog();
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> !loading.isShowing());
        // Group 0's 4 stickers remain. Group 1 would show 2, so its late answer was not applied.
        assertEquals(4, stickers.<RecyclerView>findViewById(R.id.sticker_recycler).getAdapter().getItemCount());
    }

    /** A template's name edited and saved: a watermark sticker showing the new name; the picker closes. */
    @Test
    public void editedTemplateIsStoredAsAWatermarkAndClosesThePicker() throws Exception {
        AddStickerActivity templates = start(AddStickerActivity.class,
                new Intent().putExtra("code", "water.group"));
        RecyclerView grid = templates.findViewById(R.id.sticker_recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        tap(grid, 0);
        WaterEditActivity editor = start(WaterEditActivity.class, shadowOf(templates).getNextStartedActivity());
        ViewGroup marker = editor.findViewById(R.id.rl_marker);
        // The template picture loads asynchronously, and the snapshot below is taken only after it
        // is drawn.
        waitFor(() -> ((ImageView) marker.getChildAt(0)).getDrawable() != null);
        Bitmap before = BitmapUtils.createBitmapFromView(marker);

        click(editor, R.id.tv_text);
        typeInDialog("ACME Studio");
        click(editor, R.id.tv_done);

        // Only watermark rows are counted, so that stickers of other types cannot satisfy the size
        // check.
        List<Sticker> rows = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_WATER_MARKER)).find(Sticker.class);
        assertEquals(1, rows.size());
        Bitmap after = picture(rows.get(0).getPicData());
        assertEquals(before.getWidth(), after.getWidth());
        // The template is 200x80 shown at 1.5x: the name box spans y 14..58, the contact box 69..105.
        assertTrue(differ(before, after, 14, 58));
        // The new name may change only the name box; the contact rows must match pixel for pixel.
        assertTrue(!differ(before, after, 69, 105));
        assertEquals(1, announced.size());
        assertTrue(editor.isFinishing());
        // A saved template closes the editor and the picker together.
        assertTrue(templates.isFinishing());
    }

    /** In a tiled template a picked contact icon shows in the tiles, which are what is saved. */
    @Test
    public void contactIconPickedInATiledTemplateShowsInItsTiles() throws Exception {
        AddStickerActivity templates = start(AddStickerActivity.class, new Intent().putExtra("code", "water.group"));
        RecyclerView grid = templates.findViewById(R.id.sticker_recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        tap(grid, 1);
        WaterEditActivity editor = start(WaterEditActivity.class, shadowOf(templates).getNextStartedActivity());
        ViewGroup template = editor.findViewById(R.id.rl_temp);
        // The template picture is awaited before the tiles are drawn from it.
        waitFor(() -> ((ImageView) template.getChildAt(0)).getDrawable() != null);
        // The tiles are drawn from the template half a second after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup marker = editor.findViewById(R.id.rl_marker);
        Bitmap before = BitmapUtils.createBitmapFromView(marker);

        click(editor, R.id.iv_tel);
        // The whole height is compared, since the icon may land in any tile.
        assertTrue(differ(before, BitmapUtils.createBitmapFromView(marker), 0, before.getHeight()));
    }

    /**
     * Rows run from fromY up to toY (exclusive) across a's full width, and the scan returns at the
     * first differing pixel. b must be at least as large, or getPixel throws.
     */
    private static boolean differ(Bitmap a, Bitmap b, int fromY, int toY) {
        for (int y = fromY; y < toY; y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A QR code made from typed or scanned text, recoloured, saved to the save folder, added as a sticker. */
    @Test
    public void qrCodeFromTypedOrScannedTextIsSavedAndAdded() throws Exception {
        AddQRCodeActivity qr = start(AddQRCodeActivity.class, new Intent());
        ImageView code = qr.findViewById(R.id.iv_code);
        click(qr, R.id.tv_create_code);
        // Empty text is refused with the error toast instead of producing a code.
        typeInDialog("");
        assertEquals(qr.getString(R.string.hint_code_create_error), ShadowToast.getTextOfLatestToast());
        click(qr, R.id.tv_create_code);
        typeInDialog("qsy 二维码 1");
        assertEquals("qsy 二维码 1", decodeQR(((BitmapDrawable) code.getDrawable()).getBitmap()));
        // Recoloured with the picker's third colour: the finder pattern's dark ring (at 14,14 of 90x90) takes it.
        click(qr, R.id.tv_change_code_color);
        // The colour dialog's content view holds the colour list as its first child; position 2 is
        // the third colour.
        tap((RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0), 2);
        Bitmap recoloured = ((BitmapDrawable) code.getDrawable()).getBitmap();
        assertEquals(qr.getResources().getIntArray(R.array.color_array)[2], recoloured.getPixel(14, 14));
        // Recolouring keeps the code readable with the same text.
        assertEquals("qsy 二维码 1", decodeQR(recoloured));

        click(qr, R.id.tv_save_code);
        // savedPictures("CODE") must find exactly one file, so the save wrote a single picture.
        File[] saved = savedPictures("CODE");
        assertEquals(1, saved.length);
        assertEquals("qsy 二维码 1", decodeQR(BitmapFactory.decodeFile(saved[0].getPath())));

        click(qr, R.id.tv_import_code);
        Intent scan = shadowOf(qr).getNextStartedActivity();
        assertEquals(CustomScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "scanned"));
        // A scan result replaces the typed text, and the code is regenerated from it.
        assertEquals("scanned", decodeQR(((BitmapDrawable) code.getDrawable()).getBitmap()));

        click(qr, R.id.tv_done);
        List<Sticker> rows = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_CODE)).find(Sticker.class);
        assertEquals(1, rows.size());
        // For a code sticker, imageUrl holds the encoded text rather than a URL.
        assertEquals("scanned", rows.get(0).getImageUrl());
        assertEquals("scanned", decodeQR(picture(rows.get(0).getPicData())));
        assertNotNull(announced.get(0));
        // Done stores the code sticker, announces it and closes the screen.
        assertTrue(qr.isFinishing());
    }
}
