/*
 * Shows a video preview and lets the user lay picture overlays, editable text, a background frame
 * and merged audio over it, then saves the result as a new MP4. Overlays are child views of
 * mAddLayout, which takes the video view's layout params. On save that layer is drawn into a
 * bitmap and burned into the video by VideoMarkerTask. mTempPath always names the current working
 * video: it starts as the source path mPath, background tasks replace it, and every preview reload
 * plays it. EventBus events add stickers or pick audio, and mOperationMode must be set before a
 * task runs because the task reads it in each phase.
 */
package com.fensazo.qsy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.adapter.BorderAdapter;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.easyphotos.models.sticker.view.EditFragment;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.fensazo.qsy.easyphotos.utils.media.MediaScannerConnectionUtils;
import com.fensazo.qsy.models.BottomFuc;
import com.fensazo.qsy.models.BottomType;
import com.fensazo.qsy.models.EventStrings;
import com.fensazo.qsy.picedit.marker.AddQRCodeActivity;
import com.fensazo.qsy.picedit.marker.AddStickerActivity;
import com.fensazo.qsy.picedit.marker.MultiTouchListener;
import com.fensazo.qsy.picedit.marker.adapter.AddedStickerAdapter;
import com.fensazo.qsy.picedit.marker.adapter.BottomAdapter;
import com.fensazo.qsy.picedit.marker.models.Sticker;
import com.fensazo.qsy.util.CommonUtils;
import com.fensazo.qsy.util.FileUtils;
import com.fensazo.qsy.util.GeneralUtils;
import com.fensazo.qsy.util.TimeUtils;
import com.fensazo.qsy.util.VideoMarkerEditor;
import com.fensazo.qsy.widget.HorizontalProgressDialog;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 视频添加水印页
 */

public class VideoAddMarkActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.tv_done)
    TextView mDoneText;
    //显示视频控件
    @BindView(R.id.videoView)
    VideoView mVideoView;

    //底部添加view控件
    @BindView(R.id.add_layout)
    RelativeLayout mAddLayout;
    //播放image控件
    @BindView(R.id.iv_play)
    ImageView mPlayImage;
    //扬声器image控件
    @BindView(R.id.iv_voice)
    ImageView mVoiceImage;

    /**
     * Shows the current playback position; updateVideoProgress refreshes it and the completion
     * listener in initListening resets it to 00:00.
     */
    @BindView(R.id.tv_startTime)
    TextView mTvStartTime;
    /**
     * Shows the total duration, filled once in initData from videoSumTime.
     */
    @BindView(R.id.tv_endTime)
    TextView mTvEndTime;

    /**
     * Tab strip whose click positions index straight into mBottomTypes.
     */
    @BindView(R.id.bottom_recycler)
    RecyclerView mBottomRecycler;
    @BindView(R.id.layout_lib_sticker)
    LinearLayout mStickerLibLayout;//水印区域布局
    @BindView(R.id.rv_sticker)
    RecyclerView mStickerRecyclerView;//底部水印区域
    @BindView(R.id.layout_video)
    LinearLayout mVideoLayout;
    /**
     * Besides being a label, its text records which sticker type the list now holds; setBottomData
     * compares it to decide whether to reload the list.
     */
    @BindView(R.id.tv_add)
    TextView mAddText; //添加水印 贴画 标签
    @BindView(R.id.iv_expand)
    ImageView mExpandImage; //添加 展开图

    /**
     * Panel shown only while the TEXT tab is active.
     */
    @BindView(R.id.layout_lib_text)
    LinearLayout mTextLayout;
    //倒放 镜像 速度 背景
    @BindView(R.id.bk_recycler)
    RecyclerView mBkRecyclerView;
    /**
     * Speed options, shown only for the SPEED tab.
     */
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    /**
     * Reverse options, shown only for the BACK_RUN tab.
     */
    @BindView(R.id.radioGroup_reverse)
    RadioGroup mReverseGroup;
    /**
     * Mirror options, shown only for the MIRROR tab.
     */
    @BindView(R.id.radioGroup_mirror)
    RadioGroup mMirrorGroup;
    /**
     * Progress is handled as a percentage of videoSumTime, both when seeking and when
     * updateVideoProgress sets it.
     */
    @BindView(R.id.seekBar)
    SeekBar seekBar;

    /************** 底部导航 *****************/
    private BottomType[] mBottomTypes = {
            BottomType.WATER_MARKER,
            BottomType.IMAGE_STICKER,
            BottomType.TEXT,
            BottomType.LABEL,
            BottomType.QR_CODE,
            BottomType.FRAME,
            BottomType.SPEED,
            BottomType.BACK_RUN,
            BottomType.MUSIC,
            BottomType.MIRROR};
    //当前编辑模式 0 默认 1 变速 2 镜像 3 倒播 4 配音 5 保存
    private int mOperationMode = 0;
    /**
     * Values for mOperationMode. VideoMarkerTask reads that field in onPreExecute, doInBackground
     * and onPostExecute, so it must hold the right mode before execute() and stay unchanged until
     * the task ends.
     */
    private final  static  int MODE_SPEED = 1;
    private final  static  int MODE_MIRROR = 2;
    private final  static  int MODE_REVERSE = 3;
    private final  static  int MODE_MUSIC = 4;
    private final  static  int MODE_SAVE = 5;
    //当前选中的底部类型
    private BottomType mBottomType = BottomType.WATER_MARKER;

    /**
     * Built once in setSavedStickerData; updateStickLayout later swaps its data, so that method
     * must not run before it exists.
     */
    private AddedStickerAdapter mAddedStickerAdapter;
    /**
     * Null until the first onPrepared callback, and replaced each time initVideoView prepares a
     * new file; mute toggling and saving act on it.
     */
    private MediaPlayer mMediaPlayer;
    //视频总时长
    private int videoSumTime;
    /**
     * Used by addStickerToParent to inflate overlay layouts; set in initData before any click can
     * add an overlay.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Item clicks index into this list by adapter position, so updateStickLayout reassigns it
     * together with the adapter data to keep both aligned.
     */
    private List<Sticker> mSavedStickers = new ArrayList<>();
    /**
     * The source video from the intent. The cleanup code compares the working paths against it
     * before deleting anything.
     */
    private String mPath; //视频路径
    //是否静音
    private boolean mIsSilence = false;
    //视频处理相关
    private String mTempPath; //临时文件路径（倒放在生成的位置）
    /**
     * Set to mTempPath on every tab switch. It is the input for the music merge, and save deletes
     * it when it differs from mPath.
     */
    private String mTempSavePath; //用于变速/镜像/背景/广告水印的连续添加
    /**
     * Created in VideoMarkerTask.onPreExecute, fed percentages by the mEditor listener, and
     * dismissed and nulled in onPostExecute or onDestroy.
     */
    private HorizontalProgressDialog mHorizontalProgress;

    /**
     * One editor shared by every VideoMarkerTask; setSpeed attaches its progress listener once.
     */
    private VideoMarkerEditor mEditor = new VideoMarkerEditor();
    /**
     * Overlay views now in mAddLayout. Its size is passed to each new MultiTouchListener, and
     * delete buttons remove from it and from the layout together.
     */
    private List<View> mAddedViews = new ArrayList<>();


    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_add_mark;
    }

    /**
     * The isRegistered guard matters because EventBus throws if the same subscriber registers
     * twice.
     */
    @Override
    protected void initView() {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Order matters: mPath must be set before initVideoView, and setSavedStickerData creates the
     * adapter that the tab clicks and sticker events later refresh.
     */
    @Override
    protected void initData() {

        mTitleText.setText("视频加水印");
        mDoneText.setVisibility(View.VISIBLE);
        mDoneText.setText("保存");

        //（1）获取传来的值
        Intent intent = getIntent();
        mPath = intent.getStringExtra("videoPath");
        // Both working paths start as the source file, so the cleanup code can tell processed
        // files from the original by comparing them to mPath.
        mTempPath = mPath;
        mTempSavePath = mPath;
        // Total length in milliseconds. It is the divisor in updateVideoProgress and the scale
        // factor for seeking.
        videoSumTime = GeneralUtils.getVideoSumTime(mPath);
        mTvEndTime.setText(GeneralUtils.millisecondToStr(videoSumTime));

        //（3）初始化并设置video的值
        initVideoView(mPath, false);

        // Runs after initVideoView, so the completion listener it sets replaces the one
        // initVideoView has just installed.
        initListening();

        // Obtained here, before any overlay can be added through addStickerToParent.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //底部功能区域
        setBottomData();
        //水印区域
        setSavedStickerData();
        //其他功能区域
        setSpeed();//速度
        setMirror();//镜像
        setReverse();//倒播
        setBorder();//背景
    }

    /**
     * Wires the completion reset and seek-on-release behaviour for the progress bar.
     */
    private void initListening() {
        //视频播放完成监听
        mVideoView.setOnCompletionListener(mp -> {
            // Stops the 500 ms progress loop that updateVideoProgress keeps rescheduling.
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
                //设置滑动到的位置
                int msec = (int) (videoSumTime * ((double) seekBar.getProgress() / 100));
                mVideoView.seekTo(msec);
                Log.i(TAG, "onProgressChanged: progress=" + seekBar.getProgress() + ", msec=" + msec + ", videoSumTime=" + videoSumTime);
            }
        });
    }

    /**
     * Shows or hides the editing chrome (border, close icon, edit icon) on every overlay. It is
     * called with false before the snapshot so the chrome is not baked into the saved picture.
     */
    private void onStickUseState(boolean canUse) {
        for (int i = 0; i < mAddLayout.getChildCount(); i++) {
            View currentView = mAddLayout.getChildAt(i);
            FrameLayout frameLayout = currentView.findViewById(R.id.frmBorder);
            ImageView ivEditClose = currentView.findViewById(R.id.iv_picEditClose);
            ImageView tvPicEdit = currentView.findViewById(R.id.iv_picEdit);
            TextView tvPicEditText = currentView.findViewById(R.id.tv_picEditText);
            // Picture and text overlays come from different layouts, so a child may lack some of
            // these views; each one is null-checked.
            if (frameLayout != null){
                frameLayout.setBackgroundResource(canUse ? R.drawable.pic_edit_border : 0);
            }
            if (ivEditClose != null)
                ivEditClose.setVisibility(canUse ? View.VISIBLE : View.GONE);
            // Only text overlays contain tv_picEditText, so only they have their edit icon
            // toggled.
            if(tvPicEditText != null && tvPicEdit != null){
                tvPicEdit.setVisibility(canUse ? View.VISIBLE : View.GONE);
            }
        }
    }
    /**
     * 初始化播放器，填充数据
     *
     * @param path
     */
    private void initVideoView(String path, boolean isSetBg) {
        // Loads path into the preview. The prepared callback then sizes the overlay layer, applies
        // mute, and either pauses on the first frame or keeps playing, depending on isSetBg.
        mVideoView.setVideoPath(path);
        mVideoView.requestFocus();
        //（5）拿到视频大小值
        mVideoView.setOnPreparedListener(mp -> {
            // Fits the frame inside the view without cropping.
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT );
            ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
            int mVideoWidth = mp.getVideoWidth();
            int mVideoHeight = mp.getVideoHeight();
            // Keeps the prepared player so the voice button can change its volume later.
            mMediaPlayer = mp;
            // A new player starts at full volume, so a mute chosen earlier is applied to it.
            if (mIsSilence) {
                mp.setVolume(0f, 0f);
                mVoiceImage.setImageResource(R.mipmap.bofang);
            }
            //显示视频窗口分辨率
            mVideoView.setLayoutParams(lp);

            // Gives the overlay layer the same layout params as the video view so both share one
            // box; the save path relies on this match.
            mAddLayout.setLayoutParams(mVideoView.getLayoutParams());

            //开始播放视频
            mVideoView.start();
            // When isSetBg is false, playback starts and then pauses after 50 ms so the first
            // frame is drawn. When it is true (after a processing task), playback continues and
            // the icon shows playing.
            if(!isSetBg){
                new Handler().postDelayed(() -> mVideoView.pause(), 50);
            }else {
                mPlayImage.setImageResource(R.mipmap.bofang);
            }
        });
        //视频播放完成监听
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayImage.setImageResource(R.mipmap.zhanting);
            }
        });
    }

    /**
     * 切换播放/暂停状态
     */
    private void playOrPauseVideo() {
        // The bofang icon is used while playing and zhanting while paused. Starting playback also
        // sends message 2 to begin the progress loop.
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
     * Created with the no-argument constructor during activity construction, so it handles
     * messages on the main thread; message 2 is the only code handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    updateVideoProgress();
                    break;
            }
        }
    };

    /**
     * 更新播放进度条
     */
    private void updateVideoProgress() {
        // Refreshes the bar, the time label and the play icon, then schedules itself again.
        // videoSumTime must be above zero, because the integer division below would otherwise
        // throw.
        if (mVideoView == null) {
            return;
        }
        int currentPosition = mVideoView.getCurrentPosition();
        // Example: position 15000 ms of 60000 ms gives 15000 × 100 / 60000 = 25.
        int progress = currentPosition * 100 / videoSumTime;
        seekBar.setProgress(progress);
        if (!mVideoView.isPlaying()) {
            mPlayImage.setImageResource(R.mipmap.zhanting);
        }
        mTvStartTime.setText(GeneralUtils.millisecondToStr(currentPosition));
        // Re-posts itself every 500 ms; only removeMessages(2) in the completion listener stops
        // the loop.
        handler.sendEmptyMessageDelayed(2, 500);
    }

    private void updateStickLayout(int type) {
        // Loads from LitePal the saved stickers whose stickerType column equals the given type.
        mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(type)).find(Sticker.class);
        //加载数据前先清理旧数据
        mAddedStickerAdapter.replaceData(mSavedStickers);
        mAddedStickerAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the tab strip from getBottoms and switches the visible panel on each tab click.
     */
    private void setBottomData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


        BottomAdapter adapter = new BottomAdapter(this, getBottoms());
        mBottomRecycler.setLayoutManager(mLayoutManager);
        mBottomRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener((BaseQuickAdapter adapter1, View view, int position) -> {
            adapter.setCurrentPosition(position);
            // getBottoms supplies five tabs, so clicks at positions 0 to 4 map to WATER_MARKER
            // through QR_CODE in mBottomTypes.
            mBottomType = mBottomTypes[position];
            // The expand icon is hidden for MUSIC and shown for every other type.
            if (mBottomType == BottomType.MUSIC) {
                mExpandImage.setVisibility(View.GONE);
            } else {
                mExpandImage.setVisibility(View.VISIBLE);
            }
            // Each tab switch makes the latest working video the base for the next music merge.
            mTempSavePath = mTempPath;
            // Each case hides the other panels and shows its own. isShown also checks ancestor
            // visibility, so a panel under a hidden parent counts as hidden.
            switch (mBottomType) {
                case WATER_MARKER:
                    if (mRadioGroup.isShown()) {
                        mRadioGroup.setVisibility(View.GONE);
                    }
                    if (mMirrorGroup.isShown()) {
                        mMirrorGroup.setVisibility(View.GONE);
                    }
                    if (mReverseGroup.isShown()) {
                        mReverseGroup.setVisibility(View.GONE);
                    }
                    if (mBkRecyclerView.isShown()) {
                        mBkRecyclerView.setVisibility(View.GONE);
                    }
                    if (mTextLayout.isShown()) {
                        mTextLayout.setVisibility(View.GONE);
                    }
                    // If the sticker panel is hidden, it is shown and loaded. If it is already
                    // showing another type, the label text differs, so the label is replaced and
                    // the list reloaded. If it already shows watermarks, nothing reloads.
                    if (!mStickerLibLayout.isShown()) {
                        mAddText.setText("添加水印");
                        mStickerLibLayout.setVisibility(View.VISIBLE);
                        updateStickLayout(Sticker.STICKER_WATER_MARKER);
                    } else {
                        // Example: the panel shows 添加贴纸 and the watermark tab is tapped; the text
                        // differs, so the list reloads with STICKER_WATER_MARKER items.
                        if (!mAddText.getText().equals("添加水印")) {
                            mAddText.setText("添加水印");
                            updateStickLayout(Sticker.STICKER_WATER_MARKER);
                        }
                    }
                    break;

                // Same show-or-reload rule as the watermark tab, but for picture stickers.
                case IMAGE_STICKER:
                    if (mRadioGroup.isShown()) {
                        mRadioGroup.setVisibility(View.GONE);
                    }
                    if (mMirrorGroup.isShown()) {
                        mMirrorGroup.setVisibility(View.GONE);
                    }
                    if (mReverseGroup.isShown()) {
                        mReverseGroup.setVisibility(View.GONE);
                    }
                    if (mBkRecyclerView.isShown()) {
                        mBkRecyclerView.setVisibility(View.GONE);
                    }
                    if (mTextLayout.isShown()) {
                        mTextLayout.setVisibility(View.GONE);
                    }
                    if (!mStickerLibLayout.isShown()) {
                        mAddText.setText("添加贴纸");
                        mStickerLibLayout.setVisibility(View.VISIBLE);
                        updateStickLayout(Sticker.STICKER_IMAGE);
                    } else {
                        if (!mAddText.getText().equals("添加贴纸")) {
                            mAddText.setText("添加贴纸");
                            updateStickLayout(Sticker.STICKER_IMAGE);
                        }
                    }
                    break;

                // Replaces any sticker or option panel with the text panel.
                case TEXT:
                    if (mStickerLibLayout.isShown()) {
                        mStickerLibLayout.setVisibility(View.GONE);
                    }
                    if (mRadioGroup.isShown()) {
                        mRadioGroup.setVisibility(View.GONE);
                    }
                    if (mMirrorGroup.isShown()) {
                        mMirrorGroup.setVisibility(View.GONE);
                    }
                    if (mReverseGroup.isShown()) {
                        mReverseGroup.setVisibility(View.GONE);
                    }
                    if (mBkRecyclerView.isShown()) {
                        mBkRecyclerView.setVisibility(View.GONE);
                    }
                    mTextLayout.setVisibility(View.VISIBLE);

                    break;

                // Same show-or-reload rule as the watermark tab, for labels.
                case LABEL:
                    if (mRadioGroup.isShown()) {
                        mRadioGroup.setVisibility(View.GONE);
                    }
                    if (mMirrorGroup.isShown()) {
                        mMirrorGroup.setVisibility(View.GONE);
                    }
                    if (mReverseGroup.isShown()) {
                        mReverseGroup.setVisibility(View.GONE);
                    }
                    if (mBkRecyclerView.isShown()) {
                        mBkRecyclerView.setVisibility(View.GONE);
                    }
                    if (mTextLayout.isShown()) {
                        mTextLayout.setVisibility(View.GONE);
                    }
                    if (!mStickerLibLayout.isShown()) {
                        mAddText.setText("添加标签");
                        mStickerLibLayout.setVisibility(View.VISIBLE);
                        updateStickLayout(Sticker.STICKER_LABEL);
                    } else {
                        if (!mAddText.getText().equals("添加标签")) {
                            mAddText.setText("添加标签");
                            updateStickLayout(Sticker.STICKER_LABEL);
                        }
                    }
                    break;

                // Same show-or-reload rule, for QR code stickers.
                case QR_CODE:
                    if (mRadioGroup.isShown()) {
                        mRadioGroup.setVisibility(View.GONE);
                    }
                    if (mMirrorGroup.isShown()) {
                        mMirrorGroup.setVisibility(View.GONE);
                    }
                    if (mReverseGroup.isShown()) {
                        mReverseGroup.setVisibility(View.GONE);
                    }
                    if (mBkRecyclerView.isShown()) {
                        mBkRecyclerView.setVisibility(View.GONE);
                    }
                    if (mTextLayout.isShown()) {
                        mTextLayout.setVisibility(View.GONE);
                    }
                    if (!mStickerLibLayout.isShown()) {
                        mAddText.setText("添加二维码");
                        mStickerLibLayout.setVisibility(View.VISIBLE);
                        updateStickLayout(Sticker.STICKER_CODE);
                    } else {
                        if (!mAddText.getText().equals("添加二维码")) {
                            mAddText.setText("添加二维码");
                            updateStickLayout(Sticker.STICKER_CODE);
                        }
                    }
                    break;


                // Shows the background grid built by setBorder.
                case FRAME:
                    if (mStickerLibLayout.isShown()) {
                        mStickerLibLayout.setVisibility(View.GONE);
                    }

                    if (mRadioGroup.isShown()) {
                        mRadioGroup.setVisibility(View.GONE);
                    }
                    if (mMirrorGroup.isShown()) {
                        mMirrorGroup.setVisibility(View.GONE);
                    }
                    if (mReverseGroup.isShown()) {
                        mReverseGroup.setVisibility(View.GONE);
                    }
                    if (mTextLayout.isShown()) {
                        mTextLayout.setVisibility(View.GONE);
                    }
                    mBkRecyclerView.setVisibility(View.VISIBLE);

                    break;

                // Shows only the speed options.
                case SPEED:
                    if (mStickerLibLayout.isShown()) {
                        mStickerLibLayout.setVisibility(View.GONE);
                    }

                    if (mMirrorGroup.isShown()) {
                        mMirrorGroup.setVisibility(View.GONE);
                    }
                    if (mReverseGroup.isShown()) {
                        mReverseGroup.setVisibility(View.GONE);
                    }
                    if (mBkRecyclerView.isShown()) {
                        mBkRecyclerView.setVisibility(View.GONE);
                    }
                    if (mTextLayout.isShown()) {
                        mTextLayout.setVisibility(View.GONE);
                    }


                    mRadioGroup.setVisibility(View.VISIBLE);
                    break;
                // Shows only the reverse options.
                case BACK_RUN:
                    if (mStickerLibLayout.isShown()) {
                        mStickerLibLayout.setVisibility(View.GONE);
                    }

                    if (mRadioGroup.isShown()) {
                        mRadioGroup.setVisibility(View.GONE);
                    }
                    if (mMirrorGroup.isShown()) {
                        mMirrorGroup.setVisibility(View.GONE);
                    }
                    if (mBkRecyclerView.isShown()) {
                        mBkRecyclerView.setVisibility(View.GONE);
                    }
                    if (mTextLayout.isShown()) {
                        mTextLayout.setVisibility(View.GONE);
                    }

                    mReverseGroup.setVisibility(View.VISIBLE);

                    break;
                // Hides every panel and shows none.
                case MUSIC:
                    if (mStickerLibLayout.isShown()) {
                        mStickerLibLayout.setVisibility(View.GONE);
                    }

                    if (mRadioGroup.isShown()) {
                        mRadioGroup.setVisibility(View.GONE);
                    }
                    if (mMirrorGroup.isShown()) {
                        mMirrorGroup.setVisibility(View.GONE);
                    }

                    if (mReverseGroup.isShown()) {
                        mReverseGroup.setVisibility(View.GONE);
                    }
                    if (mBkRecyclerView.isShown()) {
                        mBkRecyclerView.setVisibility(View.GONE);
                    }
                    if (mTextLayout.isShown()) {
                        mTextLayout.setVisibility(View.GONE);
                    }
                    break;

                // Shows only the mirror options.
                case MIRROR:
                    if (mStickerLibLayout.isShown()) {
                        mStickerLibLayout.setVisibility(View.GONE);
                    }

                    if (mRadioGroup.isShown()) {
                        mRadioGroup.setVisibility(View.GONE);
                    }

                    if (mReverseGroup.isShown()) {
                        mReverseGroup.setVisibility(View.GONE);
                    }
                    if (mBkRecyclerView.isShown()) {
                        mBkRecyclerView.setVisibility(View.GONE);
                    }
                    if (mTextLayout.isShown()) {
                        mTextLayout.setVisibility(View.GONE);
                    }
                    mMirrorGroup.setVisibility(View.VISIBLE);
                    break;

            }
        });
    }

    /**
     * Sets up the sticker list starting on the watermark type, with matching label text, so the
     * first tab's state is in place before any click.
     */
    private void setSavedStickerData() {
        mAddText.setText("添加水印");
        if (DataSupport.findAll(Sticker.class) != null) {
            mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_WATER_MARKER)).find(Sticker.class);
        }
        // The adapter is created only here; updateStickLayout later swaps its data.
        mAddedStickerAdapter = new AddedStickerAdapter(mSavedStickers);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mStickerRecyclerView.setLayoutManager(mLayoutManager);
        mStickerRecyclerView.setAdapter(mAddedStickerAdapter);
        //设置水印添加监听
        mAddedStickerAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            Sticker sticker = mSavedStickers.get(position);
            if (sticker.getPicData() != null && sticker.getPicData().length > 0) {
                addStickerToParent(0, BitmapFactory.decodeByteArray(sticker.getPicData(), 0, sticker.getPicData().length), 0);
            }
        });
    }

    /**
     * Routes the shared editor's percentage callbacks to whichever progress dialog the running
     * task created; it is null-checked because no dialog may exist.
     */
    private void setSpeed() {
        mEditor.setOnProgessListener((VideoEditor e, int percent) -> {
            if (mHorizontalProgress != null) {
                mHorizontalProgress.setProgress(percent);
            }
        });
    }

    private void setMirror() {

    }

    private void setReverse() {

    }

    /**
     * Resolves mipmaps bk_0 to bk_21 by name, 22 entries. A name with no matching resource
     * resolves to 0.
     */
    private void setBorder() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        mBkRecyclerView.setLayoutManager(layoutManager);
        List<Integer> backgroundIds = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            backgroundIds.add(getResources().getIdentifier("bk_" + i, "mipmap", getPackageName()));
        }
        BorderAdapter adapter = new BorderAdapter(backgroundIds);
        mBkRecyclerView.setAdapter(adapter);
        // Highlights the first entry, but the layer background is set only when an item is
        // clicked.
        adapter.setCurrentPosition(0);
        adapter.setOnItemClickListener((BaseQuickAdapter adapter1, View view, int position) -> {
            adapter.setCurrentPosition(position);
            // The background sits on mAddLayout, so it appears in the snapshot. A non-null
            // background also sends save down the overlay path even when there are no overlay
            // views.
            mAddLayout.setBackgroundResource(backgroundIds.get(position));
        });
    }

    /**
     * Builds the five tab entries from three parallel arrays that must have the same length and
     * order as the first five entries of mBottomTypes.
     */
    private List<BottomFuc> getBottoms() {
        List<BottomFuc> bottoms = new ArrayList<>();
        String[] titles = new String[]{"水印", "贴纸", "文字", "标签", "二维码"};
        int[] selects = new int[]{R.mipmap.bt_sy_s, R.mipmap.bt_tz_s, R.mipmap.bt_wz_s, R.mipmap.bt_bq_s, R.mipmap.bt_ewm_s};
        int[] unselects = new int[]{R.mipmap.bt_sy, R.mipmap.bt_tz, R.mipmap.bt_wz, R.mipmap.bt_bq, R.mipmap.bt_ewm};
        for (int i = 0; i < titles.length; i++) {
            bottoms.add(new BottomFuc(titles[i], selects[i], unselects[i]));
        }
        return bottoms;
    }

    @OnClick({R.id.iv_back, R.id.iv_play, R.id.iv_voice, R.id.tv_heng, R.id.tv_shu, R.id.tv_add, R.id.iv_expand, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_play:
                playOrPauseVideo();
                break;
            case R.id.iv_voice:
                // The flag flips even before a player exists; the prepared callback in
                // initVideoView applies mute to each new player.
                mIsSilence = !mIsSilence;
                if (mMediaPlayer != null) {
                    if (!mIsSilence) {
                        mMediaPlayer.setVolume(1f, 1f);

                    } else {

                        mMediaPlayer.setVolume(0f, 0f);
                    }
                    // The icon changes only when a player is present; otherwise the prepared
                    // callback sets it for the muted case.
                    mVoiceImage.setImageResource(mIsSilence ? R.mipmap.bofang : R.mipmap.zhanting);
                }
                break;
            case R.id.tv_heng:
                // Type 1 adds a text overlay; ori 0 lays it out horizontally and 1 vertically.
                addStickerToParent(1, null, 0);
                break;
            case R.id.tv_shu:
                addStickerToParent(1, null, 1);
                break;
            case R.id.tv_add:
                // QR_CODE opens AddQRCodeActivity. Other types open AddStickerActivity with a code
                // extra that depends on the current tab; both receive the source path as imgPath.
                if (mBottomType == BottomType.QR_CODE) {
                    Intent intent = new Intent(this, AddQRCodeActivity.class);
                    intent.putExtra("imgPath", mPath);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AddStickerActivity.class);
                    if (mBottomType == BottomType.WATER_MARKER) {
                        intent.putExtra("code", "water.group");
                    } else if (mBottomType == BottomType.IMAGE_STICKER) {
                        intent.putExtra("code", "water.sticker");
                    } else if (mBottomType == BottomType.LABEL) {
                        intent.putExtra("code", "water.tag");
                    }
                    intent.putExtra("imgPath", mPath);
                    startActivity(intent);
                }
                break;
            case R.id.iv_expand:
                closeAllExpand();
                break;
            case R.id.tv_done:
                // When IsVipOutOffTime() is true, checkVipNeed() runs and nothing is saved.
                if (IsVipOutOffTime()) {
                    checkVipNeed();
                }else {
                    closeAllExpand();

                    // Set before any task starts so that all three task phases take the save
                    // branch.
                    mOperationMode = MODE_SAVE;
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        mPlayImage.setImageResource(R.mipmap.zhanting);
                    }
                    // With no overlay views and no background, the working video is copied as it
                    // is, with no re-encode. Example: after an audio merge with nothing drawn, the
                    // merged file is copied to SAVE_PATH_VIDEO/video_<now>.mp4.
                    if (mAddLayout.getChildCount() <= 0 && mAddLayout.getBackground() == null) {
                        String path = Key.SAVE_PATH_VIDEO + "/" + "video_" + TimeUtils.now() + ".mp4";
                        if (FileUtils.doCopyFile(mTempPath, path)) {
                            // Registers the new file with the media scanner so the gallery can
                            // list it.
                            MediaScannerConnectionUtils.refresh(mActivity, path);
                            failShowDialog(this, path);
                            //删除临时文件
                            // mTempPath and mTempSavePath start as the source path. The source
                            // file is only deleted when a path points to a different file.
                            if (!mTempPath.equals(mPath)) {
                                LanSongFileUtil.deleteFile(mTempPath);
                            }
                            if (!mTempSavePath.equals(mPath)) {
                                LanSongFileUtil.deleteFile(mTempSavePath);
                            }
                            xitongtuku(this, path);
                        }
                    } else {
                        // Hides the editing chrome first so the bitmap holds only the overlays and
                        // the background.
                        onStickUseState(false);
                        showProgress(true, "图片生成中...");
                        Bitmap bitmap = BitmapUtils.createBitmapFromView(mAddLayout);
                        // The picture is written under TEMP_SAVE_PATH; the success callback then
                        // starts the burn-in and the failure callbacks show different toasts.
                        BitmapUtils.saveBitmapToDir(VideoAddMarkActivity.this, Key.TEMP_SAVE_PATH, "video", bitmap, false, new SaveBitmapCallBack() {
                            @Override
                            public void onSuccess(File file) {

                                showProgress(false, null);
                                String picPath = file.getAbsolutePath();

                                // The (String, String) constructor stores the picture path in the
                                // audio field. In MODE_SAVE, doInBackground passes that field to
                                // executeScaleOverlay as the overlay.
                                VideoMarkerTask saveVideoTask = new VideoMarkerTask(mTempPath, picPath);
                                saveVideoTask.execute();
                            }

                            @Override
                            public void onIOFailed(IOException e) {
                                showProgress(false, null);
                                ToastUtils.showShortToast("保存失败，请重试1");
                            }

                            @Override
                            public void onCreateDirFailed() {
                                showProgress(false, null);
                                ToastUtils.showShortToast("保存失败，请重试2");
                            }
                        });
                    }
                }

                break;
        }
    }

    /**
     * Hides the expand icon and every option panel; it is also run before saving.
     */
    private void closeAllExpand() {
        mExpandImage.setVisibility(View.GONE);
        if (mStickerLibLayout.isShown()) {
            mStickerLibLayout.setVisibility(View.GONE);
        }

        if (mRadioGroup.isShown()) {
            mRadioGroup.setVisibility(View.GONE);
        }
        if (mMirrorGroup.isShown()) {
            mMirrorGroup.setVisibility(View.GONE);
        }

        if (mReverseGroup.isShown()) {
            mReverseGroup.setVisibility(View.GONE);
        }
        if (mBkRecyclerView.isShown()) {
            mBkRecyclerView.setVisibility(View.GONE);
        }
        if (mTextLayout.isShown()) {
            mTextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStrings event) {
        if (event.getEvent().equals("add_sticker")) {
            // Adds the incoming sticker as an overlay when it has picture bytes, then reloads the
            // list for its type (when that type is non-zero) so the new item shows up.
            if (event.getSticker() != null) {
                Sticker sticker = event.getSticker();
                if (sticker.getPicData() != null && sticker.getPicData().length > 0) {
                    addStickerToParent(0, BitmapFactory.decodeByteArray(sticker.getPicData(), 0, sticker.getPicData().length), 0);
                }
                if (sticker.getStickerType() != 0) {
                    updateStickLayout(sticker.getStickerType());
                }
            }
        }else if(event.getEvent().equals("refresh_music")){
            // Set before branching so the VideoMarkerTask started below runs its music-merge path.
            mOperationMode = MODE_MUSIC;
            if(!CommonUtils.isEmpty(event.getPath())){
                // The literal 无 resets the working video to the source, which drops earlier
                // processing, and reloads the preview playing. Any other path is merged as audio
                // into mTempSavePath.
                if(event.getPath().equals("无")){
                    mTempPath = mPath;
                    initVideoView(mTempPath, true);
                }else {
                    VideoMarkerTask runSourceTask = new VideoMarkerTask(mTempSavePath, event.getPath());
                    runSourceTask.execute();
                }
            }
        }
    }

    /**
     * Each overlay gets its own listener; the first argument is the number of overlays added so
     * far.
     */
    private MultiTouchListener getMultiTouchListener() {
        MultiTouchListener multiTouchListener = new MultiTouchListener(mAddedViews.size(), null, true, null);
        return multiTouchListener;
    }

    /**
     * addType 0 adds a picture overlay from bmp, sized 300 × 300 px and centred. Any other value
     * adds a text overlay, sized to its content, with ori choosing the orientation. Each overlay
     * is tracked in mAddedViews, and its close icon removes it from that list and from the layer.
     */
    private void addStickerToParent(int addType, Bitmap bmp, int ori) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if (addType == 0) {
            // Inflated without a parent, so the size and centring come from the params given to
            // addView.
            View stickerView = mLayoutInflater.inflate(R.layout.pic_edit_image, null);
            ImageView deleteView = stickerView.findViewById(R.id.iv_picEditClose);
            ImageView imageView = stickerView.findViewById(R.id.iv_picEditImage);
            imageView.setImageBitmap(bmp);
            stickerView.setOnTouchListener(getMultiTouchListener());
            mAddLayout.addView(stickerView, params);
            mAddedViews.add(stickerView);

            deleteView.setOnClickListener(v -> {
                mAddedViews.remove(stickerView);
                mAddLayout.removeView(stickerView);
            });

        } else {
            final View stickerView = mLayoutInflater.inflate(R.layout.pic_edit_text, null);
            TextView textView = stickerView.findViewById(R.id.tv_picEditText);
            ImageView deleteView = stickerView.findViewById(R.id.iv_picEditClose);
            ImageView editView = stickerView.findViewById(R.id.iv_picEdit);
            // A text overlay is added only when the layout contains the text view; otherwise
            // nothing is added at all.
            if (textView != null) {
                textView.setGravity(Gravity.CENTER);
                textView.setText("点击编辑");
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.text1));

                // maxEms 1 holds each line to about one character, so the text stacks vertically;
                // 30 allows wide horizontal lines.
                if (ori == 0) {
                    textView.setMaxEms(30);
                } else {
                    textView.setMaxEms(1);
                }

                stickerView.setOnTouchListener(getMultiTouchListener());
                mAddLayout.addView(stickerView, textParams);
                mAddedViews.add(stickerView);
                deleteView.setOnClickListener(v -> {
                    mAddedViews.remove(stickerView);
                    mAddLayout.removeView(stickerView);
                });

                editView.setOnClickListener(v -> {
                    // Opens the editor with the current text and colour; the callback writes back
                    // the new text, colour and alpha.
                    EditFragment editFragment = EditFragment.show(VideoAddMarkActivity.this, textView.getText().toString(), textView.getCurrentTextColor());
                    editFragment.setOnTextEditorListener((inputTxt, colorCode, mAlpha) -> {
                        textView.setText(inputTxt);
                        textView.setTextColor(colorCode);
                        textView.setAlpha(mAlpha);
                    });
                });
            }
        }
    }



    /**
     * Runs one editing step off the main thread, chosen by mOperationMode. Its output replaces
     * mTempPath; onPostExecute then reloads the preview or, in save mode, copies the result out
     * and cleans up temporary files.
     */
    class VideoMarkerTask extends AsyncTask<Object, Object, Boolean> {
        /**
         * Input video for the step.
         */
        private String path;
        /**
         * Chooses the variant: 0 gives a horizontal mirror or a video-only reverse, any other
         * value gives a vertical mirror or an audio-and-video reverse.
         */
        private int type;
        private float speed;
        /**
         * Holds an audio file path for the music merge, or the overlay picture path in save mode.
         */
        private String audio;

        public VideoMarkerTask(String videoPath, float speed) {
            this.speed = speed;
            path = videoPath;
        }

        public VideoMarkerTask(String videoPath, int type) {
            this.type = type;
            path = videoPath;
        }

        public VideoMarkerTask(String videoPath, String audio) {
            this.audio = audio;
            path = videoPath;
        }

        @Override
        protected void onPreExecute() {
            // Picks the dialog title by mode; with mode 0 no dialog is made and the null checks
            // elsewhere skip it.
            if (mOperationMode == MODE_SPEED) {
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "变速处理中...");
            } else if (mOperationMode == MODE_MIRROR) {
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "镜像处理中...");
            } else if (mOperationMode == MODE_REVERSE) {
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "倒序处理中...");
            }else if (mOperationMode == MODE_MUSIC) {
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "合并音频中...");
            }else if(mOperationMode == MODE_SAVE){
                mHorizontalProgress = new HorizontalProgressDialog(mActivity, "视频生成中...");
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // Every branch writes its output path to mTempPath; AsyncTask makes that value visible
            // to onPostExecute on the main thread.
            if (mOperationMode == MODE_SPEED) {
                mTempPath = mEditor.executeAdjustVideoSpeed(path, speed);
            } else if (mOperationMode == MODE_MIRROR) {
                if (type == 0) {
                    //水平镜像
                    mTempPath = mEditor.executeVideoMirrorH(path);
                } else {
                    //垂直镜像
                    mTempPath = mEditor.executeVideoMirrorV(path);
                }
            } else if (mOperationMode == MODE_REVERSE) {
                if (type == 0) {
                    //视频倒序
                    mTempPath = mEditor.executeVideoReverse(path);
                } else {
                    //音画倒序
                    mTempPath = mEditor.executeAVReverse(path);
                }
            }else if(mOperationMode == MODE_MUSIC){
                // If the input has an audio track, its video track is extracted first and merged
                // with the new audio, and the extracted temporary file is deleted afterwards.
                // Without audio, the input is merged directly. If prepare() fails, mTempPath keeps
                // its earlier value.
                MediaInfo info=new MediaInfo(path);
                if(info.prepare()){
                    if (info.isHaveAudio()){
                        String tmpVideo= mEditor.executeGetVideoTrack(path);
                        mTempPath = mEditor.executeVideoMergeAudio(tmpVideo, audio);
                        LanSongFileUtil.deleteFile(tmpVideo);
                        MediaInfo.checkFile(mTempPath);
                    }
                    else{
                        mTempPath = mEditor.executeVideoMergeAudio(path, audio);
                    }
                }
            }else if(mOperationMode == MODE_SAVE){
                // The overlay snapshot is taken from mAddLayout, which has the same layout params
                // as the video view. So the video is scaled to the video view's current width and
                // height, and the overlay placed at 0,0 lines up with what was shown.
                mTempPath = mEditor.executeScaleOverlay(path,audio,mVideoView.getWidth(),mVideoView.getHeight(),0,0);
            }

            // The result is always null; onPostExecute does not use it.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mHorizontalProgress != null) {
                if (mHorizontalProgress.isDialogShow()) {
                    mHorizontalProgress.dismiss();
                }
                mHorizontalProgress = null;
            }
            if(mOperationMode != MODE_SAVE){
                initVideoView(mTempPath, true);
            }else {
                String savePath = Key.SAVE_PATH_VIDEO + "/" + "video_" + TimeUtils.now() + ".mp4";
                // Cleanup happens only after a successful copy, so a failed copy leaves the
                // processed file in place.
                if (FileUtils.doCopyFile(mTempPath, savePath)) {

                    MediaScannerConnectionUtils.refresh(mActivity, savePath);
                    failShowDialog(VideoAddMarkActivity.this, savePath);
                    //删除临时文件
                    LanSongFileUtil.deleteFile(mTempPath);
                    // The base file for the last merge is deleted only when it is not the source
                    // video.
                    if (!mTempSavePath.equals(mPath)) {
                        LanSongFileUtil.deleteFile(mTempSavePath);
                    }
                    // Removes the temporary folder, which also holds the overlay snapshot picture.
                    LanSongFileUtil.deleteDir(new File(Key.TEMP_SAVE_PATH));
                    // Records in shared preferences that a marked video has been saved.
                    SpUtils.getInstance().putBoolean("videoadd",true);
                    xitongtuku(VideoAddMarkActivity.this, savePath);
                }

            }

        }
    }

    /**
     * Pauses playback, closes any progress dialog and unregisters from EventBus, matching the
     * registration done in initView.
     */
    @Override
    protected void onDestroy() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayImage.setImageResource(R.mipmap.zhanting);
        }
        if (mHorizontalProgress != null) {
            if (mHorizontalProgress.isDialogShow()) {
                mHorizontalProgress.dismiss();
            }
            mHorizontalProgress = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Asks for confirmation through the exit dialog instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        CommonUtils.showExitDialog(this);
    }

    /**
     * Pauses playback when the activity leaves the foreground and resets the icon to paused.
     */
    @Override
    protected void onPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayImage.setImageResource(R.mipmap.zhanting);
        }
        super.onPause();
    }
}
