/*
 * Lets the user preview a chosen video, place a watermark picture on it and set music and video
 * volumes, then renders the result with EpEditor and hands the output path to SaveVideoActivity.
 * The finish button picks a pipeline: watermark only, music only, watermark then music, or
 * neither, in which case the input path goes straight through. The watermark step maps the
 * sticker's position from preview pixels into video pixels and draws it with an EpDraw. Its
 * success callback either opens the save screen or calls musicConnect, which loops short music
 * with an ffmpeg concat before addMusic mixes it in. A Handler drives the progress bar every 500
 * ms through message 2, while the volume fields are written by seek bars and read only when music
 * is mixed.
 */
package com.fensazo.qsy.activity;

import VideoHandle.EpDraw;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.githang.statusbar.StatusBarCompat;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.interfaces.OnCmdFinishedListener;
import com.fensazo.qsy.util.BitmapUtils;
import com.fensazo.qsy.util.DensityUtil;
import com.fensazo.qsy.util.FileUtils;
import com.fensazo.qsy.util.GeneralUtils;
import com.fensazo.qsy.util.RunFFmpegCmdTask;
import com.fensazo.qsy.widget.SpacingItemDecorationRight;
import com.fensazo.qsy.widget.WaterView;
import com.fensazo.qsy.widget.WaterViewLayout;
import com.luck.picture.lib.tools.ToastManage;

import java.io.File;
import java.util.List;

public class VideoAddWaterActivity extends BaseActivity {
    @BindView(R.id.videoView)
    VideoView mVideoView;
    //开始与暂停
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    //视频
    @BindView(R.id.iv_video)
    ImageView mIvVideo;
    //视频seekbar
    @BindView(R.id.seekBar)
    SeekBar mSbVideoPlay;
    //视频结束时间
    @BindView(R.id.tv_endTime)
    TextView mTvEndTime;
    //开始时间
    @BindView(R.id.tv_startTime)
    TextView mTvStartTime;
    //视频声音
    @BindView(R.id.ll_videoVolume)
    LinearLayout mLlVideoVolume;
    //添加水印
    @BindView(R.id.ll_water)
    LinearLayout mLlWater;
    //开始
    @BindView(R.id.carry_out)
    TextView mIvRight;
    //音乐布局
    @BindView(R.id.rl_music)
    LinearLayout mRlMusic;
    //音乐声音大小
    @BindView(R.id.sb_musicVolume)
    SeekBar mSbMusicVolume;
    //视频声音大小
    @BindView(R.id.sb_videoVolume)
    SeekBar mSbVideoVolume;
    //水印recyclerView
    @BindView(R.id.rv_water)
    RecyclerView mRecyclerView;
    @BindView(R.id.sticker_layout)
    WaterViewLayout mWaterLayout;
    @BindView(R.id.tv_musicName)
    TextView mTvMusicName;
    //添加水印
    @BindView(R.id.rb_record)
    RadioButton mRbWater;

    /**
     * Music file to mix in; the finish button treats null or an empty string as no music.
     */
    private String bgmPath;
    /**
     * Music gain, from 0 to 1 as its seek bar goes from 0 to 100; 1f keeps full volume until the
     * bar is moved.
     */
    private float bgmVolume = 1f;
    /**
     * Gain for the video's own sound, mapped the same way, e.g. progress 40 gives 0.4.
     */
    private float videoVolume = 1f;

    /**
     * Reset on every finish click to the last watermark in the layout, or null when the layout
     * holds none.
     */
    private WaterView mWaterView;

    /**
     * Path read from the intent; it is the input of every render step started from the finish
     * button.
     */
    private String videoPath;
    /**
     * Keeps the path exactly as first received.
     */
    private String videoRawPath;

    /**
     * In milliseconds: it is shown through millisecondToStr, scales seek positions and is the
     * divisor when playback position becomes a percentage.
     */
    private int videoSumTime; //视频总时长

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_add_water;
    }

    @Override
    protected void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.title));
    }

    @Override
    protected void initData() {
        // initVideo runs first so videoSumTime is set before any seek or progress callback reads
        // it.
        initVideo();
        initRecyclerView();
        initListening();
    }


    private void initVideo() {
        videoPath = getIntent().getStringExtra("videoPath");
        videoRawPath = videoPath;
        mVideoView.setVideoPath(videoPath);
        videoSumTime = GeneralUtils.getVideoSumTime(videoPath);
        Log.e(TAG, "initData: " + videoPath + ", " + videoSumTime + ", " + (mTvEndTime == null));
        mTvEndTime.setText(GeneralUtils.millisecondToStr(videoSumTime));
        // Both Glide caches are skipped, so the cover is read from the file each time.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // The still cover lies over the VideoView until playVideoOrPause hides it when playback
        // starts.
        Glide.with(this).load(Uri.fromFile(new File(videoPath))).apply(options).into(mIvVideo);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Adds a 10 dp spacing decoration, converted to pixels for the screen density.
        mRecyclerView.addItemDecoration(new SpacingItemDecorationRight(DensityUtil.dip2px(this, 10)));
        configRecyclerView(mRecyclerView, manager);

    }

    /**
     * Shared helper: sets the manager, declares that item changes never resize the list so
     * RecyclerView can skip re-measuring it, and uses default item animations.
     */
    public static void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Wires the preview and the three seek bars. On completion, the bar and start label reset to
     * zero and pending message 2 is dropped.
     */
    private void initListening() {
        mVideoView.setOnPreparedListener(mediaPlayer -> {
        });
        mVideoView.setOnCompletionListener(mediaPlayer -> {
            Log.e(TAG, "initListening: 视频播放完成");
            // Playback has ended here, so isPlaying is false and the not-playing icon is shown.
            setPlayPauseViewIcon(mVideoView.isPlaying());
            // Stops the progress loop, which would otherwise keep re-queuing itself every 500 ms.
            handler.removeMessages(2);
            mSbVideoPlay.setProgress(0);
            mTvStartTime.setText("00:00");
        });
        mSbVideoPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e(TAG, "停止滑动！");
                // Progress is read as a percentage of the total: at 60000 ms, progress 25 seeks to
                // (int)(60000 * 0.25) = 15000 ms. The seek happens only on release, not while
                // dragging.
                int currentProgress = (int) (videoSumTime * (seekBar.getProgress() / 100.0));
                mVideoView.seekTo(currentProgress);
                Log.e(TAG, "onProgressChanged: progress=" + seekBar.getProgress() + ", msec=" + currentProgress + ", videoSumTime=" + videoSumTime);
            }
        });
        mSbMusicVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only stored; it takes effect the next time music is mixed, e.g. 75 becomes 0.75.
                bgmVolume = (float) (progress / 100.0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSbVideoVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Read by addMusic as the gain of the original sound track.
                videoVolume = (float) (progress / 100.0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 设置播放/暂停按钮图标
     */
    private void setPlayPauseViewIcon(boolean isPlaying) {
        // true selects bofang and false selects zhanting, the same mapping playVideoOrPause
        // applies.
        mIvPlay.setImageResource(isPlaying ? R.mipmap.bofang : R.mipmap.zhanting);
    }

    @OnClick({R.id.carry_out, R.id.dis, R.id.iv_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.carry_out:
                Log.e(TAG, "onIvRightClick: " + mWaterLayout.getWaterViewList().size());
                // The watermark burned in is the newest one placed on the preview.
                List<WaterView> waterViews = mWaterLayout.getWaterViewList();
                mWaterView = waterViews.isEmpty() ? null : waterViews.get(waterViews.size() - 1);
                // The combined case must be tested first, because each single-case test below also
                // holds when both music and a watermark are present.
                if (GeneralUtils.isNotNullOrZeroLength(bgmPath) && mWaterLayout.getWaterViewList().size() > 0) { //音乐与水印都存在时
                    // Music is added afterwards, from videoAddWater's success callback, on the
                    // watermarked file.
                    videoAddWater(mWaterView, videoPath, true);
                } else if (GeneralUtils.isNotNullOrZeroLength(bgmPath)) {//只有音乐
                    musicConnect(videoSumTime, videoPath, bgmPath, bgmVolume);
                } else if (mWaterLayout.getWaterViewList().size() > 0) {//只有水印时
                    videoAddWater(mWaterView, videoPath, false);
                } else {
                    // Nothing to render, so the unchanged input path is passed on.
                    Intent intent = new Intent(this, SaveVideoActivity.class);
                    intent.putExtra("videoPath", videoPath);
                    startActivity(intent);
                }
                break;
            case R.id.dis:
                finish();
                break;
            case R.id.iv_play:
                playVideoOrPause();
                break;
        }
    }

    // 播放 或 暂停 视频
    private void playVideoOrPause() {
        // Starting also hides the cover image and begins the progress loop with message 2; pausing
        // only pauses the view.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
            mIvVideo.setVisibility(View.GONE);
            handler.sendEmptyMessage(2);
        }
        // The icon is chosen from the state after the call, not before it.
        mIvPlay.setImageResource(mVideoView.isPlaying() ? R.mipmap.bofang : R.mipmap.zhanting);
    }

    // 更新视频播放进度
    private void updateVideoProgress() {
        // After unbind has cleared the view fields, a late message 2 ends here without re-queuing,
        // which stops the loop.
        if (mVideoView == null) {
            return;
        }
        final int currentProgress = mVideoView.getCurrentPosition();
        // Integer percentage: at 15000 ms of 60000 ms, 15000 * 100 / 60000 = 25.
        int progress = currentProgress * 100 / videoSumTime;
        mSbVideoPlay.setProgress(progress);
        mTvStartTime.setText(GeneralUtils.millisecondToStr(currentProgress));
        // Re-queues itself, giving a refresh every 500 ms until completion removes message 2 or
        // the view is gone.
        handler.sendEmptyMessageDelayed(2, 500);
    }

    /**
     * @param waterView 需要的水印View
     * @param videoPath 视频PATH
     * @param hasMusic  视频是否有音乐配音
     * @desc 给视频添加水印
     */
    public void videoAddWater(WaterView waterView, String videoPath, boolean hasMusic) {
        Bitmap bitmap = BitmapFactory.decodeFile(waterView.getImgPath());
        // Bakes the sticker's scale and rotation into a new bitmap; its width and height, used
        // below, are the bounds of the turned image.
        Bitmap newBitmap = BitmapUtils.createBitmap(bitmap, waterView.getScaleValue(), waterView.getDegree());
        // The scaled and turned watermark is what gets drawn, so it is written out as a picture.
        String waterPath = FileUtils.saveBitmapToCache(this, newBitmap);
        // Index 0 is the video's width and index 1 its height, in video pixels.
        int[] videoWidthAndHeight = GeneralUtils.getVideoWidthAndHeight(videoPath);
        int screenWidth = DensityUtil.getXScreenpx(this) - DensityUtil.dip2px(this, 20);//LinearLayout为margin为10
        int videoWidth = videoWidthAndHeight[0];//video原宽
        int videoHeight = videoWidthAndHeight[1];//video原高
        int newBitmapWidth = newBitmap.getWidth();
        int newBitmapHeight = newBitmap.getHeight();
        float[] centerPoint = waterView.getCenterPoint();
        // Top-left corner in preview pixels: a center at x 400 with a 200 px wide bitmap gives 400
        // - 100 = 300.
        int pointX = (int) (centerPoint[0] - (newBitmapWidth / 2.0));//图像坐标
        int pointY = (int) (centerPoint[1] - (newBitmapHeight / 2.0));
        float ratio;
        // Portrait or square: the video fills the 280 dp preview height and leaves gaps left and
        // right, so only X is shifted; Y already counts from the video's top.
        if (videoHeight >= videoWidth) { //竖版视频的相对定位
            int previewHeight = DensityUtil.dip2px(this, 280);
            // With a 1080x1920 video and 280 dp = 840 px, ratio = 1920 / 840 ≈ 2.286 and the shown
            // width is (int)(1080 * 840 / 1920) = 472.
            ratio = ((float) videoHeight / (float) previewHeight);//videoHeight/previewHeight得到缩放图片的倍率
            int scaledVideoWidth = (int) (videoWidth * ((float) previewHeight / (float) videoHeight));
            // On a 1020 px preview width the side gap is (1020 - 472) / 2 = 274, so a corner at x
            // 300 becomes 300 - 274 + 1 = 27.
            int noDisplay = (screenWidth - scaledVideoWidth) / 2;//左悬空部分的距离
            if (pointX >= noDisplay && pointX <= noDisplay + scaledVideoWidth) {//判断中心点有没有落在图片范围,并赋值相对位置
                pointX = pointX - noDisplay + 1;
            } else if (pointX < noDisplay) {
                // Left of the video the mark snaps to x 1.
                pointX = 1;
            } else if (pointX > noDisplay + scaledVideoWidth) {
                // Right of the video the mark is placed so its right edge ends 1 px inside the
                // shown width; a mark wider than the video gives a negative value, which the clamp
                // below raises to 1.
                pointX = scaledVideoWidth - newBitmapWidth - 1;
            }
            Log.e(TAG, "onFinishClick: screenWidth=" + screenWidth + ", " + videoWidth + "*" + videoHeight + ", " + scaledVideoWidth + "*" + previewHeight);
        } else {                      //横版视频的相对定位
            ratio = (float) videoWidth / (float) screenWidth;
            int scaledVideoHeight = (int) (videoHeight * ((float) screenWidth / (float) videoWidth));
            int noDisplay = (DensityUtil.dip2px(this, 280) - scaledVideoHeight) / 2;//上悬空部分的距离
            if (pointY >= noDisplay && pointY <= noDisplay + scaledVideoHeight) {
                pointY = pointY - noDisplay + 1;
            } else if (pointY < noDisplay) {
                pointY = 1;
            } else if (pointY > noDisplay + scaledVideoHeight) {
                pointY = scaledVideoHeight - newBitmapHeight - 1;
            }
            Log.e(TAG, "onFinishClick: screenWidth=" + screenWidth + ", " + videoWidth + "*" + videoHeight + ", " + screenWidth + "*" + scaledVideoHeight);
        }
        // Preview pixels to video pixels: in the portrait example 27 * 2.286 gives 61. Values
        // under 1 are raised to 1 so the mark never starts left of or above the frame.
        int lastPointX = (int) (pointX * ratio), lastPointY = (int) (pointY * ratio);
        if (lastPointX < 1)
            lastPointX = 1;
        if (lastPointY < 1)
            lastPointY = 1;
        // Size comes from the scaled and rotated bitmap, which is the file at waterPath.
        int lastWidth = (int) (newBitmapWidth * ratio), lastHeight = (int) (newBitmapHeight * ratio);
        Log.e(TAG, "onFinishClick: " + lastWidth + "*" + lastHeight + ", PointX=" + lastPointX + ", PointY=" + lastPointY);
        final EpVideo epVideo = new EpVideo(videoPath);
        EpDraw epDraw = new EpDraw(waterPath, lastPointX, lastPointY, lastWidth, lastHeight, false);

        epVideo.addDraw(epDraw);//加水印
        // Each render writes a new file named by timestamp in the disk cache.
        final String videoOutPath = GeneralUtils.getDiskCachePath(this) + GeneralUtils.getTimeStamp() + ".mp4";

        final EpEditor.OutputOption outputOption = new EpEditor.OutputOption(videoOutPath);
        // Output size is rounded down, width to a multiple of 32 and height to an even number,
        // e.g. 1080x1921 becomes 1056x1920. This comes after ratio was used, so the mark's place
        // and size are computed in the unrounded frame.
        if (videoWidth % 32 != 0)
            videoWidth = videoWidth / 32 * 32;
        if (videoHeight % 2 != 0)
            videoHeight = videoHeight / 2 * 2;
        outputOption.setHeight(videoHeight);
        outputOption.setWidth(videoWidth);
        EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                try {
                    // With music, the watermarked file becomes the input of musicConnect, which
                    // ends the chain; otherwise the save screen opens with it.
                    if (hasMusic) {
                        musicConnect(videoSumTime, videoOutPath, bgmPath, bgmVolume);
                    } else {
                        handler.sendEmptyMessage(1);
                        Intent intent = new Intent(VideoAddWaterActivity.this, SaveVideoActivity.class);
                        intent.putExtra("videoPath", videoOutPath);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // An exception from starting the next step is printed instead of escaping the
                    // callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                handler.sendEmptyMessage(1);
                // This runs on the editor's thread; the toast is shown from the main thread.
                runOnUiThread(() -> ToastManage.s(VideoAddWaterActivity.this,"暂不支持该视频，请重新选择"));
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * @param videoSumTime 视频总时长
     * @param videoPath    视频PATH
     * @param bgmPath      音乐PATH
     * @param bgmVolume    音乐大小
     */
    public void musicConnect(int videoSumTime, String videoPath, String bgmPath, float bgmVolume) {
        int musicSumTime = GeneralUtils.getMusicSumTime(bgmPath);//  获取音乐时间
        Log.e(TAG, "musicConnect: videoSumTime" + videoSumTime + ", musicSumTime:" + musicSumTime);
        // Music longer than the video is mixed as it is; equal or shorter music is looped first.
        // With 60000 ms of video and 25000 ms of music, 60000 / 25000 + 1 = 3 copies give 75000
        // ms; at equal lengths the count is 2.
        if (videoSumTime < musicSumTime) {//音乐长于视频时
            addMusic(videoPath, bgmPath, bgmVolume);
        } else {      //  视频长于音乐时，使音乐循环起来
            int looping = videoSumTime / musicSumTime + 1;
            // Writes the concat list that names bgmPath looping times, at a fixed file name in the
            // disk cache.
            FileUtils.writeFileToSd(looping, bgmPath, GeneralUtils.getDiskCachePath(VideoAddWaterActivity.this) + File.separator + "musicList.txt");//获取重复配音的文件
            final String tempPath = GeneralUtils.getDiskCachePath(this) + GeneralUtils.getTimeStamp() + ".mp3";
            // ffmpeg's concat demuxer joins the listed copies and, with -c copy, writes them to
            // tempPath without re-encoding.
            String cmd = "ffmpeg -f concat -i " + GeneralUtils.getDiskCachePath(VideoAddWaterActivity.this) + File.separator + "musicList.txt -c copy " + tempPath;
            RunFFmpegCmdTask runFFmpegCmdTask = new RunFFmpegCmdTask(VideoAddWaterActivity.this, cmd);
            runFFmpegCmdTask.setOnListener(new OnCmdFinishedListener() {
                @Override
                public void onSuccessfully() {
                    Log.e(TAG, "onSuccessfully: 音乐循环");
                    // The looped file replaces bgmPath; addMusic then produces the final video.
                    addMusic(videoPath, tempPath, bgmVolume);
                }

                @Override
                public void onFailed() {
                    Log.e(TAG, "onFailed: 音乐循环");
                    handler.sendEmptyMessage(1);
                    // Shown from the main thread, as on the watermark failure path.
                    runOnUiThread(() -> ToastManage.s(VideoAddWaterActivity.this,"配音失败，请重试"));
                }
            });
            runFFmpegCmdTask.execute();
        }
    }

    /**
     * @param videoPath 视频PATH
     * @param bgmPath   音乐PATH
     * @param bgmVolume 音乐大小
     */
    public void addMusic(String videoPath, String bgmPath, float bgmVolume) {
        // The mixed result goes to its own timestamped file, separate from the input.
        final String musicPath = GeneralUtils.getDiskCachePath(VideoAddWaterActivity.this) + GeneralUtils.getTimeStamp() + ".mp4";
        // The video's own sound takes the volume of its seek bar; bgmVolume comes from the caller.
        EpEditor.music(videoPath, bgmPath, musicPath, videoVolume, bgmVolume, new OnEditorListener() {//处理视频
            @Override
            public void onSuccess() {
                // Every music path ends here: the save screen opens with the mixed file.
                handler.sendEmptyMessage(1);
                Intent intent = new Intent(VideoAddWaterActivity.this, SaveVideoActivity.class);
                intent.putExtra("videoPath", musicPath);
                startActivity(intent);
                Log.e(TAG, "onSuccess: ffmpeg视频添加音乐" + musicPath);
            }

            @Override
            public void onFailure() {
                handler.sendEmptyMessage(1);
                runOnUiThread(() -> ToastManage.s(VideoAddWaterActivity.this,"暂不支持该视频，请重新选择"));
            }

            @Override
            public void onProgress(float v) {
            }
        });
    }

    /**
     * Built with no Looper, so it binds to the thread that constructs the activity and handles
     * messages there; 1 only logs, 2 refreshes the progress bar and re-queues itself.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.e(TAG, "handleMessage: dismiss");
                    break;
                case 2:
                    updateVideoProgress();
                    break;
            }
        }
    };

}
