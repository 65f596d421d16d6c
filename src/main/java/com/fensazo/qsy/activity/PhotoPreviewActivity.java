/*
 * Displays one photo full screen: initData reads the photoPath extra, loads that file into the
 * image view with Glide and makes the back arrow close the screen. The class also holds a
 * PhotoEditor setup that uses the same path as its base image.
 */
package com.fensazo.qsy.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;

public class PhotoPreviewActivity extends BaseActivity {
    @BindView(R.id.photoEditorView)
    PhotoEditorView mPhotoEditorView;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    private PhotoEditor mPhotoEditor;
    private String imagePath;//主页面传递过来的路径

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void initData() {
        // The photoPath extra must be present, because the path is then used to build a File.
        imagePath = getIntent().getStringExtra("photoPath");
        Log.e("photoPath", imagePath);
        File file = new File(imagePath);
        // Glide loads the file asynchronously and is tied to this activity's lifecycle.
        Glide.with(this).load(file).into(image);
        iv_back.setOnClickListener(v -> finish());

    }
    /**
     * Builds an editor over mPhotoEditorView, clears its layers and decodes imagePath as the base
     * image. It reads imagePath, so it relies on initData having set that field first. The
     * listener only logs editor events.
     */
    private void initPhotoEditor() {
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();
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


}
