/*
 * Shows the video passed in the intent under "videoPath", lets the user reverse its frames alone
 * or together with audio, and saves the result, with the contents of an overlay layout rendered in
 * when that layout has any. Playback runs in a VideoView whose seek bar and time label are
 * refreshed by a handler loop on message 2. Reverse and save both go through VideoMarkerTask,
 * which reads mOperationMode to pick the editor call and writes its output path into mTempPath,
 * the file that is then played or saved. mPath stays the original, and mTempSavePath, which keeps
 * the same value, is the input for every reverse, so reverse choices replace each other rather
 * than stack.
 */
package com.fensazo.qsy.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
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

public class ViedoSizeCuttingActivity extends BaseActivity {
    /**
     * Same view as mPlayImage: both come from R.id.iv_play, this one through findViewById in
     * initView and the other through the binding class.
     */
    private ImageView mIvPlay;
    @BindView(R.id.add_layout)
    RelativeLayout mAddLayout;
    @BindView(R.id.layout_video)
    RelativeLayout mVideoLayout;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private SeekBar seekBar;
    private VideoView mVideoView;
    @BindView(R.id.iv_play)
    ImageView mPlayImage;
    @BindView(R.id.radioGroup_reverse)
    RadioGroup mReverseGroup;
    /**
     * Video length in milliseconds. It is the divisor in updateVideoProgress and the scale for
     * seeks, so it must be nonzero once playback starts.
     */
    private int videoSumTime;
    private String mPath;
    /**
     * Path of the video currently loaded in the player. Reverse and overlay tasks replace it with
     * the editor's output, and both save paths copy from it.
     */
    private String mTempPath;
    /**
     * Input for every reverse. Only initData assigns it, so it stays equal to mPath.
     */
    private String mTempSavePath;
    private VideoMarkerEditor mEditor;

    private MediaPlayer mMediaPlayer;
    private HorizontalProgressDialog mHorizontalProgress;
    /**
     * Selects the job the next VideoMarkerTask performs. 0 from the constructor means neither job,
     * and the field keeps the last value set by a reverse choice or a save click.
     */
    private int mOperationMode;
    private static final int MODE_REVERSE = 3;
    private static final int MODE_SAVE = 5;

    public ViedoSizeCuttingActivity() {
        this.mOperationMode = 0;
        this.mEditor = new VideoMarkerEditor();
        // Created here, so it is bound to the looper of the thread that constructs the activity.
        // Message 2 is the only one it handles.
        this.handler = new Handler() {
            public void handleMessage(Message msg) {
                // message 2 refreshes the playback progress
                switch (msg.what) {
                    case 2:
                        ViedoSizeCuttingActivity.this.updateVideoProgress();
                }
            }
        };
    }

    /**
     * Handles the play, close and finish views, wired through the binding class's click listeners.
     */
    @OnClick({2131296562, 2131296411, 2131296355})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                playVideoOrPause();
                break;
            case R.id.dis:
                finish();
                break;
            case R.id.carry_out:
                // When IsVipOutOffTime reports true, no save starts and checkVipNeed is called
                // instead.
                if (IsVipOutOffTime()) {
                    checkVipNeed();
                } else {
                    this.mOperationMode = MODE_SAVE;

                    // mMediaPlayer is set only in onPrepared, so the null check covers a save made
                    // before the video is ready.
                    if (this.mMediaPlayer != null && this.mMediaPlayer.isPlaying()) {
                        this.mMediaPlayer.pause();
                        this.mPlayImage.setImageResource(R.mipmap.zhanting);
                    }

                    // nothing overlaid: copy the current video directly
                    if (this.mAddLayout.getChildCount() <= 0 && this.mAddLayout.getBackground() == null) {
                        // Example: if TimeUtils.now() gives T, the copy lands at
                        // Key.SAVE_PATH_VIDEO/video_T.mp4. When the copy fails, nothing is shown
                        // or deleted.
                        String savePath = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4";
                        if (FileUtils.doCopyFile(this.mTempPath, savePath)) {
                            MediaScannerConnectionUtils.refresh(mActivity, savePath);
                            failShowDialog(this, savePath);
                            // Neither working file is deleted while it is the source video
                            // itself.
                            if (!this.mTempPath.equals(this.mPath)) {
                                LanSongFileUtil.deleteFile(this.mTempPath);
                            }
                            if (!this.mTempSavePath.equals(this.mPath)) {
                                LanSongFileUtil.deleteFile(this.mTempSavePath);
                            }
                            xitongtuku(this, savePath);
                        }
                    } else {
                        showProgress(true, "图片生成中...");
                        // Renders the overlay layout, which onPrepared sized like the video, into
                        // a bitmap that is written under Key.TEMP_SAVE_PATH. The save continues
                        // only in onSuccess.
                        Bitmap bitmap = BitmapUtils.createBitmapFromView(this.mAddLayout);
                        BitmapUtils.saveBitmapToDir(this,
                                Key.TEMP_SAVE_PATH,
                                "video",
                                bitmap,
                                false,
                                new SaveBitmapCallBack() {
                                    public void onSuccess(File file) {
                                        ViedoSizeCuttingActivity.this.showProgress(false, null);
                                        String path = file.getAbsolutePath();
                                        // The image file's path goes into the task's audio field
                                        // and reaches executeScaleOverlay as its second argument.
                                        // mOperationMode is already MODE_SAVE, so the task takes
                                        // the save branch.
                                        new ViedoSizeCuttingActivity
                                                .VideoMarkerTask(ViedoSizeCuttingActivity.this.mTempPath, path).execute();
                                    }

                                    public void onIOFailed(IOException e) {
                                        ViedoSizeCuttingActivity.this.showProgress(false, null);
                                        ToastUtils.showShortToast("保存失败，请重试");
                                    }

                                    public void onCreateDirFailed() {
                                        ViedoSizeCuttingActivity.this.showProgress(false, null);
                                        ToastUtils.showShortToast("保存失败，请重试");
                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * Toggles playback and, when starting, posts message 2 to start the progress loop. Pausing
     * leaves that loop running, so the bar simply stays still.
     */
    private void playVideoOrPause() {
        if (this.mVideoView.isPlaying()) {
            this.mVideoView.pause();
            this.mPlayImage.setImageResource(R.mipmap.zhanting);
        } else {
            this.mVideoView.start();
            this.mPlayImage.setImageResource(R.mipmap.bofang);
            this.handler.sendEmptyMessage(2);
        }
        setPlayPauseViewIcon(this.mVideoView.isPlaying());
    }

    @SuppressLint({"HandlerLeak"})
    private Handler handler;

    private void initListening() {
        // initData installs this listener after initVideoView's, so it is the active one for the
        // first video until a later initVideoView call replaces it.
        this.mVideoView.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        Log.i(ViedoSizeCuttingActivity.this.TAG, "initListening: VideoView  setOnCompletionListener");
                        setPlayPauseViewIcon(mVideoView.isPlaying());
                        handler.removeMessages(2);
                        seekBar.setProgress(0);
                        mTvStartTime.setText("00:00");
                    }
                });

        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only on release, because onProgressChanged is empty and dragging alone does
            // not move playback. Example: progress 25 on a 60000 ms video gives 60000 * 0.25 =
            // 15000 ms.
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i(ViedoSizeCuttingActivity.this.TAG, "停止滑动！");
                int msec = (int) (ViedoSizeCuttingActivity.this.videoSumTime * (seekBar.getProgress() / 100.0));
                ViedoSizeCuttingActivity.this.mVideoView.seekTo(msec);
                Log.i(ViedoSizeCuttingActivity.this.TAG, "onProgressChanged: progress=" + seekBar
                        .getProgress() + ", msec=" + msec + ", videoSumTime=" + ViedoSizeCuttingActivity.this.videoSumTime);
            }
        });
    }

    private void setPlayPauseViewIcon(boolean isPlaying) {
        // bofang is shown while playing and zhanting while paused, the same pairing used in
        // onClick and initVideoView.
        this.mIvPlay.setImageResource(isPlaying ? R.mipmap.bofang : R.mipmap.zhanting);
    }

    /**
     * Runs on the handler's thread for each message 2 and reposts itself after 500 ms. Once
     * started, the loop lasts until completion or onDestroy removes the message.
     */
    private void updateVideoProgress() {
        if (this.mVideoView == null)
            return;
        int currentPosition = this.mVideoView.getCurrentPosition();
        // Integer percent, on the same 0 to 100 scale that onStopTrackingTouch divides by 100.0.
        // Example: 15000 ms of 60000 ms gives 1500000 / 60000 = 25.
        int progress = currentPosition * 100 / this.videoSumTime;

        this.seekBar.setProgress(progress);
        this.mTvStartTime.setText(GeneralUtils.millisecondToStr(currentPosition));

        this.handler.sendEmptyMessageDelayed(2, 500L);
    }

    /**
     * Loads videoPath and sets the listeners that run once the video is prepared and when it
     * finishes. isPlay chooses between continuing playback and stopping on the first frame.
     */
    private void initVideoView(String videoPath, boolean isPlay) {
        this.mVideoView.setVideoPath(videoPath);
        this.mVideoView.requestFocus();

        // 视频加载完成的回调
        this.mVideoView.setOnPreparedListener(mp -> {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            // The VideoView's layout params are reapplied unchanged and then shared with
            // mAddLayout, so the overlay takes the same size and placement rules as the video.
            ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            // Kept so that onClick and setReverse can pause through it before starting a task.
            this.mMediaPlayer = mp;
            this.mVideoView.setLayoutParams(params);
            this.mAddLayout.setLayoutParams(this.mVideoView.getLayoutParams());

            this.mVideoView.start();
            if(!isPlay){
                // start briefly so the first frame is shown, then pause
                new Handler().postDelayed(() -> mVideoView.pause(), 50);
            } else {
                this.mPlayImage.setImageResource(R.mipmap.bofang);
            }
        });

        // Replaces initListening's completion listener, so it too stops the refresh loop and
        // resets the position display.
        this.mVideoView.setOnCompletionListener(mp -> {
            this.mPlayImage.setImageResource(R.mipmap.zhanting);
            this.handler.removeMessages(2);
            this.seekBar.setProgress(0);
            this.mTvStartTime.setText("00:00");
        });
    }

    private void setReverse() {
        // The editor reports percent complete while it works. A dialog exists to receive it only
        // during a reverse, between onPreExecute and onPostExecute.
        this.mEditor.setOnProgessListener((v, percent) -> {
            if (this.mHorizontalProgress != null)
                this.mHorizontalProgress.setProgress(percent);
        });

        this.mReverseGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Set before any task starts, so onPreExecute and doInBackground take the reverse
            // branches. It stays MODE_REVERSE even for reverse_no, which starts no task.
            this.mOperationMode = MODE_REVERSE;
            if (this.mMediaPlayer != null && this.mMediaPlayer.isPlaying()) {

                this.mMediaPlayer.pause();
                this.mPlayImage.setImageResource(R.mipmap.zhanting);
            }

            switch (checkedId) {
                case R.id.reverse_av:
                    // The int literal selects the int constructor. Type 1 here leads to
                    // executeAVReverse, and type 0 below leads to executeVideoReverse.
                    new VideoMarkerTask(this.mTempSavePath, 1).execute();
                    break;

                case R.id.reverse_no:
                    // Going back to no reverse just points the player at the unreversed source and
                    // plays it.
                    this.mTempPath = this.mTempSavePath;
                    this.initVideoView(this.mTempPath, true);
                    break;

                case R.id.reverse_video:
                    new VideoMarkerTask(this.mTempSavePath, 0).execute();
                    break;
            }
        });
    }

    /**
     * Runs one editor job off the UI thread and then updates the screen. The job it runs depends
     * on mOperationMode at that moment, not on which constructor was used.
     */
    class VideoMarkerTask extends AsyncTask<Object, Object, Boolean> {
        private String path;
        private String audio;
        private int type;
        private float speed;

        /**
         * Each constructor sets only path plus one of speed, type or audio, and the rest keep
         * their defaults of 0 or null. A reverse task therefore has audio null, and a save task
         * has type 0.
         */
        public VideoMarkerTask(String path, float speed) {
            this.speed = speed;
            this.path = path;
        }

        public VideoMarkerTask(String path, int type) {
            this.type = type;
            this.path = path;
        }

        public VideoMarkerTask(String path, String audioPath) {
            this.audio = audioPath;
            this.path = path;
        }

        protected void onPreExecute() {
            // A progress dialog is created only for a reverse. In save mode mHorizontalProgress
            // stays null, so the editor's progress callback does nothing.
            if (ViedoSizeCuttingActivity.this.mOperationMode == MODE_REVERSE) {
                // 倒序
                ViedoSizeCuttingActivity.this.mHorizontalProgress = new HorizontalProgressDialog(ViedoSizeCuttingActivity.this
                        .mActivity, "倒序处理中...");
            }

            super.onPreExecute();
        }

        protected Boolean doInBackground(Object... params) {
            // Runs off the UI thread. Each branch writes its output path into the activity's
            // mTempPath, which onPostExecute then reads.
            if (ViedoSizeCuttingActivity.this.mOperationMode == MODE_REVERSE) {
                if (this.type == 0) {
                    ViedoSizeCuttingActivity.this.mTempPath = ViedoSizeCuttingActivity.this.mEditor
                            .executeVideoReverse(this.path);
                } else {
                    ViedoSizeCuttingActivity.this.mTempPath = ViedoSizeCuttingActivity.this.mEditor
                            .executeAVReverse(this.path);
                }
            }
            if (ViedoSizeCuttingActivity.this.mOperationMode == MODE_SAVE) {
                // Passes the overlay image path, the VideoView's current pixel width and height,
                // and offsets 0, 0.
                ViedoSizeCuttingActivity.this.mTempPath = ViedoSizeCuttingActivity.this.mEditor
                        .executeScaleOverlay(this.path, this.audio,
                                ViedoSizeCuttingActivity.this.mVideoView.getWidth(),
                                ViedoSizeCuttingActivity.this.mVideoView
                                        .getHeight(), 0, 0);
            }
            // Returns null in every case, so onPostExecute branches on mOperationMode rather than
            // on ok.
            return null;
        }

        protected void onPostExecute(Boolean ok) {
            super.onPostExecute(ok);
            // The dialog reference is cleared after every task, so a later save cannot reach a
            // dialog left over from a reverse.
            if (ViedoSizeCuttingActivity.this.mHorizontalProgress != null) {
                if (ViedoSizeCuttingActivity.this.mHorizontalProgress.isDialogShow()) {
                    ViedoSizeCuttingActivity.this.mHorizontalProgress.dismiss();
                }

                ViedoSizeCuttingActivity.this.mHorizontalProgress = null;
            }

            if (ViedoSizeCuttingActivity.this.mOperationMode == MODE_SAVE) {
                String savePath = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4";
                if (FileUtils.doCopyFile(ViedoSizeCuttingActivity.this.mTempPath, savePath)) {
                    MediaScannerConnectionUtils.refresh(ViedoSizeCuttingActivity.this.mActivity, savePath);
                    failShowDialog(ViedoSizeCuttingActivity.this.mActivity, savePath);
                    // After a successful copy, the editor output in mTempPath and the temp
                    // directory that held the overlay image are deleted.
                    LanSongFileUtil.deleteFile(ViedoSizeCuttingActivity.this.mTempPath);
                    if (!ViedoSizeCuttingActivity.this.mTempSavePath
                            .equals(ViedoSizeCuttingActivity.this.mPath)) {
                        LanSongFileUtil.deleteFile(ViedoSizeCuttingActivity.this.mTempSavePath);
                    }
                    LanSongFileUtil.deleteDir(new File(Key.TEMP_SAVE_PATH));
                    // Records under the key "viedosizecutting" that a save from this screen
                    // completed.
                    SpUtils.getInstance().putBoolean("viedosizecutting", true);
                    xitongtuku(ViedoSizeCuttingActivity.this, savePath);
                }
            } else {
                try {
                    // After a reverse, the new file's duration replaces videoSumTime, so progress
                    // and seeking use the reversed length. The file is then loaded paused on its
                    // first frame.
                    ViedoSizeCuttingActivity.this.mTvEndTime.setText(GeneralUtils.millisecondToStr(GeneralUtils
                            .getVideoSumTime(ViedoSizeCuttingActivity.this.mTempPath)));

                    ViedoSizeCuttingActivity.this.videoSumTime = GeneralUtils
                            .getVideoSumTime(ViedoSizeCuttingActivity.this.mTempPath);
                    ViedoSizeCuttingActivity.this.mTvEndTime.setText(GeneralUtils
                            .millisecondToStr(ViedoSizeCuttingActivity.this.videoSumTime));

                    ViedoSizeCuttingActivity.this.initVideoView(ViedoSizeCuttingActivity.this.mTempPath, false);
                } catch (Exception e) {
                    Toast.makeText(ViedoSizeCuttingActivity.this.mContext, "请手动开启存储权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Plain findViewById lookups for the views that the binding class does not set.
     */
    protected void initView() {
        this.mVideoView = findViewById(R.id.videoView);
        this.seekBar = findViewById(R.id.seekBar);
        this.mIvPlay = findViewById(R.id.iv_play);
        this.mTvStartTime = findViewById(R.id.tv_startTime);
        this.mTvEndTime = findViewById(R.id.tv_endTime);
        findViewById(R.id.dis).setOnClickListener(v -> this.finish());
    }

    protected void initData() {
        // mTempPath and mTempSavePath start as the original path, so the direct-copy branch in
        // onClick deletes neither of them.
        this.mPath = getIntent().getStringExtra("videoPath");

        this.mTempPath = this.mPath;
        this.mTempSavePath = this.mPath;

        // If any step throws, the remaining steps are skipped and nothing is shown.
        try {
            this.mVideoView.setVideoPath(this.mPath);
            this.videoSumTime = GeneralUtils.getVideoSumTime(this.mPath);
            this.mTvEndTime.setText(GeneralUtils.millisecondToStr(this.videoSumTime));
            initVideoView(this.mPath, false);

            initListening();

            setReverse();

        }
        catch (Exception exception) {

        }
    }

    protected int getLayoutID() {
        return R.layout.activity_video_size_cutting;
    }

    protected void onDestroy() {
        // updateVideoProgress reposts message 2 while the screen lives; the loop ends with it.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
