/*
 * Robolectric tests, with native graphics, of the photo editors: the watermark screen's text and
 * brush, filters on the beautify and photo-mark screens, and saving. Each test starts from the
 * main screen's photo tab holding two white 160x120 pictures, and deletes earlier MARK files so
 * that savedPictures sees only this test's output. Screens are driven by taps on their tool lists
 * and by synthetic touches. Results are checked on the screen's private mPhotos list, read by
 * reflection, and on the pixels of the saved files. Batch mode shares an edit across all photos;
 * single mode changes the current one.
 */
package com.fensazo.qsy;

import static com.fensazo.qsy.PhotoToolsTest.cached;
import static com.fensazo.qsy.PhotoToolsTest.open;
import static com.fensazo.qsy.PhotoToolsTest.photoTab;
import static com.fensazo.qsy.PhotoToolsTest.png;
import static com.fensazo.qsy.PhotoToolsTest.savedPictures;
import static com.fensazo.qsy.PhotoToolsTest.start;
import static com.fensazo.qsy.PhotoToolsTest.touch;
import static com.fensazo.qsy.TestVideos.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fensazo.qsy.activity.PhotoMarkActivity;
import com.fensazo.qsy.activity.PictureBeautifyActivity;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.easyphotos.models.sticker.view.EditFragment;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.models.EventStrings;
import com.fensazo.qsy.picedit.marker.WaterMarkActivity;
import com.fensazo.qsy.picedit.marker.models.Sticker;
import com.fensazo.qsy.picedit.marker.widget.PicEditView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import activity.MainActivity;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;

/** The photo editors: text and brush watermarks, filters, and saving the edited photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestVideos.letClicksIn();
        main = photoTab(white("w1.png", 160, 120), white("w2.png", 160, 120));
        // Removes pictures saved earlier, so later savedPictures("MARK") counts start from zero.
        for (File old : savedPictures("MARK")) {
            old.delete();
        }
    }

    /** A white picture of this size, as a PNG in the cache folder. */
    private static File white(String name, int width, int height) throws Exception {
        // Every pixel is opaque white, so any other colour in a saved picture came from an edit.
        Bitmap white = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        return png(cached(name), white);
    }

    @After
    public void closeDialog() {
        TestVideos.closeLatestDialog();
    }

    @SuppressWarnings("unchecked")
    private static List<Photo> photos(Activity activity) throws Exception {
        java.lang.reflect.Field field = activity.getClass().getDeclaredField("mPhotos");
        field.setAccessible(true);
        return (List<Photo>) field.get(activity);
    }

    /**
     * Returns the editor view of the first page. The page must already be bound, or
     * findViewHolderForAdapterPosition returns null and this throws.
     */
    private static PicEditView page(Activity activity) {
        RecyclerView pages = activity.findViewById(R.id.rv_photos);
        return pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.picEditorView);
    }

    @Test
    public void batchTextGoesOnEveryPhotoAndEditsEveryCopySingleOnOneAndSaveDrawsIt() throws Exception {
        // Opens the batch tool with both pictures. The first tool tile and tv_heng add a text,
        // giving the page a third child after its two own. In batch mode both photos then hold the
        // same PicEdit object.
        WaterMarkActivity mark = open(main, R.id.photo_pljsy, WaterMarkActivity.class, 0, 1);
        List<Photo> photos = photos(mark);
        tap(mark.findViewById(R.id.bottom_recycler), 0);
        mark.findViewById(R.id.tv_heng).performClick();
        TestVideos.waitFor(() -> page(mark).getChildCount() == 3);
        // Checked with assertSame rather than equals, so an edit made through one photo shows on
        // the other.
        assertSame(photos.get(0).getPicEdits().get(0), photos.get(1).getPicEdits().get(0));

        View sticker = page(mark).getChildAt(2);
        // A down and an up at the same point count as a tap, which opens the EditFragment; idling
        // lets the fragment transaction run.
        touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
        touch(sticker, MotionEvent.ACTION_UP, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        EditFragment edit = (EditFragment) mark.getSupportFragmentManager().findFragmentByTag("EditFragment");
        ((EditText) edit.getView().findViewById(R.id.et_text)).setText("Hello");
        edit.getView().findViewById(R.id.tv_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sticker is a FrameLayout whose first child shows the text.
        TextView shown = (TextView) ((FrameLayout) page(mark).getChildAt(2)).getChildAt(0);
        assertEquals("Hello", shown.getText().toString());
        assertEquals("Hello", photos.get(1).getPicEdits().get(0).getText());
        View moved = page(mark).getChildAt(2);
        touch(moved, MotionEvent.ACTION_DOWN, 5, 5);
        touch(moved, MotionEvent.ACTION_MOVE, 45, 5);
        touch(moved, MotionEvent.ACTION_UP, 45, 5);
        // The 40-pixel drag from x 5 to 45 is stored as 40 / fitHeight, relative to the fitted
        // height. It is read through the second photo, whose copy is the shared one.
        assertEquals(40f / photos.get(0).getFitHeight(), photos.get(1).getPicEdits().get(0).getMoveInfo().getX(), 1e-4);

        // In single mode a new text goes on the current photo only: the page gains a fourth child,
        // while the second photo keeps its one edit.
        mark.findViewById(R.id.tv_single).performClick();
        tap(mark.findViewById(R.id.bottom_recycler), 0);
        mark.findViewById(R.id.tv_shu).performClick();
        TestVideos.waitFor(() -> page(mark).getChildCount() == 4);
        assertEquals(1, photos.get(1).getPicEdits().size());

        // Saving writes one file per photo at the source width 160. Each file needs more than ten
        // dark pixels in the block x 40 to 119, y 40 to 79.
        mark.findViewById(R.id.tv_done).performClick();
        File[] files = savedPictures("MARK");
        assertEquals(2, files.length);
        for (File file : files) {
            Bitmap picture = BitmapFactory.decodeFile(file.getPath());
            assertEquals(160, picture.getWidth());
            int dark = 0;
            for (int x = 40; x < 120; x++) {
                for (int y = 40; y < 80; y++) {
                    dark += Color.red(picture.getPixel(x, y)) < 128 ? 1 : 0;
                }
            }
            assertTrue(file.getName(), dark > 10);
        }
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_home));

        // In single mode the close button takes the text off this photo only.
        FrameLayout first = (FrameLayout) page(mark).getChildAt(2);
        // The down touch selects the first text, so its close button, the FrameLayout's second
        // child, can be clicked.
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        first.getChildAt(1).performClick();
        assertEquals(1, photos.get(0).getPicEdits().size());
        assertEquals("Hello", photos.get(1).getPicEdits().get(0).getText());
    }

    @Test
    public void aRedrawnPageShowsEachOfItsTextsOnce() throws Exception {
        WaterMarkActivity mark = open(main, R.id.photo_tpjsy, WaterMarkActivity.class, 0);
        // Each text added redraws the page: the texts drawn before come off, all of them go on again.
        for (int n = 1; n <= 5; n++) {
            TestVideos.click(mark, R.id.tv_heng);
            // After the n-th text the page must hold its two own children plus n texts, 7 after
            // five. A leftover copy from a redraw would push the count higher, which the exact
            // check after the loop catches.
            int shown = 2 + n;
            TestVideos.waitFor(() -> page(mark).getChildCount() >= shown);
        }
        assertEquals(2 + 5, page(mark).getChildCount());
    }

    @Test
    public void brushDrawsOnTheCurrentPhotoAndUndoTakesTheStrokeBack() throws Exception {
        WaterMarkActivity mark = open(main, R.id.photo_tpjsy, WaterMarkActivity.class, 0);
        // Tool 1 is the brush: its panel shows and paging stops, so horizontal drags draw instead
        // of scrolling the pages.
        tap(mark.findViewById(R.id.bottom_recycler), 1);
        assertTrue(mark.findViewById(R.id.layout_brush).isShown());
        assertFalse(((RecyclerView) mark.findViewById(R.id.rv_photos)).getLayoutManager().canScrollHorizontally());
        // Colour tile 2 picks the third entry of color_array, which the checks below read back.
        tap(mark.findViewById(R.id.color_recycler), 2);
        View brush = page(mark).getBrushView();
        float y = brush.getHeight() / 2f;
        // The first down is retried until the brush view accepts it, as touch returns false until
        // then.
        TestVideos.waitFor(() -> touch(brush, MotionEvent.ACTION_DOWN, 10, y));
        touch(brush, MotionEvent.ACTION_MOVE, brush.getWidth() - 10, y);
        touch(brush, MotionEvent.ACTION_UP, brush.getWidth() - 10, y);
        int red = mark.getResources().getIntArray(R.array.color_array)[2];
        // The stroke runs across the view's middle, so the centre pixel carries the colour both on
        // screen and in the brush layer the photo keeps as encoded bytes.
        assertEquals(red, BitmapUtils.createBitmapFromView(brush).getPixel(brush.getWidth() / 2, (int) y));
        byte[] layer = photos(mark).get(0).getBrushPicData();
        assertEquals(red, BitmapFactory.decodeByteArray(layer, 0, layer.length).getPixel(brush.getWidth() / 2, (int) y));

        // Undo removes the only stroke, so the centre pixel turns back to transparent 0.
        mark.findViewById(R.id.tv_undo).performClick();
        TestVideos.waitFor(() -> BitmapUtils.createBitmapFromView(brush).getPixel(brush.getWidth() / 2, (int) y) == 0);
    }

    /** Touches the page where the point (fx, fy) of the 120x160 picture, in fractions of its size, is shown. */
    private static void touchPicture(Activity activity, int action, float fx, float fy) {
        View item = (View) page(activity).getParent();
        // A 120x160 picture fitted to the page height is height*120/160 wide and centred. For a
        // 400x300 item it is 225 wide from x 87.5, so fx 0.5 lands at 87.5 + 112.5 = 200, and fy
        // maps straight to height*fy.
        float width = item.getHeight() * 120f / 160;
        // The mapping holds only when height limits the picture, which this asserts.
        assertTrue(width < item.getWidth());
        touch(item, action, (item.getWidth() - width) / 2 + width * fx, item.getHeight() * fy);
    }

    @Test
    public void strokeAndTextOnATallPhotoAreSavedWhereTheyWereDrawnOnThePicture() throws Exception {
        ArrayList<Photo> chosen = new ArrayList<>();
        // One tall white picture, narrower than the page when shown at full page height.
        chosen.add(new Photo(white("tall.png", 120, 160).getPath(), 120, 160, 0));
        WaterMarkActivity mark = start(WaterMarkActivity.class, new Intent().putParcelableArrayListExtra("batch_photos", chosen));
        tap(mark.findViewById(R.id.bottom_recycler), 0);
        mark.findViewById(R.id.tv_heng).performClick();
        TestVideos.waitFor(() -> page(mark).getChildCount() == 3);
        // The page is wider than the picture shown as tall as the page; a finger touches the page.
        touchPicture(mark, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        // Drags the text from the picture's centre to 0.7 and 0.8 of its size.
        touchPicture(mark, MotionEvent.ACTION_MOVE, 0.7f, 0.8f);
        touchPicture(mark, MotionEvent.ACTION_UP, 0.7f, 0.8f);

        tap(mark.findViewById(R.id.bottom_recycler), 1);
        tap(mark.findViewById(R.id.color_recycler), 2);
        List<Photo> photos = photos(mark);
        // The stroke is redrawn until the photo holds brush bytes, since early touches may not be
        // taken.
        TestVideos.waitFor(() -> {
            touchPicture(mark, MotionEvent.ACTION_DOWN, 0.1f, 0.25f);
            touchPicture(mark, MotionEvent.ACTION_MOVE, 0.5f, 0.25f);
            touchPicture(mark, MotionEvent.ACTION_UP, 0.5f, 0.25f);
            return photos.get(0).getBrushPicData() != null;
        });
        mark.findViewById(R.id.tv_done).performClick();

        Bitmap saved = BitmapFactory.decodeFile(savedPictures("MARK")[0].getPath());
        // The file is saved at the picture's own width of 120, so screen touches must be mapped
        // back to picture pixels.
        assertEquals(120, saved.getWidth());
        // The stroke covers 10-50 % of the width at a quarter of the height, and no more.
        int red = mark.getResources().getIntArray(R.array.color_array)[2];
        // The stroke from 0.1 to 0.5 of 120 spans x 12 to 60 at y 40, a quarter of 160. Pixels 15
        // and 57 lie inside it; 6 and 66 lie outside, past the line's width.
        assertEquals(red, saved.getPixel(15, 40));
        assertEquals(red, saved.getPixel(57, 40));
        assertEquals(Color.WHITE, saved.getPixel(6, 40));
        assertEquals(Color.WHITE, saved.getPixel(66, 40));
        // The text is centred where it was left, at 70 % of the width and 80 % of the height.
        int sumX = 0;
        int sumY = 0;
        int dark = 0;
        // Starting at y 60 skips the stroke at y 40. The centroid of the non-white pixels must lie
        // within 4 of 0.7*120 = 84 and 0.8*160 = 128.
        for (int x = 0; x < 120; x++) {
            for (int y = 60; y < 160; y++) {
                if (saved.getPixel(x, y) != Color.WHITE) {
                    sumX += x;
                    sumY += y;
                    dark++;
                }
            }
        }
        assertTrue(dark > 10);
        assertEquals(84, sumX / dark, 4);
        assertEquals(128, sumY / dark, 4);
    }

    @Test
    public void beautifyFilterGoesOnAllPhotosInBatchAndOnTheCurrentOneInSingle() throws Exception {
        // In batch mode sepia goes on every photo, so photo 0 has it too, though the helper only
        // waited on photo 1.
        AppCompatActivity beautify = withSepiaPicked(PictureBeautifyActivity.class);
        List<Photo> photos = photos(beautify);
        assertTrue(photos.get(0).getFilter() instanceof GPUImageSepiaFilter);

        // In single mode tile 3 (emboss) changes only the current photo 0, and tile 0 then takes
        // its filter off, leaving null.
        beautify.findViewById(R.id.tv_single).performClick();
        tap(beautify.findViewById(R.id.filter_recycler), 3);
        TestVideos.waitFor(() -> photos.get(0).getFilter() instanceof GPUImageEmbossFilter);
        assertTrue(photos.get(1).getFilter() instanceof GPUImageSepiaFilter);
        tap(beautify.findViewById(R.id.filter_recycler), 0);
        TestVideos.waitFor(() -> photos.get(0).getFilter() == null);
    }

    @Test
    public void beautifyTakesAStickerFromTheStickerScreenWithoutAnError() throws Exception {
        PictureBeautifyActivity beautify = withBothPictures(PictureBeautifyActivity.class);
        Sticker sticker = new Sticker();
        sticker.setStickerType(Sticker.STICKER_IMAGE);
        sticker.setPicData(BitmapUtils.bmpToByte(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        // As the sticker screen announces the sticker tapped.
        EventBus.getDefault().post(new EventStrings(EventStrings.ADD_STICKER, sticker));

        TestVideos.waitFor(() -> page(beautify).getChildCount() == 3);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertNotEquals(item.msg, Log.ERROR, item.type);
        }
    }

    @Test
    public void photoMarkFilterGoesOnAllPhotos() throws Exception {
        PhotoMarkActivity mark = withSepiaPicked(PhotoMarkActivity.class);
        List<Photo> photos = photos(mark);
        assertTrue(photos.get(0).getFilter() instanceof GPUImageSepiaFilter);
    }

    /** The screen started as the album would, with both pictures. */
    private static <T extends Activity> T withBothPictures(Class<T> type) {
        // Describes each picture as 160x120, matching the files made in setUp.
        ArrayList<Photo> chosen = new ArrayList<>();
        for (File file : PhotoToolsTest.Media.PICTURES) {
            chosen.add(new Photo(file.getPath(), 160, 120, 0));
        }
        return start(type, new Intent().putParcelableArrayListExtra("batch_photos", chosen));
    }

    /** The screen started with both pictures, its first filter (sepia) picked and on the second photo. */
    private static <T extends Activity> T withSepiaPicked(Class<T> type) throws Exception {
        T activity = withBothPictures(type);
        List<Photo> photos = photos(activity);
        // The test waits on photo 1 rather than the current photo 0, so the filter must reach
        // beyond the current photo.
        tap(activity.findViewById(R.id.filter_recycler), 1);
        TestVideos.waitFor(() -> photos.get(1).getFilter() instanceof GPUImageSepiaFilter);
        return activity;
    }

    @Test
    public void beautifySaveWithoutAFilterWritesThePhoto() {
        // With no filter picked, saving writes the picture unchanged, so its centre pixel at 80,
        // 60 stays white.
        PictureBeautifyActivity beautify = open(main, R.id.photo_tpmh, PictureBeautifyActivity.class, 0);
        beautify.findViewById(R.id.tv_done).performClick();
        File[] files = savedPictures("MARK");
        assertEquals(1, files.length);
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(files[0].getPath()).getPixel(80, 60));
    }
}

