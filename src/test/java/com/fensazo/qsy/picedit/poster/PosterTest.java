/*
 * Robolectric tests of the poster tools. A template list is filled from BackendServer; tapping a
 * template asks the album for as many pictures as it has slots, and the poster editor places them,
 * edits text, flips a slot, reads a QR code from a chosen picture and saves the composed poster.
 * setUp starts the backend and puts three pictures in the media store: at index 0 and 1 two
 * pictures with a red left half and a blue right half, and at index 2 a QR code. The album answers
 * pick those pictures by index. openList and fillTwoSlots chain into the editor test, and
 * savedPictures("POSTER") is checked after the save.
 */
package com.fensazo.qsy.picedit.poster;

import static com.fensazo.qsy.TestVideos.closeLatestDialog;
import static com.fensazo.qsy.TestVideos.tap;
import static com.fensazo.qsy.TestVideos.waitFor;
import static com.fensazo.qsy.TestVideos.waitForProgress;
import static com.fensazo.qsy.PhotoToolsTest.cached;
import static com.fensazo.qsy.PhotoToolsTest.choose;
import static com.fensazo.qsy.PhotoToolsTest.mediaStore;
import static com.fensazo.qsy.PhotoToolsTest.png;
import static com.fensazo.qsy.PhotoToolsTest.savedPictures;
import static com.fensazo.qsy.PhotoToolsTest.start;
import static com.fensazo.qsy.PhotoToolsTest.touch;
import static com.fensazo.qsy.picedit.marker.MarkerTest.decodeQR;
import static com.fensazo.qsy.picedit.marker.MarkerTest.typeInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensazo.qsy.PhotoToolsTest.Media;
import com.fensazo.qsy.R;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.easyphotos.ui.EasyPhotosActivity;
import com.fensazo.qsy.models.PicInfos;
import com.fensazo.qsy.picedit.marker.MarkerTest;
import com.fensazo.qsy.util.CommonUtils;
import com.google.gson.Gson;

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
import java.util.ArrayList;
import java.util.List;

import activity.MainActivity;

/** The posters: the templates of the backend stand-in, filled with the album's pictures and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterTest {
    /** In the media store: two pictures, each red on its left half and blue on its right, and a QR code. */
    @Before
    public void setUp() throws Exception {
        MarkerTest.openBackend();
        List<File> pictures = new ArrayList<>();
        for (String name : new String[]{"p1.png", "p2.png"}) {
            // eraseColor paints all 160x120 pixels blue; the canvas clipped to the left 80 columns
            // then paints only those columns red.
            Bitmap halves = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
            halves.eraseColor(Color.BLUE);
            Canvas left = new Canvas(halves);
            left.clipRect(0, 0, 80, 120);
            left.drawColor(Color.RED);
            pictures.add(png(cached(name), halves));
        }
        // The generated code encodes "shop.example/1" on 120x120 pixels, so a decoded read can be
        // compared with that text.
        pictures.add(png(cached("code.png"), CommonUtils.generateBitmap("shop.example/1", 120, 120, Color.WHITE, Color.BLACK)));
        // The file order sets the album indexes: p1 is 0, p2 is 1 and the code is 2.
        mediaStore(pictures.toArray(new File[0]));
    }

    @After
    public void closeDialog() {
        closeLatestDialog();
    }

    /** The main screen's posters entry: the list, its grid showing the first group. */
    private static PosterListActivity openList() throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Clearing first leaves the list's intent as the next one started after the tab click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tab_poster).performClick();
        PosterListActivity list = start(PosterListActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView grid = list.findViewById(R.id.sticker_recycler);
        // The first group holds 2 templates.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        return list;
    }

    /** Taps the template with two picture slots and answers the album with both pictures. */
    private static Intent fillTwoSlots(PosterListActivity list) {
        tap(list.findViewById(R.id.sticker_recycler), 1);
        Intent album = shadowOf(list).getNextStartedActivity();
        assertEquals(EasyPhotosActivity.class.getName(), album.getComponent().getClassName());
        // The template at position 1 has two picture slots, so the album is asked for exactly two.
        assertEquals(2, album.getIntExtra(EasyPhotosActivity.EXTRA_COUNT, 0));
        shadowOf(list).receiveResult(album, Activity.RESULT_OK, choose(album, 0, 1));
        // Answering with pictures 0 and 1 makes the list start the editor, whose intent is
        // returned.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void listRefusesVipTemplatesAndOpensTheEditorWithAPictureForEachSlot() throws Exception {
        PosterListActivity list = openList();
        RecyclerView groups = list.findViewById(R.id.title_recycler);
        RecyclerView grid = list.findViewById(R.id.sticker_recycler);
        // Three groups; the third one is used below for the empty case.
        assertEquals(3, groups.getAdapter().getItemCount());
        tap(grid, 0);
        assertEquals("需要开通会员才能使用vip贴纸", ShadowToast.getTextOfLatestToast());
        // A VIP template only shows the toast and starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());

        Intent editor = fillTwoSlots(list);
        assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Media.PICTURES.get(1).getPath(), editor.<Photo>getParcelableArrayListExtra("photos").get(1).path);
        assertEquals(2, ((PicInfos) editor.getSerializableExtra("picInfo")).getImgInfos().size());
        assertEquals("poster_shop.png", editor.getStringExtra("imgUrl"));

        // A template without slots opens the editor at once.
        tap(groups, 1);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        tap(grid, 0);
        Intent direct = shadowOf(list).getNextStartedActivity();
        assertEquals("poster_sale.png", direct.getStringExtra("imgUrl"));
        // A template without slots sends no photo list at all.
        assertNull(direct.getParcelableArrayListExtra("photos"));
    }

    private static ImageView thumbnail(RecyclerView grid, int tile) {
        // Child index equals adapter position here only because the grid is laid out from its
        // first tile.
        return grid.getChildAt(tile).findViewById(R.id.iv_poster);
    }

    /** A group without templates empties the grid: no tile of the group shown before stays to tap. */
    @Test
    public void groupWithoutTemplatesEmptiesTheGrid() throws Exception {
        PosterListActivity list = openList();
        RecyclerView grid = list.findViewById(R.id.sticker_recycler);
        // Both thumbnails are awaited first, so a load still running cannot repopulate the grid
        // after the switch.
        waitFor(() -> thumbnail(grid, 0).getDrawable() != null && thumbnail(grid, 1).getDrawable() != null);
        tap(list.findViewById(R.id.title_recycler), 2);
        waitForProgress();
        // The empty group must leave no child views at all.
        assertEquals(0, grid.getChildCount());
    }

    /** A vertical text is centred on its point of the template, as a horizontal one is. */
    @Test
    public void verticalTextIsCentredOnItsPoint() {
        // The text's centre sits at (150, 200) on a 300x400 template, which is the middle of the
        // picture.
        PicInfos template = new Gson().fromJson("{orgWidth: 300, orgHeight: 400, textInfos: [{text: '新品上市', textColor: '333333',"
                + " textSize: 30, width: 240, height: 160, marginX: 150, marginY: 200, direction: 1}]}", PicInfos.class);
        PosterActivity editor = start(PosterActivity.class, new Intent().putExtra("picInfo", template).putExtra("imgUrl", "poster_sale.png"));
        ViewGroup poster = editor.findViewById(R.id.layout_poster);
        View picture = poster.getChildAt(0);
        View text = poster.getChildAt(1);
        // The template x is scaled by the shown width, and the text centre includes its
        // translation. For example, a 600-pixel-wide picture puts the centre at 300, within 1
        // pixel.
        assertEquals(150 * picture.getWidth() / 300f, text.getLeft() + text.getTranslationX() + text.getWidth() / 2f, 1);
        assertEquals(200 * picture.getHeight() / 400f, text.getTop() + text.getTranslationY() + text.getHeight() / 2f, 1);
    }

    /** The layout holds the template picture, the two slots, then the text. */
    @Test
    public void editorEditsTextFlipsASlotAndSavesThePosterOverTheTemplate() throws Exception {
        PosterActivity editor = start(PosterActivity.class, fillTwoSlots(openList()));
        ViewGroup poster = editor.findViewById(R.id.layout_poster);
        // The children are: 0 the template picture, 1 the first slot, 2 the QR slot, 3 the text.
        ImageView template = (ImageView) poster.getChildAt(0);
        ImageView slot = poster.getChildAt(1).findViewById(R.id.iv_photo);
        TextView text = (TextView) poster.getChildAt(3);
        waitFor(() -> template.getDrawable() != null && slot.getDrawable() != null);

        text.performClick();
        typeInDialog("今日上新");
        assertEquals("今日上新", text.getText().toString());

        touch(slot, MotionEvent.ACTION_DOWN, slot.getWidth() / 2f, slot.getHeight() / 2f);
        // A down and up at the slot's centre count as a tap, which opens the slot's popup menu.
        touch(slot, MotionEvent.ACTION_UP, slot.getWidth() / 2f, slot.getHeight() / 2f);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_menu);
        // Menu position 1 flips the slot's picture.
        menu.performItemClick(null, 1, 2);
        Bitmap flipped = ((BitmapDrawable) slot.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, flipped.getPixel(1, flipped.getHeight() / 2));
        // After the flip the red left half is on the right. Pixels one in from each edge avoid the
        // boundary column.
        assertEquals(Color.RED, flipped.getPixel(flipped.getWidth() - 2, flipped.getHeight() / 2));

        // The QR slot's first item reads the chosen picture's code; a picture without one is refused.
        ImageView qr = poster.getChildAt(2).findViewById(R.id.iv_photo);
        // Picture 0 has no code and brings the toast; picture 2 is the code and replaces the slot.
        for (int picture : new int[]{0, 2}) {
            touch(qr, MotionEvent.ACTION_DOWN, qr.getWidth() / 2f, qr.getHeight() / 2f);
            touch(qr, MotionEvent.ACTION_UP, qr.getWidth() / 2f, qr.getHeight() / 2f);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .<ListView>findViewById(R.id.lv_menu).performItemClick(null, 0, 1);
            Intent album = shadowOf(editor).getNextStartedActivity();
            shadowOf(editor).receiveResult(album, Activity.RESULT_OK, choose(album, picture));
        }
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertEquals("shop.example/1", decodeQR(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        for (File old : savedPictures("POSTER")) {
            // Earlier posters are removed so that the count after saving is exactly 1.
            old.delete();
        }
        editor.findViewById(R.id.tv_done).performClick();
        // The save's posted work runs before the folder is read.
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = savedPictures("POSTER");
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture has the layout's width, so the poster is saved at its shown size.
        assertEquals(poster.getWidth(), picture.getWidth());
        Bitmap served = BitmapFactory.decodeFile("stubs/server/backend/pictures/poster_shop.png");
        // The corner shows the template picture, which lies under the slots and text.
        assertEquals(served.getPixel(0, 0), picture.getPixel(2, 2));
        // The flipped slot (140 wide, centred at 150,110 of 300x400) shows blue left of its centre.
        float scale = picture.getWidth() / 300f;
        // The slot spans x 80..220 of 300. Its centre row and x 110, left of the centre at 150,
        // are blue after the flip; with scale 2 the pixel read is (220, 220).
        assertEquals(Color.BLUE, picture.getPixel((int) (110 * scale), (int) (110 * scale)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_home).performClick();
        // The home button in the save dialog closes the editor.
        assertTrue(editor.isFinishing());
    }
}
