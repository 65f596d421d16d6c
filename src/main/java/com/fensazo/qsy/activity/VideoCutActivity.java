/*
 * Lets the user trim a video, then passes the trimmed file on to a follow-up editing screen.
 * initView sets the title and the "next" button, loads the "videoPath" extra into the trimmer, and
 * reads the "features" and "type" extras. The done button registers a cut callback, and when the
 * trimmer fires it, CutTask cuts the range with the shared VideoEditor in the background. If the
 * output file exists, the task starts the screen chosen by mType and features, passing the new
 * path as "videoPath", and finishes this activity. isRunning, set and cleared by the task, makes
 * the callback ignore cut requests while a cut is running.
 */
package com.fensazo.qsy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.widget.VideoTrimmerView;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;

public class VideoCutActivity extends BaseActivity {

    /**
     * Assigned in the instance initializer below, so one editor serves every CutTask of this
     * activity.
     */
    private VideoEditor mVideoEditor ;
    private String dstPath;
    /**
     * A string code from the "features" extra; it chooses the next screen only when mType is 0.
     */
    private String features;
    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.tv_done)
    TextView mDoneText;
    @BindView(R.id.trimmer_view)
    VideoTrimmerView mTrimmerView;
    /**
     * Stays 0 when the "type" extra is missing or 0; any other value sends the trimmed video to
     * VideoMusicActivity.
     */
    private int mType=0;
    private boolean isRunning = false;
    {
        this.mVideoEditor = new VideoEditor();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_cut;
    }

    @Override
    protected void initView() {
        mTitleText.setText("视频裁剪");
        mDoneText.setVisibility(View.VISIBLE);
        mDoneText.setText("下一步");
        String path = getIntent().getStringExtra("videoPath");
        features = getIntent().getStringExtra("features");
        mTrimmerView.initVideoByURI(Uri.parse(path));
        // getIntExtra returns the default 0 when the extra is missing, so mType keeps its initial
        // value in that case.
        if (getIntent().getIntExtra("type",0)!=0){
            mType = getIntent().getIntExtra("type",0);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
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
                // Registers the callback only; the cut starts when the trimmer calls it with the
                // path, start and duration.
                mTrimmerView.setCutCallback((path, startS, durationS) -> {
                    if (!isRunning) {
                        new CutTask(path,startS,durationS).execute();
                    }
                });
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
            // Sets the temp directory before the cut, so the editor's output is written under
            // SAVE_PATH_VIDEO.
            LanSongFileUtil.setTempDIR(Key.SAVE_PATH_VIDEO);
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // The result path goes into the outer field and the Boolean result stays null;
            // onPostExecute works only from dstPath.
            dstPath = mVideoEditor.executeCutVideo(path, startS, durationS);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            showProgress(false, null);
            isRunning = false;
            // Nothing happens after the cut unless the output file exists; the user then stays on
            // this screen with the progress hidden.
            if (LanSongFileUtil.fileExist(dstPath)){
                if (mType!=0 ){
                    Intent intent=new Intent(mActivity, VideoMusicActivity.class);
                    intent.putExtra("videoPath",dstPath);
                    startActivity(intent);
                    // Finishing the activity means pressing back on the next screen does not
                    // return to the trimmer.
                    mActivity.finish();
                }else {
                    // Each code from "0" to "6" opens its own editor; for example, "4" opens
                    // VideoVariableSpeedActivity with dstPath. Any other code matches no case, and
                    // the activity stays open.
                    switch (features) {
                        case "0":
                            //视频去水印
                            Intent intent = new Intent(mActivity, VideoOutWaterActivity.class);
                            intent.putExtra("videoPath", dstPath);
                            startActivity(intent);
                            mActivity.finish();
                            break;
                        case "1":
                            Intent addMarkIntent = new Intent(mActivity, VideoAddMarkActivity.class);
                            addMarkIntent.putExtra("videoPath", dstPath);
                            startActivity(addMarkIntent);
                            mActivity.finish();
                            break;
                        case "2":
                            Intent sizeCuttingIntent = new Intent(mActivity, ViedoSizeCuttingActivity.class);
                            sizeCuttingIntent.putExtra("videoPath", dstPath);
                            startActivity(sizeCuttingIntent);
                            mActivity.finish();
                            break;
                        case "3":
                            Intent beautifyIntent = new Intent(mActivity, ViedeoBeautifyActivity.class);
                            beautifyIntent.putExtra("videoPath", dstPath);
                            startActivity(beautifyIntent);
                            mActivity.finish();
                            break;
                        case "4":
                            Intent speedIntent = new Intent(mActivity, VideoVariableSpeedActivity.class);
                            speedIntent.putExtra("videoPath", dstPath);
                            startActivity(speedIntent);
                            mActivity.finish();
                            break;
                        case "5":
                            Intent mirrorIntent = new Intent(mActivity, VideoMirrorActivity.class);
                            mirrorIntent.putExtra("videoPath", dstPath);
                            startActivity(mirrorIntent);
                            mActivity.finish();
                            break;
                        case "6":
                            Intent synthesisIntent = new Intent(mActivity, VideoSynthesisActivity.class);
                            synthesisIntent.putExtra("videoPath", dstPath);
                            startActivity(synthesisIntent);
                            mActivity.finish();
                            break;
                    }
                }

            }

        }
    }
}
