package com.fensazo.qsy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.activity.VideoAddMarkActivity;
import com.fensazo.qsy.activity.VideoAudioExtractionActivity;
import com.fensazo.qsy.activity.VideoClipActivity;
import com.fensazo.qsy.activity.VideoCutActivity;
import com.fensazo.qsy.activity.VideoMirrorActivity;
import com.fensazo.qsy.activity.VideoOutWaterActivity;
import com.fensazo.qsy.activity.VideoSynthesisActivity;
import com.fensazo.qsy.activity.VideoVariableSpeedActivity;
import com.fensazo.qsy.activity.ViedeoBeautifyActivity;
import com.fensazo.qsy.activity.ViedoSizeCuttingActivity;
import com.fensazo.qsy.base.BaseFragment;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.util.FileSizeUtil;
import com.fensazo.qsy.widget.HorizontalProgressDialog;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with one button per video tool. Each button picks a video and routes it, after an
 * optional transcode and size check, to its tool activity. The features extras pair with tools as
 * "0" VideoOutWaterActivity, "1" VideoAddMarkActivity, "2" ViedoSizeCuttingActivity, "3"
 * ViedeoBeautifyActivity, "4" VideoVariableSpeedActivity, "5" VideoMirrorActivity and "6"
 * VideoSynthesisActivity.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Non-null only while a transcode runs. It is set in EncodeTask.onPreExecute and cleared in
     * onPostExecute when the dialog is showing.
     */
    private HorizontalProgressDialog mProgress;
    /**
     * Used only for the codec check, and replaced on every handled result except request code 13.
     */
    private MediaInfo mediaInfo;
    /**
     * Overwritten by every handled result except request code 13.
     */
    private String videoPath;
    /**
     * Selects which tool EncodeTask.onPostExecute opens after transcoding. Each onActivityResult
     * case except 13 sets it before any task can start. The values in use are 1, 2 and 4 through
     * 9. 0, the start value, and 3 match no case there, so a finished transcode with either value
     * opens nothing.
     */
    private int toolType = 0;
    /**
     * One editor instance serves every EncodeTask. Its progress listener is attached once, in
     * initData.
     */
    private VideoEditor mVideoEditor = new VideoEditor();

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.mf_qcsy).setOnClickListener(this);
        view.findViewById(R.id.mf_cccj).setOnClickListener(this);
        view.findViewById(R.id.mf_spjj).setOnClickListener(this);
        view.findViewById(R.id.mf_spmh).setOnClickListener(this);
        view.findViewById(R.id.mf_sptq).setOnClickListener(this);
        view.findViewById(R.id.mf_tjsy).setOnClickListener(this);
        view.findViewById(R.id.mf_yptq).setOnClickListener(this);
        view.findViewById(R.id.mf_spbs).setOnClickListener(this);
        view.findViewById(R.id.mf_ysphc).setOnClickListener(this);
    }

    /**
     * Attaches the progress listener once, so it must run before any EncodeTask starts.
     */
    @Override
    protected void initData() {
        // Reports reach the dialog only while mProgress is non-null. It is assigned in
        // EncodeTask.onPreExecute and cleared in onPostExecute, so reports outside a transcode are
        // dropped.
        mVideoEditor.setOnProgessListener((l, percent) -> {
            if (mProgress != null) {
                mProgress.setProgress(percent);
            }
        });
    }

    /**
     * Each button opens the video gallery with its own request code, and onActivityResult
     * dispatches on that code. A code changed here must be changed there too.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mf_qcsy:// 去除水印
                // Request code 2. Unlike the other buttons, this picker sets neither maxSelectNum
                // nor minSelectNum.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo()).imageSpanCount(3)// 每行显示个数
                        .selectionMode(1)
                        .previewImage(false)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .imageFormat(".png")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .synOrAsy(true)// 同步true或异步false 裁剪 默认异步
                        .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                        .forResult(2);//回调onActivityResult code
                break;
            case R.id.mf_cccj:// 尺寸裁剪
                // Request code 213, handled by ViedoSizeCuttingActivity.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo()).maxSelectNum(1)
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode(1)
                        .previewImage(false)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .imageFormat(".png")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .synOrAsy(true)// 同步true或异步false 裁剪 默认异步
                        .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                        .forResult(213);//回调onActivityResult code
                break;
            case R.id.mf_spjj:// 视频剪辑
                // Request code 13, the only one that is never transcoded or size-checked.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo()).maxSelectNum(1)
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode(1)
                        .previewImage(false)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .imageFormat(".png")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .synOrAsy(true)// 同步true或异步false 裁剪 默认异步
                        .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                        .forResult(13);//回调onActivityResult code
                break;
            case R.id.mf_spmh:// 视频美化
                // Request code 211, handled by ViedeoBeautifyActivity.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo()).maxSelectNum(1)
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode(1)
                        .previewImage(false)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .imageFormat(".png")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .synOrAsy(true)// 同步true或异步false 裁剪 默认异步
                        .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                        .forResult(211);//回调onActivityResult code
                break;
            case R.id.mf_sptq:// 视频镜像
                // Request code 214, handled by VideoMirrorActivity.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo()).maxSelectNum(1)
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode(1)
                        .previewImage(false)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .imageFormat(".png")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .synOrAsy(true)// 同步true或异步false 裁剪 默认异步
                        .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                        .forResult(214);//回调onActivityResult code
                break;
            case R.id.mf_tjsy:// 添加水印
                // Request code 12, handled by VideoAddMarkActivity.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo()).maxSelectNum(1)
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode(1)
                        .previewImage(false)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .imageFormat(".png")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .synOrAsy(true)// 同步true或异步false 裁剪 默认异步
                        .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                        .forResult(12);//回调onActivityResult code
                break;
            case R.id.mf_yptq:// 音频提取
                // Request code 215, handled by VideoAudioExtractionActivity.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo()).maxSelectNum(1)
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode(1)
                        .previewImage(false)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .imageFormat(".png")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .synOrAsy(true)// 同步true或异步false 裁剪 默认异步
                        .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                        .forResult(215);//回调onActivityResult code
                break;
            case R.id.mf_spbs:// 视频变速
                // Request code 212, handled by VideoVariableSpeedActivity.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo()).maxSelectNum(1)
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode(1)
                        .previewImage(false)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .imageFormat(".png")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .synOrAsy(true)// 同步true或异步false 裁剪 默认异步
                        .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                        .forResult(212);//回调onActivityResult code
                break;
            case R.id.mf_ysphc://音视频合成
                // Request code 216, handled by VideoSynthesisActivity.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo()).maxSelectNum(1)
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode(1)
                        .previewImage(false)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .imageFormat(".png")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .synOrAsy(true)// 同步true或异步false 裁剪 默认异步
                        .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                        .forResult(216);//回调onActivityResult code
                break;
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick does nothing. Every case reads item 0 of the
     * picker result, which assumes at least one item came back; an empty list throws
     * IndexOutOfBoundsException at get(0). The codes must match the forResult values in onClick: 2
     * VideoOutWaterActivity, 12 VideoAddMarkActivity, 13 VideoClipActivity, 211
     * ViedeoBeautifyActivity, 212 VideoVariableSpeedActivity, 213 ViedoSizeCuttingActivity, 214
     * VideoMirrorActivity, 215 VideoAudioExtractionActivity, 216 VideoSynthesisActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                /*mf_spjj*/
                case 13:
                    // Clip skips the codec and size checks, leaves toolType unchanged and passes no
                    // features extra. The path goes straight to VideoClipActivity.
                    List<LocalMedia> clipList = new ArrayList<>();
                    clipList.addAll(PictureSelector.obtainMultipleResult(data));
                    String path = clipList.get(0).getPath();
                    Intent intent = new Intent(getActivity(), VideoClipActivity.class);
                    intent.putExtra("videoPath", path);
                    startActivity(intent);

                    break;
                /*mf_spmh*/
                case 211:
                    // Must be set before EncodeTask is started below, because the task reads it
                    // only when it finishes.
                    toolType = 4;
                    List<LocalMedia> beautifyList = new ArrayList<>();
                    beautifyList.addAll(PictureSelector.obtainMultipleResult(data));
                    videoPath = beautifyList.get(0).getPath();
                    mediaInfo = new MediaInfo(videoPath);
                    // If prepare() fails, nothing is launched and no message is shown. Video that
                    // is not h264 is transcoded first. h264 video whose FileSizeUtil size, with
                    // unit argument 3, is above 10 goes to failShowDialog. Other h264 video opens
                    // the tool directly.
                    if (mediaInfo.prepare()) {
                        //判断是否H264
                        if (!mediaInfo.vCodecName.equals("h264")) {
                            new EncodeTask(videoPath).execute();
                        } else {
                            //判断大小是否超过10M
                            if (FileSizeUtil.getFileOrFilesSize(videoPath, 3) > 10) {
                                // The features string "3" belongs to this tool and must match the
                                // toolType 4 branch of EncodeTask.
                                failShowDialog(ViedeoBeautifyActivity.class, videoPath, "3");
                            } else {
                                Intent intent1 = new Intent(getActivity(), ViedeoBeautifyActivity.class);
                                intent1.putExtra("videoPath", videoPath);
                                intent1.putExtra("features", "3");
                                startActivity(intent1);
                            }
                        }
                    }
                    break;
                /*mf_spbs*/
                case 212:
                    toolType = 5;
                    List<LocalMedia> speedList = new ArrayList<>();
                    speedList.addAll(PictureSelector.obtainMultipleResult(data));
                    videoPath = speedList.get(0).getPath();
                    mediaInfo = new MediaInfo(videoPath);
                    if (mediaInfo.prepare()) {
                        //判断是否H264
                        if (!mediaInfo.vCodecName.equals("h264")) {
                            new EncodeTask(videoPath).execute();
                        } else {
                            //判断大小是否超过10M
                            if (FileSizeUtil.getFileOrFilesSize(videoPath, 3) > 10) {
                                // The features string "4" must match the toolType 5 branch of
                                // EncodeTask.
                                failShowDialog(VideoVariableSpeedActivity.class, videoPath, "4");
                            } else {
                                Intent intent1 = new Intent(getActivity(), VideoVariableSpeedActivity.class);
                                intent1.putExtra("videoPath", videoPath);
                                intent1.putExtra("features", "4");
                                startActivity(intent1);
                            }
                        }
                    }
                    break;
                /*mf_cccj*/
                case 213:
                    toolType = 6;
                    List<LocalMedia> sizeCuttingList = new ArrayList<>();
                    sizeCuttingList.addAll(PictureSelector.obtainMultipleResult(data));
                    videoPath = sizeCuttingList.get(0).getPath();
                    mediaInfo = new MediaInfo(videoPath);
                    if (mediaInfo.prepare()) {
                        //判断是否H264
                        if (!mediaInfo.vCodecName.equals("h264")) {
                            new EncodeTask(videoPath).execute();
                        } else {
                            //判断大小是否超过10M
                            if (FileSizeUtil.getFileOrFilesSize(videoPath, 3) > 10) {
                                // The features string "2" must match the toolType 6 branch of
                                // EncodeTask.
                                failShowDialog(ViedoSizeCuttingActivity.class, videoPath, "2");
                            } else {
                                Intent intent1 = new Intent(getActivity(), ViedoSizeCuttingActivity.class);
                                intent1.putExtra("videoPath", videoPath);
                                intent1.putExtra("features", "2");
                                startActivity(intent1);
                            }
                        }
                    }
                    break;
                /*mf_sptq*/
                case 214:
                    toolType = 7;
                    List<LocalMedia> mirrorList = new ArrayList<>();
                    mirrorList.addAll(PictureSelector.obtainMultipleResult(data));
                    videoPath = mirrorList.get(0).getPath();
                    mediaInfo = new MediaInfo(videoPath);
                    if (mediaInfo.prepare()) {
                        //判断是否H264
                        if (!mediaInfo.vCodecName.equals("h264")) {
                            new EncodeTask(videoPath).execute();
                        } else {
                            //判断大小是否超过10M
                            if (FileSizeUtil.getFileOrFilesSize(videoPath, 3) > 10) {
                                // The features string "5" must match the toolType 7 branch of
                                // EncodeTask.
                                failShowDialog(VideoMirrorActivity.class, videoPath, "5");
                            } else {
                                Intent intent1 = new Intent(getActivity(), VideoMirrorActivity.class);
                                intent1.putExtra("videoPath", videoPath);
                                intent1.putExtra("features", "5");
                                startActivity(intent1);
                            }
                        }
                    }
                    break;
                /*mf_yptq*/
                case 215:
                    // Audio extraction has no size limit and passes no features extra, both here
                    // and in the toolType 8 branch of EncodeTask.
                    toolType = 8;
                    List<LocalMedia> extractionList = new ArrayList<>();
                    extractionList.addAll(PictureSelector.obtainMultipleResult(data));
                    videoPath = extractionList.get(0).getPath();
                    mediaInfo = new MediaInfo(videoPath);
                    if (mediaInfo.prepare()) {
                        //判断是否H264
                        if (!mediaInfo.vCodecName.equals("h264")) {
                            new EncodeTask(videoPath).execute();
                        } else {
                            Intent intent1 = new Intent(getActivity(), VideoAudioExtractionActivity.class);
                            intent1.putExtra("videoPath", videoPath);
                            startActivity(intent1);
                        }
                    }
                    break;
                /*mf_qcsy*/
                case 2:
                    toolType = 1;
                    List<LocalMedia> outWaterList = new ArrayList<>();
                    outWaterList.addAll(PictureSelector.obtainMultipleResult(data));
                    videoPath = outWaterList.get(0).getPath();
                    mediaInfo = new MediaInfo(videoPath);
                    if (mediaInfo.prepare()) {
                        //判断是否H264
                        if (!mediaInfo.vCodecName.equals("h264")) {
                            new EncodeTask(videoPath).execute();
                        } else {
                            //判断大小是否超过10M
                            if (FileSizeUtil.getFileOrFilesSize(videoPath, 3) > 10) {
                                // The features string "0" must match the toolType 1 branch of
                                // EncodeTask.
                                failShowDialog(VideoOutWaterActivity.class, videoPath, "0");
                            } else {
                                Intent intent1 = new Intent(getActivity(), VideoOutWaterActivity.class);
                                intent1.putExtra("videoPath", videoPath);
                                intent1.putExtra("features", "0");
                                startActivity(intent1);
                            }
                        }
                    }
                    break;
                /*mf_tjsy*/
                case 12:
                    toolType = 2;
                    List<LocalMedia> addMarkList = new ArrayList<>();
                    addMarkList.addAll(PictureSelector.obtainMultipleResult(data));
                    videoPath = addMarkList.get(0).getPath();
                    mediaInfo = new MediaInfo(videoPath);
                    if (mediaInfo.prepare()) {
                        //判断是否H264
                        if (!mediaInfo.vCodecName.equals("h264")) {
                            new EncodeTask(videoPath).execute();
                        } else {
                            //判断大小是否超过10M
                            if (FileSizeUtil.getFileOrFilesSize(videoPath, 3) > 10) {
                                // The features string "1" must match the toolType 2 branch of
                                // EncodeTask.
                                failShowDialog(VideoAddMarkActivity.class, videoPath, "1");
                            } else {
                                Intent intent1 = new Intent(getActivity(), VideoAddMarkActivity.class);
                                intent1.putExtra("videoPath", videoPath);
                                intent1.putExtra("features", "1");
                                startActivity(intent1);
                            }
                        }
                    }
                    break;
                /*mf_ysphc*/
                case 216:
                    toolType = 9;
                    List<LocalMedia> synthesisList = new ArrayList<>();
                    synthesisList.addAll(PictureSelector.obtainMultipleResult(data));
                    videoPath = synthesisList.get(0).getPath();
                    mediaInfo = new MediaInfo(videoPath);
                    if (mediaInfo.prepare()) {
                        //判断是否H264
                        if (!mediaInfo.vCodecName.equals("h264")) {
                            new EncodeTask(videoPath).execute();
                        } else {
                            //判断大小是否超过10M
                            if (FileSizeUtil.getFileOrFilesSize(videoPath, 3) > 10) {
                                // The features string "6" must match the toolType 9 branch of
                                // EncodeTask.
                                failShowDialog(VideoSynthesisActivity.class, videoPath, "6");
                            } else {
                                Intent intent1 = new Intent(getActivity(), VideoSynthesisActivity.class);
                                intent1.putExtra("videoPath", videoPath);
                                intent1.putExtra("features", "6");
                                startActivity(intent1);
                            }
                        }
                    }
                    break;

            }
        }
    }

    /**
     * Shown when a picked or transcoded video is over the size limit. The dialog is not
     * cancelable, so one of its three buttons must close it. xgyl opens cla with only the path.
     * fhsy opens VideoCutActivity with the path and the features code. submit only closes the
     * dialog. The features string reaches only VideoCutActivity on this path.
     */
    public void failShowDialog(Class cla, String videoPath, String features) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.filedialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select, null);
        builder.setView(view);
        builder.setCancelable(false);
        // show() both displays the dialog and returns it. The button listeners below capture this
        // instance so they can dismiss it.
        AlertDialog dialog = builder.show();
        TextView shuoming = view.findViewById(R.id.shuoming);
        view.findViewById(R.id.xgyl).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), cla);
            intent.putExtra("videoPath", videoPath);
            startActivity(intent);
            dialog.dismiss();
        });
        view.findViewById(R.id.fhsy).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), VideoCutActivity.class);
            intent.putExtra("videoPath", videoPath);
            intent.putExtra("features", features);
            startActivity(intent);
            dialog.dismiss();
        });
        view.findViewById(R.id.submit).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Transcodes a picked video whose codec is not h264, then hands the output to the tool chosen
     * by toolType. As an AsyncTask, onPreExecute and onPostExecute run on the main thread and
     * doInBackground runs on a worker thread.
     */
    class EncodeTask extends AsyncTask<Object, Object, Boolean> {
        private String path;
        private String dstPath;

        public EncodeTask(String path) {
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created before the background work starts, so the progress listener
            // has a target from the first report.
            mProgress = new HorizontalProgressDialog(getActivity(), "(视频编码不支持)转码中...");
            // Set before doInBackground runs the compress call, which is given only the source
            // path and a float.
            LanSongFileUtil.setTempDIR(Key.SAVE_PATH_VIDEO);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
            // This is a blocking call on the worker thread. Its percent reports reach mProgress
            // through the listener set in initData. The result goes into a field because
            // onPostExecute reads dstPath rather than its Boolean argument.
            dstPath = mVideoEditor.executeVideoCompress(path, 0.0F);
            // This always returns null, so aBoolean in onPostExecute carries no success or
            // failure.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (mProgress != null && mProgress.isDialogShow()) {
                mProgress.dismiss();
                mProgress = null;
            }
            // toolType is read only now, when the transcode has finished, and not when the task was
            // created. It must therefore still hold the value set by the result that started this
            // task. Each case repeats the direct-launch branch of onActivityResult with dstPath in
            // place of the picked path, using the same activity and features string, so change
            // both places together.
            switch (toolType) {
                case 1:
                    if (FileSizeUtil.getFileOrFilesSize(dstPath, 3) > 10) {
                        failShowDialog(VideoOutWaterActivity.class, dstPath, "0");
                    } else {
                        Intent intent = new Intent(getActivity(), VideoOutWaterActivity.class);
                        intent.putExtra("videoPath", dstPath);
                        intent.putExtra("features", "0");
                        startActivity(intent);
                    }
                    break;
                case 2:
                    //判断大小是否超过10M
                    if (FileSizeUtil.getFileOrFilesSize(dstPath, 3) > 10) {
                        failShowDialog(VideoAddMarkActivity.class, dstPath, "1");
                    } else {
                        Intent intent = new Intent(getActivity(), VideoAddMarkActivity.class);
                        intent.putExtra("videoPath", dstPath);
                        intent.putExtra("features", "1");
                        startActivity(intent);
                    }
                    break;
                case 4:
                    //判断大小是否超过10M
                    if (FileSizeUtil.getFileOrFilesSize(dstPath, 3) > 10) {
                        failShowDialog(ViedeoBeautifyActivity.class, dstPath, "3");
                    } else {
                        Intent intent = new Intent(getActivity(), ViedeoBeautifyActivity.class);
                        intent.putExtra("videoPath", dstPath);
                        intent.putExtra("features", "3");
                        startActivity(intent);
                    }
                    break;
                case 5:
                    //判断大小是否超过10M
                    if (FileSizeUtil.getFileOrFilesSize(dstPath, 3) > 10) {
                        failShowDialog(VideoVariableSpeedActivity.class, dstPath, "4");
                    } else {
                        Intent intent = new Intent(getActivity(), VideoVariableSpeedActivity.class);
                        intent.putExtra("videoPath", dstPath);
                        intent.putExtra("features", "4");
                        startActivity(intent);
                    }
                    break;
                case 6:
                    //判断大小是否超过10M
                    if (FileSizeUtil.getFileOrFilesSize(dstPath, 3) > 10) {
                        failShowDialog(ViedoSizeCuttingActivity.class, dstPath, "2");
                    } else {
                        Intent intent = new Intent(getActivity(), ViedoSizeCuttingActivity.class);
                        intent.putExtra("videoPath", dstPath);
                        intent.putExtra("features", "2");
                        startActivity(intent);
                    }
                    break;
                case 7:
                    //判断大小是否超过10M
                    if (FileSizeUtil.getFileOrFilesSize(dstPath, 3) > 10) {
                        failShowDialog(VideoMirrorActivity.class, dstPath, "5");
                    } else {
                        Intent intent = new Intent(getActivity(), VideoMirrorActivity.class);
                        intent.putExtra("videoPath", dstPath);
                        intent.putExtra("features", "5");
                        startActivity(intent);
                    }
                    break;
                case 8:
                    // No size check here, so a transcoded video of any size opens audio
                    // extraction.
                    Intent extractionIntent = new Intent(getActivity(), VideoAudioExtractionActivity.class);
                    extractionIntent.putExtra("videoPath", dstPath);
                    startActivity(extractionIntent);
                    break;
                case 9:
                    //判断大小是否超过10M
                    if (FileSizeUtil.getFileOrFilesSize(dstPath, 3) > 10) {
                        failShowDialog(VideoSynthesisActivity.class, dstPath, "6");
                    } else {
                        Intent intent = new Intent(getActivity(), VideoSynthesisActivity.class);
                        intent.putExtra("videoPath", dstPath);
                        intent.putExtra("features", "6");
                        startActivity(intent);
                    }
                    break;
            }
            super.onPostExecute(aBoolean);
        }
    }
}
