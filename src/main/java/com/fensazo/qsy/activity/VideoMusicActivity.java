/*
 * Lets the user preview a video with a picked music track, set the two volumes and render a mixed
 * copy. initView reads the "videoPath" extra and prepares the VideoView. A "refresh_music"
 * EventBus event from the music picker loads the track into a second MediaPlayer and records its
 * length. The slider, mute and play controls act on both players through the shared volume fields.
 * On "生成" the track is repeated by appending its bytes into a temp file long enough to cover the
 * video, then EpEditor mixes that file with the video's own audio and reports back on the UI
 * thread.
 */
package com.fensazo.qsy.activity;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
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
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.easyphotos.utils.media.MediaScannerConnectionUtils;
import com.fensazo.qsy.models.EventStrings;
import com.fensazo.qsy.util.CommonUtils;
import com.fensazo.qsy.util.TimeUtils;
import com.fensazo.qsy.widget.HorizontalProgressDialog;
import com.lansosdk.videoeditor.LanSongFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoMusicActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.tv_done)
    TextView mDoneText;
    @BindView(R.id.layout_video)
    RelativeLayout mVideoLayout;
    @BindView(R.id.videoView)
    VideoView mVideoView;
    @BindView(R.id.iv_play)
    ImageView mPlayImage;//播放暂停按钮
    @BindView(R.id.iv_voice)
    ImageView mVoiceImage;//是否静音
    @BindView(R.id.seek1)
    SeekBar mSeekBar1;//原视频声音seekbar
    @BindView(R.id.seek2)
    SeekBar mSeekBar2;//音乐音量seekbar
    @BindView(R.id.tv_percent1)
    TextView mPercentText1;
    @BindView(R.id.tv_percent2)
    TextView mPercentText2;

    /**
     * mMusicPath stays null until a track is picked or after "无" is chosen, and tv_done refuses to
     * render while it is null.
     */
    private String mPath, mMusicPath;
    private boolean mIsSilence = false;

    /**
     * Both volumes are gains from 0 to 1, applied to the live players and passed unchanged to
     * EpEditor.music.
     */
    private float mVideoVolume = 1f;//视频声音大小
    private float mMusicVolume = 0.5f;//音乐声音大小
    private MediaPlayer mMusicPlayer;//音乐MEDIAPLAYER
     /**
      * Temp file of repeated music; it falls back to the original track path if joining throws,
      * and is deleted after a successful mix.
      */
     private String toPath;
    /**
     * Track length in ms from MediaPlayer.getDuration; it stays 0 until a track loads, which makes
     * the repeat count 0.
     */
    private int duration;//音乐的时长
    /**
     * Read once in initData; it is 0 when the duration metadata can't be read.
     */
    private int localVideoDuration;//视频时长
    /**
     * Player behind the VideoView, captured in the prepared callback; it is null before
     * preparation, so each use checks it.
     */
    private MediaPlayer mMediaPlayer;

    private HorizontalProgressDialog mHorizontalProgress;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_music;
    }

    @Override
    protected void initView() {
        mTitleText.setText("添加音乐");
        mDoneText.setVisibility(View.VISIBLE);
        mDoneText.setText("生成");

        mPath = getIntent().getStringExtra("videoPath");
        initVideoView(mPath);

        mSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPercentText1.setText(progress + "%");
                // Slider progress becomes a gain, so 50 gives 0.5f. It is applied even while
                // muted, which brings this player's sound back.
                mVideoVolume = progress / 100f;
                if (mMediaPlayer != null) mMediaPlayer.setVolume(mVideoVolume, mVideoVolume);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPercentText2.setText(progress + "%");
                // Same mapping for the music gain; before a track loads only the field and label
                // change.
                mMusicVolume = progress / 100f;
                if (mMusicPlayer != null) mMusicPlayer.setVolume(mMusicVolume, mMusicVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A null or unreadable path yields 0 here rather than an exception.
        localVideoDuration = getLocalVideoDuration(mPath);
    }

    private void initVideoView(String videoPath) {
        mVideoView.setVideoPath(videoPath);
        mVideoView.requestFocus();
        // Sizes the view once the player knows the video's dimensions, then hands the player to
        // the rest of the activity.
        mVideoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            int mWidth = mVideoLayout.getWidth();
            int mHeight = mVideoLayout.getHeight();
            // ratio is always short side over long side, at most 1. For a 1920x1080 video:
            // 1080/1920 = 0.5625.
            float ratio = videoWidth/ (float)videoHeight;
            if(ratio > 1){
                ratio = videoHeight/ (float)videoWidth;
            }
            float height = mHeight;
            int width = (int) (height*ratio);
            // Width is taken from the container height. With a 1080x1500 container: 1500*0.5625 =
            // 843, which fits, so the box is 843x1500. With a 600-wide container, 843 > 600 gives
            // 600 x 600*1500/843 = 1067.
            if(width > mWidth) {
                lp.width = mWidth;
                lp.height = mWidth*mHeight/width;
            } else {
                lp.width = width;
                lp.height = mHeight;
            }
            // From here the sliders, mute and play controls can reach the video's audio.
            mMediaPlayer = mediaPlayer;
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mVideoView.setLayoutParams(lp);
            // Starts and then pauses after 50 ms, so the preview ends up paused until play is
            // pressed.
            mVideoView.start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoView.pause();
                }
            }, 50);
        });
        mVideoView.setOnCompletionListener(mediaPlayer -> {
            // Only the icon changes; the music player keeps running on its own.
            mPlayImage.setImageResource(R.mipmap.zhanting);
        });
    }

    @Override
    protected void onDestroy() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayImage.setImageResource(R.mipmap.zhanting);
        }
        // stop can throw if a player is in a state that doesn't allow it; the catch still releases
        // both.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            if (mMusicPlayer != null) {
                mMusicPlayer.stop();
                mMusicPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaPlayer != null) mMediaPlayer.release();
            if (mMusicPlayer != null) mMusicPlayer.release();
        }
        // Clearing the field also makes a late EpEditor success callback skip its cleanup.
        if (mHorizontalProgress != null) {
            if (mHorizontalProgress.isDialogShow())
                mHorizontalProgress.dismiss();
            mHorizontalProgress = null;
        }
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayImage.setImageResource(R.mipmap.zhanting);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back, hardware or on screen, shows the exit dialog instead of finishing at once.
        CommonUtils.showExitDialog(this);

    }

    /**
     * The layout and all playback are on the UI thread. Only the join thread, which is waited for,
     * and EpEditor work run elsewhere.
     */
    @OnClick({R.id.iv_back, R.id.tv_done, R.id.iv_play, R.id.iv_voice, R.id.add_music})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_done:
                if(mMusicPath == null){
                    ToastUtils.showShortToast("还没有添加音乐喔");
                    return;
                }
                // An expired VIP blocks rendering and goes to checkVipNeed instead.
                if (IsVipOutOffTime()) {//vip是否到期
                    checkVipNeed();
                    return;
                }
                // Both players are paused so the preview doesn't run during the render.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlayImage.setImageResource(R.mipmap.zhanting);
                }
                if (mMusicPlayer != null && mMusicPlayer.isPlaying()) mMusicPlayer.pause();

                // Number of extra copies of the music needed to cover the video. Integer division,
                // so a 65000 ms video with 20000 ms of music gives 3. jointAudioClick then writes
                // 3 + 1 = 4 copies (80000 ms). A track whose length is unknown is used once.
                int num = duration > 0 ? localVideoDuration / duration : 0;
                Log.e("num", num + "");
                // The timestamp keeps each render's temp file separate, since jointAudio appends
                // to whatever already exists at the path.
                toPath= Key.TEMP_SAVE_PATH+"/music_"+TimeUtils.now()+".mp4";
                try {
                    jointAudioClick(num, mMusicPath,toPath);
                }catch (Exception e){
                    // Only the InterruptedException from the join reaches here; the original track
                    // is then mixed unrepeated.
                    toPath=mMusicPath;
                }

                //生成进度条框
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "视频生成中...");

                String savePath= Key.SAVE_PATH_VIDEO+"/video_"+TimeUtils.now()+".mp4";
                EpEditor.music(mPath, toPath, savePath, mVideoVolume, mMusicVolume, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(() -> {
                            //进度条
                            if (mHorizontalProgress != null) {
                                if (mHorizontalProgress.isDialogShow()) mHorizontalProgress.dismiss();
                                mHorizontalProgress = null;
                            //删除拼接好的音乐
                                LanSongFileUtil.deleteFile(toPath);
                                //刷新保存路径
                                MediaScannerConnectionUtils.refresh(mActivity, savePath);
                                // Receives the path of the finished video.
                                failShowDialog(VideoMusicActivity.this,savePath);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        runOnUiThread(() -> {
                            ToastUtils.showShortToast("暂不支持该视频，请重新选择");
                            if (mHorizontalProgress != null) {
                                if (mHorizontalProgress.isDialogShow()) mHorizontalProgress.dismiss();
                                mHorizontalProgress = null;
                            }
                        });
                    }

                    @Override
                    public void onProgress(float progress) {
                        runOnUiThread(() -> {
                            //更新合成进度条
                            if (mHorizontalProgress != null) {
                                // progress is a fraction, so 0.42 becomes 42. Values over 100 are
                                // ignored.
                                int p = (int) (progress * 100);
                                if (p <= 100)
                                    mHorizontalProgress.setProgress(p);
                            }
                        });
                    }
                });
                break;
            case R.id.iv_play:
                playOrPauseVideo();
                break;
            case R.id.iv_voice:
                // The flag flips even when the video player isn't ready yet, and then no volume is
                // changed.
                mIsSilence = !mIsSilence;
                if (mMediaPlayer != null) {
                    if (!mIsSilence) {
                        mMediaPlayer.setVolume(mVideoVolume, mVideoVolume);
                        if (mMusicPlayer != null)
                            mMusicPlayer.setVolume(mMusicVolume, mMusicVolume);
                    } else {
                        mMediaPlayer.setVolume(0, 0);
                        if (mMusicPlayer != null) mMusicPlayer.setVolume(0, 0);
                    }
                }
                break;
            case R.id.add_music://添加音乐
                if (mMusicPlayer != null) {
                    if (mMusicPlayer.isPlaying()) mMusicPlayer.pause();
                }
                Intent intent = new Intent(this, SelectMusicActivity.class);
                // The picker gets the video path; its choice comes back through the
                // "refresh_music" event, not an activity result.
                intent.putExtra("path", mPath);
                startActivity(intent);
                break;
        }
    }

    /**
     * 播放或暂停
     */
    private void playOrPauseVideo() {
        // Video and music are paused or started together so they stay in step.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            if (mMusicPlayer != null) {
                if (mMusicPlayer.isPlaying()) mMusicPlayer.pause();
            }
            mPlayImage.setImageResource(R.mipmap.zhanting);
        } else {
            mVideoView.start();
            // Starting reapplies the slider gains to both players, which also ends a mute set with
            // the voice button.
            if (mMediaPlayer != null) mMediaPlayer.setVolume(mVideoVolume, mVideoVolume);
            if (mMusicPlayer != null) {
                mMusicPlayer.setVolume(mMusicVolume, mMusicVolume);
                mMusicPlayer.start();
            }
            mPlayImage.setImageResource(R.mipmap.bofang);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStrings event) throws IOException {
        if (event != null && event.getEvent() != null) {
            if (event.getEvent().equals("refresh_music")) {
                if (!CommonUtils.isEmpty(event.getPath())) {
                    // "无" clears the selection, and no new player is made.
                    if(event.getPath().equals("无")){
                        mMusicPath = null;
                    }
                    else{
                        mMusicPath = event.getPath();
                    }
                    if(mMusicPath != null) {
                        // A new player is built for each pick. prepare is synchronous, and an
                        // IOException from setDataSource or prepare leaves this handler.
                        mMusicPlayer = new MediaPlayer();
                        mMusicPlayer.setScreenOnWhilePlaying(true);
                        mMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mMusicPlayer.setDataSource(mMusicPath);
                        mMusicPlayer.prepare();
                        duration = mMusicPlayer.getDuration();//音乐时长
                        mMusicPlayer.setVolume(mMusicVolume, mMusicVolume);
                        // When the first pass ends, the track restarts and looping takes over from
                        // then on.
                        mMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mMusicPlayer.start();
                                mMusicPlayer.setLooping(true);
                            }
                        });
                        // One second later playback toggles, so a paused preview starts with the
                        // new track.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playOrPauseVideo();
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * 获取视频时长（毫秒）
     *
     * @param videoPath 视频路径
     * @return 视频时长
     */
    public static int getLocalVideoDuration(String videoPath) {
        // Any failure, including missing metadata that makes parseInt throw, returns 0.
        int duration = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
       return duration;
    }

    /**
     * 拼接
     *
     * @param src 源文件位置
     * @param des 目的文件位置
     * @throws Exception
     */
    public void jointAudio(String src, String des) throws Exception {
        File srcFile = new File(src);
        File desFile = new File(des);

        FileInputStream fis = new FileInputStream(srcFile);
        // Append mode makes each call add to the end of des, so repeated calls concatenate copies
        // of src.
        FileOutputStream fos = new FileOutputStream(desFile, true);/****关键代码********/

        byte[] buffer = new byte[4096];// 保存每次读取的字节
        int bytesRead = -1;
        // Copies in 4096-byte chunks until read returns -1 at end of file.
        while ((bytesRead = fis.read(buffer)) != -1) {
            fos.write(buffer, 0, bytesRead);
        }// 循环 读写 直到读完

        fis.close();
        fos.close();

    }

    /**
     * 拼接音频
     * @param num 次数
     * @param sourcePath 源音频位置
     * @param toPath 目标音频位置
     */
    public void jointAudioClick(int num, String sourcePath, String toPath) throws InterruptedException {

        List<String> list = new ArrayList<>();
        // Writes num + 1 entries, so num 0 still gives one copy of the track.
        for(int i=0;i<=num;i++){
            list.add(sourcePath);
        }

        // Errors inside the worker are only printed. The caller then mixes whatever was written so
        // far.
        Thread joint = new Thread(new Runnable() {
            public void run() {
                try {
                    for (String bmPath : list) {
                        jointAudio(bmPath, toPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        joint.start();
        // The mix reads toPath, so it starts only once every copy is written.
        joint.join();


    }

}
