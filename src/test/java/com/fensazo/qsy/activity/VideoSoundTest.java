/*
 * Tests the sound tools and the watermark-placing screen that feed the shared save screen. Each
 * test opens a screen on an ffmpeg-made clip, drives it with clicks and synthetic touches, and
 * follows the intents it starts with next. The written file is then inspected through probe and
 * loudness. Robolectric's media shadows are configured where a test needs known lengths. A
 * recording is filled by copying a generated tone file to the output path the recorder was given.
 * The fixed screen size makes the watermark preview 1020x840 px, so the placement coordinates map
 * to fixed video pixels.
 */
package com.fensazo.qsy.activity;

import static com.fensazo.qsy.PhotoToolsTest.touch;
import static com.fensazo.qsy.TestVideos.click;
import static com.fensazo.qsy.TestVideos.clip;
import static com.fensazo.qsy.TestVideos.closeLatestDialog;
import static com.fensazo.qsy.TestVideos.closeWhilePlaying;
import static com.fensazo.qsy.TestVideos.luma;
import static com.fensazo.qsy.TestVideos.make;
import static com.fensazo.qsy.TestVideos.openTool;
import static com.fensazo.qsy.TestVideos.probe;
import static com.fensazo.qsy.TestVideos.run;
import static com.fensazo.qsy.TestVideos.waitFor;
import static com.fensazo.qsy.TestVideos.waitForProgress;
import static com.fensazo.qsy.TestVideos.waitForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.widget.WaterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The video tools with sound: background music, voice-over, audio extraction, keeping a work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoSoundTest {

    @After
    public void closeDialog() {
        closeLatestDialog();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // visible() attaches the window so views are laid out, which the width waits and clicks
        // here rely on.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The screen the activity started, opened as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next intent, checks its target and builds that screen from it, so each hop of
        // a flow is checked as it is followed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * The one file saved with this suffix. The video editor's work files land in the save folder
     * too once a cut has made it the editor's folder.
     */
    private static String saved(String suffix) {
        // Filtering by suffix leaves out other files in the folder, and exactly one file must
        // match.
        File[] files = new File(Key.SAVE_PATH_VIDEO).listFiles((dir, name) -> name.endsWith(suffix));
        assertEquals(1, files.length);
        return files[0].getPath();
    }

    /** The loudest sample of the file's sound after the filter, in dB. */
    private static double loudness(String path, String filter) throws Exception {
        // ffmpeg drops the video, applies the filter and then volumedetect, writes no output, and
        // the level is read from its log.
        String out = run("ffmpeg", "-i", path, "-vn", "-af", filter + ",volumedetect", "-f", "null", "-");
        Matcher m = Pattern.compile("max_volume: (\\S+) dB").matcher(out);
        assertTrue(out, m.find());
        // Silence is reported as -inf, which Double.parseDouble rejects, so it is rewritten to
        // -Infinity and compares below any threshold.
        return Double.parseDouble(m.group(1).replace("inf", "Infinity"));
    }

    /** A 2 s test-pattern video without sound. */
    private static String silent(String name) throws Exception {
        // No audio input is given, so the file has a video stream only.
        return make(name, "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "2", "-c:v", "libx264",
                "-pix_fmt", "yuv420p");
    }

    /** Opens the track list from the music screen and picks its first bundled track. */
    private static SelectMusicActivity chooseTrack(VideoMusicActivity music) throws Exception {
        click(music, R.id.add_music);
        SelectMusicActivity select = next(music, SelectMusicActivity.class);
        // The list is used only once tone_g.mp3 exists in the music folder.
        waitFor(() -> new File(Key.MUSIC_STORAGE_DIR + "tone_g.mp3").exists());
        RecyclerView list = select.findViewById(R.id.recycleVew);
        assertEquals(4, list.getAdapter().getItemCount());
        // The row holder exists only after the list lays it out, so the test waits before clicking
        // it.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        return select;
    }

    /** The screens that play a video with a progress bar. */
    private static final List<Class<? extends Activity>> PLAYERS = Arrays.asList(VideoSynthesisActivity.class,
            RecordingActivity.class, VideoAudioExtractionActivity.class);

    @Test
    public void aBundledTrackIsMixedIntoTheWholeVideo() throws Exception {
        // A silent 2 s video and a 1 s track: the music must be looped to reach the end.
        String video = make("quiet.mp4", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi",
                "-i", "anullsrc=r=44100:cl=mono", "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac");
        // The device's players know the lengths.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // Every player reports 1000 ms, so the music screen sees a 1 s track under a 2 s video;
        // the second value asks for no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoSynthesisActivity hub = openTool(VideoSynthesisActivity.class, video, null);
        click(hub, R.id.background_music);
        // Opening the music screen must close the hub.
        assertTrue(hub.isFinishing());
        VideoMusicActivity music = next(hub, VideoMusicActivity.class);
        // Picking a track must close the track list.
        assertTrue(chooseTrack(music).isFinishing());

        click(music, R.id.tv_done);
        waitForResult();
        String out = saved(".mp4");
        // The audio stream must last 2 s like the video, not the 1 s of the track.
        assertEquals(2, Float.parseFloat(probe(out, "a", "stream=duration")), 0.05);
        // Trimming the first 1.2 s keeps only sound after the track's first pass, so a level above
        // -50 dB shows the track was looped.
        assertTrue(loudness(out, "atrim=start=1.2") > -50);
    }

    @Test
    public void aTrackThePlayerCannotOpenIsMixedOnce() throws Exception {
        // With no media info the player can't open the track, so its length stays unknown.
        VideoMusicActivity music = openTool(VideoMusicActivity.class, silent("unknown.mp4"), null);
        // No media info provider is set here, unlike the test above.
        chooseTrack(music);
        click(music, R.id.tv_done);
        waitForResult();
        // Even with an unknown track length, the result must hold an audio stream.
        assertEquals("audio", probe(saved(".mp4"), "a", "stream=codec_type"));
    }

    @Test
    public void makingWithoutATrackAsksForOne() throws Exception {
        VideoMusicActivity music = openTool(VideoMusicActivity.class, clip("plain.mp4", 1), null);
        click(music, R.id.tv_done);
        assertEquals("还没有添加音乐喔", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRecordingReplacesTheVideosSound() throws Exception {
        // The video sounds at 440 Hz, the voice at 6000 Hz.
        VideoSynthesisActivity hub = openTool(VideoSynthesisActivity.class, clip("voice.mp4", 2), null);
        click(hub, R.id.recording);
        RecordingActivity recording = next(hub, RecordingActivity.class);
        click(recording, R.id.recording);
        // The first tap starts recording, and the label must say so.
        assertEquals("正在录音", ((TextView) recording.findViewById(R.id.recording_txt)).getText().toString());
        // The microphone writes nothing here: put a voice where the recorder was told to write.
        MediaRecorder recorder = ReflectionHelpers.getField(recording, "mRecorder");
        String voice = make("voice.m4a", "-f", "lavfi", "-i", "sine=f=6000", "-t", "2", "-c:a", "aac");
        Files.copy(Paths.get(voice), Paths.get(shadowOf(recorder).getOutputPath()), StandardCopyOption.REPLACE_EXISTING);
        // The second tap stops the recording, and waitForProgress waits for what the screen does
        // next.
        click(recording, R.id.recording);
        waitForProgress();

        click(recording, R.id.carry_out);
        waitForResult();
        String out = saved(".mp4");
        // A 3000 Hz highpass keeps the 6000 Hz voice, which must be clearly audible.
        assertTrue(loudness(out, "highpass=f=3000") > -35);
        // Two 500 Hz lowpass passes keep the 440 Hz tone of the video, which must be near silent,
        // so the old sound was replaced rather than mixed in.
        assertTrue(loudness(out, "lowpass=f=500,lowpass=f=500") < -50);
    }

    @Test
    public void recordingOverAPlayingVideoPlaysItFromTheStart() throws Exception {
        RecordingActivity recording = openTool(RecordingActivity.class, clip("playing.mp4", 2), null);
        click(recording, R.id.iv_play);
        SeekBar bar = recording.findViewById(R.id.seekBar);
        bar.setProgress(50);
        // Firing the stop-tracking callback as a finished drag would makes the screen seek to 50
        // on the bar.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        click(recording, R.id.recording);
        VideoView video = recording.findViewById(R.id.videoView);
        assertTrue(video.isPlaying());
        // Starting a recording must restart the video from 0 whatever the bar showed.
        assertEquals(0, video.getCurrentPosition());
    }

    @Test
    public void aRecordingOrExportAfterAnExportUsesTheSavedVideo() throws Exception {
        RecordingActivity recording = openTool(RecordingActivity.class, clip("takes.mp4", 2), null);
        String voice = make("take.m4a", "-f", "lavfi", "-i", "sine=f=6000", "-t", "2", "-c:a", "aac");
        for (int take = 1; take <= 2; take++) {
            click(recording, R.id.recording);
            // The recorder is read after each start, so the copy goes to this take's output path.
            MediaRecorder recorder = ReflectionHelpers.getField(recording, "mRecorder");
            Files.copy(Paths.get(voice), Paths.get(shadowOf(recorder).getOutputPath()), StandardCopyOption.REPLACE_EXISTING);
            click(recording, R.id.recording);
            waitForProgress();
            assertEquals("录音结束...", ShadowToast.getTextOfLatestToast());
            click(recording, R.id.carry_out);
            waitForResult();
            // 继续: the result dialog closes and the screen stays.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        }
        // Two takes, each exported once, must give two files.
        assertEquals(2, new File(Key.SAVE_PATH_VIDEO).list().length);
        // A second export of the same result saves it once more.
        SystemClock.sleep(1);
        click(recording, R.id.carry_out);
        // This export is checked right after the click, with no wait.
        assertEquals(3, new File(Key.SAVE_PATH_VIDEO).list().length);
    }

    /** Robolectric's video views never prepare their player, as with a slow or unreadable video. */
    @Test
    public void theVolumeBarsAndPlayWorkBeforeTheVideoIsReady() throws Exception {
        String video = clip("unprepared.mp4", 1);
        RecordingActivity recording = openTool(RecordingActivity.class, video, null);
        ((SeekBar) recording.findViewById(R.id.seek1)).setProgress(40);
        // The percent label must follow the bar even though the player was never prepared.
        assertEquals("40%", ((TextView) recording.findViewById(R.id.tv_percent1)).getText().toString());
        VideoMusicActivity music = openTool(VideoMusicActivity.class, video, null);
        ((SeekBar) music.findViewById(R.id.seek1)).setProgress(40);
        click(music, R.id.iv_play);
        // Play must start the video view without a prepared player.
        assertTrue(((VideoView) music.findViewById(R.id.videoView)).isPlaying());
    }

    @Test
    public void playingAVideoOfUnknownLengthKeepsTheBarAtZero() throws Exception {
        // A raw H.264 stream tells no length.
        String video = make("raw.h264", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "1",
                "-c:v", "libx264", "-pix_fmt", "yuv420p");
        // Every screen in PLAYERS gets the same stream, and the type name is the assertion message
        // so a failure names the screen.
        for (Class<? extends Activity> type : PLAYERS) {
            Activity screen = openTool(type, video, null);
            click(screen, R.id.iv_play);
            assertEquals(type.getSimpleName(), 0, ((SeekBar) screen.findViewById(R.id.seekBar)).getProgress());
        }
    }

    @Test
    public void leavingAPlayingVideoStopsItsProgressTicks() throws Exception {
        // The shared check runs over all three player screens.
        closeWhilePlaying(clip("leave.mp4", 1), PLAYERS);
    }

    @Test
    public void extractionSavesTheSoundAlone() throws Exception {
        VideoAudioExtractionActivity extraction = openTool(VideoAudioExtractionActivity.class, clip("extract.mp4", 1), null);
        click(extraction, R.id.audio);
        waitForProgress();
        click(extraction, R.id.carry_out);
        assertEquals("audio", probe(saved(".mp3"), null, "stream=codec_type"));
    }

    @Test
    public void savingWithNoSoundExtractedSaysSo() throws Exception {
        VideoAudioExtractionActivity extraction = openTool(VideoAudioExtractionActivity.class, silent("mute.mp4"), null);
        click(extraction, R.id.carry_out);
        // Saving before extracting must only toast and leave the loading view hidden.
        assertEquals("请先提取音频再保存", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, extraction.findViewById(R.id.ll_Loading).getVisibility());
        // The video has no sound to extract.
        click(extraction, R.id.audio);
        waitForProgress();
        // Extracting from a video with no audio track must end with the unsupported toast.
        assertEquals("暂不支持该视频，请重新选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watermarkScreensSeekBarMovesThePreview() throws Exception {
        VideoAddWaterActivity water = openTool(VideoAddWaterActivity.class, clip("seek.mp4", 2), null);
        SeekBar bar = water.findViewById(R.id.seekBar);
        bar.setProgress(25);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The check takes the bar as a percentage: 25 on a 2 s clip is 25% of 2000 = 500 ms,
        // within 50 ms.
        assertEquals(500, ((VideoView) water.findViewById(R.id.videoView)).getCurrentPosition(), 50);
    }

    /**
     * Puts the picture on the watermark screen's preview, centred, as a placed watermark, and
     * drags it so that its centre is at (x, y) of the 1020x840 px preview.
     */
    private static WaterView placeWatermark(VideoAddWaterActivity water, String picture, float x, float y)
            throws InterruptedException {
        WaterView mark = new WaterView(water, picture);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Wrap-content and centring put the picture at its own size in the middle of
        // sticker_layout before the drag.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((ViewGroup) water.findViewById(R.id.sticker_layout)).addView(mark, params);
        // The centre can be read only after layout, so the offsets are computed once the mark has
        // a width.
        waitFor(() -> mark.getWidth() > 0);
        float dx = x - mark.getCenterPoint()[0];
        float dy = y - mark.getCenterPoint()[1];
        touch(mark, MotionEvent.ACTION_DOWN, 10, 10);
        touch(mark, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(mark, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
        return mark;
    }

    /** Two fingers on the view, the first at (10, 10), the second at (x, y). */
    private static void twoFingers(WaterView mark, int action, float x, float y) {
        MotionEvent.PointerProperties second = new MotionEvent.PointerProperties();
        // The first pointer keeps the default id 0, and the second gets id 1 so the two fingers
        // are told apart.
        second.id = 1;
        MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
        first.x = 10;
        first.y = 10;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = x;
        at.y = y;
        long now = SystemClock.uptimeMillis();
        // The event has two pointers, no meta or button state, precision 1, and zero for device,
        // edge flags, source and flags.
        mark.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2,
                new MotionEvent.PointerProperties[]{new MotionEvent.PointerProperties(), second},
                new MotionEvent.PointerCoords[]{first, at}, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Taps 完成 on the watermark screen and gives the video it hands on. */
    private static String finish(VideoAddWaterActivity water) throws InterruptedException {
        click(water, R.id.carry_out);
        // The screen starts the save screen when its work is done, and the test polls for that.
        waitFor(() -> shadowOf(water).peekNextStartedActivity() != null);
        return next(water, SaveVideoActivity.class).getIntent().getStringExtra("videoPath");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWatermarkRightOfTheMiddleOfAPortraitVideoIsBurntInWhereItWasPlaced() throws Exception {
        // The 96x160 video spans x 258..762 of the preview; a 60 px black square is centred at
        // (600, 420), at x 59..70, y 74..85 of the video.
        String video = make("portrait.mp4", "-f", "lavfi", "-i", "color=c=0xC0C0C0:s=96x160:r=10", "-t", "1",
                "-c:v", "libx264", "-pix_fmt", "yuv420p");
        VideoAddWaterActivity water = openTool(VideoAddWaterActivity.class, video, null);
        // Centred at (600, 420) with scale 5.25 and left edge 258, the 60 px square covers x
        // (570-258)/5.25 = 59 to (630-258)/5.25 = 70 of the video.
        placeWatermark(water, make("black.png", "-f", "lavfi", "-i", "color=c=black:s=60x60", "-frames:v", "1"), 600, 420);

        String out = finish(water);
        // (63, 78) lies inside the square and must be dark, while (88, 78) lies right of it and
        // must stay grey.
        assertTrue(luma(out, 63, 78) < 60);
        assertTrue(luma(out, 88, 78) > 150);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTurnedWatermarkLowInALandscapeVideoIsBurntInTurned() throws Exception {
        // The 160x64 video spans y 216..624 of the preview; a 120 px square, black on its left
        // half, is centred at (510, 510) and turned a quarter clockwise: at x 70..88, y 36..54 of
        // the video, black on its upper half.
        String video = make("landscape.mp4", "-f", "lavfi", "-i", "color=c=0xC0C0C0:s=160x64:r=10", "-t", "1",
                "-c:v", "libx264", "-pix_fmt", "yuv420p");
        VideoAddWaterActivity water = openTool(VideoAddWaterActivity.class, video, null);
        String picture = make("half.png", "-f", "lavfi", "-i", "color=c=black:s=120x120", "-frames:v", "1",
                "-vf", "drawbox=x=60:y=0:w=60:h=120:color=white:t=fill");
        // Centred at (510, 510) with scale 1020/160 = 6.375 and top edge 216, the 120 px square
        // covers y (450-216)/6.375 = 37 to 55 of the video.
        WaterView mark = placeWatermark(water, picture, 510, 510);
        // The second pointer, index 1 and hence the shift, goes down at (50, 10), 40 px right of
        // the first.
        twoFingers(mark, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 10);
        // Moving it to (10, 50), 40 px below the first, turns the line between the fingers from
        // pointing right to pointing down, a quarter turn clockwise on screen.
        twoFingers(mark, MotionEvent.ACTION_MOVE, 10, 50);
        twoFingers(mark, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 50);
        assertEquals(90, mark.getRotation(), 0.01);

        String out = finish(water);
        // After the turn the black half is on top, so (82, 39) must be dark and (73, 49) light.
        assertTrue(luma(out, 82, 39) < 60);
        assertTrue(luma(out, 73, 49) > 210);
    }

    @Test
    public void keepingTheWorkWritesItInsideTheSaveFolder() throws Exception {
        // With no watermark and no music, the watermark screen hands the video on as it is.
        String video = clip("work.mp4", 1);
        VideoAddWaterActivity water = openTool(VideoAddWaterActivity.class, video, null);
        click(water, R.id.carry_out);
        SaveVideoActivity save = next(water, SaveVideoActivity.class);
        click(save, R.id.tv_lookWork);
        // Equal byte lengths show the kept work is the picked video unchanged.
        assertEquals(new File(video).length(), new File(saved(".mp4")).length());
    }
}
