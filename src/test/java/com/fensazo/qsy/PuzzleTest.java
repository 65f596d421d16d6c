/*
 * Tests the collage screens with solid-colour pictures and clips made by ffmpeg through
 * TestVideos. puzzleOfRedAndBlue() fills the media store, opens the photo tab's puzzle tool
 * through PhotoToolsTest.open() and chooses red then blue. The tests render or decode the result
 * and compare pixels at quarter points with colour(), which reads the expected colour back from
 * the generated file instead of assuming an exact RGB value.
 */
package com.fensazo.qsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;

import com.fensazo.qsy.activity.VideoStitchingActivity;
import com.fensazo.qsy.easyphotos.ui.PuzzleActivity;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import activity.MainActivity;

/** The collage: the photo tab's puzzle screen, and VideoStitchingActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest {

    /** The colour of the made picture's first pixel. */
    private static int colour(String name) throws Exception {
        // The pictures are one solid colour, so the pixel at (0,0) stands for the whole image.
        return BitmapFactory.decodeFile(TestVideos.file(name)).getPixel(0, 0);
    }

    /** The photo tab's collage with a red and a blue picture chosen in the album, in that order. */
    private static PuzzleActivity puzzleOfRedAndBlue() throws Exception {
        // One landscape and one portrait picture, so the collage has to fit two differently shaped
        // pictures into its cells.
        MainActivity main = PhotoToolsTest.photoTab(
                new File(TestVideos.make("red.png", "-f", "lavfi", "-i", "color=c=red:s=160x120", "-frames:v", "1")),
                new File(TestVideos.make("blue.png", "-f", "lavfi", "-i", "color=c=blue:s=90x160", "-frames:v", "1")));
        // Positions 0 then 1 put red in the first cell and blue in the second.
        return PhotoToolsTest.open(main, R.id.photo_tppj, PuzzleActivity.class, 0, 1);
    }

    @Test
    public void puzzleSaveWritesOneSquareCollageOfBothPictures() throws Exception {
        PuzzleActivity puzzle = puzzleOfRedAndBlue();
        puzzle.findViewById(R.id.tv_done).performClick();

        // One file starting with "puzzle" in the save folder.
        File[] saved = PhotoToolsTest.savedPictures("puzzle");
        assertEquals(1, saved.length);
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
        int side = collage.getWidth();
        assertEquals(side, collage.getHeight());
        // Side by side: the left quarter point is red and the right three-quarter point is blue;
        // with a side of 800 these are (200,400) and (600,400).
        assertEquals(colour("red.png"), collage.getPixel(side / 4, side / 2));
        assertEquals(colour("blue.png"), collage.getPixel(side * 3 / 4, side / 2));
        // A successful save also returns RESULT_OK and closes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(puzzle).getResultCode());
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void aLayoutChosenInTheListRearrangesThePictures() throws Exception {
        PuzzleActivity puzzle = puzzleOfRedAndBlue();
        RecyclerView list = puzzle.findViewById(R.id.recyclerView);
        // The layout at position 1 in the list.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Side by side at first, now one above the other.
        Bitmap shown = BitmapUtils.createBitmapFromView(puzzle.findViewById(R.id.puzzleView));
        int side = shown.getWidth();
        // With red above blue, (3/4, 1/4) lies in the top half and (1/4, 3/4) in the bottom half;
        // both are away from the centre lines where cells meet.
        assertEquals(colour("red.png"), shown.getPixel(side * 3 / 4, side / 4));
        assertEquals(colour("blue.png"), shown.getPixel(side / 4, side * 3 / 4));
    }

    /** A one-second clip of one colour; the device's retriever is given its first frame. */
    private static String clip(String colour) throws Exception {
        // 10 frames a second for 1 second, in yuv420p.
        String clip = TestVideos.make(colour + ".mp4", "-f", "lavfi", "-i", "color=c=" + colour + ":s=160x120:r=10", "-t", "1",
                "-pix_fmt", "yuv420p");
        // The clip's first frame, extracted by ffmpeg to a PNG and decoded.
        Bitmap frame = BitmapFactory.decodeFile(TestVideos.make(colour + "-frame.png", "-i", clip, "-frames:v", "1"));
        // Robolectric's getFrameAtTime() answers the frame added at 1 µs.
        ShadowMediaMetadataRetriever.addFrame(clip, 1, frame);
        return clip;
    }

    @Test
    public void videoStitchingShowsEachClipsFrameAndListsTheLayoutsForTwo() throws Exception {
        ArrayList<String> clips = new ArrayList<>(Arrays.asList(clip("red"), clip("blue")));
        // The clip paths go in the "videoPath" list extra.
        VideoStitchingActivity stitching = PhotoToolsTest.start(VideoStitchingActivity.class,
                new Intent().putStringArrayListExtra("videoPath", clips));

        Bitmap shown = BitmapUtils.createBitmapFromView(stitching.findViewById(R.id.puzzleView));
        int side = shown.getWidth();
        assertEquals(side, shown.getHeight());
        // Red's frame must show on the left and blue's on the right of a square view.
        assertEquals(colour("red-frame.png"), shown.getPixel(side / 4, side / 2));
        assertEquals(colour("blue-frame.png"), shown.getPixel(side * 3 / 4, side / 2));
        RecyclerView list = stitching.findViewById(R.id.recyclerView);
        // Two layouts are listed for two clips.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
