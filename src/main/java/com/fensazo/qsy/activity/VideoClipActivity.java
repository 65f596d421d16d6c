/*
 * Trims a video and saves the trimmed part to the gallery folder. initData reads the "videoPath"
 * extra and loads it into the trimmer view. The done button first runs the VIP check from
 * BaseActivity; if that passes, it shows the loading overlay and registers a cut callback on the
 * trimmer. When the trimmer fires that callback, CutTask cuts the chosen range with the shared
 * VideoEditor off the main thread. It then copies the result into Key.SAVE_PATH_VIDEO, asks the
 * media scanner to index it, and deletes the temporary files. The isRunning flag, shared by the
 * callback and the task, keeps a second cut from starting while one is in progress.
 */
package com.fensazo.qsy.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.easyphotos.utils.media.MediaScannerConnectionUtils;
import com.fensazo.qsy.util.FileUtils;
import com.fensazo.qsy.util.TimeUtils;
import com.fensazo.qsy.widget.VideoTrimmerView;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class VideoClipActivity extends BaseActivity {

    /**
     * Created once in the constructor and reused by every CutTask this activity starts.
     */
    private VideoEditor mVideoEditor;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread,
     * so it carries the cut result between the two.
     */
    private String dstPath;
    @BindView(R.id.tv_done)
    TextView mDoneText;
    @BindView(R.id.trimmer_view)
    VideoTrimmerView mTrimmerView;
    @BindView(R.id.ll_Loading)
    LinearLayout ll_Loading;
    @BindView(R.id.av_Loading)
    AVLoadingIndicatorView av_Loading;
    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the main thread, so the cut
     * callback ignores requests made while a cut is running.
     */
    private boolean isRunning = false;
    private String path;

    public VideoClipActivity() {
        this.mVideoEditor = new VideoEditor();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_clip;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The path must be a non-null string, because it is parsed straight into a Uri for the
        // trimmer.
        path = getIntent().getStringExtra("videoPath");
        mTrimmerView.initVideoByURI(Uri.parse(path));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops trimmer playback when the activity leaves the foreground and sets the trimmer's
        // restore flag.
        mTrimmerView.onVideoPause();
        mTrimmerView.setRestoreState(true);
    }

    @OnClick({R.id.iv_back, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_done:
                // When the VIP check returns true, checkVipNeed is called instead and no cut
                // callback is registered, so no cut can start from this click.
                if (IsVipOutOffTime()){
                    checkVipNeed();
                }else {
                    setLoadingDialog();
                    // This only registers the callback; the cut itself starts when the trimmer
                    // calls it with the source path and the start and duration values.
                    mTrimmerView.setCutCallback((path, startS, durationS) -> {
                        if (!isRunning) {
                            new CutTask(path,startS,durationS).execute();
                        }
                    });
                }
                break;
        }
    }
    class CutTask extends AsyncTask<Object, Object, Boolean> {
        private String path;
        private float startS;
        private float durationS;

        public CutTask(String path, float startS, float durationS) {
            this.path = path;
            this.startS = startS;
            this.durationS = durationS;
        }

        @Override
        protected void onPreExecute() {
            isRunning = true;
            showProgress(true, "视频裁剪中...");
            // The temp directory is pointed at SAVE_PATH_VIDEO before the background cut runs, so
            // the editor's output lands under that folder.
            LanSongFileUtil.setTempDIR(Key.SAVE_PATH_VIDEO);
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // The output path goes into the outer field instead of the task's Boolean result,
            // which stays null; onPostExecute reads dstPath instead.
            dstPath = mVideoEditor.executeCutVideo(path, startS, durationS);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            showProgress(false, null);
            isRunning = false;
            stopAnim();
            ll_Loading.setVisibility(View.GONE);
            // A time-stamped name from TimeUtils.now() gives each save its own file, in the form
            // SAVE_PATH_VIDEO/video_<now>.mp4.
            String filepath = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4";
            boolean flag = FileUtils.doCopyFile(dstPath, filepath);
            // Only a successful copy triggers the gallery scan and the removal of the editor's
            // output and the TEMP_SAVE_PATH folder; a failed copy just shows the retry toast.
            if (flag) {
                MediaScannerConnectionUtils.refresh(mActivity, filepath);
                LanSongFileUtil.deleteFile(dstPath);
                LanSongFileUtil.deleteDir(new File(Key.TEMP_SAVE_PATH));
                Toast.makeText(mContext,"保存成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext,"保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //=====================进度条=================================================
    void startAnim() {
        av_Loading.show();
    }

    void stopAnim() {
        av_Loading.hide();
    }

    /**
     * Shows the overlay and starts the indicator; onPostExecute reverses both with stopAnim and by
     * hiding ll_Loading.
     */
    public void setLoadingDialog() {
        ll_Loading.setVisibility(View.VISIBLE);
        startAnim();
    }
}
