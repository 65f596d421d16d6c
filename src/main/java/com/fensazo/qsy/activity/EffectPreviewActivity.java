/*
 * Plays back a video whose path arrives in the videoPath intent extra, with a play/pause icon, a
 * seek bar and elapsed and total time labels. initView checks the file and loads it paused, and
 * initData wires the completion and seek listeners. Pressing play starts a self-repeating message
 * 2 on handler that calls updateVideoProgress every 500 ms to move the seek bar and the
 * elapsed-time label. Completion removes pending messages and resets both. Seeking turns the bar's
 * position, read as a percentage, into milliseconds of videoSumTime.
 */
package com.fensazo.qsy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.util.GeneralUtils;
import com.fensazo.qsy.util.VideoMarkerEditor;
import com.fensazo.qsy.widget.HorizontalProgressDialog;

import java.io.File;

public class EffectPreviewActivity extends BaseActivity {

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
    @BindView(R.id.add_layout)
    RelativeLayout mAddLayout;
    @BindView(R.id.tv_endTime)
    TextView mTvEndTime;
    @BindView(R.id.tv_startTime)
    TextView mTvStartTime;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    /**
     * Total duration in milliseconds, read once in initView; both the seek conversion and
     * updateVideoProgress scale against it.
     */
    private int videoSumTime;



    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // message 2: refresh the playback progress
                case 2:
                    updateVideoProgress();
                    break;
                default:
                    break;
            }
        }
    };
    private MediaPlayer mMediaPlayer;
    private LayoutInflater mLayoutInflater;
    private String mPath,mTempSavePath,mTempPath;
    private HorizontalProgressDialog mHorizontalProgress;


    private int mOperationMode = 0;

    private VideoMarkerEditor mEditor = new VideoMarkerEditor();

    private static final int MODE_SPEED = 1;
    private static final int MODE_SAVE = 5;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_effect_preview;
    }

    @Override
    protected void initView() {

        mTitleText.setText("效果预览");
        mDoneText.setVisibility(View.VISIBLE);
        mDoneText.setVisibility(View.GONE);

        // Only an existing file is accepted; an empty, null or nonexistent path shows a toast and
        // finishes the activity before any player is set up.
        mPath = getIntent().getStringExtra("videoPath");
        if(!TextUtils.isEmpty(mPath) && new File(mPath).exists()){
            mTempPath = mPath;
            mTempSavePath = mPath;
            videoSumTime = GeneralUtils.getVideoSumTime(mPath);
            mTvEndTime.setText(GeneralUtils.millisecondToStr(videoSumTime));
            // false means the video is prepared and shown paused instead of playing.
            initVideoView(mPath, false);
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }else{
            ToastUtils.showShortToast("系统开小差了哦~");
            finish();
        }
    }

    @Override
    protected void initData() {
        initListening();
    }

    private void initListening() {
        // VideoView keeps a single completion listener, so whichever of this call and the one in
        // initVideoView runs later is the one that fires.
        mVideoView.setOnCompletionListener(mp -> {
            Log.i(TAG, "initListening: VideoView  setOnCompletionListener");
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
                // Treats progress as a percentage of videoSumTime: 25 on a 60000 ms video gives
                // 60000 × 0.25 = 15000 ms. Seeking only on release means one seek per drag, not
                // one per step.
                int msec = (int) (videoSumTime * (seekBar.getProgress() / 100.0));
                mVideoView.seekTo(msec);
                Log.i(TAG, "onProgressChanged: progress=" + seekBar.getProgress() + ", msec=" + msec + ", videoSumTime=" + videoSumTime);

            }
        });

    }


    /**
     * 进度条+时间
     * 更新一次视频播放进度
     */
    private void updateVideoProgress() {
        if(mVideoView==null){
            return;
        }
        int currentPosition = mVideoView.getCurrentPosition();
        // Multiplying before dividing keeps whole-percent precision under integer division: 15000
        // ms of 60000 gives 1500000 / 60000 = 25. The product stays within int for positions up to
        // about 21,474,836 ms.
        int progress = currentPosition * 100 / videoSumTime;
        seekBar.setProgress(progress);
        // Puts the icon in the paused state whenever the view reports it is not playing, whatever
        // stopped it.
        if(!mVideoView.isPlaying()){
            mPlayImage.setImageResource(R.mipmap.zhanting);
        }
        mTvStartTime.setText(GeneralUtils.millisecondToStr(currentPosition));
        // Reschedules itself every 500 ms; this is what keeps the seek bar and time label moving
        // during playback.
        handler.sendEmptyMessageDelayed(2, 500);
    }

    @OnClick({R.id.iv_back, R.id.tv_done, R.id.iv_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_done:

                break;
            case R.id.iv_play:
                playOrPauseVideo();
                break;
        }
    }

    /**
     * 暂停或者播放
     */
    private void playOrPauseVideo() {
        // The icon follows the new state. Resuming sends message 2 at once, so the refresh loop
        // starts without waiting 500 ms.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayImage.setImageResource(R.mipmap.zhanting);
        } else {
            mVideoView.start();
            mPlayImage.setImageResource(R.mipmap.bofang);
            handler.sendEmptyMessage(2);

        }
    }


    /**
     * 初始化视频控件
     */
    private void initVideoView(String videopath, boolean isAutoPlay) {
        mVideoView.setVideoPath(videopath);
        mVideoView.requestFocus();
        // Once prepared, the player is kept in mMediaPlayer and scaled to fit. The current layout
        // params are reapplied and also given to mAddLayout, so both views share the same params.
        mVideoView.setOnPreparedListener(mp -> {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();

            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();

            mMediaPlayer = mp;
            mVideoView.setLayoutParams(lp);

            mAddLayout.setLayoutParams(mVideoView.getLayoutParams());
            // Playback always starts here. When isAutoPlay is false it is paused 50 ms later
            // through a new Handler on this thread's looper; otherwise the icon switches to the
            // playing image.
            mVideoView.start();
            if (!isAutoPlay) {
                new Handler().postDelayed(() -> mVideoView.pause(), 50);
            } else {

                mPlayImage.setImageResource(R.mipmap.bofang);
            }
        });
        mVideoView.setOnCompletionListener(mp -> {
            mPlayImage.setImageResource(R.mipmap.zhanting);
        });
    }



}
