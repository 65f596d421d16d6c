/*
 * Robolectric tests that drive the photo tab's tools from start to finish. Each test begins on a
 * main screen whose media store holds two 160x120 checkerboard PNGs. It clicks a tool, answers the
 * album or picker with chosen pictures, starts the screen that was launched, and checks the files
 * it writes. Media serves the static PICTURES list to every query once mediaStore() registers it.
 * open() chains the album round trip through choose(). savedPictures() reads Key.SAVE_PATH, which
 * setUp() clears of "photo_" files first and the @After hook follows by closing any leftover
 * dialog.
 */
package com.fensazo.qsy;

import static com.fensazo.qsy.TestVideos.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fensazo.qsy.activity.ImageMosaicActivity;
import com.fensazo.qsy.activity.ImageOutActivity;
import com.fensazo.qsy.activity.PhotoPreviewActivity;
import com.fensazo.qsy.activity.PictureClipActivity;
import com.fensazo.qsy.activity.SaveImageActivity;
import com.fensazo.qsy.activity.ScanViewActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.crop.view.CropImageView;
import com.fensazo.qsy.easyphotos.EasyPhotos;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.easyphotos.ui.EasyPhotosActivity;
import com.fensazo.qsy.util.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import activity.MainActivity;

/** The photo tab's jobs: album, remove a watermark, clip, scan and save screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoToolsTest {

    /** The device's media store: the pictures of {@link #PICTURES}, 160x120. */
    public static class Media extends ContentProvider {
        /**
         * Shared static list whose order is the row order of every query, so the tests treat album
         * position 0 as PICTURES.get(0); mediaStore() replaces its contents before each
         * registration.
         */
        public static final List<File> PICTURES = new ArrayList<>();

        /**
         * Nothing to load: the rows are built fresh from PICTURES on each query.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Builds one row per picture holding exactly the requested columns, and ignores selection,
         * arguments and sort order, so the album sees every picture in list order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are the projection itself, so the app finds each column where
            // it asked for it.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File picture : PICTURES) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // DATA gets the file path, WIDTH 160 and HEIGHT 120 whatever the file's real
                    // size, and any other column 0; for example, projection {DATA, WIDTH, _ID}
                    // yields {path, 160, 0}.
                    row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? picture.getPath()
                            : projection[i].equals(MediaStore.MediaColumns.WIDTH) ? 160
                            : projection[i].equals(MediaStore.MediaColumns.HEIGHT) ? 120 : 0;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The store is read-only here: no MIME type, no inserted row, and zero rows deleted or
         * updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The main screen from setUp, already on its photo tab, for tests that click a tool.
     */
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        // a.png and b.png in the cache folder become PICTURES 0 and 1.
        main = photoTab(picture(cached("a.png")), picture(cached("b.png")));
        // Key's folders stay the same through a run: the pictures an earlier test saved go first.
        for (File old : savedPictures("photo_")) {
            old.delete();
        }
    }

    /** The pictures in the media store, storage granted. */
    public static void mediaStore(File... pictures) {
        // Cleared first so pictures from an earlier call or test do not linger in the static list.
        Media.PICTURES.clear();
        Collections.addAll(Media.PICTURES, pictures);
        // Registers Media under the "media" authority that MediaStore content URIs use, so the
        // app's media queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        // With the permission granted, external-storage permission checks pass without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The pictures in the media store, storage granted, the main screen on its photo tab. */
    static MainActivity photoTab(File... pictures) {
        mediaStore(pictures);
        // setupActivity runs create through resume; the tab click and idle then run the posted
        // work, so the photo tab's views exist before a tool is clicked.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @After
    public void closeDialog() {
        // Idles the looper and dismisses the latest dialog so one test's dialog does not carry
        // into the next.
        TestVideos.closeLatestDialog();
    }

    /** The file of this name in the app's cache folder. */
    public static File cached(String name) {
        // Only names the file; nothing is created until png() writes it.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /** Writes the bitmap into the file as a PNG. */
    public static File png(File file, Bitmap bitmap) throws IOException {
        // Try-with-resources closes the stream even if compress throws; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Writes a 160x120 checkerboard of 2-pixel black and white squares into the file. */
    private static File picture(File file) throws IOException {
        // A fine black-and-white pattern, so any smoothing such as a mosaic changes pixel colours
        // where it is applied.
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 120; y++) {
                // Squares are 2 pixels wide: (0,0) gives 0 and is black, (2,0) gives 1 and is
                // white, (2,2) gives 2 and is black again; (80,60) gives 40+30=70, so the centre
                // is black.
                bitmap.setPixel(x, y, (x / 2 + y / 2) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        return png(file, bitmap);
    }

    /**
     * Runs the whole lifecycle up to resume with this intent, then idles so posted work such as
     * loading has run before the test touches the screen.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The files in the save folder whose names start with prefix.
     */
    public static File[] savedPictures(String prefix) {
        File[] files = new File(Key.SAVE_PATH).listFiles((dir, name) -> name.startsWith(prefix));
        // listFiles gives null when the folder is missing, so this returns an empty array and a
        // count check reads 0.
        return files == null ? new File[0] : files;
    }

    /** Clicks the photo tool on the main screen, answers its album with the pictures and starts the screen it opens. */
    public static <T extends Activity> T open(MainActivity main, int tool, Class<T> type, int... pictures) {
        // Clicking the tool is expected to start the album; getNextStartedActivity pops it, so the
        // call after the result returns the screen started next.
        main.findViewById(tool).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        // Delivers the album's answer to the main screen as onActivityResult, which should start
        // the tool's own screen.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, choose(album, pictures));
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Fails early, with both class names, if the tool opened some other screen.
        assertEquals(type.getName(), opened.getComponent().getClassName());
        return start(type, opened);
    }

    /** Clicks the album's pictures in turn, then done; returns the album's answer. */
    public static Intent choose(Intent album, int... positions) {
        // A real album screen on the request, listing what Media reports.
        EasyPhotosActivity activity = start(EasyPhotosActivity.class, album);
        RecyclerView list = activity.findViewById(R.id.rv_photos);
        for (int position : positions) {
            // Clicks in the given order with an idle after each, so each selection is applied
            // before the next; the answer keeps this order.
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.tv_done).performClick();
        // Done must have set RESULT_OK; otherwise the result intent would not be the chosen
        // pictures.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void albumAnswersTheChosenPicturesAndPathsUpToItsCount() {
        // With a count of 2, choosing positions 1 then 0 gives two photos whose paths come in the
        // order they were chosen.
        EasyPhotos.createAlbum(main, true, GlideEngine.getInstance()).setCount(2).setNeedCount(false).start(7);
        Intent both = choose(shadowOf(main).getNextStartedActivity(), 1, 0);

        assertEquals(2, both.<Photo>getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS).size());
        assertEquals(Media.PICTURES.get(1).getPath(), both.getStringArrayListExtra(EasyPhotos.RESULT_PATHS).get(0));
        assertEquals(Media.PICTURES.get(0).getPath(), both.getStringArrayListExtra(EasyPhotos.RESULT_PATHS).get(1));

        // With a count of 1, the click on position 1 comes after the limit is reached, so only one
        // path comes back.
        EasyPhotos.createAlbum(main, true, GlideEngine.getInstance()).setCount(1).setNeedCount(false).start(7);
        Intent one = choose(shadowOf(main).getNextStartedActivity(), 0, 1);
        assertEquals(1, one.getStringArrayListExtra(EasyPhotos.RESULT_PATHS).size());
    }

    @Test
    public void albumCameraPutsTheTakenPictureFirstAndChoosesIt() throws IOException {
        // The clip tool's button starts the album request, which is then run with the album's
        // camera.
        main.findViewById(R.id.photo_tpjj).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        EasyPhotosActivity album = start(EasyPhotosActivity.class, request);
        album.findViewById(R.id.tv_camera).performClick();
        // The camera intent names the output file through EXTRA_OUTPUT; the test writes a picture
        // there, as a camera app would.
        Intent capture = shadowOf(album).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file provider's "external" root is the external storage.
        File taken = picture(new File(Environment.getExternalStorageDirectory(),
                output.getPath().substring("/external".length())));
        // A null data intent with RESULT_OK: the album must take the picture from the output file
        // it named.
        shadowOf(album).receiveResult(capture, Activity.RESULT_OK, null);
        album.findViewById(R.id.tv_done).performClick();

        // The taken picture must come first and be chosen, with its size read from the file.
        Photo photo = shadowOf(album).getResultIntent().<Photo>getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS).get(0);
        assertEquals(taken.getPath(), photo.path);
        assertEquals(160, photo.width);
    }

    @Test
    public void removeWatermarkMosaicsWhereDrawnAndSavesIntoTheSaveFolder() throws Exception {
        // This tool uses the PictureSelector picker instead of the album, answered with the first
        // picture.
        main.findViewById(R.id.photo_tpqsy).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        File original = Media.PICTURES.get(0);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(original.getPath()))));
        ImageOutActivity out = start(ImageOutActivity.class, shadowOf(main).getNextStartedActivity());

        // Opens the mosaic editor on the current picture; the request is kept so its result can be
        // delivered later.
        out.findViewById(R.id.xuanze).performClick();
        Intent mosaicRequest = shadowOf(out).getNextStartedActivity();
        ImageMosaicActivity mosaic = start(ImageMosaicActivity.class, mosaicRequest);
        // The drawing board is the container's first child.
        View board = ((ViewGroup) mosaic.findViewById(R.id.doodle_container)).getChildAt(0);
        // One horizontal stroke across the middle from 30% to 70% of the width, so the centre
        // (80,60) lies under it and (80,5) near the top edge does not.
        float y = board.getHeight() / 2f;
        touch(board, MotionEvent.ACTION_DOWN, board.getWidth() * 0.3f, y);
        touch(board, MotionEvent.ACTION_MOVE, board.getWidth() * 0.7f, y);
        touch(board, MotionEvent.ACTION_UP, board.getWidth() * 0.7f, y);
        mosaic.findViewById(R.id.btn_saveWater).performClick();
        // The save ends asynchronously, so the test polls until the editor finishes.
        waitFor(mosaic::isFinishing);

        assertEquals(102, shadowOf(mosaic).getResultCode());
        Intent mosaicked = shadowOf(mosaic).getResultIntent();
        Bitmap before = BitmapFactory.decodeFile(original.getPath());
        Bitmap after = BitmapFactory.decodeFile(mosaicked.getStringExtra("imagePath"));
        // The centre pixel, black in the checkerboard, must change, and the top-edge pixel must
        // stay the same.
        assertNotEquals(before.getPixel(80, 60), after.getPixel(80, 60));
        assertEquals(before.getPixel(80, 5), after.getPixel(80, 5));

        // Hands the editor's result back to ImageOutActivity as it would come after the editor
        // closes.
        shadowOf(out).receiveResult(mosaicRequest, 102, mosaicked);
        // Mosaic again goes on from the mosaicked picture.
        TestVideos.click(out, R.id.xuanze);
        assertEquals(mosaicked.getStringExtra("imagePath"), shadowOf(out).getNextStartedActivity().getStringExtra("imagePath"));
        // Saving writes exactly one "photo_" file; its centre must match the mosaicked picture,
        // not the original.
        out.findViewById(R.id.tv_done).performClick();
        File[] saved = savedPictures("photo_");
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(after.getPixel(80, 60), BitmapFactory.decodeFile(saved[0].getPath()).getPixel(80, 60));

        // The result dialog's xgyl view opens the preview on the saved file.
        ShadowDialog.getLatestDialog().findViewById(R.id.xgyl).performClick();
        Intent preview = shadowOf(out).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved[0].getPath(), preview.getStringExtra("photoPath"));
    }

    @Test
    public void mosaicSaysSoWhenItCannotWriteThePicture() throws Exception {
        // Opens the editor directly on the first picture, with no album step.
        ImageMosaicActivity mosaic = start(ImageMosaicActivity.class,
                new Intent().putExtra("imagePath", Media.PICTURES.get(0).getPath()));
        // A file stands where the cache folder should be.
        File cache = mosaic.getExternalCacheDir();
        // The folder is emptied first because File.delete does not remove a folder that still
        // holds files.
        for (File old : cache.listFiles()) {
            old.delete();
        }
        // Both steps must succeed; otherwise the test would not be checking the write failure.
        assertTrue(cache.delete() && cache.createNewFile());
        mosaic.findViewById(R.id.btn_saveWater).performClick();

        // The failure toast text is set after the failed write, so the test polls for it.
        waitFor(() -> "保存失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The loading overlay must be hidden again and the editor must stay open after the
        // failure.
        assertEquals(View.GONE, mosaic.findViewById(R.id.ll_Loading).getVisibility());
        assertFalse(mosaic.isFinishing());
    }

    /**
     * Dispatches one touch at (x, y) in the view's coordinates, with the down time and event time
     * both now and no meta state; returns whether the view handled it.
     */
    public static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void clipOpensTheAlbumForOnePictureAndSavesTheFramedPart() throws Exception {
        // Clip allows one picture; position 0 is chosen.
        PictureClipActivity activity = open(main, R.id.photo_tpjj, PictureClipActivity.class, 0);
        CropImageView crop = activity.findViewById(R.id.cropImageView);
        // The picture loads into the crop view asynchronously; cropping before it arrives would
        // have nothing to crop.
        waitFor(() -> crop.getDrawable() != null);
        // bt_success applies the crop frame, and tv_done then saves it under the package's
        // "images" folder in external storage.
        activity.findViewById(R.id.bt_success).performClick();
        activity.findViewById(R.id.tv_done).performClick();

        File[] saved = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/images").listFiles();
        assertEquals(1, saved.length);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), size);
        // The saved part is expected at 80x60, half of the 160x120 source on each side.
        assertEquals(80, size.outWidth);
        assertEquals(60, size.outHeight);
    }

    @Test
    public void clipSaysSoWhenNothingIsSavedForNoCropOrNoFolder() throws Exception {
        PictureClipActivity activity = open(main, R.id.photo_tpjj, PictureClipActivity.class, 0);
        CropImageView crop = activity.findViewById(R.id.cropImageView);
        waitFor(() -> crop.getDrawable() != null);
        // Done without applying a crop saves nothing and shows the failure toast.
        activity.findViewById(R.id.tv_done).performClick();
        assertEquals("保存失败，请重试", ShadowToast.getTextOfLatestToast());

        // A file stands where the images folder would be made.
        File images = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/images");
        // mkdirs makes the package folder, and a plain file takes the name the images folder
        // needs, so it cannot be made and the save fails.
        assertTrue(images.getParentFile().mkdirs() && images.createNewFile());
        activity.findViewById(R.id.bt_success).performClick();
        activity.findViewById(R.id.tv_done).performClick();

        assertEquals("保存失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanLongPressSaveWritesACopy() throws Exception {
        ArrayList<Photo> photos = new ArrayList<>();
        // One photo with its path and the 160x120 size given directly.
        photos.add(new Photo(Media.PICTURES.get(0).getPath(), 160, 120, 0));
        ScanViewActivity scan = start(ScanViewActivity.class, new Intent().putParcelableArrayListExtra("batch_photos", photos));
        RecyclerView list = scan.findViewById(R.id.recyclerView);
        // A long press opens a bottom sheet, and its first entry saves a copy.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet);
        sheet.getChildAt(0).performClick();

        // The copy is written asynchronously, so the test polls for one "BATCH_MARK" file in the
        // save folder.
        waitFor(() -> savedPictures("BATCH_MARK").length == 1);
        Bitmap copy = BitmapFactory.decodeFile(savedPictures("BATCH_MARK")[0].getPath());
        assertNotNull(copy);
        // The copy must decode and keep the full 160 width.
        assertEquals(160, copy.getWidth());
    }

    @Test
    public void saveImageExportsAJpg() {
        SaveImageActivity save = start(SaveImageActivity.class,
                new Intent().putExtra("imagePath", Media.PICTURES.get(0).getPath()));
        // The export is checked right after the click, with no waiting, and must leave one
        // "photo_" JPG.
        save.findViewById(R.id.tv_exportImg).performClick();

        File[] saved = savedPictures("photo_");
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
    }
}
