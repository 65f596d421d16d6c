/*
 * Shows a picked video, lets the user choose a background frame from a horizontal strip, and on
 * Done writes a finished copy to the video save folder. The path comes from the "videoPath" intent
 * extra and goes into the VideoView. Done either draws the overlay layer (stickers plus frame)
 * into a bitmap and hands it, with the current working file, to a background VideoMarkerTask that
 * composites them through VideoMarkerEditor, or, when the layer is empty, copies the working file
 * directly. The task reads mOperationMode to pick both its progress text and the editor call, so
 * the mode must be set before execute. The task also rewrites mTempPath.
 */
package com.fensazo.qsy.activity;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.adapter.BorderAdapter;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.fensazo.qsy.easyphotos.utils.media.MediaScannerConnectionUtils;
import com.fensazo.qsy.util.FileUtils;
import com.fensazo.qsy.util.TimeUtils;
import com.fensazo.qsy.util.VideoMarkerEditor;
import com.fensazo.qsy.widget.HorizontalProgressDialog;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ViedeoBeautifyActivity extends BaseActivity {
    /**
     * One editor instance for every task; setBorder attaches its progress callback, which feeds
     * mHorizontalProgress.
     */
    private VideoMarkerEditor mEditor = new VideoMarkerEditor();
    /**
     * Built in VideoMarkerTask.onPreExecute, then dismissed and set back to null in onPostExecute
     * or onDestroy, so the progress callback checks for null.
     */
    private HorizontalProgressDialog mHorizontalProgress;

    private static final int MODE_SPEED = 1;// 变速
    private static final int MODE_MIRROR = 2;//镜像
    private static final int MODE_REVERSE = 3; // 倒放
    private static final int MODE_MUSIC = 4;//合并音乐

    private static final int MODE_SAVE = 5;
    /**
     * Stays 0 until Done sets MODE_SAVE; with any value outside the constants, a task builds no
     * dialog and makes no editor call.
     */
    private int mOperationMode = 0;
    private String mPath;
    private VideoView mVideoView;
    private RelativeLayout mAddLayout;
    private ImageView mPlayImage;
    private MediaPlayer mMediaPlayer;
    private ImageView iv_voice;
    private ImageView iv_expand;
    /**
     * mTempSavePath is reset to mPath in initData; both save paths delete it only when it differs
     * from mPath.
     */
    private String mTempPath, mTempSavePath;
    private RelativeLayout mVideoLayout;

    private ImageView iv_back;
    private TextView tv_done;
    private RecyclerView mBkRecyclerView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_beautify;
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_done = findViewById(R.id.tv_done);
        mVideoView = findViewById(R.id.videoView);
        mAddLayout = findViewById(R.id.add_layout);
        mPlayImage = findViewById(R.id.iv_play);
        iv_voice = findViewById(R.id.iv_voice);
        iv_expand = findViewById(R.id.iv_expand);
        mBkRecyclerView = findViewById(R.id.bk_recycler);
        mVideoLayout = findViewById(R.id.layout_video);
        mPath = getIntent().getStringExtra("videoPath");
        // Starts at the picked video; each task overwrites this with the editor's output file,
        // and a finished save sets it back to the loaded video. Saving with no overlay copies
        // whatever file it names at that moment.
        mTempPath = mPath;
    }

    @Override
    protected void initData() {
        // initData also runs after a non-save task, once mPath has taken the task's output, so the
        // player and frame strip are rebuilt around that file.
        mTempSavePath = mPath;
        mBkRecyclerView.setVisibility(View.VISIBLE);
        initVideoView(mPath, false);
        setBorder();
    }


    @Override
    protected void onPause() {
        // Pausing here keeps the play icon in step with the player when the screen returns.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayImage.setImageResource(R.mipmap.zhanting);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayImage.setImageResource(R.mipmap.zhanting);
        }
        // A task may still be running; dismissing here keeps its dialog window from outliving the
        // activity.
        if (mHorizontalProgress != null) {
            if (mHorizontalProgress.isDialogShow()) {
                mHorizontalProgress.dismiss();
            }
            mHorizontalProgress = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.iv_play, R.id.tv_done})
    protected void onclick(View v) {
        switch (v.getId()) {
            case R.id.tv_done:
                // When the check is true only checkVipNeed runs and nothing is saved.
                if (IsVipOutOffTime()) {
                    checkVipNeed();
                } else {
                    // Set first because the task reads the mode in onPreExecute, doInBackground
                    // and onPostExecute.
                    mOperationMode = MODE_SAVE;
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        mPlayImage.setImageResource(R.mipmap.zhanting);
                    }
                    // The layer counts as used if it holds a sticker or has a frame background;
                    // otherwise the file is copied without running the editor.
                    if (mAddLayout.getChildCount() > 0 || mAddLayout.getBackground() != null) {
                        // Hide the sticker borders, close and edit buttons first so they are not
                        // captured in the bitmap, and show them again once it is taken.
                        onStickUseState(false);
                        showProgress(true, "图片生成中...");
                        // The layer's size was copied from the VideoView in the prepared listener,
                        // so the bitmap matches the player's box, whose width and height go to the
                        // editor with it.
                        Bitmap bm = BitmapUtils.createBitmapFromView(mAddLayout);
                        onStickUseState(true);
                        BitmapUtils.saveBitmapToDir(this, Key.TEMP_SAVE_PATH, "video", bm, false, new SaveBitmapCallBack() {
                            @Override
                            public void onSuccess(File outFile) {
                                showProgress(false, null);
                                String markPath = outFile.getAbsolutePath();
                                // The (String, String) constructor stores the bitmap path in the
                                // task's audio field, which the MODE_SAVE branch passes to
                                // executeScaleOverlay.
                                new VideoMarkerTask(mTempPath, markPath).execute();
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
                        String savePath = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4";
                        boolean isSuccess = FileUtils.doCopyFile(mTempPath, savePath);
                        if (isSuccess) {
                            // Registers the new file with the media scanner so gallery apps can
                            // list it.
                            MediaScannerConnectionUtils.refresh(mActivity, savePath);
                            failShowDialog(this, savePath);
                            // The picked video itself is kept.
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
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * false hides sticker chrome and true restores it; a child lacking a view id simply skips that
     * view, and the edit button is toggled only in stickers that also contain tv_picEditText.
     */
    private void onStickUseState(boolean isUse) {
        for (int i = 0; i < mAddLayout.getChildCount(); i++) {
            View stick = mAddLayout.getChildAt(i);
            FrameLayout frmBorder = stick.findViewById(R.id.frmBorder);
            ImageView ivClose = stick.findViewById(R.id.iv_picEditClose);
            ImageView ivEdit = stick.findViewById(R.id.iv_picEdit);
            TextView tvText = stick.findViewById(R.id.tv_picEditText);
            if (frmBorder != null) {
                frmBorder.setBackgroundResource(isUse ? R.drawable.pic_edit_border : 0);
            }
            if (ivClose != null) ivClose.setVisibility(isUse ? View.VISIBLE : View.GONE);
            if (tvText != null && ivEdit != null) {
                ivEdit.setVisibility(isUse ? View.VISIBLE : View.GONE);
            }
        }
    }

    /*初始化播放器*/
    private void initVideoView(String videoPath, final boolean isAutoPlay) {
        // Called on first load and again after each non-save task with the new working file.
        mVideoView.setVideoPath(videoPath);
        mVideoView.requestFocus();
        // The VideoView's layout params are also given to mAddLayout, so the overlay covers the
        // same box as the video.
        mVideoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
            mediaPlayer.getVideoWidth();
            mediaPlayer.getVideoHeight();
            // Kept so Done can pause playback before rendering.
            mMediaPlayer = mediaPlayer;
            mVideoView.setLayoutParams(layoutParams);
            mAddLayout.setLayoutParams(mVideoView.getLayoutParams());
            mVideoView.start();
            // Without autoplay the video plays for 50 ms and then pauses, which leaves a frame
            // showing in a paused view.
            if (!isAutoPlay) {
                new Handler().postDelayed(() -> {
                    mVideoView.pause();
                }, 50);
            } else {
                mPlayImage.setImageResource(R.mipmap.bofang);
            }
        });
        // At the end of playback the icon goes back to the paused image.
        mVideoView.setOnCompletionListener(mediaPlayer -> mPlayImage.setImageResource(R.mipmap.zhanting));
    }

    /*播放或暂停*/
    private void playOrPauseVideo() {
        // Toggles on the VideoView's own playing state, then sets the icon to match.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayImage.setImageResource(R.mipmap.zhanting);
        } else {
            mVideoView.start();
            mPlayImage.setImageResource(R.mipmap.bofang);
        }
    }

    private void setBorder() {
        // The editor calls back with a percent; the dialog may be null between tasks.
        mEditor.setOnProgessListener((v, percent) -> {
            if (mHorizontalProgress != null) mHorizontalProgress.setProgress(percent);
        });

        LinearLayoutManager llmManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mBkRecyclerView.setLayoutManager(llmManager);
        List<Integer> list = new ArrayList<>();
        // Looks up mipmaps bk_0 to bk_17 by name; getIdentifier yields 0 for a name with no
        // resource.
        for (int i = 0; i < 18; i++) {
            list.add(this.getResources().getIdentifier("bk_" + i, "mipmap", this.getPackageName()));
        }
        BorderAdapter colorAdapter = new BorderAdapter(list);
        mBkRecyclerView.setAdapter(colorAdapter);
        // Position 0 is only highlighted; the layer's background changes on a click.
        colorAdapter.setCurrentPosition(0);
        colorAdapter.setOnItemClickListener((adapter, view, position) -> {
            colorAdapter.setCurrentPosition(position);
            // Once a frame is set, Done composites even with no stickers.
            mAddLayout.setBackgroundResource(list.get(position));
        });
    }

    /**
     * Each constructor fills one of speed, type or audio plus path, leaving the others at 0 or
     * null; the outer mOperationMode chooses which is used. doInBackground returns null, so result
     * is always null.
     */
    class VideoMarkerTask extends AsyncTask<Object, Object, Boolean> {
        private float speed;
        private int type; //镜像：0 水平，其他 垂直；倒放：0 仅视频，其他 音视频
        private String audio;
        private String path;

        public VideoMarkerTask(String path, float speed) {
            this.speed = speed;
            this.path = path;
        }

        public VideoMarkerTask(String path, int type) {
            this.type = type;
            this.path = path;
        }

        public VideoMarkerTask(String path, String audio) {
            this.audio = audio;
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            // For a mode outside these five the dialog stays null.
            if (mOperationMode == MODE_SPEED) {
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "变速处理中...");
            } else if (mOperationMode == MODE_MIRROR) {
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "镜像处理中...");
            } else if (mOperationMode == MODE_REVERSE) {
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "倒序处理中...");
            } else if (mOperationMode == MODE_MUSIC) {
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "合并音频中...");
            } else if (mOperationMode == MODE_SAVE) {
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "视频生成中...");
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... strings) {
            // Runs on a worker thread and writes the editor's output path into the shared
            // mTempPath.
            if (mOperationMode == MODE_SPEED) {
                mTempPath = mEditor.executeAdjustVideoSpeed(path, speed);
            } else if (mOperationMode == MODE_MIRROR) {
                if (type == 0) {
                    mTempPath = mEditor.executeVideoMirrorH(path);
                } else {
                    mTempPath = mEditor.executeVideoMirrorV(path);
                }
            } else if (mOperationMode == MODE_REVERSE) {
                if (type == 0) {
                    mTempPath = mEditor.executeVideoReverse(path);
                } else {
                    mTempPath = mEditor.executeAVReverse(path);
                }
            } else if (mOperationMode == MODE_MUSIC) {
                // If prepare fails, mTempPath keeps its previous file. A video that already has
                // sound is first stripped to its video track, the new audio is merged onto that,
                // and the intermediate track file is deleted.
                MediaInfo info = new MediaInfo(path);
                if (info.prepare()) {
                    if (info.isHaveAudio()) {
                        String videoTrack = mEditor.executeGetVideoTrack(path);
                        mTempPath = mEditor.executeVideoMergeAudio(videoTrack, audio);
                        LanSongFileUtil.deleteFile(videoTrack);

                        MediaInfo.checkFile(mTempPath);
                    } else {
                        mTempPath = mEditor.executeVideoMergeAudio(path, audio);
                    }
                }
            } else if (mOperationMode == MODE_SAVE) {
                // path is the working video and audio is the overlay bitmap path; the overlay box
                // is the VideoView's size at offset 0, 0.
                mTempPath = mEditor.executeScaleOverlay(path, audio, mVideoView.getWidth(), mVideoView.getHeight(), 0, 0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the background work.
            if (mHorizontalProgress != null) {
                if (mHorizontalProgress.isDialogShow()) {
                    mHorizontalProgress.dismiss();
                }
                mHorizontalProgress = null;
            }
            // Save publishes a timestamped copy, registers it with the media scanner and deletes
            // the temp output. Clearing TEMP_SAVE_PATH also removes the rendered overlay bitmap.
            // The next save starts again from the loaded video.
            if (mOperationMode == MODE_SAVE) {
                String savePath = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4";
                // Here mTempPath is always the editor's fresh output, so, unlike the direct copy,
                // it is deleted without comparing it to mPath.
                boolean isSuccess = FileUtils.doCopyFile(mTempPath, savePath);
                if (isSuccess) {
                    MediaScannerConnectionUtils.refresh(mActivity, savePath);
                    failShowDialog(ViedeoBeautifyActivity.this, savePath);
                    LanSongFileUtil.deleteFile(mTempPath);

                    if (!mTempSavePath.equals(mPath)) {
                        LanSongFileUtil.deleteFile(mTempSavePath);
                    }
                    LanSongFileUtil.deleteDir(new File(Key.TEMP_SAVE_PATH));
                }
                mTempPath = mPath;
            } else {
                // Non-save tasks adopt their output as the loaded video, so later edits chain on
                // it and the Done path's keep-the-picked-video check then guards this file.
                mPath = mTempPath;
                initData();
            }
        }
    }
}
