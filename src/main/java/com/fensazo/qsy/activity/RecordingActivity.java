/*
 * Lets the user play a video, record a voice track over it with the microphone, and save the
 * result. A tap on recording rewinds and plays the video while MediaRecorder writes an AAC file. A
 * second tap or the end of the video stops it, and EpEditor merges the voice into a new temp video
 * that becomes videoPath, after which initData reloads the player. mStartRecording and mRecorder
 * carry the recording state between onClick, the completion listener and onRecord. A Handler
 * message loop refreshes the progress bar every 500 ms, and export copies videoPath into the save
 * folder.
 */
package com.fensazo.qsy.activity;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.easyphotos.utils.media.MediaScannerConnectionUtils;
import com.fensazo.qsy.util.FileUtils;
import com.fensazo.qsy.util.GeneralUtils;
import com.fensazo.qsy.util.TimeUtils;
import com.fensazo.qsy.widget.HorizontalProgressDialog;
import com.fensazo.qsy.widget.WaterViewLayout;
import com.lansosdk.videoeditor.CopyFileFromAssets;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorEncodeChangedListener;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

public class RecordingActivity extends BaseActivity {

    /**
     * Bound by RecordingActivity_ViewBinding; the other views are looked up by hand in initView.
     */
    @BindView(R.id.tv_percent1)
    TextView mPercentText1;
    @BindView(R.id.seek1)
    SeekBar mSeekBar1;
    private VideoView mVideoView;// 播放器
    private ImageView mIvPlay;//播放按钮
    private WaterViewLayout mViewOutWater;//外部带海报背景
    private WaterViewLayout mViewAddImg;//外部小部件背景
    private ImageView mIvVideo;//视频预览图

    private SeekBar seekBar;//进度控制条

    private TextView mTvStartTime;//开始时间
    private TextView mTvEndTime;//结束时间
    private LinearLayout background_music;//背景音乐
    private LinearLayout recording;//录音
    private ImageView recording_img;//录音图片
    private TextView recording_txt;//录音文字
    private String videoPath;//视频路径
    private int videoSumTime;//视频总时长
    /**
     * Preview volume from 0 to 1, taken from mSeekBar1 and applied on each slider change once the
     * player has been prepared.
     */
    private float mVideoVolume = 1.0f;//视频音量大小
    private float mMusicVolume = 0.5f;//背景音乐
    private VideoEditor mEditor = null;
    /**
     * Created for each merge in onRecord and nulled when the merge succeeds or fails; the merge
     * callbacks act only while it is non-null.
     */
    private HorizontalProgressDialog mHorizontalProgress;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_recording;
    }

    @Override
    protected void initView() {
        mVideoView = findViewById(R.id.videoView);
        mIvPlay = findViewById(R.id.iv_play);
        mViewOutWater = findViewById(R.id.view_outWater);
        mViewAddImg = findViewById(R.id.view_addImg);
        mIvVideo = findViewById(R.id.iv_video);
        seekBar = findViewById(R.id.seekBar);
        mTvEndTime = findViewById(R.id.tv_endTime);
        mTvStartTime = findViewById(R.id.tv_startTime);
        background_music = findViewById(R.id.background_music);//背景音乐
        recording = findViewById(R.id.recording);//录音
        recording_img = findViewById(R.id.recording_img);//录音图片
        recording_txt = findViewById(R.id.recording_txt);//录音文字
        // Replaced by the merged temp file after each successful merge, and by the saved copy
        // after an export, so later merges start from the last result.
        videoPath = getIntent().getStringExtra("videoPath");//视频路径


    }

    /**
     * Captured in onPrepared and null until the video first prepares, so slider moves before then
     * change only mVideoVolume.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Runs at start and again after every successful merge, reloading the player, duration,
     * preview frame and editor from the current videoPath; each listener set here replaces the one
     * from the previous run.
     */
    @Override
    protected void initData() {
        mVideoView.setVideoPath(videoPath);//视频路径
        // Duration in milliseconds, 0 when it can't be read; updateVideoProgress then keeps the bar
        // at 0.
        videoSumTime = GeneralUtils.getVideoSumTime(videoPath);//视频总时长
        mTvEndTime.setText(GeneralUtils.millisecondToStr(videoSumTime));
        initListening();
        // Caching is off, so the preview frame is decoded from the file each time initData runs,
        // for example after a merge.
        RequestOptions myOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(this)
                .load(Uri.fromFile(new File(videoPath)))
                .apply(myOptions)
                .into(mIvVideo);

        mEditor = new VideoEditor();


        mEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {

                // The message changes only while mProgressDialog exists.
                if (mProgressDialog != null) {
                    mProgressDialog.setMessage("正在处理中..." + String.valueOf(percent) + "%");
                }
            }
        });
        mEditor.setOnEncodeChangedListener(new onVideoEditorEncodeChangedListener() {

            @Override
            public void onChanged(VideoEditor v, boolean isHardEncode) {
                Toast.makeText(getApplicationContext(), "切换为软编码...", Toast.LENGTH_SHORT).show();
            }
        });

        // Set after initListening has installed its own prepared listener, so this one replaces it
        // and the MediaPlayer reaches the volume slider.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
            }
        });
        mSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 当进度发生变化时
                mPercentText1.setText(progress + "%");
                // Float division: progress 40 gives 0.4f, while integer division would give 0 for
                // every value below 100.
                mVideoVolume = (float) progress / (float) 100;
                if (mMediaPlayer != null) mMediaPlayer.setVolume(mVideoVolume, mVideoVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initListening() {

        mVideoView.setOnPreparedListener(mediaPlayer -> {

        });

        // When playback ends, the icon, bar and start time reset. If a recording is running
        // (mStartRecording false), it is stopped and merged just as a second tap would do. For
        // example, a 10 s video recorded from 0 s stops the voice at about 10 s.
        mVideoView.setOnCompletionListener(mediaPlayer -> {
            Log.i(TAG, "initListening: VideoView  setOnCompletionListener");
            setPlayPauseViewIcon(mVideoView.isPlaying());
            // Ends the progress loop so the bar stays at 0 after the reset below.
            handler.removeMessages(2);
            seekBar.setProgress(0);
            mTvStartTime.setText("00:00");
            if (!mStartRecording) {
                onRecord(mStartRecording);
                mStartRecording = !mStartRecording;
            }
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
                // Treats progress as a percentage of the duration: 25 on an 8000 ms video gives v
                // 0.25 and a seek to 2000 ms.
                double v = seekBar.getProgress() / 100.0;
                int msec = (int) (videoSumTime * v);
                mVideoView.seekTo(msec);
                Log.i(TAG, "onProgressChanged: progress=" + seekBar.getProgress() + ", msec=" + msec + ", videoSumTime=" + videoSumTime);
            }
        });
    }

    @OnClick({R.id.carry_out, R.id.iv_play, R.id.dis, R.id.recording})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.carry_out:
                // Export is refused when IsVipOutOffTime reports true, and checkVipNeed takes
                // over.
                if (IsVipOutOffTime()) {
                    checkVipNeed();
                } else {
                    String savePath = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4";
                    // Copies the current video (the merge, or the copy saved by an earlier export);
                    // the temp file is deleted only after the copy succeeds.
                    if (FileUtils.doCopyFile(videoPath, savePath)) {
                        MediaScannerConnectionUtils.refresh(mActivity, savePath);
                        failShowDialog(mActivity, savePath);
                        //删除源文件
                        LanSongFileUtil.deleteFile(mergedPath);
                        videoPath = savePath;
                    }
                }

                break;
            case R.id.iv_play:
                // false means a recording is running; pausing is refused then, so the voice keeps
                // pace with the video it started with at 0 s.
                if (mStartRecording) {
                    playVideoOrPause();
                } else {
                    Toast.makeText(mContext, "正在录音合成中，无法暂停", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.dis:
                finish();
                break;
            case R.id.recording:
                // Passes the idle flag, so true starts a recording and false stops it and starts
                // the merge.
                onRecord(mStartRecording);
                // Idle again unless a recorder now runs, so a recorder that failed to start leaves
                // the next tap starting one.
                mStartRecording = mRecorder == null;
                break;
        }
    }

    /**
     * Toggles playback; a start also hides the preview frame and starts the 500 ms progress loop.
     */
    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
            mIvVideo.setVisibility(View.GONE);
            handler.sendEmptyMessage(2);
        }
        // The icon follows the player's actual state after the call, not the branch taken.
        setPlayPauseViewIcon(mVideoView.isPlaying());

    }

    /**
     * Created during construction on the main thread, so messages run there; message 2 is the only
     * one handled and drives updateVideoProgress.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    updateVideoProgress();
                    break;

                default:
                    break;
            }
        }
    };

    private void setPlayPauseViewIcon(boolean isPlaying) {
        mIvPlay.setImageResource(isPlaying ? R.mipmap.bofang : R.mipmap.zhanting);
    }

    /**
     * Maps the playback position to a percentage: 3000 ms of 12000 gives 3000 * 100 / 12000 = 25.
     */
    private void updateVideoProgress() {
        if (mVideoView == null) {
            return;
        }
        int currentPosition = mVideoView.getCurrentPosition();
        int allTime = videoSumTime;
        int progress = allTime > 0 ? currentPosition * 100 / allTime : 0;
        seekBar.setProgress(progress);
        mTvStartTime.setText(GeneralUtils.millisecondToStr(currentPosition));
        // Reschedules itself, so the loop runs until the completion listener or onDestroy removes
        // message 2.
        handler.sendEmptyMessageDelayed(2, 500);
    }

    private String dstVideo = null;
    private ProgressDialog mProgressDialog;

    /**
     * Output of the latest merge, under Key.TEMP_SAVE_PATH; export deletes that file once it is
     * copied.
     */
    private String mergedPath;

    /**
     * true starts recording over a rewound video. false stops the recorder and merges the voice
     * file mFilePath with videoPath into a new temp file.
     */
    private void onRecord(boolean start) {
        if (start) {
            // The video plays from its start while recording, as the merge lays the voice from
            // 0 s; a video already playing keeps playing.
            mVideoView.seekTo(0);
            if (!mVideoView.isPlaying()) {
                playVideoOrPause();
            }
            recording_img.setImageResource(R.mipmap.luyin_false);
            recording_txt.setText("正在录音");
            Toast.makeText(mContext, "开始录音...", Toast.LENGTH_SHORT).show();
            startRecording();
        } else {
            recording_img.setImageResource(R.mipmap.luyin);
            recording_txt.setText("录音");
            stopRecording();
            Toast.makeText(this, "录音结束...", Toast.LENGTH_SHORT).show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mHorizontalProgress = new HorizontalProgressDialog(mActivity, "视频生成中...");
            // Named by time, so each merge writes its own temp file; onDestroy removes the whole
            // temp folder.
            mergedPath = Key.TEMP_SAVE_PATH + "/video_" + TimeUtils.now() + ".mp4";

            // Combines videoPath with the recorded file mFilePath into mergedPath. Callbacks
            // arrive off the UI thread, hence runOnUiThread.
            EpEditor.music(videoPath, mFilePath, mergedPath, 0.0f, 1.0f, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    // The merged file becomes videoPath, and initData reloads the player, duration
                    // and preview frame, only while the dialog is still tracked.
                    runOnUiThread(() -> {
                        if (mHorizontalProgress != null) {
                            if (mHorizontalProgress.isDialogShow()) {
                                mHorizontalProgress.dismiss();
                            }
                            mHorizontalProgress = null;
                            videoPath = mergedPath;
                            initData();
                        }
                    });

                }

                @Override
                public void onFailure() {
                    runOnUiThread(() -> {
                        ToastUtils.showShortToast("生成失败，请重试");
                        if (mHorizontalProgress != null) {
                            if (mHorizontalProgress.isDialogShow()) {
                                mHorizontalProgress.dismiss();
                            }
                            mHorizontalProgress = null;
                        }
                    });

                }

                @Override
                public void onProgress(float v) {
                    runOnUiThread(() -> {
                        if (mHorizontalProgress != null) {

                            // v is a fraction: 0.42 gives 42. A value such as 1.01 gives 101 and
                            // is skipped, leaving the bar where it was.
                            int val = (int) (v * 100);
                            if (val <= 100) {
                                mHorizontalProgress.setProgress(val);
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Returns the merged file path, or null when MediaInfo can't read src. The audio comes from
     * copying the asset named mFileName. If src already has sound, its video track is extracted
     * first so the copied audio replaces the old track, and the extracted file is deleted after
     * merging.
     */
    public String demoAVMerge(Context context, VideoEditor editor, String src) {
        MediaInfo info = new MediaInfo(src);
        if (info.prepare()) {
            String AACFile = CopyFileFromAssets.copyAssets(context, mFileName);

            String hecheng = null;
            if (info.isHaveAudio()) {
                // 已有音轨时先取出纯视频轨再合并
                String dstAVFile = editor.executeGetVideoTrack(src);
                hecheng = editor.executeVideoMergeAudio(dstAVFile, AACFile);

                LanSongFileUtil.deleteFile(dstAVFile);
                MediaInfo.checkFile(hecheng);
                Log.e("hecheng", hecheng);
                return hecheng;

            } else {
                hecheng = editor.executeVideoMergeAudio(src, AACFile);
                Log.e("hecheng", hecheng);
                return hecheng;
            }
        } else {
            return null;
        }
    }

    private String mFileName = null;
    private String mFilePath = null;

    /**
     * Picks a recording path in a lansongBox folder in external storage, named from app_name_s and
     * the current milliseconds. It loops while a regular file already exists there, as with two
     * calls in the same millisecond. It then creates the folder if it is missing, before
     * startRecording opens the file.
     */
    public void setFileNameAndPath() {
        File f;

        do {
            mFileName = getString(R.string.app_name_s)
                    + "_" + System.currentTimeMillis() + ".mp4";

            mFilePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            mFilePath += "/lansongBox/" + mFileName;
            f = new File(mFilePath);
        } while (f.exists() && !f.isDirectory());
        File f2 = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/lansongBox/");
        if (!f2.exists())
            f2.mkdirs();
    }

    private MediaRecorder mRecorder = null;

    /**
     * The setter order follows MediaRecorder's state rules: the audio source comes before the
     * output format, and the format comes before the output file and encoder, all before prepare.
     */
    public void startRecording() {

        setFileNameAndPath();

        mRecorder = new MediaRecorder();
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
            // Taken only after start succeeds; stopRecording measures mElapsedMillis from it.
            mStartingTimeMillis = System.currentTimeMillis();
        } catch (IOException e) {
            Log.e("shabi", "prepare() failed");
            // Nothing is recorded: the recorder is let go and the button shows 录音 again.
            mRecorder.release();
            mRecorder = null;
            recording_img.setImageResource(R.mipmap.luyin);
            recording_txt.setText("录音");
            ToastUtils.showShortToast("录音失败，请重试");
        }
    }

    private long mElapsedMillis = 0;
    private long mStartingTimeMillis = 0;
    private TimerTask mIncrementTimerTask = null;

    /**
     * Does nothing without a recorder. Otherwise it stops and releases the recorder, stores
     * mFilePath and the elapsed time in the sp_name_audio preferences, and clears mRecorder, which
     * onClick reads to mark the screen idle.
     */
    public void stopRecording() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // Also thrown when no sound was recorded yet, e.g. stopped right after starting.
                mRecorder = null;
                // A fresh recorder gives the release below an object to act on after the failed
                // stop.
                mRecorder = new MediaRecorder();
            }
            // For example, a start at 1000000 ms and a stop at 1007500 ms store 7500 ms.
            mElapsedMillis = (System.currentTimeMillis() - mStartingTimeMillis);
            mRecorder.release();

            getSharedPreferences("sp_name_audio", MODE_PRIVATE)
                    .edit().putString("audio_path", mFilePath)
                    .putLong("elpased", mElapsedMillis).apply();


            if (mIncrementTimerTask != null) {
                mIncrementTimerTask.cancel();
                mIncrementTimerTask = null;
            }

            mRecorder = null;
        }
    }

    /**
     * true means idle, so the next onRecord call starts recording. A click sets it from whether a
     * recorder runs; completion toggles it.
     */
    private boolean mStartRecording = true;

    @Override
    public void onDestroy() {
        // Stops an active recording before the temp folder is deleted, and the progress tick.
        if (mRecorder != null) {
            stopRecording();
        }
        handler.removeCallbacksAndMessages(null);
        // 删除缓存文件夹
        LanSongFileUtil.deleteFile(Key.TEMP_SAVE_PATH);
        super.onDestroy();
    }

}
