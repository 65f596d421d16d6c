/*
 * Lets the user flip a video horizontally or vertically and then export it. The input path arrives
 * as the "videoPath" intent extra. Choices in the radio group run a background VideoMarkerTask
 * that asks VideoMarkerEditor for a flipped copy of mTempSavePath, stores it in mTempPath and
 * reloads the VideoView paused on it. The export button either renders add_layout to a bitmap and
 * runs the task again to compose it onto the video, or copies mTempPath straight to the video
 * folder and refreshes the media scanner. The shared mOperationMode field tells the task which
 * work to do and which dialog to build, so it is set before each task starts.
 */
package com.fensazo.qsy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fensazo.qsy.widget.WaterView;
import com.fensazo.qsy.widget.WaterViewLayout;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;

//视频镜像
public class VideoMirrorActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    /**
     * Public static reference to the most recently created instance, assigned in initView.
     */
    public static VideoMirrorActivity videoMirrorActivity;

    @BindView(R.id.layout_video)
    RelativeLayout mVideoLayout;
    private VideoView mVideoView;
    private ImageView mIvPlay;
    private WaterViewLayout mViewOutWater;//添加外部水印
    private WaterViewLayout mViewAddImg;//添加图层
    private WaterView mAddWaterView;
    private WaterView mOutWaterView;
    @BindView(R.id.carry_out)
    ImageView carry_out;

    @BindView(R.id.add_layout)
    RelativeLayout mAddLayout;

    private ImageView mIvVideo;
    private SeekBar seekBar;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private int videoSumTime;

    @BindView(R.id.radioGroup_mirror)
    RadioGroup mMirrorGroup;

    /**
     * Read once from the intent in initView; later compared by equals so the input file is never
     * passed to deleteFile.
     */
    private String mPath;//视频路径
    /**
     * The latest result file: what playback shows and what export copies or composes.
     */
    private String mTempPath;//操作路径
    /**
     * Source for every flip; only initData assigns it, to the input path, so a vertical flip after
     * a horizontal one starts from the original rather than stacking.
     */
    private String mTempSavePath;
    private HorizontalProgressDialog mHorizontalProgress;

    /**
     * Starts at 0, which matches neither mode, so a task's doInBackground does no editing until a
     * flip or export has set this field.
     */
    private int mOperationMode = 0;
    private static final int MODE_MIRROR = 2;//翻转
    private static final int MODE_SAVE = 5;//生成
    private VideoMarkerEditor mEditor = new VideoMarkerEditor();
    /**
     * Null until the first prepare callback, which is why every pause check tests it first.
     */
    private MediaPlayer mMediaPlayer;
    private LinearLayout ll_loading;
    private AVLoadingIndicatorView av_loading;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_mirror;
    }

    @Override
    protected void initView() {
        videoMirrorActivity = this;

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

        mPath = getIntent().getStringExtra("videoPath");
    }

    @Override
    protected void initData() {
        // Both working paths start as the input, so exporting before any flip copies the original
        // video.
        mTempPath = mPath;
        mTempSavePath = mPath;
        initVideoView(mPath, false);
        // Duration in milliseconds; updateVideoProgress divides by it to get the seek bar
        // percentage.
        videoSumTime = GeneralUtils.getVideoSumTime(mPath);
        mTvEndTime.setText(GeneralUtils.millisecondToStr(videoSumTime));
        try {
            setMirror();
        } catch (Exception e) {

        }
    }


    /**
     * With isAutoPlay false, playback starts and is paused 50 ms later, leaving the view paused
     * near the start. With true, it keeps playing and shows the bofang icon.
     */
    private void initVideoView(String path, boolean isAutoPlay) {
        mVideoView.setVideoPath(path);
        mVideoView.requestFocus();
        // Runs each time a new path finishes preparing; it keeps the MediaPlayer so the flip and
        // export handlers can pause it.
        mVideoView.setOnPreparedListener((mp) -> {
            Log.e("尝试一下0", "dfg");
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            mMediaPlayer = mp;
            mVideoView.setLayoutParams(params);
            mVideoView.start();
            if (!isAutoPlay){
                new Handler().postDelayed(() -> {
                    mVideoView.pause();
                }, 50);
            }else {
                mIvPlay.setImageResource(R.mipmap.bofang);
            }
        });
        // On completion only the icon changes; the player is left at its end.
        mVideoView.setOnCompletionListener(mp -> mIvPlay.setImageResource(R.mipmap.zhanting));
    }

    /**
     * 视频镜像操作
     */
    private void setMirror() {
        // Editor progress is forwarded to whichever dialog is current; between tasks the field is
        // null and updates are dropped.
        mEditor.setOnProgessListener((v, progress) -> {
            if (mHorizontalProgress != null) {
                mHorizontalProgress.setProgress(progress);
            }
        });
        mMirrorGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // Set on every check change, which also replaces MODE_SAVE left over from an earlier
            // export.
            mOperationMode = MODE_MIRROR;
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
                mMediaPlayer.pause();
                mIvPlay.setImageResource(R.mipmap.zhanting);
            }
            switch (checkedId) {
                case R.id.mirror_hori:
                    // The int literal selects the (String, int) constructor over (String, float),
                    // since an exact int match is preferred; type 0 means executeVideoMirrorH,
                    // anything else executeVideoMirrorV.
                    new VideoMarkerTask(mTempSavePath, 0).execute();
                    break;
                case R.id.mirror_verti:
                    new VideoMarkerTask(mTempSavePath, 1).execute();
                    break;
                // No task runs here; the result path falls back to the source and playback starts
                // at once.
                case R.id.mirror_no:
                    mTempPath = mTempSavePath;
                    initVideoView(mTempPath, true);
                    break;
            }
        });
    }

    /**
     * 播放或暂停视频
     */
    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
            mIvVideo.setVisibility(View.GONE);
            // Starts the seek bar refresh; updateVideoProgress then reposts message 2 itself every
            // 500 ms.
            handler.sendEmptyMessage(2);
        }
        // The icon follows the state read after start or pause, not the state before.
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    /**
     * 根据状态，设置播放或暂停按钮图标
     */
    private void setPlayPauseViewIcon(boolean isPlaying) {
        mIvPlay.setImageResource(isPlaying ? R.mipmap.bofang : R.mipmap.zhanting);
    }

    private void updateVideoProgress() {
        if (mVideoView == null) return;
        int currentPosition = mVideoView.getCurrentPosition();
        // Multiplying before dividing keeps integer precision: at 4500 ms of an 18000 ms video,
        // 4500 * 100 / 18000 = 25, on the seek bar's default 0 to 100 range.
        int progress = currentPosition * 100 / videoSumTime;
        seekBar.setProgress(progress);
        mTvStartTime.setText(GeneralUtils.millisecondToStr(currentPosition));
        handler.sendEmptyMessageDelayed(2, 500);
    }

    /**
     * Each constructor sets the path plus one option; fields it doesn't take keep their defaults.
     */
    class VideoMarkerTask extends AsyncTask<Object, Object, Boolean> {
        private int type;
        private String audio;
        private String path;
        private float speed;

        public VideoMarkerTask(String path, float speed) {
            this.speed = speed;
            this.path = path;
        }

        public VideoMarkerTask(String path, int type) {
            this.type = type;
            this.path = path;
        }

        /**
         * The save flow passes the saved overlay bitmap's file path as the audio argument.
         */
        public VideoMarkerTask(String path, String audio) {
            this.audio = audio;
            this.path = path;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // The result path is written to the activity's mTempPath, which onPostExecute then
            // loads or copies.
            if (mOperationMode == MODE_MIRROR) {
                if (type == 0)
                    mTempPath = mEditor.executeVideoMirrorH(path);
                else
                    mTempPath = mEditor.executeVideoMirrorV(path);
            } else if (mOperationMode == MODE_SAVE) {
                // The overlay is scaled to the VideoView's width and height and placed at offset
                // 0, 0.
                mTempPath = mEditor.executeScaleOverlay(path, audio, mVideoView.getWidth(), mVideoView.getHeight(), 0, 0);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; the dialog title depends on the mode.
            if (mOperationMode == MODE_MIRROR) {
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "镜像处理中...");
            }
            if (mOperationMode == MODE_SAVE)
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "视频生成中...");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mHorizontalProgress != null) {
                if (mHorizontalProgress.isDialogShow()) {
                    mHorizontalProgress.dismiss();
                }
                // Clearing the field makes late progress callbacks from the editor do nothing.
                mHorizontalProgress = null;
            }
            // After a save the player is left as it is, the composed video is copied to the output
            // folder and the loading view is hidden. After a mirror, the new file is loaded and
            // paused.
            if (mOperationMode != MODE_SAVE) {
                try {
                    initVideoView(mTempPath, false);
                } catch (Exception e) {

                }
            } else {
                String newPath = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4";
                // failShowDialog is reached only when the copy succeeds; message 1 below hides the
                // loading view either way.
                if (FileUtils.doCopyFile(mTempPath, newPath)) {
                    MediaScannerConnectionUtils.refresh(mActivity, newPath);
                    failShowDialog(VideoMirrorActivity.this, newPath);
                }
                handler.sendEmptyMessage(1);
            }
        }
    }

    @OnClick({R.id.iv_play, R.id.carry_out, R.id.dis})
    public void onClick(View v){
        switch (v.getId()){
            //播放或暂停
            case R.id.iv_play:
                playVideoOrPause();
                break;
            case R.id.carry_out:
                // The VIP check comes first, so an expired account returns before the loading view
                // appears.
                if (IsVipOutOffTime()){
                    checkVipNeed();
                    return;
                }
                setLoadingDialog();
                mOperationMode = MODE_SAVE;
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mIvPlay.setImageResource(R.mipmap.zhanting);
                }
                // Composition is needed only when the layer layout has children or a background;
                // otherwise the result file is copied unchanged.
                if (mAddLayout.getChildCount() > 0 || mAddLayout.getBackground() != null) {
                    showProgress(true, "图片生成中...");
                    Bitmap bitmap = BitmapUtils.createBitmapFromView(mAddLayout);
                    // On success the saved file feeds a VideoMarkerTask with mode MODE_SAVE; both
                    // failures hide the loading view through message 1.
                    BitmapUtils.saveBitmapToDir(this, Key.TEMP_SAVE_PATH, "video", bitmap, false, new SaveBitmapCallBack() {
                        @Override
                        public void onSuccess(File file) {
                            showProgress(false, null);
                            String path = file.getAbsolutePath();
                            new VideoMarkerTask(mTempPath, path).execute();
                        }

                        @Override
                        public void onIOFailed(IOException e) {
                            showProgress(false, null);
                            ToastUtils.showShortToast("保存失败，请重试");
                            handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onCreateDirFailed() {
                            showProgress(false, null);
                            ToastUtils.showShortToast("保存失败，请重试");
                            handler.sendEmptyMessage(1);
                        }
                    });

                } else {
                    String newPath = Key.SAVE_PATH_VIDEO+"/video_" + TimeUtils.now() + ".mp4";
                    if (FileUtils.doCopyFile(mTempPath, newPath)) {
                        MediaScannerConnectionUtils.refresh(mActivity, newPath);
                        failShowDialog(this,newPath);
                        stopAnim();
                        ll_loading.setVisibility(View.GONE);

                        // Neither working file is deleted while it is the input video itself.
                        if (!mTempPath.equals(mPath)){
                            LanSongFileUtil.deleteFile(mTempPath);
                        }
                        if (!mTempSavePath.equals(mPath)){
                            LanSongFileUtil.deleteFile(mTempSavePath);
                        }
                    }
                }
                break;
            case R.id.dis:
                finish();
                break;
        }
    }

    /**
     * Copies the rect.png asset into the cache directory once and returns that cached path on
     * later calls.
     */
    public String downloadBoxImg(Context context) {
        String boxImgName = "rect.png";// 水印外边框 图片名称
        String dirPath = GeneralUtils.getCacheFilePath(this, 101);
        String mLogoImg = dirPath + File.separator + boxImgName;
        boolean isExist = FileUtils.fileIsExists(mLogoImg);
        if (!isExist) {
            String path = FileUtils.assetToSD(context, boxImgName, mLogoImg);
            return path;
        } else {
            return mLogoImg;
        }
    }


    /**
     * Built in a field initializer while the activity is constructed on the main thread, so the
     * no-argument Handler posts to the main looper; message 1 hides the loading view, message 2
     * refreshes progress.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ll_loading.setVisibility(View.GONE);
                    stopAnim();
                    break;
                case 2:
                    updateVideoProgress();
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        // Message 2 reposts itself while the video plays; it ends with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void startAnim() {
        av_loading.show();
    }

    void stopAnim() {
        av_loading.hide();
    }

    /**
     * Shows the loading panel and starts its animation; message 1 or the direct-copy branch
     * reverses both.
     */
    public void  setLoadingDialog(){
        ll_loading.setVisibility(View.VISIBLE);
        startAnim();
    }
}
