/*
 * Shows the image whose path arrives in the "imagePath" intent extra and lets the user export a
 * copy of it. initData loads that path into the bound ImageView with Glide. The export button
 * reads the same extra again, copies the file into Key.SAVE_PATH under a time-stamped name, and
 * passes that name to PhotoFileDialog. The return button only finishes the activity.
 */
package com.fensazo.qsy.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.interfaces.BaseConstants;
import com.fensazo.qsy.util.FileUtils;
import com.fensazo.qsy.util.TimeUtils;
import com.luck.picture.lib.tools.ToastManage;

public class SaveImageActivity extends BaseActivity {
    String imagePath = null;
    @BindView(R.id.iv)
    ImageView mImageView;

    @OnClick({
            R.id.tv_returnHome,
            R.id.tv_exportImg,
    })
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_returnHome:
                finish();
                break;
            case R.id.tv_exportImg:
                // This local re-reads the extra and hides the imagePath field set in initData.
                String imagePath = getIntent().getStringExtra("imagePath");
                Log.e("图片位置",imagePath);

                // The name comes from TimeUtils.now(). If a file already exists at that name the
                // copy is skipped, but the dialog is still shown with that name.
                String name = Key.SAVE_PATH + "/photo_" + TimeUtils.now() + ".jpg";
                if (!FileUtils.fileIsExists(name)) {
                    FileUtils.copyFile(imagePath, name);
                }
                PhotoFileDialog(SaveImageActivity.this,name);

                break;
        }
    }


    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_sava_image;
    }

    @Override
    protected void initData() {
        FileUtils.createDirs(BaseConstants.WORK_PATH);
        imagePath = getIntent().getStringExtra("imagePath");
        Glide.with(this).load(imagePath).into(mImageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode=" + requestCode + " resultCode=" + resultCode);
        // Only request code 120 shows the shared toast; any other result is just logged.
        if (requestCode == 120) {
            ToastManage.s(this, "已分享");
        }
    }
}
