/*
 * Lets the user mark a box on a video to remove a watermark and place a picture on it, then runs
 * the edit through EpEditor and saves the result. The box comes from btn_boxClear into
 * mViewOutWater, and pictures are placed in mViewAddImg. The success button reads their preview
 * position, size and turn, maps them to video pixels and hands the job to EpEditor. The editor
 * callbacks report back through the handler with message 1 (stop loading, re-arm) or message 3
 * (removal done, so the output becomes videoPath and the preview reloads). carry_out then copies
 * that output to the save folder, while a 500 ms REFRESH loop on the same handler drives the seek
 * bar during playback.
 */
package com.fensazo.qsy.activity;

import VideoHandle.EpDraw;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.fensazo.qsy.util.FileUtils;
import com.fensazo.qsy.util.GeneralUtils;
import com.fensazo.qsy.util.TimeUtils;
import com.fensazo.qsy.widget.WaterView;
import com.fensazo.qsy.widget.WaterViewLayout;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.luck.picture.lib.tools.ToastManage;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

//视频去水印
public class VideoOutWaterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points at the most recent instance once initView runs; onClick uses it as the context for
     * the empty-selection toast.
     */
    public static VideoOutWaterActivity videoOutWaterActivity;
    private VideoView mVideoView;
    private ImageView mIvPlay;
    private ImageView mIvVideo;
    private WaterViewLayout mViewOutWater;
    private WaterViewLayout mViewAddImg;
    private SeekBar seekBar;
    private TextView mTvEndTime;
    private TextView mTvStartTime;
    private LinearLayout ll_loading;
    private AVLoadingIndicatorView av_loading;
    private String TAG = getClass().getSimpleName();
    /**
     * Video length in milliseconds, set in initData; the seek bar works in percent of it, so every
     * progress conversion multiplies or divides by this value.
     */
    private int videoSumTime;


    @Override
    protected void initView() {
        videoOutWaterActivity = this;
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
        // The source video comes from the intent extra "videoPath"; initData plays and measures
        // it, and handler message 3 replaces it with the latest removal output.
        videoPath = getIntent().getStringExtra("videoPath");
    }

    /**
     * The removal box last created by btn_boxClear; success hands it to the removal step.
     */
    private WaterView mOutWaterView;
    /**
     * Set from the first picture in mViewAddImg when success runs; any further pictures in that
     * layout are not drawn.
     */
    private WaterView mAddWaterView;

    @Override
    @OnClick({R.id.btn_boxClear, R.id.carry_out, R.id.iv_play, R.id.dis, R.id.success})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_boxClear:    //清除水印
                // Only one removal box is allowed: a tap while one is already shown does nothing.
                if (mViewOutWater.getWaterViewList().size() > 0) {
                    return;
                }
                Log.i(TAG, "onClearClick: " + mViewOutWater.getWaterViewList().size());
                // The box image is the cached rect.png copy, so WaterView gets a file path.
                String materialPath = downloadBoxImg(this);
                Log.i(TAG, "materialPath: " + materialPath);
                mOutWaterView = null;
                mOutWaterView = new WaterView(this, materialPath);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mOutWaterView.setLayoutParams(imageParams);
                mViewOutWater.addView(mOutWaterView);
                break;
            case R.id.carry_out:
                // When IsVipOutOffTime() is true, checkVipNeed() runs and nothing is copied or
                // saved.
                if (IsVipOutOffTime()) {  //会员到期处理
                    checkVipNeed();
                    return;
                }
                // The file is named after TimeUtils.now(); if a file with that name already
                // exists, the tap does nothing at all, not even a toast.
                String savePath = Key.SAVE_PATH_VIDEO + "/" + TimeUtils.now() + ".mp4";
                if (!FileUtils.fileIsExists(savePath)) {
                    // Copies videoOutPath, which only videoOutWater sets, so a video that only had
                    // a picture added is not saved from here; a false result from copyFile shows
                    // the hint to process the video first.
                    if (FileUtils.copyFile(videoOutPath, savePath)) {
                        MediaScannerConnectionUtils.refresh(mActivity, savePath);
                        failShowDialog(mActivity, savePath);
                        // After a successful copy the temporary removal output is deleted, so the
                        // saved copy is the one left.
                        LanSongFileUtil.deleteFile(videoOutPath);
                        xitongtuku(this, savePath);

                    } else {
                        Toast.makeText(this, "请先处理视频再保存", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.iv_play:
                playVideoOrPause();
                break;
            case R.id.dis:
                finish();
                break;
            case R.id.success:     //添加完成
                // clearEnabled is a one-shot guard. It is set to 0 when processing starts, and handler
                // messages 1 and 3 set it back to 1. Taps in between are ignored.
                if (clearEnabled == 1) {
                    clearEnabled = 0;
                    Log.e(TAG, "onClearClick: OutWaterSize= " + mViewOutWater.getWaterViewList().size() + ", videoAddWater= " + mViewAddImg.getWaterViewList().size());
                    // Picks the job from what the user placed: with both kinds, the picture step
                    // runs first and the removal chains onto its output; with one kind, only that
                    // step runs; with none, a toast shows.
                    if (mViewOutWater.getWaterViewList().size() > 0 && mViewAddImg.getWaterViewList().size() > 0) {
                        //既有去水印区域又有添加的图片
                        setLoadingDialog();
                        mAddWaterView = mViewAddImg.getWaterViewList().get(0);
                        videoAddWater(mAddWaterView, mOutWaterView, videoPath, true);
                    } else if (mViewOutWater.getWaterViewList().size() > 0) {
                        setLoadingDialog();
                        // Removal only, on the current videoPath, which after an earlier removal
                        // is that run's output.
                        videoOutWater(mOutWaterView, videoPath);

                    } else if (mViewAddImg.getWaterViewList().size() > 0) {
                        setLoadingDialog();
                        mAddWaterView = mViewAddImg.getWaterViewList().get(0);
                        videoAddWater(mAddWaterView, null, videoPath, false);

                    } else {
                        Toast.makeText(videoOutWaterActivity, "请先选择去除水印区域", Toast.LENGTH_SHORT).show();
                        // Nothing was started, so the guard is released at once.
                        clearEnabled = 1;
                    }
                }


                break;
            default:
                break;
        }
    }

    private String videoPath;
    private int clearEnabled = 1;

    /**
     * Runs at start and again from handler message 3, pointing the player, duration, end label and
     * cover image at videoPath; any exception stops the rest of this setup without notice.
     */
    @Override
    protected void initData() {
        try {
            mVideoView.setVideoPath(videoPath);
            // Duration is in milliseconds, matching millisecondToStr and VideoView.seekTo below.
            videoSumTime = GeneralUtils.getVideoSumTime(videoPath); //视频时长
            mTvEndTime.setText(GeneralUtils.millisecondToStr(videoSumTime));
            initListening();
            //给第一帧设置图片
            RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(this).load(Uri.fromFile(new File(videoPath))).apply(options).into(mIvVideo);
        } catch (Exception e) {

        }


    }

    /**
     * Wires the end of playback and the seek bar; the prepared listener is empty, and the bar acts
     * only when a drag ends, not on each progress change.
     */
    private void initListening() {
        mVideoView.setOnPreparedListener(mediaPlayer -> {
        });

        mVideoView.setOnCompletionListener(mediaPlayer -> {   //播放完毕后状态更新
            Log.i(TAG, "initListening: VideoView  setOnCompletionListener");
            // After completion isPlaying() is false, so the icon switches to the stopped image,
            // the refresh loop ends and the bar and start time reset.
            setPlayPauseViewIcon(mVideoView.isPlaying());
            handler.removeMessages(REFRESH);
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
                //结束滑动后，控制视频播放的进度
                Log.i(TAG, "停止滑动！");
                int progress = seekBar.getProgress();
                // Turns percent back into milliseconds: progress 25 of a 60000 ms video seeks to
                // 60000 * 0.25 = 15000 ms.
                int msec = (int) (videoSumTime * (progress / 100.0));
                mVideoView.seekTo(msec);
                Log.i(TAG, "onProgressChanged: progress=" + progress + ", msec=" + msec + ", videoSumTime=" + videoSumTime);

            }
        });
    }

    /**
     * Toggles playback, then sets the icon from the real player state rather than from the branch
     * taken.
     */
    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
            // The cover frame from initData is hidden on the first start and stays hidden after a
            // pause.
            mIvVideo.setVisibility(View.GONE);
            // Starts the REFRESH loop; pausing does not remove it, so the bar keeps being set to
            // the frozen position every 500 ms.
            handler.sendEmptyMessage(REFRESH);
        }
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_out_water;
    }

    private void setPlayPauseViewIcon(boolean isPlay) {
        // isPlay true shows bofang, false shows zhanting.
        mIvPlay.setImageResource(isPlay ? R.mipmap.bofang : R.mipmap.zhanting);
    }

    /**
     * REFRESH is 2, so it does not clash with the literal messages 1 (job ended or failed) and 3
     * (removal finished).
     */
    private static final int REFRESH = 2;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    updateVideoProgress();
                    break;
                // Sent when the picture-only step finishes or either step fails: hides the loading
                // panel and re-arms success.
                case 1:
                    ll_loading.setVisibility(View.GONE);
                    stopAnim();
                    clearEnabled = 1;
                    break;
                case 3:   //视频去水印成功
                    ll_loading.setVisibility(View.GONE);
                    stopAnim();
                    clearEnabled = 1;
                    // Removes the used box, then makes the output the input of any later edit and
                    // reloads the preview from it.
                    mViewOutWater.removeAllViews();
                    videoPath = videoOutPath;
                    initData();
                    break;
                default:
                    break;
            }
        }
    };

    private void updateVideoProgress() {    //进度条更新
        if (mVideoView == null) {
            return;
        }
        int videoCurrentTime = mVideoView.getCurrentPosition();
        // Percent played in integer math: 30000 ms into a 60000 ms video gives 30000 * 100 / 60000
        // = 50.
        int progress = videoCurrentTime * 100 / videoSumTime;
        seekBar.setProgress(progress);
        mTvStartTime.setText(GeneralUtils.millisecondToStr(videoCurrentTime));
        // Re-posts itself every 500 ms until the completion listener or onDestroy removes REFRESH
        // messages.
        handler.sendEmptyMessageDelayed(REFRESH, 500);
    }

    /**
     * Returns the path of rect.png in the folder from GeneralUtils.getCacheFilePath, copying it
     * out of the assets only when it is not there yet and then returning what assetToSD gives
     * back.
     */
    public String downloadBoxImg(Context context) {
        String fileName = "rect.png";
        String filePath = GeneralUtils.getCacheFilePath(this, 101) + File.separator + fileName;
        if (!FileUtils.fileIsExists(filePath)) {
            return FileUtils.assetToSD(context, fileName, filePath);
        } else {
            return filePath;
        }
    }


    //添加图片水印
    public void videoAddWater(WaterView mAddWaterView, WaterView mOutWaterView, String videoPath, boolean addVideoWater) {
        //添加图片水印数据准备
        Bitmap bitmap = BitmapFactory.decodeFile(mAddWaterView.getImgPath());
        //水印图旋转后的bitmap
        bitmap = BitmapUtils.createBitmap(bitmap, mAddWaterView.getScaleValue(), mAddWaterView.getDegree());
        // Maps the placed image from preview pixels to video pixels, then draws it into a new file
        // in the disk cache. The scaled and turned image is what gets drawn, so it is written out.
        String path = FileUtils.saveBitmapToCache(this, bitmap);
        // wh[0] is the video width and wh[1] its height in pixels, as used below.
        int[] wh = GeneralUtils.getVideoWidthAndHeight(videoPath);
        // Preview width in pixels: screen width less 20 dp; the preview height is taken as 280 dp
        // further down.
        int itemSite = DensityUtil.getXScreenpx(this) - DensityUtil.dip2px(this, 20);
        int videoSiteW = wh[0];
        int videoSiteH = wh[1];
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        // Centre of the placed image in preview coordinates; subtracting half the turned bitmap's
        // size gives its top-left corner.
        float[] centerPoint = mAddWaterView.getCenterPoint();
        //围绕中心点旋转后得到的位置
        int PointX = (int) (centerPoint[0] - bitmapW / 2d);
        int PointY = (int) (centerPoint[1] - bitmapH / 2d);
        float videoRatio = 0;
        // Portrait or square video fills the 280 dp height, so the ratio comes from heights and
        // only X is shifted by the side margin. With 720x1280, maxHeight 840 px and itemSite 1020
        // px: ratio 1.524, videoZoomW 472, dif 274, and a corner at X 460 becomes 460 - 274 + 1 =
        // 187, then 284 video pixels.
        if (videoSiteH >= videoSiteW) {     //SiteH表示Y轴，SiteW表示X轴
            int maxHeight = DensityUtil.dip2px(this, 280);
            videoRatio = videoSiteH / (maxHeight * 1f);    //视频真实高度与控件高度的比值
            int videoZoomW = (int) (videoSiteW * (maxHeight / (videoSiteH * 1f)));  //缩放后视频的宽度
            int dif = (itemSite - videoZoomW) / 2;   //view与视频宽度的差值
            if (PointX >= dif && PointX <= dif + videoZoomW) {  //图片在中间
                // Moves X from preview space into the scaled video, measured from its left edge.
                PointX = PointX - dif + 1;
            } else if (PointX < dif) {  //图片在左边
                PointX = 1;
            } else if (PointX > dif + videoZoomW) {
                // A corner right of the video is pulled in so the picture ends one pixel inside
                // the scaled width.
                PointX = videoZoomW - bitmapW - 1;  //图片在右边
            }
            Log.i(TAG, "onFinishClick: screenWidth=" + itemSite + ", " + videoSiteW + "*" + videoSiteH + ", " + videoZoomW + "*" + maxHeight);
        } else {
            // Landscape video fills the preview width, so the ratio comes from widths and Y is
            // shifted by the top margin of the 280 dp area instead.
            videoRatio = videoSiteW / (itemSite * 1f);    //视频真实宽度与控件宽度的比值
            int videoZoomH = (int) (videoSiteH * (itemSite / (videoSiteW * 1f)));
            int dif = (DensityUtil.dip2px(this, 280) - videoZoomH) / 2;   //view与视频高度的差值
            if (PointY >= dif && PointY <= dif + videoZoomH) {  //图片在中间
                PointY = PointY - dif + 1;
            } else if (PointY < dif) {  //图片在上边
                PointY = 1;
            } else if (PointY > dif + videoZoomH) {
                PointY = videoZoomH - bitmapH - 1;  //图片在下边
            }
            Log.i(TAG, "onFinishClick: screenWidth=" + itemSite + ", " + videoSiteW + "*" + videoSiteH + ", " + itemSite + "*" + videoZoomH);
        }

        // Scales position and size from preview to video pixels with one ratio, truncating; with
        // ratio 1.524 a 100 px wide picture draws 152 px wide.
        PointX = (int) (PointX * videoRatio);
        PointY = (int) (PointY * videoRatio);
        int drawW = (int) (bitmapW * videoRatio);
        int drawH = (int) (bitmapH * videoRatio);
        // Clamps keep the rectangle in the frame: a corner below 1 moves to 1, and one that would
        // pass the right or bottom edge is moved back, e.g. X 600 with width 152 on a 720 wide
        // video becomes 720 - 152 - 2 = 566.
        if (PointX < 1) {
            PointX = 1;
        }
        if (PointY < 1) {
            PointY = 1;
        }
        if ((PointX + drawW) > videoSiteW) {
            PointX = videoSiteW - drawW - 2;
        }
        if ((PointY + drawH) > videoSiteH) {
            PointY = videoSiteH - drawH - 2;
        }
        Log.i(TAG, "onFinishClick: " + drawW + "*" + drawH + ", PointX=" + PointX + ", PointY=" + PointY);
        EpVideo epVideo = new EpVideo(videoPath);
        epVideo.addDraw(new EpDraw(path, PointX, PointY, drawW, drawH, false));
        // This local path shadows the videoOutPath field, so the field, and with it carry_out and
        // onDestroy, does not refer to this file.
        String videoOutPath = GeneralUtils.getDiskCachePath(this) + GeneralUtils.getTimeStamp() + ".mp4";
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(videoOutPath);
        // Output width is rounded down to a multiple of 32 and height to an even number, after the
        // clamps used the full size: 720x1279 becomes 704x1278.
        if (videoSiteW % 32 != 0) {    //输出宽度取32的倍数
            videoSiteW = videoSiteW / 32 * 32;
        }
        if (videoSiteH % 2 != 0) {
            videoSiteH = videoSiteH / 2 * 2;
        }
        outputOption.setHeight(videoSiteH);
        outputOption.setWidth(videoSiteW);
        Log.e("zz", epVideo.toString());
        // The callbacks report back through the handler or runOnUiThread.
        EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                try {
                    // The removal then reads the video that already carries the picture, and its
                    // message 3 ends the loading state.
                    if (addVideoWater) {   //添加图片后再去水印
                        videoOutWater(mOutWaterView, videoOutPath);
                    } else {   //只添加水印图片
                        // Ends the loading state and opens SaveVideoActivity with this output; the
                        // preview here is not reloaded.
                        handler.sendEmptyMessage(1);
                        Intent intent = new Intent(VideoOutWaterActivity.this, SaveVideoActivity.class);
                        intent.putExtra("videoPath", videoOutPath);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure() {
                handler.sendEmptyMessage(1);
                // This runs on the editor's thread; the toast is shown from the main thread.
                runOnUiThread(() -> ToastManage.s(VideoOutWaterActivity.this, "暂不支持该视频，请重新选择2"));
            }

            @Override
            public void onProgress(float progress) {
            }
        });

    }

    /**
     * Path of the latest removal output; carry_out copies it and onDestroy deletes it.
     */
    private String videoOutPath;

    //视频去水印
    public void videoOutWater(WaterView mOutWaterView, String videoPath) {
        // Only the box image's size after scale and turn is used here; the bitmap itself is not
        // drawn.
        Bitmap bitmap = BitmapFactory.decodeFile(mOutWaterView.getImgPath());
        bitmap = BitmapUtils.createBitmap(bitmap, mOutWaterView.getScaleValue(), mOutWaterView.getDegree());
        int[] wh = GeneralUtils.getVideoWidthAndHeight(videoPath);
        int itemSite = DensityUtil.getXScreenpx(mActivity) - DensityUtil.dip2px(mActivity, 20);
        int videoSiteW = wh[0];
        int videoSiteH = wh[1];
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        float[] centerPoint = mOutWaterView.getCenterPoint();
        //围绕中心点旋转后得到的位置
        int PointX = (int) (centerPoint[0] - bitmapW / 2d);
        int PointY = (int) (centerPoint[1] - bitmapH / 2d);
        float videoRatio = 0;
        if (videoSiteH >= videoSiteW) {     //SiteH表示Y轴，SiteW表示X轴
            int maxHeight = DensityUtil.dip2px(mActivity, 280);
            videoRatio = videoSiteH / (maxHeight * 1f);    //视频真实高度与控件高度的比值
            int videoZoomW = (int) (videoSiteW * (maxHeight / (videoSiteH * 1f)));  //缩放后视频的宽度
            int dif = (itemSite - videoZoomW) / 2;   //view与视频宽度的差值
            if (PointX >= dif && PointX <= dif + videoZoomW) {  //图片在中间
                PointX = PointX - dif + 1;
            } else if (PointX < dif) {  //图片在左边
                PointX = 1;
            } else if (PointX > dif + videoZoomW) {
                PointX = videoZoomW - bitmapW - 1;  //图片在右边
            }
            Log.e(TAG, "onFinishClick: screenWidth=" + itemSite + ", " + videoSiteW + "*" + videoSiteH + ", " + videoZoomW + "*" + maxHeight);
        } else {
            videoRatio = videoSiteW / (itemSite * 1f);    //视频真实宽度与控件宽度的比值
            int videoZoomH = (int) (videoSiteH * (itemSite / (videoSiteW * 1f)));
            int dif = (DensityUtil.dip2px(mActivity, 280) - videoZoomH) / 2;   //view与视频高度的差值
            if (PointY >= dif && PointY <= dif + videoZoomH) {  //图片在中间
                PointY = PointY - dif + 1;
            } else if (PointY < dif) {  //图片在上边
                PointY = 1;
            } else if (PointY > dif + videoZoomH) {
                PointY = videoZoomH - bitmapH - 1;  //图片在下边
            }
            Log.e(TAG, "onFinishClick: screenWidth=" + itemSite + ", " + videoSiteW + "*" + videoSiteH + ", " + itemSite + "*" + videoZoomH);
        }

        PointX = (int) (PointX * videoRatio);
        PointY = (int) (PointY * videoRatio);
        int drawW = (int) (bitmapW * videoRatio);
        int drawH = (int) (bitmapH * videoRatio);
        if (PointX < 1) {
            PointX = 1;
        }
        if (PointY < 1) {
            PointY = 1;
        }
        if ((PointX + drawW) > videoSiteW) {
            PointX = videoSiteW - drawW - 2;
        }
        if ((PointY + drawH) > videoSiteH) {
            PointY = videoSiteH - drawH - 2;
        }
        Log.e(TAG, "onFinishClick: " + drawW + "*" + drawH + ", PointX=" + PointX + ", PointY=" + PointY);
        // Set before the job starts, so message 3 can make this file the new videoPath.
        videoOutPath = Key.TEMP_SAVE_PATH + "/" + TimeUtils.now() + ".mp4";

        Log.e(TAG, "videoOutWater: videoPath= " + videoPath + ", videoOutPath= " + videoOutPath);
        // The first four delogo values are the rectangle's X, Y, width and height in video pixels.
        String cmd = "-i " + videoPath + " -vf delogo=" + PointX + ":" + PointY + ":" + drawW + ":" + drawH + ":10:0 " + videoOutPath;
        Log.e("cmd", cmd);

        EpEditor.execCmd(cmd, 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                try {
                    // Message 3 reloads the preview from videoOutPath on the main thread.
                    handler.sendEmptyMessage(3);
                    Log.e(TAG, "onSuccess: ");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {
                Log.e(TAG, "onFailure: ");
                // Re-arms success and hides the loading panel; the toast is posted to the main
                // thread.
                handler.sendEmptyMessage(1);
                runOnUiThread(() -> ToastManage.s(mActivity, "暂不支持该视频，请重新选择"));

            }

            @Override
            public void onProgress(float progress) {
                Log.e(TAG, "onProgress: " + progress);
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
     * Shows the loading panel and its spinner; only handler messages 1 and 3 hide them again.
     */
    public void setLoadingDialog() {
        ll_loading.setVisibility(View.VISIBLE);
        startAnim();


    }

    @Override
    protected void onDestroy() {
        // Removes the last removal output (after a save it has already been deleted) and the
        // pending handler messages, so the progress loop stops with the screen.
        LanSongFileUtil.deleteFile(videoOutPath);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }


}
