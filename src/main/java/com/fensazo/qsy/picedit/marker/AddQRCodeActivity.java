/*
 * Lets the user build a QR code sticker. The content comes from a typed dialog, a ZXing scan
 * returned to onActivityResult, or an UPDATE_CODE event, and each path stores it in mQRCode and
 * calls buildQRCode to render mBitmap and show it. The colour picker re-renders the same content
 * in a new colour. Save writes the bitmap to a folder, and done stores it as a code-type Sticker
 * and posts ADD_STICKER before closing. Save, colour and done all require mBitmap, so they only
 * act after a code has been rendered.
 */
package com.fensazo.qsy.picedit.marker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.activity.CustomScanActivity;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.dialog.CenterDialog;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.fensazo.qsy.models.EventStrings;
import com.fensazo.qsy.picedit.marker.models.Sticker;
import com.fensazo.qsy.picedit.marker.widget.ColorPickerDialog;
import com.fensazo.qsy.util.CommonUtils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddQRCodeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.iv_code)
    ImageView mCodeImage;
    @BindView(R.id.tv_done)
    TextView mRightText;
    /**
     * Text encoded in the code. Each new source replaces it, and it is reused unchanged when only
     * the colour changes.
     */
    private String mQRCode;
    /**
     * Last rendered code image, null until a render succeeds. A generator that returns null sets
     * it back to null, while an empty-content attempt leaves it unchanged.
     */
    private Bitmap mBitmap;
    /**
     * Turns true on the first UPDATE_CODE event and never resets, after which scan results in
     * onActivityResult are ignored.
     */
    private boolean mIsLocalCode = false;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_add_qr_code;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTitleText.setText("添加二维码");
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("添加");
    }

    @OnClick({R.id.iv_back, R.id.tv_import_code, R.id.tv_save_code, R.id.tv_create_code, R.id.tv_change_code_color, R.id.tv_done})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_create_code:
                showDialog();
                break;
            case R.id.tv_done:
                if (mBitmap == null){
                    ToastUtils.showShortToast(getString(R.string.hint_no_code));
                }else {
                    // Keeps both the encoded text, as the image url, and the rendered bytes, as
                    // picture data, on the sticker.
                    byte[] data = BitmapUtils.bmpToByte(mBitmap);
                    Sticker sticker = new Sticker();
                    sticker.setImageUrl(mQRCode);
                    sticker.setStickerType(Sticker.STICKER_CODE);
                    sticker.setPicData(data);
                    // The event is posted and the screen closed only when save() returns true.
                    // Otherwise the user stays here with the code intact.
                    if (sticker.save()){
                        EventBus.getDefault().post(new EventStrings(EventStrings.ADD_STICKER, sticker));
                        finish();
                    }else {
                        ToastUtils.showShortToast("二维码保存失败");
                    }
                }
                break;
            case R.id.tv_import_code:
                // Starts the ZXing scanner in CustomScanActivity with rotation allowed and an
                // empty prompt, and its result arrives in onActivityResult.
                new IntentIntegrator(this).setOrientationLocked(false).setCaptureActivity(CustomScanActivity.class).setPrompt("").initiateScan();
                break;
            case R.id.tv_save_code:
                if (mBitmap == null){
                    ToastUtils.showShortToast(getString(R.string.hint_no_code));
                }else {
                    // Writes the bitmap into Key.SAVE_PATH, passing CODE and true to BitmapUtils.
                    // Each callback only shows a toast, so the screen's state is unchanged either
                    // way.
                    BitmapUtils.saveBitmapToDir(this, Key.SAVE_PATH, "CODE", mBitmap, true, new SaveBitmapCallBack() {
                        @Override
                        public void onSuccess(File file) {
                            ToastUtils.showShortToast(getString(R.string.hint_save));
                        }

                        @Override
                        public void onIOFailed(IOException e) {
                            ToastUtils.showShortToast("图片保存失败");
                        }

                        @Override
                        public void onCreateDirFailed() {
                            ToastUtils.showShortToast("图片保存失败");
                        }
                    });
                }
                break;
            case R.id.tv_change_code_color:
                if (mBitmap == null){
                    ToastUtils.showShortToast(getString(R.string.hint_no_code));
                }else {
                    changeColorDialog();
                }
                break;
        }
    }

    private void showDialog(){
        int[] ids = {R.id.et_code, R.id.tv_create};
        CenterDialog centerDialog = new CenterDialog(AddQRCodeActivity.this, R.layout.dialog_create_code, ids, true);
        // Only the create button acts. It reads the typed text and renders it in black, dropping
        // any colour chosen earlier.
        centerDialog.setOnCenterClickListener((dialog, view) -> {
            if (view.getId() == R.id.tv_create){
                mQRCode = centerDialog.getEditText(R.id.et_code);
                buildQRCode(0, getString(R.string.hint_code_create_error));
            }
        });
        centerDialog.show();
    }

    private void changeColorDialog(){
        // The picked colour goes straight to buildQRCode, so a picker value of 0 renders black
        // like the default.
        new ColorPickerDialog(AddQRCodeActivity.this, color -> buildQRCode(color, getString(R.string.hint_code_create_error))).show();
    }

    // color 0 means the default black code
    private void buildQRCode(int color, String hint){
        if (CommonUtils.isEmpty(mQRCode)){
            ToastUtils.showShortToast(hint);
        }else {
            if (color != 0){
                // Both branches draw a square 90dp code on white and differ only in foreground,
                // for example color 0xFFFF0000 gives red modules.
                mBitmap = CommonUtils.generateBitmap(mQRCode, CommonUtils.dip2px(this, 90), CommonUtils.dip2px(this, 90), Color.WHITE, color);
            }else {
                mBitmap = CommonUtils.generateBitmap(mQRCode, CommonUtils.dip2px(this, 90), CommonUtils.dip2px(this, 90), Color.WHITE, Color.BLACK);
            }
            if (mBitmap != null){
                mCodeImage.setImageBitmap(mBitmap);
                ToastUtils.showShortToast("二维码已生成");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner's, so
        // unrelated results skip the code handling and only reach super.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null && !mIsLocalCode){
            // A cancelled scan yields null contents, which then reach buildQRCode's emptiness
            // check with the not-found hint.
            mQRCode = scanResult.getContents();
            buildQRCode(0, "没有找到扫描结果");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in initView so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStrings event) {
        // Other event keys are ignored. The value is taken as the code content and rendered in
        // black.
        if (event.getEvent().equals(EventStrings.UPDATE_CODE)) {
            mIsLocalCode = true;
            mQRCode = event.getValue();
            buildQRCode(0, "没有找到扫描结果");
        }
    }
}
