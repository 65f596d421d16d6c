/*
 * Plays one video with a seek bar and elapsed and total times, and can record microphone audio and
 * mux it into the video as an extra track. While the video plays, a Handler refreshes the progress
 * display every 500 ms. The completion listener resets the bar and, if a recording is running,
 * stops it and muxes it. The music and recording buttons pass the same video path to another
 * screen and close this one. onDestroy stops any live recording and clears pending progress
 * messages.
 */
package com.fensazo.qsy.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.util.GeneralUtils;
import com.fensazo.qsy.util.TimeUtils;
import com.fensazo.qsy.widget.WaterViewLayout;
import com.lansosdk.videoeditor.CopyFileFromAssets;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorEncodeChangedListener;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimerTask;

public class VideoSynthesisActivity extends BaseActivity {

    private VideoEditor mEditor = null;
    private VideoView mVideoView;
    private ImageView mIvPlay;
    private WaterViewLayout mViewOutWater;
    private WaterViewLayout mViewAddImg;
    private ImageView mIvVideo;// 第一帧画面
    private SeekBar seekBar;
    private TextView mTvEndTime;  // 视频总长度
    private TextView mTvStartTime; // 视频当前位置
    private LinearLayout background_music;
    private LinearLayout recording;
    private ImageView recording_img;

    private ProgressDialog mProgressDialog;
    private String videoPath;
    private int videoSumTime;
    /**
     * True means the next onRecord call starts a recording. The completion listener acts only
     * while this is false: it stops the recording and flips the flag back.
     */
    private boolean mStartRecording = true;

    private String mFileName = null;
    private String mFilePath = null;

    private MediaRecorder mRecorder = null;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_synthesis;
    }

    @Override
    protected void initView() {
        findViewById(R.id.carry_out).setVisibility(View.GONE);
        mVideoView = findViewById(R.id.videoView);
        mIvPlay = findViewById(R.id.iv_play);
        mViewOutWater = findViewById(R.id.view_outWater);
        mViewAddImg = findViewById(R.id.view_addImg);
        mIvVideo = findViewById(R.id.iv_video);// 第一帧画面
        seekBar = findViewById(R.id.seekBar);
        mTvEndTime = findViewById(R.id.tv_endTime);  // 视频总长度
        mTvStartTime = findViewById(R.id.tv_startTime); // 视频当前位置
        background_music = findViewById(R.id.background_music);
        recording = findViewById(R.id.recording);
        recording_img = findViewById(R.id.recording_img);
    }

    @Override
    protected void initData() {
        // 获取传过来的路径值
        videoPath = getIntent().getStringExtra("videoPath");
        Log.e(TAG, "initData: " + videoPath);
        mVideoView.setVideoPath(videoPath);

        // Duration in milliseconds, 0 when it can't be read; updateVideoProgress then keeps the bar
        // at 0.
        videoSumTime = GeneralUtils.getVideoSumTime(videoPath);
        mTvEndTime.setText(GeneralUtils.millisecondToStr(videoSumTime));

        initListening();
        // 获取视频第一帧图片
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Memory and disk caches are skipped, so an older frame cached under the same path is not
        // shown.
        Glide.with(this).load(Uri.fromFile(new File(videoPath))).apply(options).into(mIvVideo);

        mEditor = new VideoEditor();

        // 获取进度回调
        mEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
                // The dialog is updated only if something has created it; otherwise progress
                // reports are dropped.
                if (mProgressDialog != null)
                    mProgressDialog.setMessage("正在处理中..." + String.valueOf(percent) + "%");
            }
        });

        // 编码方式切换时的监听器
        mEditor.setOnEncodeChangedListener(new onVideoEditorEncodeChangedListener() {
            @Override
            public void onChanged(VideoEditor v, boolean hardEncoderUsed) {
                Toast.makeText(getApplicationContext(), "切换为软编码...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initListening() {
       // 监听视频何时准备就绪
        mVideoView.setOnPreparedListener(mp -> {
        });


       // 监听视频何时播放完成
        mVideoView.setOnCompletionListener(mp -> {
            Log.i(TAG, "initListening: VideoView  setOnCompletionListener");
            setPlayPauseViewIcon(mVideoView.isPlaying());
            // Removing the pending update ends the 500 ms progress loop, so the loop cannot
            // overwrite the reset to zero.
            handler.removeMessages(MESSAGE_ID_UPDATE_PROGRESS);
            seekBar.setProgress(0);
            mTvStartTime.setText("00:00");
            if (!mStartRecording) {
                onRecord(mStartRecording);
                mStartRecording = !mStartRecording;
            }
        });
        // SeekBar进度改变监听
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

                // Progress is treated as a percentage: with a 60000 ms video, releasing at 25
                // seeks to 60000 * 0.25 = 15000 ms. When the duration is 0, every seek goes to 0.
                int msec = (int) (videoSumTime * (seekBar.getProgress() / 100.0));
                mVideoView.seekTo(msec);

                Log.i(TAG, "onProgressChanged: progress=" + seekBar.getProgress() + ", msec=" + msec + ", videoSumTime=" + videoSumTime);
            }
        });
    }

    @OnClick({R.id.carry_out, R.id.iv_play, R.id.dis, R.id.background_music,R.id.recording})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                playVideoOrPause();
                break;
            case R.id.dis:
                finish();
                break;
            case R.id.background_music:
                // 背景音乐
                Intent intent = new Intent(this, VideoMusicActivity.class);
                intent.putExtra("videoPath", videoPath);
                startActivity(intent);
                // This screen finishes after handing on the path, so going back from the next
                // screen does not return here.
                finish();
                break;
            case R.id.recording:
                // 录音
                Intent intent1 = new Intent(this, RecordingActivity.class);
                intent1.putExtra("videoPath", videoPath);
                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * 播放或暂停视频
     */
    private void playVideoOrPause() {
        // Toggles based on the current state. Starting also hides the first-frame image and begins
        // the progress loop with an immediate update. The icon is set from the state read after
        // the toggle.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
            mIvVideo.setVisibility(View.GONE);
            handler.sendEmptyMessage(MESSAGE_ID_UPDATE_PROGRESS);
        }
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    /**
     * 根据播放状态设置播放按钮图标
     *
     * @param isPlaying
     */
    private void setPlayPauseViewIcon(boolean isPlaying) {
        mIvPlay.setImageResource(isPlaying ? R.mipmap.bofang : R.mipmap.zhanting);
    }


    /**
     * The progress loop sends this id, the completion listener removes it and the handler
     * dispatches on it.
     */
    private static final int MESSAGE_ID_UPDATE_PROGRESS = 2;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_ID_UPDATE_PROGRESS:
                    updateVideoProgress(); // 更新当前位置
                    break;
            }
        }
    };

    /**
     * 视频播放位置更新
     */
    private void updateVideoProgress() {
        if (mVideoView == null) {
            return;
        }

        // 更新进度
        int currentPosition = mVideoView.getCurrentPosition();
        // Scales the position to a 0 to 100 value: 15000 ms into a 60000 ms video gives 1500000 /
        // 60000 = 25. Integer division rounds down.
        int currentPro = videoSumTime > 0 ? (currentPosition * 100) / videoSumTime : 0;
        // 当前时间
        seekBar.setProgress(currentPro);
        mTvStartTime.setText(GeneralUtils.millisecondToStr(currentPosition));
        // This reschedules itself; it stops when completion removes this id, or with the screen.
        handler.sendEmptyMessageDelayed(MESSAGE_ID_UPDATE_PROGRESS, 500);
    }


    private String dstVideo = null;

    /**
     * 开始/结束录音
     *
     * @param start
     */
    private void onRecord(boolean start) {
        // Starting calls playVideoOrPause, which toggles playback, so the video starts only if it
        // was paused. Stopping clears the keep-screen-on flag and then muxes the file just
        // recorded.
        if (start) {
            // 开始录音
            playVideoOrPause();
            recording_img.setImageResource(R.mipmap.luyin_t);
            Toast.makeText(mContext, "开始录音...", Toast.LENGTH_SHORT).show();
            startRecording();

        } else {
            recording_img.setImageResource(R.mipmap.luyin_f);
            // 结束录音
            Toast.makeText(this, "录音结束...", Toast.LENGTH_SHORT).show();
            stopRecording();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mux();
        }
    }

    // 将录音作为音轨合入视频
    private void mux() {
        System.out.println("isoparser mux3");
        // The audio comes from mFilePath, which setFileNameAndPath set when recording began, so
        // this must run after stopRecording has closed the file.
        String audioSource = mFilePath;
        String videoSource = videoPath;
        Movie video;
        try {
            video = MovieCreator.build(videoSource);
            Movie audio = null;
            audio = MovieCreator.build(audioSource);
            // Only the recording's first track is taken. The video keeps its own tracks, so the
            // output carries both.
            Track audioTrack = audio.getTracks().get(0);
            video.addTrack(audioTrack);
            Container out = new DefaultMp4Builder().build(video);

            // The output goes under Key.SAVE_PATH_VIDEO, named from TimeUtils.now(). An
            // IOException while reading or writing is only printed, and the caller gets no result.
            FileOutputStream fos = new FileOutputStream(new File(Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4"));
            out.writeContainer(fos.getChannel());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the merged file path, or null when the input cannot be prepared. If the video has
     * audio, its silent video track is extracted and merged with the music, and that intermediate
     * file is deleted; otherwise the video is merged directly.
     */
    public String demoAVMerge(Context ctx, VideoEditor videoEditor, String videoPath) {
        MediaInfo inInfo = new MediaInfo(videoPath);
        String musicPath = null;
        if (inInfo.prepare()) {
            musicPath = CopyFileFromAssets.copyAssets(ctx, mFileName);
        } else {
            return null;
        }
        if (inInfo.isHaveAudio()) { /*如果原视频有音频, 先取出静音视频再合成
		 */
            String videoOnly = videoEditor.executeGetVideoTrack(videoPath); //取出静音视频
            String avMerge = videoEditor.executeVideoMergeAudio(videoOnly, musicPath);//合并音频和视频
            LanSongFileUtil.deleteFile(videoOnly);//删除取出的静音文件
            MediaInfo.checkFile(avMerge); //检查是否是合成好的文件.
            Log.e("hecheng", avMerge);
            return avMerge;
        } else { //如果原视频没有音频,直接合成即可.
            String avMerge = videoEditor.executeVideoMergeAudio(videoPath, musicPath);
            Log.e("hecheng", avMerge);
            return avMerge;
        }
    }

    public void setFileNameAndPath() {
        File f;

        // Builds app_name_s, an underscore, the current millis and ".mp4" under lansongBox on
        // external storage. It loops while a regular file already exists at that path, so a clash
        // retries with a later timestamp.
        do {
            mFileName = getString(R.string.app_name_s)
                    + "_" + (System.currentTimeMillis()) + ".mp4";

            mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            mFilePath += "/lansongBox/" + mFileName;
            f = new File(mFilePath);
        } while (f.exists() && !f.isDirectory());
    }

    public void startRecording() {//开始录音
        setFileNameAndPath();
        mRecorder = new MediaRecorder();
        // Records mono AAC in an MPEG-4 container at 44100 Hz and 192 kbps. MediaRecorder needs
        // the source, format, output file and encoder set in this order before prepare.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioChannels(1);
        mRecorder.setAudioSamplingRate(44100);
        mRecorder.setAudioEncodingBitRate(192000);
        try {
            mRecorder.prepare();
            mRecorder.start();
            // The start time is set only when both prepare and start succeed. On IOException it
            // keeps its previous value and mRecorder stays non-null.
            mStartingTimeMillis = System.currentTimeMillis();
        } catch (IOException e) {
            Log.e("shabi", "prepare() failed");
        }
    }

    public void stopRecording() {
        mRecorder.stop();
        // Elapsed milliseconds: a recording started at 1000 and stopped at 6500 gives 5500.
        mElapsedMillis = (System.currentTimeMillis() - mStartingTimeMillis);
        mRecorder.release();

        getSharedPreferences("sp_name_audio", MODE_PRIVATE)
                .edit()
                .putString("audio_path", mFilePath)
                .putLong("elpased", mElapsedMillis)
                .apply();

        if (mIncrementTimerTask != null) {
            mIncrementTimerTask.cancel();
            mIncrementTimerTask = null;
        }

        // Clearing the recorder marks recording as stopped, so onDestroy does not stop it a second
        // time.
        mRecorder = null;
    }

    private long mStartingTimeMillis = 0;
    private long mElapsedMillis = 0;
    private TimerTask mIncrementTimerTask = null;

    @Override
    public void onDestroy() {
        // A recorder still set here means recording was never stopped. It is finished and its path
        // and duration saved before the screen goes away.
        if (mRecorder != null) {
            stopRecording();
        }
        // Passing null removes every pending message, ending the progress loop before the views
        // are torn down.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

}
