/*
 * Plays the video whose path arrives in the "videoPath" intent extra, with a play/pause button, a
 * seek bar, elapsed and total time labels, and a save action. initData sets the path on the
 * VideoView and reads the total length into videoSumTime. It also shows an uncached Glide frame of
 * the file in mIvVideo as a cover, then installs the listeners. Progress runs as a loop through
 * handler: message 1 calls updateVideoProgress, which posts message 1 again after 500 ms. On
 * completion any pending message 1 is removed. Seek bar values are percentages of videoSumTime.
 */
package com.fensazo.qsy.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.interfaces.BaseConstants;
import com.fensazo.qsy.util.FileUtils;
import com.fensazo.qsy.util.GeneralUtils;
import com.fensazo.qsy.util.TimeUtils;

import java.io.File;

public class SaveVideoActivity extends BaseActivity {


    @BindView(R.id.videoView)
    VideoView mVideoView;
    @BindView(R.id.iv_video)
    ImageView mIvVideo;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.seekBar)
    SeekBar mSbVideoPlay;
    @BindView(R.id.tv_endTime)
    TextView mTvEndTime;
    @BindView(R.id.tv_startTime)
    TextView mTvStartTime;
    @BindView(R.id.ll_play)
    LinearLayout mLlPlay;
    private String TAG = "SaveVideoActivity";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 更新进度条
                    updateVideoProgress();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Total length from GeneralUtils.getVideoSumTime. It is used as milliseconds in seekTo and in
     * millisecondToStr.
     */
    private int videoSumTime;

    private void initListening() {
        // prepared监听器
        mVideoView.setOnPreparedListener(mp -> {
        });

        // 视频播放完成监听器
        mVideoView.setOnCompletionListener(mp -> {
            Log.i(TAG, "initListening: 视频播放完成");
            // Playback has ended, so isPlaying is false here and the not-playing icon is chosen.
            setPlayPauseViewIcon(mVideoView.isPlaying());
            // Removing the queued message stops the 500 ms loop, so the bar is not pushed back to
            // the end after the reset below.
            handler.removeMessages(1);
            mSbVideoPlay.setProgress(0);
            mTvStartTime.setText("00:00");
        });
        /**
         * 监听拖动条
         */
        mSbVideoPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i(TAG, "停止滑动！");

                // Example: progress 40 with videoSumTime 90000 gives res 0.4 and msec 36000.
                double res = seekBar.getProgress() / 100.0;
                int msec = (int) (videoSumTime * res);

                mVideoView.seekTo(msec);

                Log.i(TAG, "onProgressChanged: progress=" + seekBar.getProgress() + ", msec=" + msec + ", videoSumTime=" + videoSumTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    //设置播放和暂停的Icon
    private void setPlayPauseViewIcon(boolean isPlaying) {
        // 判断显示暂停或播放的icon
        int iconId = isPlaying ? R.mipmap.bofang : R.mipmap.zhanting;
        mIvPlay.setImageResource(iconId);
    }

    /**
     * 更新视频的播放进度条
     */
    private void updateVideoProgress() {
        // Returning without posting again ends the loop once the bound view has been cleared.
        if (mVideoView == null) {
            return;
        }

        int currentPosition = mVideoView.getCurrentPosition();

        // Integer math. Example: position 36000 of 90000 gives 36000*100/90000 = 40.
        int progress = currentPosition * 100 / videoSumTime;
        mSbVideoPlay.setProgress(progress);
        mTvStartTime.setText(GeneralUtils.millisecondToStr(currentPosition));

        // 每隔500ms更新一次视频播放进度
        handler.sendEmptyMessageDelayed(1, 500);
    }

    //视频点击播放和暂停事件
    private void playVideoOrPause() {
        // 判断是否正在播放
        if (mVideoView.isPlaying()) {
            // Pausing leaves the update loop running, so the bar keeps refreshing at the paused
            // position.
            mVideoView.pause();
        } else {
            mVideoView.start();
            // The cover frame is hidden once playback starts. onResume shows it again.
            mIvVideo.setVisibility(View.GONE);

            // 更新视频进度
            handler.sendEmptyMessage(1);
        }

        // Reads the state after the toggle so the icon matches what the player is doing now.
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    private String videoPath;
    @Override
    protected void initView() {
        // Hides the carry_out view from the layout on this screen.
        findViewById(R.id.carry_out).setVisibility(View.GONE);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_save_video;
    }

    @Override
    protected void initData() {
        FileUtils.createDirs(BaseConstants.WORK_PATH);

        videoPath = getIntent().getStringExtra("videoPath");
        Log.e(TAG, "initData: " + videoPath);
        mVideoView.setVideoPath(videoPath);
        videoSumTime = GeneralUtils.getVideoSumTime(videoPath);
        mTvEndTime.setText(GeneralUtils.millisecondToStr(videoSumTime));

        // Skipping both memory and disk cache makes Glide decode the frame from the file each
        // time.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this)
                .load(Uri.fromFile(new File(videoPath)))
                .apply(options)
                .into(mIvVideo);

        // The seek listener uses videoSumTime, so the listeners are installed only after it is
        // set.
        initListening();

    }


    @OnClick({
            R.id.dis,
            R.id.iv_play,
            R.id.tv_lookWork,
            R.id.tv_returnHome,
            R.id.rl_video,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dis:
                finish();
                break;
            case R.id.iv_play:
                playVideoOrPause();
                break;
            case R.id.rl_video:
                Log.i(TAG, "onVideoClick: ");
                // 判断显示或隐藏暂停播放布局
                if (mLlPlay.getVisibility() == View.VISIBLE) {
                    mLlPlay.setVisibility(View.GONE);
                } else {
                    mLlPlay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_lookWork:
                // This local re-reads the extra and hides the videoPath field.
                String videoPath = getIntent().getStringExtra("videoPath");
                // A file already at that name is not copied over.
                String name = Key.SAVE_PATH_VIDEO + "/" + TimeUtils.now() + ".mp4";
                if (!FileUtils.fileIsExists(name)) {
                    FileUtils.copyFile(videoPath, name);
                }

                Log.i(TAG, "onClick:  " + videoPath);
                // The dialog gets the target name even when the copy was skipped.
                failShowDialog(mActivity, name);
                break;

            case R.id.tv_returnHome:
                finish();
                // Also finishes the activity held in VideoOutWaterActivity's static
                // videoOutWaterActivity field.
                VideoOutWaterActivity.videoOutWaterActivity.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the cover shows until play is pressed.
        mIvVideo.setVisibility(View.VISIBLE);
    }
}
