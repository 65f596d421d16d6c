/*
 * Loads the first photo passed under "batch_photos" into a crop view, replaces the shown image
 * with the cropped result when the crop button is pressed, and on done writes that result as a
 * JPEG under the app's folder in external storage, then registers it with the media store and asks
 * the system to scan it. The done button saves freely the first time; after that a "PictureClip"
 * flag sends it to the VIP check whenever IsVipOutOffTime returns true.
 */
package com.fensazo.qsy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.crop.view.CropImageView;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.util.GlideImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PictureClipActivity extends BaseActivity {


    private CropImageView cropImageView;
    private Button bt_success;
    private PressedTextView tv_done;
    private ArrayList<Photo> mPhotos = new ArrayList<>();
    /**
     * Holds the last crop; stays null until the crop button is pressed, which is what lets done
     * report failure.
     */
    private Bitmap cropBitMap;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_picture_clip;
    }

    @Override
    protected void initView() {

        cropImageView = findViewById(R.id.cropImageView);
        bt_success = findViewById(R.id.bt_success);
        tv_done = findViewById(R.id.tv_done);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {

        setPhotoData();
        bt_success.setOnClickListener(view -> {
            // Each press crops the image currently shown, so repeated presses crop the previous
            // result again.
            cropBitMap = cropImageView.getCroppedImage();
            cropImageView.setImageBitmap(cropBitMap);
        });

        // Read once when the screen is set up, so the flag written on this screen's first save
        // only takes effect the next time it opens.
        Boolean b = SpUtils.getInstance().getBoolean("PictureClip", false);

        tv_done.setOnClickListener(v -> {
            if (IsVipOutOffTime()&&b){
                checkVipNeed();
            }else {
                // If the crop button was never pressed, nothing is written and the toast says so.
                boolean saved = false;
                if (cropBitMap!=null&&!cropBitMap.equals("")){
                    saved = saveImageToGallery(cropBitMap);
                }
                Toast.makeText(mContext,saved?"保存完成":"保存失败，请重试",Toast.LENGTH_SHORT).show();

                // The flag is set after a done outside the VIP path, whether or not the save
                // succeeded.
                SpUtils.getInstance().putBoolean("PictureClip",true);
            }

        });

    }


    private void setPhotoData() {
        mPhotos.addAll(getIntent().getParcelableArrayListExtra("batch_photos"));
        if (mPhotos!=null&&mPhotos.size()>0){
            for (int i = 0; i < mPhotos.size(); i++) {
                mPhotos.get(i).setCanUndo(false);
            }
        }

        // Only the first photo is used, so the list must be non-empty or get(0) throws.
        String imgPath = mPhotos.get(0).path;

       new GlideImageLoader().displayImage(this,imgPath,cropImageView);


    }


    /**
     * False when the file could not be written, e.g. the images folder cannot be made.
     */
    public boolean saveImageToGallery(Bitmap bmp) {
        // The current time in milliseconds names the file, for example 1700000000000.jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File appDir = new File(Environment.getExternalStorageDirectory(), getPackageName());
        File imageDir = new File(appDir, "images");
        // mkdirs returns false when the folder already exists, so isDirectory covers that case;
        // null means the folder could not be made.
        File file = imageDir.mkdirs() || imageDir.isDirectory() ? new File(imageDir, fileName) : null;
        if (file == null) {
            return false;
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            // Adds the image to the media store as well; a failure here is only logged and the
            // method still returns true, since the file itself is written.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            sendBroadcast(mediaScanIntent);
                        }
                    });
        } else {
            // Below KitKat the broadcast names the parent folder instead of the file, asking for a
            // rescan of the folder that holds it.
            String parentPath = file.getParent();
            File parentDir = new File(parentPath);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(parentDir.getAbsoluteFile())));
        }
        return true;
    }
}
