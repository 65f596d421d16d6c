/*
 * Lets the user pick a playback speed for one video, preview the result and save it to the video
 * folder. Choosing a speed runs VideoMarkerTask, whose mEditor call writes a re-timed copy to
 * mTempPath before the view reloads it. Saving either copies mTempPath straight to the save folder
 * or, when the overlay layout holds stickers or a background, renders that layout to an image and
 * runs VideoMarkerTask again to burn it in. mOperationMode, set just before each task starts,
 * decides which branch the task takes. A Handler loop on message 2 keeps the seek bar and time
 * label in step with playback.
 */
package com.fensazo.qsy.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.fensazo.qsy.easyphotos.utils.media.MediaScannerConnectionUtils;
import com.fensazo.qsy.util.FileUtils;
import com.fensazo.qsy.util.GeneralUtils;
import com.fensazo.qsy.util.TimeUtils;
import com.fensazo.qsy.util.VideoMarkerEditor;
import com.fensazo.qsy.widget.HorizontalProgressDialog;
import com.lansosdk.videoeditor.LanSongFileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 视频变速
 */
public class VideoVariableSpeedActivity extends BaseActivity {

    /*视频变速的操作方式*/
    private static final int MODE_SPEED = 1; // 变速
    /**
     * mOperationMode holds MODE_SPEED or MODE_SAVE; its starting value 0 matches neither, so a
     * task started then would do no work in doInBackground.
     */
    private static final int MODE_SAVE = 5; // 保存

    /*常用的views*/
    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.tv_done)
    TextView mDoneText;
    @BindView(R.id.videoView)
    VideoView mVideoView;
    @BindView(R.id.iv_play)
    ImageView mPlayImage;
    @BindView(R.id.layout_video)
    RelativeLayout mVideoLayout;

    /*添加views*/
    @BindView(R.id.add_layout)
    RelativeLayout mAddLayout;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.tv_endTime)
    TextView mTvEndTime;
    @BindView(R.id.tv_startTime)
    TextView mTvStartTime;
    @BindView(R.id.seekBar)
    SeekBar seekBar;

    //操作模式 模式值
    private int mOperationMode = 0;
    /**
     * Stays null until the first onPrepared callback, which is why every use checks it for null.
     */
    private MediaPlayer mMediaPlayer;
    //视频原始路径
    private String mPath;
    //视频编辑后，临时的保存路径
    private String mTempPath;
    //变速处理所用的源视频路径
    private String mTempSavePath;
    /**
     * Created only in onPreExecute for speed tasks and set back to null in onPostExecute, so the
     * mEditor progress listener writes to it only while a speed change runs.
     */
    private HorizontalProgressDialog mHorizontalProgress;
    private LayoutInflater mLayoutInflater;
    /**
     * One editor is shared by every task; setSpeed attaches its progress listener once, in
     * initData.
     */
    private VideoMarkerEditor mEditor = new VideoMarkerEditor();

    //视频总时长
    private int videoSumTime;

    /**
     * 更新视频控制面板的进度
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Handles only message 2: each one refreshes the progress UI, and updateVideoProgress
        // posts the next one.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    updateVideoProgress();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        /*初始化视图*/
        mTitleText.setText("视频变速");
        mDoneText.setVisibility(View.VISIBLE);
        mDoneText.setText("保存");

        //视频存储路径
        mPath = getIntent().getStringExtra("videoPath");
        // Both working paths start at the picked file; later code compares them with mPath so that
        // the original is never deleted.
        mTempPath = mPath;
        mTempSavePath = mPath;

        // 获取视频总时间长
        videoSumTime = GeneralUtils.getVideoSumTime(mPath);
        // The end label shows the source length; it is replaced after each speed change because
        // the new file can run for a different time.
        mTvEndTime.setText(GeneralUtils.millisecondToStr(videoSumTime));

        //设置视频画面展示
        initVideoView(mPath, false);
        // The inflater is stored here; none of the code shown uses it.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void initData() {
        // Both calls only register listeners; nothing is processed until the user checks a speed
        // or touches the seek bar.
        setSpeed();
        initListening();
    }

    private void initListening() {
        //如果MediaPlayer播放完视频，则会回调该方法。
        mVideoView.setOnCompletionListener(mp -> {
            Log.i(TAG, "initListening: VideoView  setOnCompletionListener");
            // This listener is replaced by the one initVideoView sets, because initVideoView runs
            // first, from initView, and again after every speed task.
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
                //按进度百分比换算出视频的播放位置
                int msec = (int) (videoSumTime * (seekBar.getProgress() / 100.0));
                // The seek bar is read as a percentage: with videoSumTime 60000 ms and progress 25
                // this seeks to 15000 ms.
                mVideoView.seekTo(msec);
                Log.i(TAG, "onProgressChanged: progress=" + seekBar.getProgress() + ", msec=" + msec + ", videoSumTime=" + videoSumTime);
            }
        });
    }

    /**
     * Reverse of the seek mapping: at 15000 ms of 60000 the bar is set to 25. The next message 2
     * is posted even when playback has paused, so the loop runs until a completion listener or
     * onDestroy removes the message.
     */
    private void updateVideoProgress() {
        if (mVideoView == null) return;
        //获取当前播放进度的毫秒数
        int msec = mVideoView.getCurrentPosition();
        //更新控制面板进度条的百分比
        int progress = (msec * 100) / videoSumTime;
        seekBar.setProgress(progress);
        // Only switches the button to the paused icon; the refresh loop itself keeps going.
        if (!mVideoView.isPlaying()) {
            mPlayImage.setImageResource(R.mipmap.zhanting);
        }
        //格式化当前播放进度的时间字符串，然后显示出来
        mTvStartTime.setText(GeneralUtils.millisecondToStr(msec));
        //0.5秒后再次更新进度
        handler.sendEmptyMessageDelayed(2, 500);
    }

    @OnClick({R.id.iv_back, R.id.iv_play, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_done:
                // Saving is blocked behind the VIP check; none of the save path below runs when it
                // fails.
                if (IsVipOutOffTime()) {
                    checkVipNeed();
                } else {
                    /*---保存到本地---*/
                    mOperationMode = MODE_SAVE;
                    // The mode must be MODE_SAVE before the task starts, because doInBackground
                    // and onPostExecute branch on it.
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        mPlayImage.setImageResource(R.mipmap.zhanting);
                    }
                    // 生成图片
                    if (mAddLayout.getChildCount() > 0 || mAddLayout.getBackground() != null) {
                        //加了贴纸
                        showProgress(true, "图片生成中...");
                        // The overlay layout is captured as it is drawn; its size was copied from
                        // the video view in initVideoView.
                        Bitmap bitmap = BitmapUtils.createBitmapFromView(mAddLayout);
                        BitmapUtils.saveBitmapToDir(this, Key.TEMP_SAVE_PATH, "video", bitmap, false, new SaveBitmapCallBack() {
                            @Override
                            public void onSuccess(File file) {
                                showProgress(false, null);
                                String path = file.getAbsolutePath();
                                // The task takes the current working video (original or re-timed)
                                // and the image file, and starts once the progress dialog for
                                // image creation has closed.
                                new VideoMarkerTask(mTempPath, path).execute();
                            }

                            @Override
                            public void onIOFailed(IOException e) {
                                showProgress(false, null);
                                ToastUtils.showShortToast("保存失败，请重试");
                            }

                            @Override
                            public void onCreateDirFailed() {
                                showProgress(false, null);
                                ToastUtils.showShortToast("保存失败，请重试");
                            }
                        });
                    } else {
                        //没有贴纸直接保存视频
                        String savePath = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4";
                        // Without stickers nothing needs re-encoding, so the working file is
                        // copied as it is, and temporary files are removed only after a copy that
                        // succeeds.
                        if (FileUtils.doCopyFile(mTempPath, savePath)) {
                            MediaScannerConnectionUtils.refresh(mActivity, savePath);
                            failShowDialog(this, savePath);// 结果提示
                            // 删除临时文件 (the picked video itself is kept)
                            if (!mTempPath.equals(mPath)) {
                                LanSongFileUtil.deleteFile(mTempPath);
                            }
                            if (!mTempSavePath.equals(mPath)) {
                                LanSongFileUtil.deleteFile(mTempSavePath);
                            }
                        }
                    }
                }
                break;
            case R.id.iv_play:
                playOrPauseVideo();
                break;
        }
    }

    /*视频播放*/
    private void playOrPauseVideo() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayImage.setImageResource(R.mipmap.zhanting);
        } else {
            mVideoView.start();
            mPlayImage.setImageResource(R.mipmap.bofang);
            // Starts the 500 ms refresh loop; pausing does not remove message 2.
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Called again after each speed task with the new file. isAutoPlay true starts playback and
     * shows the playing icon; false plays briefly and pauses.
     */
    private void initVideoView(String path, boolean isAutoPlay) {
        mVideoView.setVideoPath(path);
        mVideoView.requestFocus();
        //视频加载后的监听
        mVideoView.setOnPreparedListener(mp -> {
            //VIDEO_SCALING_MODE_SCALE_TO_FIT视频默认缩放模式，缩放直到新视频尺寸适应原视频（黑边）；
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            mMediaPlayer = mp;
            mVideoView.setLayoutParams(layoutParams);
            // Setting the video view's own params back does not change them; the overlay layout
            // then gets the same params, so it covers the same area as the video.
            mAddLayout.setLayoutParams(mVideoView.getLayoutParams());
            mVideoView.start();
            // start() must run even when not auto-playing, because the brief play is what draws
            // the first frame before the pause.
            if (!isAutoPlay) {
                //短暂播放后暂停，以显示视频画面
                new Handler().postDelayed(() -> mVideoView.pause(), 50);
            } else {
                mPlayImage.setImageResource(R.mipmap.bofang);
            }
        });
        // VideoView keeps one completion listener, so this replaces the one set in initListening
        // and, like it, removes message 2 and resets the seek bar.
        mVideoView.setOnCompletionListener(mediaPlayer -> {
            mPlayImage.setImageResource(R.mipmap.zhanting);
            handler.removeMessages(2);
            seekBar.setProgress(0);
            mTvStartTime.setText("00:00");
        });
    }

    //设置播放器倍速
    private void setSpeed() {
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Marks the next task as a speed change, so onPreExecute shows the progress dialog and
            // doInBackground calls executeAdjustVideoSpeed.
            mOperationMode = MODE_SPEED;
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mPlayImage.setImageResource(R.mipmap.zhanting);
            }
            switch (checkedId) {
                case R.id.speed_slow2:
                    // Every speed is applied to mTempSavePath, which this class never changes from
                    // the original, so picking 1.5 after 0.5 gives 1.5x the source, not 0.75x.
                    new VideoMarkerTask(mTempSavePath, (float) 0.75).execute();
                    break;
                case R.id.speed_fast1:
                    new VideoMarkerTask(mTempSavePath, (float) 1.5).execute();
                    break;
                case R.id.speed_slow1:
                    new VideoMarkerTask(mTempSavePath, (float) 0.5).execute();
                    break;
                case R.id.speed_fast2:
                    new VideoMarkerTask(mTempSavePath, 2.0f).execute();
                    break;
                case R.id.speed_normal:
                    // Normal speed needs no processing: it points the working path back at the
                    // source and plays it at once.
                    mTempPath = mTempSavePath;
                    initVideoView(mTempPath, true);
                    break;
            }
        });
        // Forwards the editor's percent to the dialog; the null check covers progress reported
        // while no speed dialog exists.
        mEditor.setOnProgessListener((editor, percent) -> {
            if (mHorizontalProgress != null) {
                mHorizontalProgress.setProgress(percent);
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_variable_speed;
    }

    @Override
    protected void onDestroy() {
        // Message 2 reposts itself while the video plays; the loop ends with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 视频操作  异步处理
    class VideoMarkerTask extends AsyncTask<Object, Object, Boolean> {
        /**
         * path is the input video; audio holds the image file path for an overlay save; speed is
         * used only in MODE_SPEED.
         */
        private String path;              //原视频路径
        private float speed;              //视频变速
        private String audio;             //贴纸图片路径
        private int type = 0;

        /**
         * @param path        视频路径
         * @param speed       变速倍数
         */
        public VideoMarkerTask(String path, float speed) {
            this.speed = speed;
            this.path = path;
        }

        /**
         * @param path        视频路径
         * @param type        类型
         */
        public VideoMarkerTask(String path, int type) {
            this.type = type;
            this.path = path;
        }

        /**
         * Constructor for the sticker save: path is the video and the second argument is the
         * rendered image file.
         */
        public VideoMarkerTask(String path, String audio) {
            this.audio = audio;
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            // Sticker saves already showed their own progress through showProgress, so only speed
            // changes create the horizontal dialog.
            if (mOperationMode == MODE_SPEED) {
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "变速处理中...");
            }
            super.onPreExecute();
        }

        // 异步处理
        @Override
        protected Boolean doInBackground(Object... arg0) {
            // Runs on a worker thread and writes the shared field mTempPath, which onPostExecute
            // reads back on the UI thread.
            if (mOperationMode == MODE_SPEED) {
                mTempPath = mEditor.executeAdjustVideoSpeed(path, speed);
            } else if (mOperationMode == MODE_SAVE) {
                // The overlay is scaled to the video view's current on-screen size and placed at
                // offset 0,0.
                mTempPath = mEditor.executeScaleOverlay(path, audio, mVideoView.getWidth(), mVideoView.getHeight(), 0, 0);
            }
            // The result is not used; onPostExecute reads mTempPath instead.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mHorizontalProgress != null) {
                if (mHorizontalProgress.isDialogShow()) {
                    mHorizontalProgress.dismiss();
                }
                mHorizontalProgress = null;
            }
            // The mode was read again after the work finished; mode changes only through the radio
            // group or the save button.
            if (mOperationMode == MODE_SAVE) {
                //保存
                String savePath = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4";
                if (FileUtils.doCopyFile(mTempPath, savePath)) {
                    MediaScannerConnectionUtils.refresh(mActivity, savePath);
                    failShowDialog(VideoVariableSpeedActivity.this, savePath);// 结果提示
                    // 删除临时文件
                    LanSongFileUtil.deleteFile(mTempPath);
                    // After a successful copy this step deletes the file at mTempPath, then
                    // mTempSavePath when it differs from mPath, then the whole TEMP_SAVE_PATH
                    // folder that holds the sticker image.
                    if (!mTempSavePath.equals(mPath)) {
                        LanSongFileUtil.deleteFile(mTempSavePath);
                    }
                    //删除贴纸图片
                    LanSongFileUtil.deleteDir(new File(Key.TEMP_SAVE_PATH));
                }
            } else {
                //变速
                Log.e("尝试一下", GeneralUtils.millisecondToStr(GeneralUtils.getVideoSumTime(mTempPath)));
                // Re-reads the length from the new file so the seek mapping and the end label
                // match the re-timed video, which is then loaded paused on its first frame.
                videoSumTime = GeneralUtils.getVideoSumTime(mTempPath);
                mTvEndTime.setText(GeneralUtils.millisecondToStr(videoSumTime));
                initVideoView(mTempPath, false);
            }
        }
    }
}
