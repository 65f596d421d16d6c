/*
 * Lists built-in music tracks, plays a preview when a row's child view is tapped, and on a row tap
 * posts the chosen audio path as a "refresh_music" EventBus event and closes. initData fills
 * mMusics with a leading "原音乐"/"无" entry plus name/path pairs from two string arrays, and starts
 * copying the assets music folder to storage. initView wires the adapter's two listeners. Previews
 * share one MediaPlayer field, which each new preview and onDestroy stop and release. When the
 * intent's "path" extra is set and ClipMP3Utils.needClip says so, AudioClipTask trims the stored
 * copy first and posts the trimmed file instead.
 */
package com.fensazo.qsy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.adapter.MusicSelectAdapter;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.models.EventStrings;
import com.fensazo.qsy.models.MusicBean;
import com.fensazo.qsy.util.ClipMP3Utils;
import com.fensazo.qsy.util.FileUtils;
import com.lansosdk.videoeditor.AudioEditor;
import com.lansosdk.videoeditor.MediaInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectMusicActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.tv_done)
    TextView mDoneText;
    @BindView(R.id.recycleVew)
    RecyclerView mRecyclerView;

    public static final int REQUEST_AUDIO_CODE = 101;

    private MusicSelectAdapter mAdapter;
    private List<MusicBean> mMusics = new ArrayList<>();
    /**
     * Descriptor of the asset opened for the latest preview; each preview replaces it.
     */
    private AssetFileDescriptor mFileDescriptor;
    /**
     * Null until the first preview; each later preview stops and releases the old player before
     * creating a new one.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Source media path from the intent's "path" extra; AudioClipTask reads its duration to choose
     * the cut length, and stored tracks are only posted while it is non-null.
     */
    private String mPath;
    private AudioEditor mEditor = new AudioEditor();
    /**
     * Name of the last tapped row; it is the third value of each "refresh_music" event, including
     * the one AudioClipTask posts later.
     */
    private String mName;

    /**
     * Back closes the screen; tv_done has no action here and initView hides it.
     */
    @OnClick({R.id.iv_back, R.id.tv_done})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_done:
                break;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_select_music;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mPath = intent.getStringExtra("path");
        mTitleText.setText("选择音频");
        mDoneText.setVisibility(View.GONE);
        mDoneText.setText("本地");
        //自动设置音量的大小
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        mAdapter = new MusicSelectAdapter(mMusics);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Child tap: mark the row as current, drop any earlier player, then play the asset
        // music/<path> directly from the packaged assets; an IOException is only printed and no
        // sound starts.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            mAdapter.setmCurrentPosition(position);
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setScreenOnWhilePlaying(true);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mFileDescriptor = getAssets().openFd("music/" + mMusics.get(position).getmPath());
                // An asset descriptor can share one file with other assets, so the start offset
                // and length limit playback to this track alone.
                mMediaPlayer.setDataSource(mFileDescriptor.getFileDescriptor(), mFileDescriptor.getStartOffset(), mFileDescriptor.getLength());
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                // Position -1 clears the playing mark once the track ends.
                mMediaPlayer.setOnCompletionListener(mp -> mAdapter.setmCurrentPosition(-1));
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        // Row tap: pause any preview, remember the name, then either post "无" for the first entry
        // or post a path to the stored copy, cut first if needed.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
                mMediaPlayer.pause();
            }

            mName = mMusics.get(position).getmName();
            if (mMusics.get(position).getmPath().equals("无")){
                EventBus.getDefault().post(new EventStrings("refresh_music","无",mName));
                finish();
            }else {
                // Plain concatenation: a path entry "a.mp3" becomes MUSIC_STORAGE_DIR + "a.mp3",
                // so the constant has to end with a separator.
                String absolutePath = Key.MUSIC_STORAGE_DIR +mMusics.get(position).getmPath();
                if (mPath != null){
                    // Cutting runs off the main thread; the task posts and closes itself when
                    // done.
                    if (ClipMP3Utils.needClip(mPath,absolutePath)) {
                        new AudioClipTask(absolutePath).execute();
                    } else {
                        EventBus.getDefault().post(new EventStrings("refresh_music", absolutePath,mName));
                        finish();
                    }
                }

            }

        });
    }

    @Override
    protected void onDestroy() {
        // MediaPlayer.stop throws IllegalStateException in some player states, so the release runs
        // inside a catch to let onDestroy always reach super.
        try {
            if (mMediaPlayer != null){
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Index 0 is the no-track choice; its path "无" is what the row tap checks for.
        mMusics.add(new MusicBean("原音乐","无"));
        String[] name = getResources().getStringArray(R.array.music_name);
        String[] path = getResources().getStringArray(R.array.music_path);
        // path is indexed with the same i as name, so the two arrays must list tracks in the same
        // order and path must be at least as long.
        for (int i = 0 ; i < name.length; i ++) {
            MusicBean musicBean = new MusicBean(name[i], path[i]);
            mMusics.add(musicBean);
        }

        //将assets/music内的内置音效拷贝到music目录下
        FileUtils.getInstance(this).copyAssetsToSD("music", "music")
                .setFileOperateCallback(new FileUtils.FileOperateCallback() {
                    // The copy's outcome is only logged; row taps do not wait for it.
                    @Override
                    public void onSuccess() {
                        Log.e("测试","复制成功");
                    }
                    @Override
                    public void onFailed(String error) {
                        Log.e("测试","复制失败");
                    }
                });

    }

    /**
     * Cuts the chosen track to the source media's length on a worker thread, behind a progress
     * dialog, then posts the cut file and closes; a failed cut is told and the screen stays.
     */
    class AudioClipTask extends AsyncTask<Object, Object, Boolean> {
        /**
         * Stored track to be cut.
         */
        private String path;
        /**
         * Output of the cut; stays null when MediaInfo.prepare fails or the cut yields null, which
         * onPostExecute treats as failure.
         */
        private String dstPath;

        public AudioClipTask(String path) {
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            // The dialog appears before the worker starts and is hidden in onPostExecute.
            showProgress(true, "音频处理中...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... arg0) {
            //这里将音频长度去掉0.1秒，如果音频长度小于1.0秒以下的话则不去掉
            MediaInfo info = new MediaInfo(mPath);
            // If the source media cannot be read, no cut is made and dstPath stays null.
            if (info.prepare()) {
                // Example: a 5.0 duration becomes 4.9 and the cut runs from 0 to 4.9; 0.8 or
                // exactly 1.0 is kept as is.
                float duration = info.vDuration;
                if (duration > 1.f){
                    duration -= 0.1f;
                }
                //音频裁剪
                dstPath = mEditor.executeCutAudio(path, 0f, duration);
            }
            // The Boolean result is not used; onPostExecute checks dstPath instead.
            return null;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            showProgress(false, null);
            // A failed cut leaves dstPath null: the screen stays open for another choice.
            if (dstPath == null) {
                ToastUtils.showShortToast("音频处理失败，请重试");
                return;
            }
            // The trimmed file, not the stored original, is what gets posted.
            Log.e("裁剪的文件位置:",dstPath);
            EventBus.getDefault().post(new EventStrings("refresh_music", dstPath,mName));
            finish();
        }
    }
}
