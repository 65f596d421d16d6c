/*
 * Plays a video whose path arrives in the intent and lets the user pull its sound track out and
 * save it. An "audio" click runs the VideoEditor track split on a worker thread and keeps the
 * temporary result paths in dstAudio and dstVideo. A later "carry_out" click copies dstAudio into
 * the save folder, rescans it and deletes the temporary file, so the two clicks only work in that
 * order. The main-thread handler carries results back from worker and editor threads and drives a
 * 500 ms progress tick while playing. videoAddWater and videoOutWater map an on-screen WaterView
 * rectangle to video pixels, then draw an image onto the video or run a delogo filter over that
 * rectangle, and finally open SaveVideoActivity with the new file.
 */
package com.fensazo.qsy.activity;

import VideoHandle.EpDraw;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.easyphotos.utils.media.MediaScannerConnectionUtils;
import com.fensazo.qsy.util.BitmapUtils;
import com.fensazo.qsy.util.DensityUtil;
import com.fensazo.qsy.util.DialogUtils;
import com.fensazo.qsy.util.FileUtils;
import com.fensazo.qsy.util.GeneralUtils;
import com.fensazo.qsy.util.TimeUtils;
import com.fensazo.qsy.widget.WaterView;
import com.fensazo.qsy.widget.WaterViewLayout;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.luck.picture.lib.tools.ToastManage;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class VideoAudioExtractionActivity extends BaseActivity {
    private VideoView mVideoView;
    private ImageView mIvPlay;
    private WaterViewLayout mViewOutWater;
    private WaterViewLayout mViewAddImg;
    private ImageView mIvVideo;
    private SeekBar seekBar;
    private TextView mTvEndTime;
    private TextView mTvStartTime;
    private LinearLayout ll_loading;
    private AVLoadingIndicatorView av_loading;

    /**
     * 水印
     */
    private WaterView mOutWaterView;
    /**
     * 加图
     */
    private WaterView mAddWaterView;

    private int videoSumTime;
    private String videoPath;
    private String TAG = getClass().getSimpleName();
    /**
     * Points at the latest instance from initView, so other screens can reach this one while it is
     * open.
     */
    public static VideoAudioExtractionActivity videoAudioExtractionActivity;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_audio_extraction;
    }



    @Override
    protected void initView() {
        videoAudioExtractionActivity=this;
        mVideoView = findViewById(R.id.videoView);
        mIvPlay = findViewById(R.id.iv_play);
        mViewOutWater = findViewById(R.id.view_outWater);
        mViewAddImg = findViewById(R.id.view_addImg);
        mIvVideo = findViewById(R.id.iv_video);
        seekBar = findViewById(R.id.seekBar);
        mTvEndTime = findViewById(R.id.tv_endTime);
        mTvStartTime = findViewById(R.id.tv_startTime);
        ll_loading = findViewById(R.id.ll_Loading);
        av_loading = findViewById(R.id.av_Loading);
    }

    @OnClick({R.id.dis, R.id.iv_play, R.id.carry_out,R.id.audio})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dis: //返回
                this.finish();
                break;
            case R.id.iv_play://播放视频
                playVideoOrPause();
                break;
            case R.id.carry_out: //提取
                // When IsVipOutOffTime() returns true, checkVipNeed() runs and the click ends
                // before anything is copied.
                if (IsVipOutOffTime()){
                    checkVipNeed();
                    return;
                }
                // The copy below runs on the main thread. Both branches hide this overlay again:
                // the success branch directly, the other through message 1.
                setLoadingDialog();
                // The name comes from TimeUtils.now(). The bytes of dstAudio are copied as they
                // are, and only the name ends in .mp3.
                String savePath = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now()+".mp3";
                boolean b = FileUtils.doCopyFile(dstAudio, savePath);
                if (b) {
                    //刷新
                    MediaScannerConnectionUtils.refresh(mActivity, savePath);
                    // Called on the success path with the path of the saved file.
                    failShowDialog(this, savePath);
                    stopAnim();
                    ll_loading.setVisibility(View.GONE);
                    // dstAudio is not cleared here, so it keeps the path of the removed temporary
                    // file until the next "audio" click replaces it.
                    LanSongFileUtil.deleteFile(dstAudio);
                } else {
                    // Nothing extracted yet, or the extracted track was saved and deleted already.
                    handler.sendEmptyMessage(1);
                    Toast.makeText(this, "请先提取音频再保存", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.audio:
                // Both tracks are extracted on a worker thread behind the dialog. The later
                // "carry_out" click copies the audio result, so it relies on this having run first.
                DialogUtils.showDialog(this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each click overwrites both paths. dstAudio is null when no sound track
                        // came out, and message 3 reports that case.
                        dstAudio = mEditor.executeGetAudioTrack(videoPath);
                        dstVideo = mEditor.executeGetVideoTrack(videoPath);
                        try {
                            // The dialog stays up 2 s more, then message 3 closes it and tells
                            // whether a sound track was extracted.
                            Thread.sleep(2000);
                            handler.sendEmptyMessage(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
        }
    }


    /**
     * The editor's progress listener writes into this dialog only while it is non-null.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created in initData. The "audio" click needs it to exist first.
     */
    private VideoEditor mEditor = null;
    private String dstVideo = null, dstAudio = null;

    /**
     * Message codes: 1 hides the loading overlay, 2 is one playback-progress tick, 3 closes the
     * extraction dialog and tells the user to save, or that the video gave no sound track.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The handler was built with the no-argument constructor while the activity was being
        // constructed, so it is bound to the main looper. That makes every case here safe for view
        // calls, even when the message was sent from a worker or editor thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ll_loading.setVisibility(View.GONE);
                    stopAnim();
                    break;
                case 2:
                    updateVideoProgress();
                    break;
                case 3:
                    DialogUtils.dismissDialog();
                    // dstAudio is read here after the worker thread wrote it. A null value shows
                    // the "not supported" text instead of the "save now" text.
                    Toast.makeText(VideoAudioExtractionActivity.this, dstAudio != null ? "提取完成，请保存" : "暂不支持该视频，请重新选择", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        // The caller must supply a "videoPath" extra. The File built for the cover image below
        // needs a non-null path.
        videoPath = getIntent().getStringExtra("videoPath");
        Log.e(TAG, "initData: "+videoPath );
        mEditor = new VideoEditor();
        mEditor.setOnProgessListener((editor, percent) -> {
            if (mProgressDialog != null) {
                mProgressDialog.setMessage("正在处理中..." + String.valueOf(percent) + "%");
            }
        });
        mVideoView.setVideoPath(videoPath);
        // Duration in ms, 0 when it can't be read. It is the divisor for the progress bar and the
        // base for seeking.
        videoSumTime = GeneralUtils.getVideoSumTime(videoPath);
        mTvEndTime.setText(GeneralUtils.millisecondToStr(videoSumTime));
        initListening();

        // Both Glide caches are off, so each load decodes the file again. mIvVideo shows a still
        // of the video until playVideoOrPause hides it on the first start.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this).load(Uri.fromFile(new File(videoPath))).apply(options).into(mIvVideo);
    }

    private void initListening() {
        mVideoView.setOnPreparedListener(mp -> {
        });
        // After completion isPlaying() is false, so the icon returns to the paused state. The tick
        // chain is removed and the bar and start time go back to zero.
        mVideoView.setOnCompletionListener(mp -> {
            Log.i(TAG, "initListening: VideoView  setOnCompletionListener");
            setPlayPauseViewIcon(mVideoView.isPlaying());
            handler.removeMessages(2);
            seekBar.setProgress(0);
            mTvStartTime.setText("00:00");
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i(TAG, "停止滑动！");
                // The bar runs from 0 to 100 percent of the duration. For example, progress 25 of
                // a 60000 ms video seeks to 15000 ms. With a duration of 0 every drop seeks to 0.
                int msec = (int) (videoSumTime * (seekBar.getProgress() / 100.0));
                mVideoView.seekTo(msec);
                Log.i(TAG, "onProgressChanged: progress=" + seekBar.getProgress() + ", msec=" + msec + ", videoSumTime=" + videoSumTime);
            }
        });
    }

    private void playVideoOrPause() {
        // Each start hides the cover image and starts a new tick chain. The icon is set from
        // isPlaying() after the call, so it shows the real state.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
                mVideoView.start();
                mIvVideo.setVisibility(View.GONE);
                handler.sendEmptyMessage(2);
        }
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    private void setPlayPauseViewIcon(boolean isPlay) {
        mIvPlay.setImageResource(isPlay ? R.mipmap.bofang : R.mipmap.zhanting);
    }

    private void updateVideoProgress() {
        if (mVideoView == null) return;

        int currentPosition = mVideoView.getCurrentPosition();
        // The position is turned into an integer percent. For example, 15000 * 100 / 60000 gives
        // 25. A zero duration gives 0 and avoids dividing by it. The product fits an int only for
        // positions below 21474836 ms.
        int progress = videoSumTime > 0 ? currentPosition * 100 / videoSumTime : 0;
        seekBar.setProgress(progress);
        mTvStartTime.setText(GeneralUtils.millisecondToStr(currentPosition));
        // The method posts itself again, so the chain runs until completion or onDestroy removes
        // message 2. Pausing leaves it running, and the bar keeps showing the paused position.
        handler.sendEmptyMessageDelayed(2, 500);
    }




    /**
     * 将assets中的图片缓存到sd卡中
     * 返回保存后的绝对路径
     */
    public String downloadBoxImg(Context context) {
        // The asset is copied out only once. Later calls return the existing file's path.
        String filePath = GeneralUtils.getCacheFilePath(this, 101)
                + File.separator + "rect.png";

        if (FileUtils.fileIsExists(filePath)) {
            return filePath;
        } else {
            return FileUtils.assetToSD(context, "rect.png", filePath);
        }

    }

    /**
     * Draws waterView's image onto the video at the spot the user placed it, scaled to video
     * pixels. When isVisible is true, the result goes on to videoOutWater with outWaterView.
     * Otherwise it goes straight to SaveVideoActivity.
     */
    public void videoAddWater(final WaterView waterView, WaterView outWaterView, final String videoPath, final boolean isVisible) {
        Bitmap waterBitmap = BitmapUtils.createBitmap(BitmapFactory.decodeFile(waterView.getImgPath()),
                waterView.getScaleValue(), waterView.getDegree());
        // The scaled and turned watermark is what gets drawn, so it is written out as a picture.
        final String newPath = FileUtils.saveBitmapToCache(this, waterBitmap);
        // Element 0 is the width and element 1 is the height, in video pixels.
        int[] videoWH = GeneralUtils.getVideoWidthAndHeight(videoPath);
        // The preview area is taken to be the screen width minus 20 dp wide and 280 dp tall. The
        // view's center point is read in that space.
        int screenWidth = DensityUtil.getXScreenpx(this) - DensityUtil.dip2px(this,20);
        int videoWidth = videoWH[0];
        int videoHeight = videoWH[1];
        int rectWidth = waterBitmap.getWidth();
        int rectHeight = waterBitmap.getHeight();
        float[] centerPoint = waterView.getCenterPoint();
        // Converts the center to the top-left corner. For example, center (300, 400) with a 100x60
        // bitmap gives (250, 370).
        int rectPointX = (int) (centerPoint[0] - rectWidth / 2.0);
        int rectPointY = (int) (centerPoint[1] - rectHeight / 2.0);
        float scale = 1;
        // A portrait video fills the 280 dp height and is centered across the width, so only X
        // loses the side margin. For example, 720x1280 at 3x density gives a 840 px preview height
        // and a 472 px preview width. With screenWidth 1020, defaultX is 274 and scale is
        // 1280/840, about 1.52.
        if (videoHeight >= videoWidth) {  //竖版视频
            int videoHeight1 = 0;
            int videoWidth1 = 0;
            int dip2px = DensityUtil.dip2px(this, 280);
            videoHeight1 = (int) (dip2px);
            videoWidth1 = (int) (videoWidth * (videoHeight1 / (videoHeight * 1f)));
            int defaultX = (screenWidth - videoWidth1) / 2;
            if (rectPointX >= defaultX && rectPointX <= defaultX + videoWidth1) {
                // Inside the preview, X is shifted to be relative to the video's left edge.
                // Outside it, X is pinned to the nearer edge.
                rectPointX = rectPointX - defaultX + 1;
            } else if (rectPointX < defaultX) {
                rectPointX = 1;
            } else if (rectPointX > defaultX + videoWidth1) {
                rectPointX = videoWidth1 - rectWidth - 1;
            }
            //需要转换
            scale = videoHeight / (videoHeight1 * 1f);
            Log.i(TAG, "onFinishClick: screenWidth=" + screenWidth + ", " + videoWidth + "*" + videoHeight + ", " + videoWidth1 + "*" + videoHeight1);
        } else {
            int videoWidth1 = 0;
            int videoHeight1 = 0;
            videoWidth1 = screenWidth;
            videoHeight1 = (int) (videoHeight * (videoWidth1 / (videoWidth * 1f)));
            int defaultY = (DensityUtil.dip2px(this, 280) - videoHeight1) / 2;
            if (rectPointY >= defaultY && rectPointY <= defaultY + videoHeight1) {
                rectPointY = rectPointY - defaultY + 1;
            } else if (rectPointY < defaultY) {
                rectPointY = 1;
            } else if (rectPointY > defaultY + videoHeight1) {
                rectPointY = videoHeight1 - rectHeight - 1;
            }
            scale = videoWidth / (videoWidth1 * 1f);
            Log.i(TAG, "onFinishClick: screenWidth=" + screenWidth + ", " + videoWidth + "*" + videoHeight + ", " + videoWidth1 + "*" + videoHeight1);
        }
        // Converts the rectangle from preview pixels to video pixels with the same factor on both
        // axes.
        rectPointX = (int) (rectPointX * scale);
        rectPointY = (int) (rectPointY * scale);
        rectWidth = (int) (rectWidth * scale);
        rectHeight = (int) (rectHeight * scale);
        // Keeps the rectangle at least 1 px from the top and left edges. If it runs past the right
        // or bottom edge, it is pulled back 2 px inside.
        if (rectPointX < 1) {
            rectPointX = 1;
        }
        if (rectPointY < 1) {
            rectPointY = 1;
        }
        if (rectPointX + rectWidth > videoWidth) {
            rectPointX = videoWidth - rectWidth - 2;
        }
        if (rectPointY + rectHeight > videoHeight) {
            rectPointY = videoHeight - rectHeight - 2;
        }
        Log.i(TAG, "onFinishClick: " + rectWidth + "*" + rectHeight + ", PointX=" + rectPointX + ", PointY=" + rectPointY);
        //新建一个画版.
        EpVideo epVideo = new EpVideo(videoPath);
        EpDraw epDraw = new EpDraw(newPath, rectPointX, rectPointY, rectWidth, rectHeight, false);
        epVideo.addDraw(epDraw);

        // Each run writes a new file named by the current timestamp in the disk cache.
        final String videoOutPath = GeneralUtils.getDiskCachePath(this) + GeneralUtils.getTimeStamp() + ".mp4";
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(videoOutPath);
        // The width is rounded down to a multiple of 32 and the height to an even number. For
        // example, 1080x1921 becomes 1056x1920. A 1280x720 video stays as it is.
        int videoWidth1 = videoWidth;
        if (videoWidth % 32 != 0) {
            videoWidth1 = (videoWidth / 32) * 32;
        }
        int videoHeight1 = videoHeight;
        if (videoHeight % 2 != 0) {
            videoHeight1 = (videoHeight / 2) * 2;
        }
        outputOption.setHeight(videoHeight1);
        outputOption.setWidth(videoWidth1);
        // The editor reports back through this listener. Views are reached only through the
        // handler or runOnUiThread.
        EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                try {
                    if (isVisible) {
                        // The drawn file becomes the input of the removal pass. Message 1 then
                        // comes from that pass's own callbacks.
                        videoOutWater(outWaterView, videoOutPath);
                    } else {
                        handler.sendEmptyMessage(1);
                        Intent intent = new Intent(VideoAudioExtractionActivity.this, SaveVideoActivity.class);
                        intent.putExtra("videoPath", videoOutPath);
                        startActivity(intent);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                handler.sendEmptyMessage(1);
                // This runs on the editor's thread; the toast is shown from the main thread.
                runOnUiThread(() -> ToastManage.s(VideoAudioExtractionActivity.this, "暂不支持该视频，请重新选择"));
            }

            @Override
            public void onProgress(float progress) {

            }
        });


    }

    /**
     * Blurs out the rectangle under waterView in the video at videoPath. It uses the same
     * preview-to-video mapping as videoAddWater, then opens SaveVideoActivity with the result. It
     * hides the loading overlay on both success and failure.
     */
    public void videoOutWater(WaterView waterView, String videoPath) {
        Bitmap waterBitmap = BitmapUtils.createBitmap(BitmapFactory.decodeFile(waterView.getImgPath()), waterView.getScaleValue(), waterView.getDegree());
        int[] videoWH = GeneralUtils.getVideoWidthAndHeight(videoPath);
        int screenWidth = DensityUtil.getXScreenpx(this) - DensityUtil.dip2px(this, 20);
        int videoWidth = videoWH[0];
        int videoHeight = videoWH[1];
        int rectWidth = waterBitmap.getWidth();
        int rectHeight = waterBitmap.getHeight();
        float[] centerPoint = waterView.getCenterPoint();
        int rectPointX = (int) (centerPoint[0] - rectWidth / 2.0);
        int rectPointY = (int) (centerPoint[1] - rectHeight / 2.0);
        float scale = 1;
        if (videoHeight >= videoWidth) {  //竖版视频
            int videoHeight1 = 0;
            int videoWidth1 = 0;
            int dip2px = DensityUtil.dip2px(this, 280);
            videoHeight1 = (int) (dip2px);
            videoWidth1 = (int) (videoWidth * (videoHeight1 / (videoHeight * 1f)));
            int defaultX = (screenWidth - videoWidth1) / 2;
            if (rectPointX >= defaultX && rectPointX <= defaultX + videoWidth1) {
                rectPointX = rectPointX - defaultX + 1;
            } else if (rectPointX < defaultX) {
                rectPointX = 1;
            } else if (rectPointX > defaultX + videoWidth1) {
                rectPointX = videoWidth1 - rectWidth - 1;
            }
            //需要转换
            scale = videoHeight / (videoHeight1 * 1f);
            Log.i(TAG, "onFinishClick: screenWidth=" + screenWidth + ", " + videoWidth + "*" + videoHeight + ", " + videoWidth1 + "*" + videoHeight1);
        } else {
            int videoWidth1 = 0;
            int videoHeight1 = 0;
            videoWidth1 = screenWidth;
            videoHeight1 = (int) (videoHeight * (videoWidth1 / (videoWidth * 1f)));
            int defaultY = (DensityUtil.dip2px(this, 280) - videoHeight1) / 2;
            if (rectPointY >= defaultY && rectPointY <= defaultY + videoHeight1) {
                rectPointY = rectPointY - defaultY + 1;
            } else if (rectPointY < defaultY) {
                rectPointY = 1;
            } else if (rectPointY > defaultY + videoHeight1) {
                rectPointY = videoHeight1 - rectHeight - 1;
            }
            scale = videoWidth / (videoWidth1 * 1f);
            Log.i(TAG, "onFinishClick: screenWidth=" + screenWidth + ", " + videoWidth + "*" + videoHeight + ", " + videoWidth1 + "*" + videoHeight1);
        }
        rectPointX = (int) (rectPointX * scale);
        rectPointY = (int) (rectPointY * scale);
        rectWidth = (int) (rectWidth * scale);
        rectHeight = (int) (rectHeight * scale);
        if (rectPointX < 1) {
            rectPointX = 1;
        }
        if (rectPointY < 1) {
            rectPointY = 1;
        }
        if (rectPointX + rectWidth > videoWidth) {
            rectPointX = videoWidth - rectWidth - 2;
        }
        if (rectPointY + rectHeight > videoHeight) {
            rectPointY = videoHeight - rectHeight - 2;
        }
        Log.i(TAG, "onFinishClick: " + rectWidth + "*" + rectHeight + ", PointX=" + rectPointX + ", PointY=" + rectPointY);

        // Unlike videoAddWater, this puts a separator between the cache folder and the timestamp
        // name.
        final String videoOutPath = GeneralUtils.getDiskCachePath(this) + File.separator
                + GeneralUtils.getTimeStamp() + ".mp4";

        Log.i(TAG, "videoOutWater: videoPath= " + videoPath + ", videoOutPath= " + videoOutPath);

        // The delogo filter takes x:y:w:h of the mapped rectangle, followed by two fixed values.
        // The paths go into the command between spaces.
        String command = "-i " + videoPath + " -vf delogo=" + rectPointX + ":" + rectPointY + ":" + rectWidth + ":" + rectHeight + ":10:0 " + videoOutPath;
        EpEditor.execCmd(command, 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                try {
                    handler.sendEmptyMessage(1);
                    Log.i(TAG, "onSuccess: ");
                    Intent intent = new Intent(VideoAudioExtractionActivity.this, SaveVideoActivity.class);
                    intent.putExtra("videoPath", videoOutPath);
                    startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {
                Log.i(TAG, "onFailure: ");
                handler.sendEmptyMessage(1);
                runOnUiThread(() -> ToastManage.s(VideoAudioExtractionActivity.this, "暂不支持该视频，请重新选择"));
            }

            @Override
            public void onProgress(float progress) {
                Log.i(TAG, "onProgress: " + progress);
            }
        });
    }
    void startAnim() {
        av_loading.show();
    }
    void stopAnim() {
        av_loading.hide();
    }
    /**
     * Shows the overlay and starts its indicator. Message 1 hides both again.
     */
    public void setLoadingDialog(){
        ll_loading.setVisibility(View.VISIBLE);
        startAnim();
    }

    @Override
    protected void onDestroy() {
        // Stops the self-repeating progress tick with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
