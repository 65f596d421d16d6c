/*
 * Shows a picture in a PhotoEditor canvas where the user can stack extra image layers on it,
 * replace its base with a mosaic version and export the result. initData builds the editor from
 * the imagePath extra. The xuanze button hands the current imagePath to ImageMosaicActivity under
 * request 100, and onActivityResult either adds a layer or swaps the base and updates imagePath.
 * The done button saves the flattened canvas to a cache PNG through the editor and copies it under
 * Key.SAVE_PATH. A loading overlay is shown only while that save runs.
 */
package com.fensazo.qsy.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.util.FileUtils;
import com.fensazo.qsy.util.GeneralUtils;
import com.fensazo.qsy.util.TimeUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.wang.avi.AVLoadingIndicatorView;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageOutActivity extends BaseActivity {

    @BindView(R.id.photoEditorView)
    PhotoEditorView mPhotoEditorView;
    /**
     * Created in initPhotoEditor and used by addImage and saveImage, so those two work only after
     * initData has run.
     */
    private PhotoEditor mPhotoEditor;
    private String imagePath;//主页面传递过来的路径，打马赛克后为马赛克图片的路径
    /**
     * Found by id in initView rather than bound by annotation; setLoadingDialog shows it and both
     * save callbacks hide it again.
     */
    private LinearLayout ll_loading;
    private AVLoadingIndicatorView av_loading;

    @OnClick({R.id.iv_back, R.id.tv_done, R.id.xuanze})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_done:
                // The flag starts false, so the first export always goes ahead and sets it. After
                // that, saving goes ahead only while IsVipOutOffTime() returns false; otherwise
                // checkVipNeed() is called instead.
                Boolean b = SpUtils.getInstance().getBoolean("imageout", false);
                if (!IsVipOutOffTime() || !b) {
                    saveImage(mPhotoEditor);
                    SpUtils.getInstance().putBoolean("imageout", true);
                } else {
                    checkVipNeed();
                }
                break;
            case R.id.xuanze:
                Intent intent = new Intent(ImageOutActivity.this, ImageMosaicActivity.class);
                intent.putExtra("imagePath", imagePath);
                // Request 100 is matched in onActivityResult against result codes 101 and 102, and
                // the mosaic screen receives the current base path.
                startActivityForResult(intent, 100);
                break;
        }
    }

    protected void initView() {
        ll_loading = findViewById(R.id.ll_Loading);
        av_loading = findViewById(R.id.av_Loading);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_image_out;
    }

    @Override
    protected void initData() {
        initPhotoEditor();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    /**
     * Builds the editor, then reads the path extra, clears any layers and sets the decoded file as
     * the base image. decodeFile yields null for a file it cannot decode, which leaves the source
     * view empty. The listener only logs each editor event.
     */
    private void initPhotoEditor() {
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();
        //传递过来的图片路径
        imagePath = getIntent().getStringExtra("imagePath");

        //清除已保存的图层
        mPhotoEditor.clearAllViews();
        //设置图片
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        mPhotoEditorView.getSource().setImageBitmap(bitmap);
        mPhotoEditor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
            @Override
            public void onEditTextChangeListener(View rootView, String text, int colorCode) {
                Log.e(TAG, "onEditTextChangeListener: ");
            }

            @Override
            public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
                Log.e(TAG, "onAddViewListener: ");

            }

            @Override
            public void onRemoveViewListener(int numberOfAddedViews) {
                Log.e(TAG, "onRemoveViewListener: ");
            }

            @Override
            public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
                Log.e(TAG, "onRemoveViewListener: ");
            }

            @Override
            public void onStartViewChangeListener(ViewType viewType) {
                Log.e(TAG, "onStartViewChangeListener: ");
            }

            @Override
            public void onStopViewChangeListener(ViewType viewType) {
                Log.e(TAG, "onStopViewChangeListener: ");
            }
        });
    }

    /**
     * Adds the bitmap as a new movable layer on top of the base image, leaving the base itself
     * unchanged.
     */
    public void addImage(Bitmap bitmap) {
        mPhotoEditor.addImage(bitmap);
    }

    /**
     * Decodes the file at imgPath and returns null if opening or decoding fails. The
     * try-with-resources closes the stream either way, and the exception is only printed.
     */
    public Bitmap imgToBitmap(String imgPath) {
        Bitmap bitmap=null;
        try (FileInputStream in = new FileInputStream(imgPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  bitmap ;
    }


    /**
     * Writes the current canvas to a PNG in the disk cache directory, named by
     * System.currentTimeMillis(). If createNewFile throws, the error is printed and nothing is
     * saved. The save itself runs only when WRITE_EXTERNAL_STORAGE has been granted.
     */
    @SuppressLint("MissingPermission")
    public void saveImage(PhotoEditor editor) {
        File cacheFile = new File(GeneralUtils.getDiskCachePath(this) + File.separator + System.currentTimeMillis() + ".png");

        try {
            cacheFile.createNewFile();
            SaveSettings settings = new SaveSettings.Builder()
                    .setClearViewsEnabled(true)//是否清除图层，点击完成后是否清除图层
                    .setTransparencyEnabled(true)
                    .build();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            } else {
                // The overlay is shown before the asynchronous save starts and is hidden in
                // whichever callback runs, success or failure.
                setLoadingDialog();
                editor.saveAsFile(cacheFile.getAbsolutePath(), settings, new PhotoEditor.OnSaveListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        ll_loading.setVisibility(View.GONE);
                        stopAnim();
                        ToastManage.s(ImageOutActivity.this, "图片保存失败，请重试");
                    }

                    @Override
                    public void onSuccess(@NonNull String path) {
                        ll_loading.setVisibility(View.GONE);
                        stopAnim();
                        Log.e(TAG, "onSuccess: 图片保存成功");
                        // The copy's name uses TimeUtils.now(). If a file with that name already
                        // exists the copy is skipped, but PhotoFileDialog and xitongtuku still
                        // receive that path.
                        String saveFilePath = Key.SAVE_PATH + "/photo_" + TimeUtils.now() + ".jpg";
                        if (!FileUtils.fileIsExists(saveFilePath)) {
                            FileUtils.copyFile(path, saveFilePath);
                        }

                        PhotoFileDialog(ImageOutActivity.this, saveFilePath);
                        xitongtuku(ImageOutActivity.this, saveFilePath);
                    }

                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 15 takes the cut path of the first selected item, so it expects at least one
        // result, and adds that image as a layer. A null bitmap from imgToBitmap is passed on as
        // is.
        if (resultCode == RESULT_OK && requestCode == 15) {
            List<LocalMedia> localMaterialList = new ArrayList<>();
            localMaterialList.addAll(PictureSelector.obtainMultipleResult(data));
            String path = localMaterialList.get(0).getCutPath();
            Log.e(TAG, "onActivityResult: " + path);

            addImage(imgToBitmap(path));
        }
        // Result 101 adds the watermarked image as a new layer. Result 102 replaces the base image
        // with the mosaic output, which the mosaic editor then opens next time.
        if (requestCode == 100 && resultCode == 101) {
            //添加水印后路径
            String waterPath = data.getStringExtra("waterPath");
            Log.e(TAG, "onActivityResult: " + waterPath);
            addImage(imgToBitmap(waterPath));
        } else if (requestCode == 100 && resultCode == 102) {
            //添加马赛克返回后路径
            String mosaicPath = data.getStringExtra("imagePath");
            Log.e(TAG, "onActivityResult: 102 " + mosaicPath);
            Bitmap bitmap = BitmapFactory.decodeFile(mosaicPath);
            mPhotoEditorView.getSource().setImageBitmap(bitmap);
            imagePath = mosaicPath;
        }
    }

    /**
     * Shows the overlay and starts the indicator; stopAnim only hides the indicator, so callers
     * hide ll_loading themselves.
     */
    public void setLoadingDialog() {
        ll_loading.setVisibility(View.VISIBLE);
        startAnim();
    }

    void startAnim() {
        av_loading.show();
    }

    void stopAnim() {
        av_loading.hide();
    }
}
