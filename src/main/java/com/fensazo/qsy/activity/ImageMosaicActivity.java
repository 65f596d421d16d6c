/*
 * Lets the user paint a mosaic over an image taken from the imagePath intent extra and returns the
 * saved copy. initData decodes the file and wraps it in a DoodleView. Its pen, MosaicPen, adds
 * nothing itself, and its color is a bitmap from getMosaicColor, so strokes paint a pixelated copy
 * of the image; the radio buttons swap the pixel scale. Saving runs on a worker thread and reports
 * back through handler, which either sets result code 102 with the new path and finishes, or shows
 * a failure toast.
 */
package com.fensazo.qsy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.util.FileUtils;
import com.fensazo.qsy.util.GeneralUtils;
import com.wang.avi.AVLoadingIndicatorView;

public class ImageMosaicActivity extends BaseActivity {
    private DoodleView doodleView;
    private LinearLayout ll_loading;
    private AVLoadingIndicatorView av_loading;
    @BindView(R.id.rg_brush)
    RadioGroup mRadioGroup;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_image_mosaic;
    }

    @OnClick(R.id.btn_saveWater)
    void onSaveClick() {
        saveImage(doodleView);
    }
    @Override
    protected void initView() {
        ll_loading = findViewById(R.id.ll_Loading);
        av_loading = findViewById(R.id.av_Loading);
    }

    @Override
    protected void initData() {
        String imagePath = getIntent().getStringExtra("imagePath");
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        initMosaicView(bitmap);
        initListening();
    }


    /**
     * 初始化原生图形编辑view
     */
    private void initMosaicView(Bitmap bitmap) {
        doodleView = new DoodleView(this, bitmap, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {

            }

            @Override
            public void onReady(IDoodle doodle) {
                // The brush size is set once the view is ready, to 30 of the doodle's unit size.
                doodle.setSize(doodle.getUnitSize() * 30);
            }
        });
        DoodleOnTouchGestureListener doodleOnTouchGestureListener = new DoodleOnTouchGestureListener(doodleView, null);
        //自定义触摸处理
        DoodleTouchDetector touchDetector = new DoodleTouchDetector(this, doodleOnTouchGestureListener);
        doodleView.setDefaultTouchDetector(touchDetector);


        doodleView.setPen(new MosaicPen());
        doodleView.setShape(DoodleShape.HAND_WRITE);


        try {
            // The starting scale is 0.01, so each block covers about 100×100 source pixels until a
            // radio button is chosen.
            doodleView.setColor(getMosaicColor(0.01f));
        } catch (Exception e) {
            // keep the default color if the mosaic bitmap cannot be built
        }
        ViewGroup container = findViewById(R.id.doodle_container);
        container.addView(doodleView);
    }

    private void initListening() {
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(group.getCheckedRadioButtonId());
            // Each radio button's tag holds its scale as text; a tag that does not parse as a
            // float throws NumberFormatException here.
            float scale = Float.parseFloat(radioButton.getTag().toString());
            doodleView.setColor(getMosaicColor(scale));
        });
    }

    /**
     * 根据缩放比获取到马赛克颜色画笔
     */
    private DoodleColor getMosaicColor(float scale) {
        // Shrinks the image by scale with filtering and pairs it with a matrix that enlarges by
        // 1/scale, restoring full size. For example, a 1000×800 image at 0.01 becomes a 10×8
        // bitmap, and the 100× matrix stretches each pixel over a 100×100 area.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(doodleView.getBitmap(), 0, 0, doodleView.getBitmap().getWidth(), doodleView.getBitmap().getHeight(), matrix, true);
        matrix.reset();
        matrix.setScale(1 / scale, 1 / scale);

        return new DoodleColor(bitmap, matrix);
    }



    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success, the path in msg.obj goes back to the caller under imagePath with
                // result code 102, and the activity closes.
                case 1:
                    String path = (String) msg.obj;

                    Intent intent = new Intent();
                    intent.putExtra("imagePath",path);
                    setResult(102,intent);
                    ll_loading.setVisibility(View.GONE);
                    stopAnim();
                    finish();
                    Log.e(TAG, "saveImage: 2");
                    break;
                // On failure from the save thread, the loading layer is hidden and the activity
                // stays open so the user can save again.
                case 2:
                    ll_loading.setVisibility(View.GONE);
                    stopAnim();
                    ToastUtils.showShortToast("保存失败，请重试");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 保存图片
     */
    public void saveImage(DoodleView doodleView) {
        Log.e(TAG, "saveImage: 1");
       setLoadingDialog();
        // Saving and writing the file run off the main thread. The result, or message 2 when they
        // fail, comes back only through handler.
        new Thread(() -> {
            try {
                doodleView.save();
                Bitmap mosaicBitmap = doodleView.getDoodleBitmap();
                doodleView.clear();
                // The file name is the current time in milliseconds plus .png, placed under the
                // disk cache path from GeneralUtils.
                String imagePath = GeneralUtils.getDiskCachePath(this) + System.currentTimeMillis() + ".png";
                Log.e("图片路径", imagePath);
                FileUtils.saveBitmap(imagePath, mosaicBitmap);

                Message message = new Message();
                message.what = 1;
                message.obj = imagePath;
                handler.sendMessage(message);
            } catch (Exception e) {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    void startAnim(){
        av_loading.show();
    }

    void stopAnim(){
        av_loading.hide();
    }

    /**
     * 设置提示窗口
     */
    public void setLoadingDialog() {
        // Shows the loading layer and starts its animation; both handler cases undo this.
        ll_loading.setVisibility(View.VISIBLE);
        startAnim();
    }

    /**
     * 马赛克画笔
     */
    private static class MosaicPen implements IDoodlePen {

        @Override
        public IDoodlePen copy() {
            return this;
        }

        @Override
        public void drawHelpers(Canvas canvas, IDoodle doodle) {

        }

        @Override
        public void config(IDoodleItem item, Paint paint) {
        }
    }
}
